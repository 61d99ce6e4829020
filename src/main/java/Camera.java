/*
 * Scrolls a 240x320 view across a level by keeping a static focus offset (focusX, focusY), which
 * centerOn sets to the negative of the view's top-left corner in world coordinates. Each frame,
 * update passes a point to centerOn, which clamps it to the current region in bounds and calls
 * moveTo to set a heading. stepMove then moves the focus toward that heading through shiftCamera,
 * which clamps against the map size and passes the scroll to the level. The static currentIndex
 * selects both the region and its trigger, and advance and reset move it. findTileAt and
 * findZoneAt search Collision's tables and the sprite vectors for the platform row under an actor
 * or a zone overlapping a rectangle.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Camera {
   /**
    * findTileAt compares this with 6 to decide whether Collision.lookupTable is searched before or
    * after the sprite rows, and update treats 3 specially; because it is static, every new Camera
    * resets it to -1.
    */
   static short lastTileId;
   /**
    * Each row is one region as {left, top, right, bottom}, with an optional fifth value read by
    * getCurrentFlag; the default is a single region 3500 wide and 522 high.
    */
   public static int[][] bounds = new int[][]{{0, 0, 3500, 522}};
   /**
    * Row layout: [0] is the kind; kind 0 compares [1] with triggerState; kind 1 tests a point
    * against the open rectangle [1]..[4] as left, top, right, bottom.
    */
   public static int[][] triggers = new int[0][];
   public static int triggerState = 0;
   public int[][] tiles = null;
   public static byte currentIndex = 0;
   static Vector sceneLayers;
   static Vector sceneStack;
   Vector sprites;
   int[] position;
   StreakEffect target;
   public Collision level;
   int offsetX = 0;
   int offsetY = 0;
   static int focusX;
   static int focusY;
   public static int speed = 2;
   /**
    * Distance covered by each stepMove call; update also uses 1000, 10 and 5000 as modes, and
    * skips re-centering while it is 5000.
    */
   int moveSteps = 3;
   int moveMode;
   /**
    * Remaining straight-line distance to heading; zero means no move is in progress.
    */
   int moveRemaining;
   int[] heading;
   int[] headingCopy;
   int[] delta;
   int mapWidth;
   int mapHeight;
   public final byte MODE_IDLE;
   public final byte NONE_ID;
   public final byte MODE_WAIT;
   /**
    * update chooses moveSteps 10 (a gliding move) when this is 1 and 1000 (an immediate jump) when
    * it is 0.
    */
   public byte pendingState;
   public final byte MODE_ZERO;
   public final byte MODE_ONE;
   public Vector zones;
   public final byte NO_FLAG;
   public final byte MODE_DEFAULT;
   int shakeCount;

   /**
    * Returns true and clears triggerState when the current region's trigger fires. Example: {1,
    * 100, 0, 200, 50} fires for (150, 20) but not for (100, 20), because the edges are excluded.
    * It returns false when triggers is null, when currentIndex is past its end, or for an unknown
    * kind.
    */
   public static boolean checkTrigger(int x, int y) {
      if(triggers != null && currentIndex < triggers.length) {
         byte result = -1;
         switch(triggers[currentIndex][0]) {
         case 0:
            if(triggers[currentIndex][1] <= triggerState) {
               triggerState = 0;
               result = 0;
            }
            break;
         case 1:
            if(x > triggers[currentIndex][1] && x < triggers[currentIndex][3] && y > triggers[currentIndex][2] && y < triggers[currentIndex][4]) {
               triggerState = 0;
               result = 0;
            }
         }

         if(result != -1) {
            return true;
         }
      }

      return false;
   }

   public short getCurrentFlag() {
      // Rows with only four values report -1.
      return (short)(bounds[currentIndex].length > 4?bounds[currentIndex][4]:-1);
   }

   public Camera() {
      this.MODE_IDLE = 0;
      this.NONE_ID = -1;
      this.MODE_WAIT = 1;
      this.MODE_ZERO = 0;
      this.MODE_ONE = 1;
      this.NO_FLAG = -1;
      this.MODE_DEFAULT = 0;
      this.heading = new int[]{0, 0};
      this.headingCopy = new int[]{0, 0};
      this.delta = new int[]{0, 0};
      lastTileId = -1;
   }

   public void render(Graphics g) {
   }

   /**
    * Turns a world point into a focus target that puts the point at screen centre (120, 160),
    * clamped to the current region. With bounds {0, 0, 3500, 522}: x 1000 gives -880; x 50 is at
    * most 120 and gives 0; x 3450 is at least 3380 and gives -3260; y 500 is at least 362 and
    * gives -202.
    */
   public void centerOn(int x, int y) {
      short halfHeight = 160;
      byte halfWidth = 120;
      int targetY;
      if(y <= halfHeight + bounds[currentIndex][1]) {
         targetY = 0 - bounds[currentIndex][1];
      } else if(y >= bounds[currentIndex][3] - halfHeight) {
         targetY = -(bounds[currentIndex][3] - 320);
      } else {
         targetY = -(y - halfHeight);
      }

      int targetX;
      if(x <= halfWidth + bounds[currentIndex][0]) {
         targetX = 0 - bounds[currentIndex][0];
      } else if(x >= bounds[currentIndex][2] - halfWidth) {
         targetX = -(bounds[currentIndex][2] - 240);
      } else {
         targetX = -(x - halfWidth);
      }

      // Re-targeting only on a change stops each frame's call from restarting moveRemaining.
      if(targetX != this.heading[0] || targetY != this.heading[1]) {
         this.moveTo(targetX, targetY);
      }

   }

   /**
    * Example: focus (0, 0) and target (-30, -40) give moveRemaining sqrt(2500) = 50. It returns
    * false when the focus is already on the target, since sqrt(0) is 0.
    */
   public boolean moveTo(int x, int y) {
      if(this.moveRemaining == 0) {
         this.moveMode = 0;
      }

      this.heading[0] = this.headingCopy[0] = x;
      this.heading[1] = this.headingCopy[1] = y;
      this.delta[0] = this.heading[0] - focusX;
      this.delta[1] = this.heading[1] - focusY;
      this.moveRemaining = GameUtil.sqrt(this.delta[0] * this.delta[0] + this.delta[1] * this.delta[1]);
      return this.moveRemaining != 0;
   }

   /**
    * Returns -1 when idle, 1 while moving and 0 once the move ends. Each step scales delta by
    * moveSteps / moveRemaining: delta (-30, -40), remaining 50 and moveSteps 10 give step (-6, -8)
    * and leave 40.
    */
   public int stepMove() {
      if(this.moveRemaining != 0) {
         int[] step = new int[]{0, 0};
         this.delta[0] = this.heading[0] - focusX;
         this.delta[1] = this.heading[1] - focusY;
         step[1] = this.moveSteps * this.delta[1] / this.moveRemaining;
         step[0] = this.moveSteps * this.delta[0] / this.moveRemaining;
         this.moveRemaining -= this.moveSteps;
         // A product of at least zero means the step does not cross the target on that axis. When
         // remaining drops to zero or below, or a step would overshoot, the else branch jumps
         // exactly onto the heading. With moveSteps 1000, the first call jumps.
         if(this.moveRemaining > 0 && (this.heading[0] - focusX) * (this.heading[0] - focusX - step[0]) >= 0 && (this.heading[1] - focusY) * (this.heading[1] - focusY - step[1]) >= 0) {
            this.shiftCamera(step[0], step[1]);
            if(this.heading[0] == focusX && this.heading[1] == focusY) {
               this.moveRemaining = 0;
               return 0;
            } else {
               return 1;
            }
         } else {
            this.moveRemaining = 0;
            this.shiftCamera(this.heading[0] - focusX, this.heading[1] - focusY);
            return 0;
         }
      } else {
         return -1;
      }
   }

   /**
    * Clamps the focus so the view stays inside the map: with mapWidth 1000 and offsetX 0, focusX
    * stays within -760..0. The old and new X both go to level.scrollBy.
    */
   public void shiftCamera(int dx, int dy) {
      int oldX = focusX;
      focusX += dx;
      focusY += dy;
      if(focusX > 0 - this.offsetX) {
         focusX = 0 - this.offsetX;
      } else if(focusX < -(this.mapWidth - 240 - this.offsetX)) {
         focusX = -(this.mapWidth - 240 - this.offsetX);
      }

      if(focusY > 0 - this.offsetY) {
         focusY = 0 - this.offsetY;
      } else if(focusY < -(this.mapHeight - 320 - this.offsetY)) {
         focusY = -(this.mapHeight - 320 - this.offsetY);
      }

      this.level.scrollBy(focusX, oldX);
   }

   /**
    * Finds the row [x0, x1, y] whose y equals actor.posY and whose x0..x1 range includes posX at
    * both ends. Example: {10, 50, 200} matches (50, 200) but not (51, 200). A match in a sprite
    * sets currentRoute to that sprite; a match in lookupTable, or no match, sets it to null.
    */
   public int[] findTileAt(Actor actor) {
      int[][] rows = null;
      if(lastTileId != 6 && Collision.lookupTable != null) {
         int[][] platforms = Collision.lookupTable;
         int i = 0;

         while(i < Collision.lookupTable.length) {
            if(platforms[i][2] == actor.posY && platforms[i][0] <= actor.posX && platforms[i][1] >= actor.posX) {
               actor.currentRoute = null;
               return platforms[i];
            }

            ++i;
         }
      }

      EnemySprite2 sprite;
      int index;
      int row;
      if(sceneLayers != null) {
         index = 0;

         while(true) {
            if(index >= sceneLayers.size()) {
               sprite = null;
               break;
            }

            // Every element of sceneLayers and sceneStack must be an EnemySprite2, or this cast
            // throws; sprites with null bounds are skipped.
            sprite = (EnemySprite2)sceneLayers.elementAt(index);
            if(sprite.bounds != null) {
               rows = sprite.bounds;
               row = 0;

               while(row < rows.length) {
                  if(rows[row][2] == actor.posY && rows[row][0] <= actor.posX && rows[row][1] >= actor.posX) {
                     actor.currentRoute = sprite;
                     return rows[row];
                  }

                  ++row;
               }
            }

            ++index;
         }
      }

      if(sceneStack != null) {
         index = 0;

         while(true) {
            if(index >= sceneStack.size()) {
               sprite = null;
               break;
            }

            sprite = (EnemySprite2)sceneStack.elementAt(index);
            if(sprite.bounds != null) {
               rows = sprite.bounds;
               row = 0;

               while(row < rows.length) {
                  if(rows[row][2] == actor.posY && rows[row][0] <= actor.posX && rows[row][1] >= actor.posX) {
                     actor.currentRoute = sprite;
                     return rows[row];
                  }

                  ++row;
               }
            }

            ++index;
         }
      }

      // When lastTileId is 6, lookupTable is searched only here, after all sprite rows.
      if(lastTileId == 6 && Collision.lookupTable != null) {
         int[][] platforms = Collision.lookupTable;

         for(int i = 0; i < Collision.lookupTable.length; ++i) {
            if(platforms[i][2] == actor.posY && platforms[i][0] <= actor.posX && platforms[i][1] >= actor.posX) {
               actor.currentRoute = null;
               return platforms[i];
            }
         }
      }

      actor.currentRoute = null;
      return null;
   }

   /**
    * When lastTileId is 3, the y passed is -focusY + 160, so centerOn's vertical target equals the
    * current focusY and only horizontal scrolling follows x.
    */
   public void update(int x, int y) {
      if(lastTileId == 3) {
         if(this.moveSteps != 5000) {
            this.centerOn(x, -focusY + 160);
            this.moveSteps = 1000;
         }
      } else if(this.moveSteps != 5000) {
         this.centerOn(x, y);
         switch(this.pendingState) {
         case 0:
            this.moveSteps = 1000;
            break;
         case 1:
            this.moveSteps = 10;
         }
      }

      // A finished move in the 5000 mode clears pendingState and sets moveSteps to 0, so the next
      // frame re-centers again.
      if(this.stepMove() == 0 && this.moveSteps == 5000) {
         if(this.pendingState == 1) {
            this.pendingState = 0;
         }

         this.moveSteps = 0;
      }

      this.shakeStep();
   }

   /**
    * rect is {left, top, right, bottom}, and zones are {x, y, width, height}. The tests are
    * strict, so shared edges don't count: rect {0, 0, 10, 10} and zone {10, 0, 5, 5} don't
    * overlap.
    */
   public int[] findZoneAt(int[] rect) {
      if(Collision.lookupTableB != null) {
         int left = rect[0];
         int right = rect[2];
         int top = rect[1];
         int bottom = rect[3];

         for(int i = 0; i < Collision.lookupTableB.length; ++i) {
            int[] zone = Collision.lookupTableB[i];
            if(left < zone[0] + zone[2] && right > zone[0] && top < zone[1] + zone[3] && bottom > zone[1]) {
               return zone;
            }
         }
      }

      return null;
   }

   public void advance() {
      // At the last region the index stays clamped and pendingState is left as it was, so update
      // does not switch to the gliding move.
      ++currentIndex;
      if(currentIndex >= bounds.length) {
         currentIndex = (byte)(bounds.length - 1);
      } else {
         this.pendingState = 1;
      }

   }

   public int[] currentBounds() {
      return bounds[currentIndex];
   }

   public void reset() {
      currentIndex = 0;
      this.pendingState = 1;
   }

   public void setShake(int count) {
      this.shakeCount = count;
   }

   // Alternates the vertical offset by 6 pixels while the shake counter runs down
   public void shakeStep() {
      if(this.shakeCount > 0) {
         // Count 4 moves focusY by +6, -6, +6, -6, ending where it started; count 3 moves -6, +6,
         // -6 and ends 6 higher.
         if(--this.shakeCount % 2 == 0) {
            focusY -= 6;
         } else {
            focusY += 6;
         }
      }

   }
}
