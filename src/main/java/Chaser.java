/**
 * Drives a type 208 enemy through three actions: idle until an actor enters its sense box, a
 * four-tick hop away from that actor, then homing on a wheel slot position with speed rising each
 * tick until it arrives and is flagged for removal. setTarget and stepTowardsTarget share delta
 * and distance, so setTarget must run before each step.
 */
public class Chaser extends Enemy2 {
   int[] targetPos = new int[]{0, 0};
   int[] lastTarget = new int[]{0, 0};
   int[] step = new int[]{0, 0};
   int[] delta = new int[]{0, 0};
   int distance;
   byte kindCode;
   short speedLevel;

   /**
    * E.g. from (0,0) to (30,40): delta is (30,40) and isqrt(2500) gives distance 50.
    */
   public void setTarget(int x, int y) {
this.targetPos[0] = x;
this.targetPos[1] = y;
this.delta[0] = this.targetPos[0] - this.posX;
this.delta[1] = this.targetPos[1] - this.posY;
this.distance = GameUtils.isqrt(this.delta[0] * this.delta[0] + this.delta[1] * this.delta[1]);
if (this.distance == 0) {
   return;
}
   }

   public int[] stepTowardsTarget() {
if (this.distance != 0) {
   this.delta[0] = this.targetPos[0] - this.posX;
   this.delta[1] = this.targetPos[1] - this.posY;
   if (this.delta[0] == 0 && this.delta[1] == 0) {
      this.distance = 0;
      this.step[0] = this.targetPos[0] - this.posX;
      this.step[1] = this.targetPos[1] - this.posY;
   }

   // Truncating division scales delta to a length of about speed: speed 50, delta (300,400) and
   // distance 500 give step (30,40) and leave distance 450.
   this.step[1] = this.speed * this.delta[1] / this.distance;
   this.step[0] = this.speed * this.delta[0] / this.distance;
   this.distance -= this.speed;
   if (this.distance <= 0) {
      this.distance = 0;
      this.step[0] = this.targetPos[0] - this.posX;
      this.step[1] = this.targetPos[1] - this.posY;
   } else {
      // A negative product means the step would carry the position past the target on that axis,
      // so the move is clamped to land on it exactly.
      if ((this.targetPos[0] - this.posX) * (this.targetPos[0] - this.posX - this.step[0]) < 0
         || (this.targetPos[1] - this.posY) * (this.targetPos[1] - this.posY - this.step[1]) < 0) {
         this.distance = 0;
         this.step[0] = this.targetPos[0] - this.posX;
         this.step[1] = this.targetPos[1] - this.posY;
      }
   }
}

return new int[]{this.step[0], this.step[1]};
   }

   /**
    * Speed 50 is the starting homing speed before the per-tick increase.
    */
   public Chaser(GameContext game, int[] bounds, short query) {
      super(game, bounds);
      this.setAction(query - 1);
      this.setOffset((short)16, (short)15);
      this.currentFrames = frameRects[5];
      this.updateHitbox(this.currentFrames[0]);
      this.speed = 50;
   }

   /**
    * Builds this tick's step from the current action, then falls through to finishUpdate and the
    * move; the result is always null.
    */
   @Override
   public Sprite update(LevelView level, SlotWheel wheel) {
int xv = 0;
int yv = 0;
switch (this.type) {
   case 208:
      switch (this.action) {
         case 1:
            // Ticks 0 to 3 move 9 px per tick along x, in the negative direction when offsetX is
            // -16, and lower y by 10; tick 3 hands over to homing.
            if (this.tickCount < 4) {
               if (this.offsetX == -16) {
                  xv -= 9;
               } else {
                  xv += 9;
               }

               yv -= 10;
               if (this.tickCount == 3) {
                  this.action = 2;
                  this.tickCount = 0;
               }
            }

            this.tickCount++;
            break;
         case 2:
            // setTarget runs every tick, so distance is the live remaining length rather than a
            // running total; speed grows by 2 after each step.
            int[] pos = wheel.slotPosition(this.animIndex + 1);
            this.setTarget(pos[0], pos[1]);
            int[] tarray = this.stepTowardsTarget();
            if (this.distance == 0) {
               this.action = 3;
            }

            xv = tarray[0];
            yv = tarray[1];
            this.speed += 2;
            break;
         case 3:
            this.remove = true;
            this.active = false;
      }

      if (this.action != 2 && this.type == 3) {
      }
   default:
      this.finishUpdate();
      this.moveAndSetHitbox(level, xv, yv);
      return null;
   }
   }

   public void moveAndSetHitbox(LevelView level, int xv, int yv) {
      switch (this.type) {
         case 208:
            this.moveBy(xv, yv);
         default:
      }
   }

   @Override
   public boolean setOffset(short xo, short yo) {
      this.offsetX = xo;
      this.offsetY = yo;
      return false;
   }

   /**
    * Only an idle type 208 reacts: it turns so the hop in action 1 moves away from the actor and
    * reports true; all other cases report false.
    */
   @Override
   public boolean isHitBy(Actor2 actor) {
      switch (this.type) {
         case 208:
            if (this.action == 0) {
               boolean check = GameUtils.rectsIntersect(this.senseBox, actor.getBodyBox());
               if (check) {
                  if (this.posX > actor.posX) {
                     this.setOffset((short)16, (short)-1);
                  } else {
                     this.setOffset((short)-16, (short)-1);
                  }

                  this.tickCount = 0;
                  this.action = 1;
                  return true;
               }
            }
         default:
            return false;
      }
   }
}
