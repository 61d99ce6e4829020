/*
 * Runs one enemy actor as a state machine keyed on animIndex, with two behaviours: a steering mode
 * when Camera.lastTileId is 3 and a platform mode with walking, jumping, falling, hit reactions,
 * knockdown and attack chains otherwise. computeMovement reads the pending horizontal and vertical
 * inputs held in priority and layer, picks a per-state displacement, runs update for frame-end
 * state changes and clears the inputs. moveBy takes a displacement and resolves it against the
 * route, landing checks, the box table and camera bounds. hurt and handleEvent change health, stun
 * and state. Combo rows are indexed by variant - 1, and the per-variant images live in a static
 * cache shared by all instances.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmEnemy extends Actor {

   public int maxLives = 3;

   /**
    * Direction saved by setLevel from dir; resetPosition restores it through setDirection together
    * with savedY.
    */
   private short savedX;

   private short savedY;

   /**
    * When true, idle no longer counts toward the state-1 switch, and walking moves by
    * stepTowardTarget's x step instead of stepSize.
    */
   public boolean stunned;

   byte delay = 5;

   final short normalWidth = 44;

   /**
    * Hit height restored by setAnimation for every state except 24; setLevel sets it from
    * hitHeight for each mode.
    */
   short defaultHeight = 60;

   final short width = 44;

   final short height = 60;

   private final short jumpOffset = -40;

   /**
    * Picks the image row copied into super.images and the comboSequences row (variant - 1);
    * canUseVariant only returns true when it is above 0.
    */
   public short variant = 0;

   public short targetIndex;

   /**
    * Frames of stun left; counted down once per computeMovement call outside steering mode. While
    * positive, setAnimation maps state 0 to 18 and 2 to 17, walking uses stunStep, and setFrames
    * doubles attack power.
    */
   public short stunTimer = 0;

   public short stunDuration = 300;

   /**
    * Walking step used instead of stepSize while stunTimer is positive, so a stunned enemy walks 4
    * instead of 10 per frame.
    */
   public short stunStep = 4;

   public short attackRange = 40;

   public boolean specialActive;  // special skill on: enemies held in state 37 take damage

   private short previousState;  // stores last state

   /**
    * While positive, isImmune returns true and paintWithOffset draws only on even values, so the
    * enemy blinks.
    */
   public short recoverTimer;    // remaining post-hit recovery frames

   short recoverDuration = 15;   // recovery duration

   /**
    * Frames spent in state 0; at 100 update switches to state 1 (or 18 while stunned).
    * setAnimation zeroes it on every state change.
    */
   short idleCounter;

   byte knockback2;              // horizontal knockback

   final byte sightRange = 10;

   /**
    * Time in milliseconds of the first hit in the current chain; 0 means no chain is open.
    */
   public long lastHitTime;

   public final int hitWindow = 5000;

   /**
    * Extra attack presses counted by chooseAction during states 6 and 7; if at least 1 when those
    * end, update queues follow-up state 8 or 9, then zeroes it.
    */
   public short hitCount;

   public short phase;

   public final short bodyHeight = 20;

   /**
    * Sum of downward movement while no landing is found; moveBy zeroes it on landing.
    */
   private short fallDistance;

   public Sprite sprite;      // sprite
   public static Image[][] images;

   /**
    * Drawn above the head during stunned states 17 and 18; releaseResources frees it.
    */
   private EffectSprite effect;

   /**
    * Boxes applied by computeMovement: row 0 for state 31 and row 1 for state 33 at frame 8, row 2
    * for state 32 at frame 6. The first value doubles into attackPower while stunned.
    */
   private int[][] hitboxes = { { 60, -90, -60, 180, 60 },
         { 0, -100, -60, 200, 60 },
         { 0, -100, -60, 200, 60 },
   };

   public short attackType;

   public boolean attacking2;

   // attack states played in order, one row per variant
   private int[][] comboSequences = { { 30, 31 },
         { 30, 33 },
         { 30, 32 },
         { 30, 31, 33 },
         { 30, 32, 33 },
         { 30, 32, 31, 33 }
   };

   /**
    * Position in the current combo row of the next state to start; 0 means the combo has not
    * started.
    */
   private short comboIndex;

   /**
    * Set by startCombo. While true, update calls updateCombo every frame, chooseAction does
    * nothing and isImmune returns true; resetCombo and hurt clear it.
    */
   public boolean comboPending;

   /**
    * The static images cache is also nulled, so every instance loses it and the next constructor's
    * loadImages reloads all rows.
    */
   public void releaseResources() {
      animations = null;
      frameParts = null;
      super.images = null;
      images = null;
      if (this.effect != null) {
         this.effect.release();
         this.effect = null;
      }
   }

   /**
    * Images are loaded before any setVariant call, since copyImages reads the static cache.
    */
   public ArmEnemy(Level level, int id, int x, int y, int initHealth, int initEnergy, int direction, int frame, int initialState) {
      super(id, level, x, y, direction, frame, initialState, null, (int[][]) null);
      this.loadImages();
      if (Camera.lastTileId == 5) {
         this.setVariant((short) 6);
      }

      this.targetIndex = -1;
      // Boxes for attack states 6, 7, 8 and 9 in that order; update applies row n at frame 3 of
      // state 6 + n.
      int[][] frames = new int[][] { { 10, 0, -61, 40, 61 }, { 20, 0, -45, 48, 45 }, { 30, 0, -53, 70, 53 }, { 30, 0, -53, 70, 53 } };
      this.effect = new EffectSprite(309, true);
      super.attackFrames = frames;
   }

   public void init() {
   }

   /**
    * Configures stats and hit size per mode: 3 is the steering mode with a sprite and state 22, 5
    * starts in knockdown state 15 at half health, and any other mode uses platform defaults and
    * snaps to a route. Mode 2 also forces variant 0.
    */
   public void setLevel(int mode) {
      switch (mode) {
         case 3:
            stepSize = 3;
            offsetY = 70;
            offsetY = 14;
            halfWidth = 14;
            hitHeight = 70;
            defaultHeight = hitHeight;
            this.createSprite();
            this.setAnimation(22);
            this.setDirection((short) -1, (short) -1);
            health = 600;
            maxHealth = 600;
            break;
         case 5:
            stepSize = 10;
            this.setDirection((short) -16, (short) -1);
            this.setAnimation(15);
            health = 300;
            maxHealth = 600;
            break;
         default:
            if (mode == 2) {
               this.setVariant((short) 0);
            }

            stepSize = 10;
            halfWidth = 13;
            hitHeight = 60;
            halfHitWidth = 9;
            offsetY = 60;
            defaultHeight = hitHeight;
            health = 600;
            maxHealth = 600;
            this.snapToRoute(Collision.lookupTable);
            break;
      }

      // Start position and direction are recorded after the mode setup, so resetPosition returns
      // to the configured place and facing.
      startX2 = (short) posX;
      startY2 = (short) posY;
      this.getBounds();
      this.savedX = dir;
      this.savedY = turn;
   }

   /**
    * Idle and airborne states 0, 3, 4 and 5 can act at once; hit states 10 to 12 only on the frame
    * where frameCounter equals speed; every other state cannot.
    */
   public boolean canAct() {
      switch (animIndex) {
         case 0:
         case 3:
         case 4:
         case 5:
            return true;
         case 10:
         case 11:
         case 12:
            if (frameCounter != speed) {
               return false;
            }

            return true;
         case 13:
         case 14:
         case 15:
         case 16:
         default:
            return false;
      }
   }

   /**
    * Returns {dx, dy} for this frame without moving; moveBy is the method that applies a
    * displacement. The chosen displacement is also set as the hit box offset.
    */
   public int[] computeMovement(Camera camera) {
      int dx = 0;
      int dy = 0;
      // The hit centre starts at the current position each frame, before the displacement offsets
      // it.
      this.hitCenterX = posX;
      this.hitCenterY = posY;
      if (this.recoverTimer > 0) {
         --this.recoverTimer;
      }

      // Steering mode. With focusY at 0 the enemy drifts to the horizontal centre of the map and
      // rises; otherwise it follows the inputs.
      if (Camera.lastTileId == 3) {
         if (Camera.focusY == 0) {
            if (dx != camera.level.mapWidth) {
               // The step toward the centre is clamped so it never overshoots. For example, with
               // map width 480 (centre 240), posX 245 and stepSize 10, dx is -10, 245 - 10 = 235
               // is past 240, so dx becomes -5.
               int centerX = camera.level.mapWidth >> 1;
               if (posX > centerX) {
                  dx = dx - stepSize;
                  if (posX + dx < centerX) {
                     dx = centerX - posX;
                  }
               } else if (posX < centerX) {
                  dx += stepSize;
                  if (posX + dx > centerX) {
                     dx = centerX - posX;
                  }
               }
            }

            dy -= stepSize;
         } else {
            byte horizontal = super.priority;
            byte vertical = super.layer;
            // Inputs are ignored while recovering from a hit or in state 34, so the enemy holds
            // still.
            if (this.recoverTimer == 0 && animIndex != 34) {
               if (horizontal == -16) {
                  dx -= stepSize;
               } else if (horizontal == 16) {
                  dx += stepSize;
               }

               if (vertical == 15) {
                  dy -= stepSize;
               } else if (vertical == -15) {
                  dy += stepSize;
               } else if (vertical == -1) {
                  this.setDirection((short) 15, (short) -1);
               }

               // States 22 and 23 swap on the vertical input: downward input (-15) turns 22 into
               // 23, upward input (15) turns 23 back into 22.
               switch (animIndex) {
                  case 22:
                     if (vertical == -15) {
                        this.setAnimation(23);
                     }
                     break;
                  case 23:
                     if (vertical == 15) {
                        this.setAnimation(22);
                     }
               }
            }
         }
      } else {
         if (this.stunTimer > 0) {
            --this.stunTimer;
         }

         // Inputs read as -1 (none) while invincible or after an attack box was armed, so the
         // enemy cannot steer then.
         byte horizontal = -1;
         byte vertical = -1;
         if (!invincible && !this.attacking2) {
            horizontal = super.priority;
            vertical = super.layer;
         }

         // Standing states. With no tile under the enemy it starts a fall: it steps half its width
         // forward, or backward if the state before was a hit reaction (10 to 12), moves down 1
         // and enters state 4.
         if (animIndex == 0 || animIndex == 1 || animIndex == 18) {
            if (camera.findTileAt(this) == null) {
               if (this.previousState != 10 && this.previousState != 11 && this.previousState != 12) {
                  if (dir == -16) {
                     dx -= super.halfWidth;
                  } else if (dir == 16) {
                     dx += super.halfWidth;
                  }
               } else if (dir == -16) {
                  dx += super.halfWidth;
               } else if (dir == 16) {
                  dx -= super.halfWidth;
               }

               this.setAnimation(4);
               this.setPosition(posX, posY + 1);
               dy += this.advanceTimer() - 1;
            } else if (vertical == 15) {
               LevelTables.upHeld = false;
               this.currentRoute = null;
               switch (horizontal) {
                  case -16:
                     this.setDirection((short) -16, (short) -1);
                     this.knockback2 = -10;
                     break;
                  case 16:
                     this.setDirection((short) 16, (short) -1);
                     this.knockback2 = 10;
                     break;
                  default:
                     break;
               }

               this.setAnimation(3);
            } else if (vertical == -15) {
               this.setAnimation(24);
            } else {
               // Horizontal input turns, enters walking state 2 and steps by stepSize, or by
               // stunStep while stunned.
               switch (horizontal) {
                  case -16:
                     this.setDirection((short) -16, (short) -1);
                     this.setAnimation(2);
                     if (this.stunTimer <= 0) {
                        dx -= stepSize;
                     } else {
                        dx -= this.stunStep;
                     }
                     break;
                  case 16:
                     this.setDirection((short) 16, (short) -1);
                     this.setAnimation(2);
                     if (this.stunTimer <= 0) {
                        dx += stepSize;
                     } else {
                        dx += this.stunStep;
                     }
               }
            }
         } else if (animIndex != 2 && animIndex != 17) {
            // Jump rise. idleTimer is the vertical speed: -40, then +12 each frame. The enemy
            // moves -40, -28, -16, -4 (88 up in four frames); the timer then reaches 8, is zeroed
            // and the fall state 4 begins.
            if (animIndex == 3) {
               switch (horizontal) {
                  case -16:
                     this.setDirection((short) -16, (short) -1);
                     this.knockback2 = -10;
                     break;
                  case 16:
                     this.setDirection((short) 16, (short) -1);
                     this.knockback2 = 10;
               }

               if (idleTimer == 0) {
                  idleTimer = -40;
               }

               dy += idleTimer;
               idleTimer += 12;
               if (idleTimer >= 0) {
                  idleTimer = 0;
                  visible2 = false;
                  this.setAnimation(4);
               }

               dx += knockback2;
            } else if (animIndex == 4) {
               switch (horizontal) {
                  case -16:
                     this.setDirection((short) -16, (short) -1);
                     this.knockback2 = -10;
                     break;
                  case 16:
                     this.setDirection((short) 16, (short) -1);
                     this.knockback2 = 10;
               }

               dx += knockback2;
               dy += this.advanceTimer();
            } else if (animIndex == 5) {
               this.knockback2 = 0;
            } else if (animIndex == 14) {
               if (this.previousState != 3 && this.previousState != 4) {
                  dy -= 6;
               }

               switch (dir) {
                  case -16:
                     dx += 7;
                     break;
                  case 16:
                     dx += -7;
               }
            } else if (animIndex == 15) {
               switch (dir) {
                  case -16:
                     dx += 7;
                     break;
                  case 16:
                     this.knockback2 = 10;
                     dx += -7;
               }

               dy += idleTimer;
               idleTimer += 12;
            } else if (animIndex == 16) {
               this.knockback2 = 0;
            } else if (animIndex == 10) {
               if (this.isOutside()) {
                  this.setAnimation(4);
                  if (dir == -16) {
                     dx += halfWidth;
                  } else if (dir == 16) {
                     dx += -halfWidth;
                  }
               }

               if (super.frameIndex == 1) {
                  switch (dir) {
                     case -16:
                        dx += 2;
                        break;
                     case 16:
                        dx += -2;
                  }
               }
            } else if (animIndex == 11) {
               if (this.isOutside()) {
                  this.setAnimation(4);
                  if (dir == -16) {
                     dx += halfWidth;
                  } else if (dir == 16) {
                     dx += -halfWidth;
                  }
               }

               if (super.frameIndex == 1) {
                  switch (dir) {
                     case -16:
                        dx += 3;
                        break;
                     case 16:
                        dx += -3;
                  }
               }
            } else if (animIndex == 12) {
               if (this.isOutside()) {
                  this.setAnimation(4);
                  if (dir == -16) {
                     dx += halfWidth;
                  } else if (dir == 16) {
                     dx += -halfWidth;
                  }
               }

               if (super.frameIndex < super.animations[animIndex].length - 1) {
                  if (dir == -16) {
                     dx += 3;
                  } else if (dir == 16) {
                     dx += -3;
                  }
               }
            } else if (animIndex != 26) {
               // Releasing the vertical input leaves state 24 for walking if a horizontal input is
               // held, or for idle if none is.
               if (animIndex == 24) {
                  if (vertical == -1) {
                     if (horizontal != -16 && horizontal != 16) {
                        if (horizontal == -1) {
                           this.setAnimation(0);
                        }
                     } else {
                        this.setAnimation(2);
                     }
                  }
               } else if (animIndex != 27 && animIndex != 28 && animIndex != 30) {
                  // Combo attacks arm their hit box on one frame only: frame 8 for 31 and 33,
                  // frame 6 for 32. attacking2 then makes later frames read no input.
                  if (animIndex == 31) {
                     if (super.frameIndex == 8) {
                        this.attackType = animIndex;
                        this.setFrames(this.hitboxes[0]);
                        this.attacking2 = true;
                     }
                  } else if (animIndex == 33) {
                     if (super.frameIndex == 8) {
                        this.attackType = animIndex;
                        this.setFrames(this.hitboxes[1]);
                        this.attacking2 = true;
                     }
                  } else if (animIndex == 32) {
                     if (super.frameIndex == 6) {
                        this.attackType = animIndex;
                        this.setFrames(this.hitboxes[2]);
                        this.attacking2 = true;
                     }
                  } else if (animIndex == 34) {
                     ;
                  }
               }
            }
         } else if (camera.findTileAt(this) == null) {
            dy += this.advanceTimer() - 1;
            this.setPosition(posX, posY + 1);
            this.setAnimation(4);
            if (dir == -16) {
               dx -= stepSize;
            } else if (dir == 16) {
               dx += stepSize;
            }
         } else if (vertical == 15) {
            this.currentRoute = null;
            this.setAnimation(3);
         } else {
            // While stunned only the x part of stepTowardTarget is used, regardless of which way
            // the input points; otherwise the input sets the step.
            switch (horizontal) {
               case -16:
                  this.setDirection((short) -16, (short) -1);
                  if (this.stunned) {
                     dx += this.stepTowardTarget()[0];
                  } else if (this.stunTimer <= 0) {
                     dx -= stepSize;
                  } else {
                     dx -= this.stunStep;
                  }
                  break;
               case 16:
                  this.setDirection((short) 16, (short) -1);
                  if (this.stunned) {
                     dx += this.stepTowardTarget()[0];
                  } else if (this.stunTimer <= 0) {
                     dx += stepSize;
                  } else {
                     dx += this.stunStep;
                  }
                  break;
               case -1:
                  this.setAnimation(0);
            }
         }
      }

      // The displacement is fixed before update runs, so any state change update makes only
      // affects the next frame's movement.
      this.update();
      // Inputs are consumed: each must be set again before the next call or it reads as none.
      super.priority = -1;
      super.layer = -1;
      this.setHitBoxOffset(dx, dy);
      return new int[] { dx, dy };
   }

   /**
    * After the base wall slide, the sprite is kept at the actor's position so both stay in step.
    */
   public void slideAlongWalls(int dx, int dy) {
      super.slideAlongWalls(dx, dy);
      this.sprite.posX = posX;
      this.sprite.posY = posY;
      // Keeps the top of the hit box from going above the visible area: when posY - hitHeight +
      // focusY is negative, posY is set to hitHeight - focusY.
      if (posY - hitHeight + Camera.focusY < 0) {
         this.setPosition(posX, hitHeight - Camera.focusY);
      }
   }

   public void moveBy(Camera camera, int dx, int dy) {
      // A route adds its own per-frame delta on top of the requested displacement.
      if (this.currentRoute != null) {
         int[] delta = this.currentRoute.getMoveDelta();
         dx += delta[0];
         dy += delta[1];
      }

      if (Camera.lastTileId == 3) {
         // In steering mode a blocker clamps horizontal movement to its edge. For example, moving
         // left with dx -10, hit centre 160, half width 14 (left edge 146) and blocker right edge
         // 150, dx becomes -10 + 4 = -6.
         int[] blocker = this.findBlocker();
         if (blocker != null) {
            if (dx < 0) {
               dx += blocker[0] + blocker[2] - (super.hitCenterX - super.halfWidth);
            } else if (dx > 0) {
               dx += blocker[0] - (super.hitCenterX + super.halfWidth);
            }
         }

         this.move(dx, dy);
      } else {
         // The hit box is offset first so findTarget tests the moved position for a landing.
         this.setHitBoxOffset(dx, dy);
         if (dy > 0) {
            int[] landing = this.findTarget(camera);
            if (landing != null) {
               dx += landing[0];
               dy += landing[1];
               this.clearKnockback();
               // Landing ends a fall into state 5 and a knockdown (14 or 15) into state 16, and
               // clears the horizontal drift.
               if (animIndex == 4) {
                  this.setAnimation(5);
               } else if (animIndex == 15 || animIndex == 14) {
                  this.setAnimation(16);
               }

               this.fallDistance = 0;
            } else {
               this.fallDistance += dy;
            }
         }

         // The offset is set again because a landing may have corrected dx and dy.
         this.setHitBoxOffset(dx, dy);
         if (Collision.lookupTableB != null) {
            byte hits = 0;
            // Only the leading half of the hit box is tested: the right half when moving right,
            // the left half when moving left. Boxes are read as x, y, width, height.
            int left = super.hitCenterX - super.halfWidth;
            int right = super.hitCenterX + super.halfWidth;
            int top = super.hitCenterY - super.hitHeight;
            int bottom = super.hitCenterY;
            if (dx > 0) {
               left = super.hitCenterX;
            } else if (dx < 0) {
               right = super.hitCenterX;
            }

            for (int index = 0; index < Collision.lookupTableB.length; ++index) {
               int[] box = Collision.lookupTableB[index];
               if (left <= box[0] + box[2] && right >= box[0] && top <= box[1] + box[3] && bottom >= box[1]) {
                  if (dy != 0) {
                     boolean blockedSideways = false;
                     if (dx != 0) {
                        if (super.posX + super.halfWidth >= box[0] && super.posX - super.halfWidth <= box[0] + box[2]) {
                           blockedSideways = false;
                        } else {
                           blockedSideways = true;
                        }
                     }

                     if (blockedSideways) {
                        if (dx < 0) {
                           dx = 0;
                        } else if (dx > 0) {
                           dx = 0;
                        }
                     } else if (dy < 0) {
                        // Moving up into a box pushes the hit box top to 1 below the box bottom.
                        // For example, box bottom 200 and hit box top 195 give dy += 6. A jump
                        // that hits the box drops into the fall state.
                        if (box[1] + box[3] < super.posY + super.hitHeight) {
                           dy += box[1] + box[3] - (super.hitCenterY - super.hitHeight) + 1;
                           if (animIndex == 3) {
                              this.idleTimer = 0;
                              this.setAnimation(4);
                           }
                        }
                     } else if (dy > 0) {
                        if (dx < 0) {
                           dx = 0;
                        } else if (dx > 0) {
                           dx = 0;
                        }
                     }
                  } else if (dx < 0) {
                     dx = 0;
                  } else if (dx > 0) {
                     dx = 0;
                  }

                  // At most three overlapping boxes are processed per move; the loop stops after
                  // the third.
                  ++hits;
                  if (hits > 2) {
                     break;
                  }
               }
            }
         }

         this.move(dx, dy);
         if (GameCanvas.stage == 6 && posX > 1655) {
            posX = 1655;
         }

         // The x clamp to the current camera bounds (entries 0 and 2) applies only when there was
         // horizontal movement.
         if (dx != 0) {
            if (posX < Camera.bounds[Camera.currentIndex][0]) {
               posX = Camera.bounds[Camera.currentIndex][0];
            } else if (posX > Camera.bounds[Camera.currentIndex][2]) {
               posX = Camera.bounds[Camera.currentIndex][2];
            }
         }

      }
   }

   /**
    * Sets the hit height for the new state, swaps idle and walk for their stunned forms, and
    * records the old state in previousState, which the fall and knockdown code read. Knockdown end
    * 16 starts at frame 1, and idleCounter restarts on every change.
    */
   public final void setAnimation(int newState) {
      if (newState == 15) {
         this.idleTimer = 0;
      } else if (newState == 24) {
         super.hitHeight = 44;
         super.offsetY = 44;
      } else {
         super.hitHeight = this.defaultHeight;
         super.offsetY = 60;
      }

      if (this.stunTimer > 0) {
         if (newState == 0) {
            newState = 18;
         } else if (newState == 2) {
            newState = 17;
         }
      }

      this.previousState = super.animIndex;
      super.setAnimation(newState);
      if (super.animIndex == 16) {
         super.frameIndex = 1;
      }

      this.idleCounter = 0;
   }

   /**
    * True only for idle and walking states, stunned forms included.
    */
   public boolean isStanding() {
      switch (super.animIndex) {
         case 0:
         case 1:
         case 2:
         case 17:
         case 18:
            return true;
         default:
            return false;
      }
   }

   /**
    * From a standing state, a random draw of 4 or more starts attack 6 and a lower one starts
    * attack 7. Calls made during 6 or 7 only raise hitCount, which update reads when the attack
    * ends.
    */
   public void chooseAction() {
      if (!invincible && !this.comboPending) {
         switch (super.animIndex) {
            case 0:
            case 1:
            case 2:
            case 17:
            case 18:
               if (GameUtil.randomInRange(0, 9) >= 4) {
                  this.setAnimation(6);
               } else {
                  this.setAnimation(7);
               }
               break;
            case 6:
               ++this.hitCount;
               break;
            case 7:
               ++this.hitCount;
         }
      }
   }

   public void update() {
      // Frames advance before the checks below, so a check against the animation length sees the
      // state just past its last frame.
      this.advanceFrame();
      if (Camera.lastTileId == 3) {
         // In steering mode the sprite animates too and loops on its own.
         this.sprite.advanceFrame();
         if (this.sprite.frameIndex >= this.sprite.animations[this.sprite.animIndex].length) {
            this.sprite.frameIndex = 0;
         }
      }

      switch (super.animIndex) {
         case 0:
            // A non-stunned enemy idling for 100 frames moves to state 1, or to 18 while stunTimer
            // is positive.
            if (!this.stunned) {
               ++this.idleCounter;
               if (this.idleCounter >= 100) {
                  this.idleCounter = 0;
                  if (this.stunTimer > 0) {
                     this.setAnimation(18);
                  } else {
                     this.setAnimation(1);
                  }
               }
            }
            break;
         case 1:
            if (this.stunned) {
               if (!invincible) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               }
               break;
            } else {
               if (super.frameIndex == super.animations[animIndex].length && !invincible) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               }
               break;
            }
         case 5:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 6:
            // Attack 6 arms its body box on frame 3. When it ends, a counted extra press chains
            // into 8 or 9; otherwise it returns to idle or walking depending on whether left or
            // right is held.
            if (super.frameIndex == 3) {
               super.solid = true;
               this.setFrames(super.attackFrames[0]);
            }

            if (super.frameIndex >= super.animations[animIndex].length) {
               if (this.hitCount >= 1) {
                  if (GameUtil.randomInRange(0, 9) > 4) {
                     this.setAnimation(8);
                  } else {
                     this.setAnimation(9);
                  }
               } else if (!LevelTables.leftHeld && !LevelTables.rightHeld) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               } else {
                  this.setAnimation(2);
               }

               this.hitCount = 0;
            }
            break;
         case 7:
            if (super.frameIndex == 3) {
               super.solid = true;
               this.setFrames(super.attackFrames[1]);
            }

            if (super.frameIndex >= super.animations[animIndex].length) {
               if (this.hitCount >= 1) {
                  if (GameUtil.randomInRange(0, 9) > 4) {
                     this.setAnimation(8);
                  } else {
                     this.setAnimation(9);
                  }
               } else if (!LevelTables.leftHeld && !LevelTables.rightHeld) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               } else {
                  this.setAnimation(2);
               }

               this.hitCount = 0;
            }
            break;
         case 8:
            if (super.frameIndex == 3) {
               super.solid = true;
               this.setFrames(super.attackFrames[2]);
            }

            if (super.frameIndex >= super.animations[animIndex].length) {
               if (!LevelTables.leftHeld && !LevelTables.rightHeld) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               } else {
                  this.setAnimation(2);
               }
            }
            break;
         case 9:
            if (super.frameIndex == 3) {
               super.solid = true;
               this.setFrames(super.attackFrames[3]);
            }

            if (super.frameIndex >= super.animations[animIndex].length) {
               if (!LevelTables.leftHeld && !LevelTables.rightHeld) {
                  this.setAnimation(0);
                  this.setDirection((short) -1, (short) -1);
               } else {
                  this.setAnimation(2);
               }
            }
            break;
         case 10:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 11:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 12:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 13:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(1);
            }
            break;
         case 14:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(15);
            }
            break;
         case 16:
            if (super.frameIndex == super.animations[animIndex].length) {
               // Once the knockdown finishes, death sets dead and state 27. Otherwise the
               // recovery frames start, which blink and ignore hits.
               if (this.isDead()) {
                  this.dead = true;
                  this.setAnimation(27);
               } else {
                  this.recoverTimer = this.recoverDuration;
                  this.setAnimation(26);
               }
            }
            break;
         case 17:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(2);
            }
            break;
         case 18:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         default:
            break;
         case 25:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 26:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 28:
            if (super.frameIndex == super.animations[animIndex].length) {
               this.setAnimation(0);
            }
            break;
         case 34:
            // hold on the last frame
            if (super.frameIndex == super.animations[animIndex].length) {
               // Stepping back to the last frame keeps the wrap below from restarting the state.
               super.frameIndex = (byte) (super.animations[animIndex].length - 1);
            }
      }

      // updateCombo runs after the state checks and before the wrap, so it can still see a combo
      // state that has just ended.
      if (this.comboPending) {
         this.updateCombo();
      }

      // Any state that reached its end and was not changed above loops from frame 0.
      if (super.frameIndex == super.animations[animIndex].length) {
         super.frameIndex = 0;
      }

   }

   /**
    * Maps a direction to a horizontal drift: -16 gives -10, 16 gives 10, anything else leaves it
    * unchanged.
    */
   private void setKnockback(int direction) {
      switch (direction) {
         case -16:
            this.knockback2 = -10;
            break;
         case 16:
            this.knockback2 = 10;
      }

   }

   private void clearKnockback() {
      this.knockback2 = 0;
   }

   public void createSprite() {
      // Sprite parameters start from the actor's current position; paint draws nothing until this
      // has run.
      int[] params = new int[] { 2, posX, posY, 0, 0, 1 };
      this.sprite = new AnimationPlayer(SpriteResource.getSprite(2), params);
   }

   public void paint(Graphics graphics) {
      if (this.sprite != null) {
         this.sprite.paintWithOffset(graphics);
      }
   }

   public void renderOverlay(Graphics graphics) {
   }

   /**
    * Returns a result array, or null when the hit is ignored. In steering mode only health
    * changes; in platform mode the hit also chooses a reaction state and applies knockBack.
    */
   public int[] hurt(int fromX, int power, int hitState) {
      if (Camera.lastTileId == 3) {
         if (!this.isImmune()) {
            int damage;
            // Damage is the power above the defense (regenRate), never negative. For example, power
            // 50 against defense 20 costs 30 health.
            if (this.regenRate > power) {
               damage = 0;
            } else {
               damage = power - this.regenRate;
            }

            this.addHealth(-damage);
            int[] result = new int[] { -damage, 0, 0 };
            // Death in steering mode ends in state 34, which update holds on its last frame; a
            // survivor gets the blinking recovery frames.
            if (this.isDead()) {
               this.currentRoute = null;
               this.dead = true;
               this.setAnimation(34);
            } else {
               this.recoverTimer = this.recoverDuration;
            }

            return result;
         }
      } else if (!this.isImmune()) {
         // consecutive hits within the window escalate the hit reaction
         if (this.lastHitTime == 0L) {
            this.lastHitTime = System.currentTimeMillis();
         } else if (System.currentTimeMillis() - this.lastHitTime > 5000L) {
            super.vy = 0;
            this.lastHitTime = 0L;
         } else {
            ++super.vy;
         }

         // Being hit disarms any body attack box and cancels a pending combo.
         super.solid = false;
         super.moved = true;
         this.knockback2 = 0;
         this.resetCombo();
         // Reactions escalate with vy: 0 gives 10, 1 gives 11, 2 gives 12, and 3 or more gives
         // knockdown 14 and resets vy. For example, hits at 0, 1, 2 and 3 seconds produce 10, 11,
         // 12, then 14. An explicit hitState overrides this and closes the chain; a hit while
         // jumping or falling always knocks down.
         if (animIndex != 3 && animIndex != 4) {
            if (hitState != -1) {
               this.setAnimation(hitState);
               super.vy = 0;
               this.lastHitTime = 0L;
            } else if (super.vy < 1) {
               this.setAnimation(10);
            } else if (super.vy < 2) {
               this.setAnimation(11);
            } else if (super.vy < 3) {
               this.setAnimation(12);
            } else {
               super.vy = 0;
               this.setAnimation(14);
            }
         } else {
            this.setAnimation(14);
         }

         int[] result = super.knockBack(fromX, power);
         // A fatal hit forces a knockdown; dead is set later, when state 16 finishes in update.
         if (this.isDead()) {
            this.currentRoute = null;
            this.setAnimation(14);
         }

         return result;
      }

      // null means the hit was ignored because the enemy is in a state where isImmune returns
      // true.
      return null;
   }

   public void addHealth(int amount) {
      super.addHealth(amount);
   }

   /**
    * For example, attack 31's box starts with 60, so a stunned enemy's attackPower becomes 120,
    * while boxes starting with 0 give 0.
    */
   protected void setFrames(int[] box) {
      super.setFrames(box);
      if (this.stunTimer > 0) {
         // While stunned, attackPower is set to twice the first box value.
         this.attackPower = box[0] << 1;
      }

   }

   /**
    * True for idle, walking and the four chained attacks; false for jump, fall, landing and all
    * other states.
    */
   public boolean isOnGround() {
      switch (animIndex) {
         case 0:
         case 1:
         case 2:
         case 6:
         case 7:
         case 8:
         case 9:
         case 17:
         case 18:
            return true;
         case 3:
         case 4:
         case 5:
         default:
            return false;
      }
   }

   /**
    * Knockdown states 14 to 16 and 27 are always immune. Any other state is immune while
    * invincible, mid-combo, dead or recovering.
    */
   public boolean isImmune() {
      switch (animIndex) {
         case 14:
         case 15:
         case 16:
         case 27:
            return true;
         default:
            if (!invincible && !this.comboPending && !this.dead && this.recoverTimer <= 0) {
               return false;
            } else {
               return true;
            }
      }
   }

   public int[] offsetPosition(int x, int y) {
      return new int[] { x, y };
   }

   /**
    * Event 200 starts state 25 but still returns false. Events 202 and 203 read two health amounts
    * from patternSteps: -1 adds maxHealth, -2 adds nothing, and any other value is added as is.
    * 203 also starts a full stun, and both enter state 28 and return true.
    */
   public boolean handleEvent(GameEvent event) {
      short type = event.type;
      if (type == 200) {
         this.setAnimation(25);
      } else if (type == 202 || type == 203) {
         if (event.patternSteps[0] == -1) {
            this.addHealth(maxHealth);
         } else if (event.patternSteps[0] != -2) {
            this.addHealth(event.patternSteps[0]);
         }

         if (event.patternSteps[1] == -1) {
            this.addHealth(maxHealth);
         } else if (event.patternSteps[1] != -2) {
            this.addHealth(event.patternSteps[1]);
         }

         if (type == 203) {
            this.stunTimer = this.stunDuration;
         }

         this.setAnimation(28);
         return true;
      }

      return false;
   }

   /**
    * Restores the saved facing, full health and mana, and clears the stun. The start position is
    * restored only when posY + focusY is above 320 or on stage 2. The sprite follows, and the
    * state restarts as 22 in steering mode or 0 otherwise.
    */
   public void resetPosition() {
      this.setDirection(this.savedX, this.savedY);
      health = maxHealth;
      super.mana = super.maxMana;
      this.stunTimer = 0;
      if (posY + Camera.focusY > 320 || GameCanvas.stage == 2) {
         this.setPosition(startX2, startY2);
      }

      if (this.sprite != null) {
         this.sprite.posX = posX;
         this.sprite.posY = posY;
      }

      if (Camera.lastTileId == 3) {
         this.setAnimation(22);
      } else {
         this.setAnimation(0);
      }
   }

   public void onFrame() {
   }

   /**
    * Needs the static cache filled, since copyImages reads row variant from it.
    */
   public void setVariant(short variant) {
      this.variant = variant;
      this.copyImages(this.variant);
   }

   private void loadImages() {
      // Seven rows of five images are loaded once per cache, from paths /arm/img0.c to
      // /arm/img6.c; the variant copy here runs only on the load that fills the cache.
      if (images == null) {
         images = new Image[7][];
         ImageLoader loader = new ImageLoader();

         for (int i = 0; i < images.length; ++i) {
            String path = new StringBuffer().append("/arm/img").append(i).append(".c").toString();
            images[i] = new Image[5];
            loader.loadImages(images[i], path, 0, images[i].length);
         }

         this.setVariant(this.variant);
      }

   }

   private void copyImages(int index) {
      // Five images of the variant's row overwrite super.images slots 172 to 176.
      System.arraycopy(images[index], 0, super.images, 172, 5);
   }

   /**
    * On the first call it starts the row's first state; each time the current state passes its
    * last frame the next one starts; after the last it returns to idle and clears the combo. For
    * example, variant 4 plays 30, 31, 33, then 0.
    */
   public void updateCombo() {
      if (this.comboIndex == 0) {
         this.setAnimation(this.comboSequences[this.variant - 1][this.comboIndex]);
         ++this.comboIndex;
      }

      if (super.frameIndex >= super.animations[animIndex].length) {
         if (this.comboIndex < this.comboSequences[this.variant - 1].length) {
            this.setAnimation(this.comboSequences[this.variant - 1][this.comboIndex]);
            ++this.comboIndex;
         } else {
            this.setAnimation(0);
            this.resetCombo();
         }
      }

   }

   public void resetCombo() {
      this.comboIndex = 0;
      this.comboPending = false;
   }

   public void startCombo() {
      // Only sets the flag; the first combo state starts on the next update.
      this.comboPending = true;
   }

   /**
    * Standing, walking and attack states allow a variant only when variant is above 0; with
    * variant 0 the case falls through to false, as do all other states.
    */
   public boolean canUseVariant() {
      switch (super.animIndex) {
         case 0:
         case 1:
         case 2:
         case 6:
         case 7:
         case 8:
         case 9:
         case 17:
         case 18:
            if (this.variant > 0) {
               return true;
            }
         case 3:
         case 4:
         case 5:
         case 10:
         case 11:
         case 12:
         case 13:
         case 14:
         case 15:
         case 16:
         default:
            return false;
      }
   }

   public void setState(short state) {
      super.keyCode = state;
      switch (state) {
         // Only state 15 also sets an animation; every other value is just recorded in keyCode.
         case 15:
            this.setAnimation(15);
         case 14:
         default:
            break;
      }

   }

   /**
    * Fills the reused four-entry frameSeq with left, top, right and bottom. In steering mode the
    * box is shifted 9 down; otherwise 5 is trimmed from the back edge. For example, posX 100, half
    * width 13, facing left (-16) gives left 92 and right 113.
    */
   public int[] getBounds() {
      if (frameSeq == null) {
         frameSeq = new int[4];
      }

      if (Camera.lastTileId == 3) {
         frameSeq[0] = super.posX - super.halfWidth;
         frameSeq[1] = super.posY - super.hitHeight + 9;
         frameSeq[2] = super.posX + super.halfWidth;
         frameSeq[3] = super.posY + 9;
      } else {
         frameSeq[0] = super.posX - super.halfWidth + (dir == -16 ? 5 : 0);
         frameSeq[1] = super.posY - super.hitHeight;
         frameSeq[2] = super.posX + super.halfWidth + (dir == 16 ? -5 : 0);
         frameSeq[3] = super.posY;
      }

      return frameSeq;
   }

   public void clearStun() {
      this.stunTimer = 0;
   }

   public void paintWithOffset(Graphics graphics) {
      // blink while recovering
      if (this.recoverTimer % 2 == 0) {
         super.paintWithOffset(graphics);
         // Stunned states 17 and 18 also draw the effect 5 above the top of the hit box.
         switch (super.animIndex) {
            case 17:
            case 18:
               if (this.effect != null) {
                  this.effect.animator.posX = super.posX;
                  this.effect.animator.posY = super.posY - super.hitHeight - 5;
                  this.effect.paint(graphics);
               }
            default:
               break;
         }
      }
   }
}
