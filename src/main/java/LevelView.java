/*
 * Controls scrolling and stage bounds for a level, plus collision lookups. levelData holds one row
 * per stage, {left, top, right, bottom, optional code}, and the static stageIndex picks the row.
 * centerCamera works out the scroll offset that keeps a point centred inside the stage, moveTo
 * stores it in position with the distance to go, and stepTowardTarget moves the static
 * targetX/targetY toward it by phase pixels per call through scrollBy, which clamps to the map
 * size. update runs these each frame and applies shake last. Collision helpers search SceneLayers
 * spans and the PatrolSprite bounds kept in dynamicZones and staticZones.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class LevelView {
    static short zoneType;
    /**
     * Row per stage: [0] left, [1] top, [2] right, [3] bottom, optional [4] code read by
     * getLevelCode.
     */
    public static int[][] levelData;
    /**
     * Row per stage: {0, threshold} fires on triggerState, {1, left, top, right, bottom} fires on
     * a point inside.
     */
    public static int[][] triggers;
    public static byte stageIndex;
    public static int triggerState;
    static Vector dynamicZones;
    static Vector staticZones;
    Vector events;
    int[] spawnPoint;
    public SceneLayers zone;
    int offsetLeft;
    int offsetTop;
    /**
     * targetX and targetY are the current scroll offset; they are negative or zero once clamped by
     * scrollBy.
     */
    static int targetX;
    static int targetY;
    static int startColor;
    /**
     * Pixels moved per stepTowardTarget call; update also treats 5000 as a state of its own.
     */
    int phase;
    int arrivedFlag;
    int remainingDistance;
    /**
     * Scroll offset being moved toward; offset holds position minus the current targetX/targetY.
     */
    int[] position;
    int[] targetPos;
    int[] offset;
    int mapWidth;
    int mapHeight;
    public final byte stateIdle;
    public final byte stateNone;
    public final byte stateReady;
    public byte animState;
    public final byte stateStopped;
    public final byte stateMoving;
    public Vector objects;
    public final byte stateBlocked;
    public final byte stateDone;
    int shakeFrames;

    /**
     * Returns false when the current stage has no trigger row; on a hit triggerState is reset to
     * 0.
     */
    public static boolean checkTrigger(int x, int y) {
        if (triggers != null && stageIndex < triggers.length) {
            switch (triggers[stageIndex][0]) {
                case 0:
                    if (triggers[stageIndex][1] <= triggerState) {
                        triggerState = 0;
                        return true;
                    }
                    break;
                case 1:
                    if (x > triggers[stageIndex][1] && x < triggers[stageIndex][3] && y > triggers[stageIndex][2] && y < triggers[stageIndex][4]) {
                        triggerState = 0;
                        return true;
                    }
            }
        }

        return false;
    }

    public short getLevelCode() {
        if (levelData[stageIndex].length > 4) {
            return (short) levelData[stageIndex][4];
        } else {
            return -1;
        }
    }

    /**
     * zoneType is static, so building a LevelView resets it for every user.
     */
    public LevelView() {
        this.offsetLeft = 0;
        this.offsetTop = 0;
        this.phase = 3;
        this.arrivedFlag = 0;
        this.remainingDistance = 0;
        this.position = new int[]{0, 0};
        this.targetPos = new int[]{0, 0};
        this.offset = new int[]{0, 0};
        this.stateIdle = 0;
        this.stateNone = -1;
        this.stateReady = 1;
        this.stateStopped = 0;
        this.stateMoving = 1;
        this.stateBlocked = -1;
        this.stateDone = 0;
        zoneType = -1;
    }

    public void paint(Graphics graphics) {
    }

    /**
     * 104 and 88 are half the 208x176 view, so the point sits mid-screen unless that would show
     * space past a stage edge. Example stage {0, 0, 3500, 522}: x 1000 gives -912, x 3450 gives
     * -3324, y 300 gives -196.
     */
    public void centerCamera(int x, int y) {
        byte sy = 104;
        int cam_y;
        if (y <= sy + levelData[stageIndex][1]) {
            cam_y = 0 - levelData[stageIndex][1];
        } else if (y >= levelData[stageIndex][3] - sy) {
            cam_y = -(levelData[stageIndex][3] - 208);
        } else {
            cam_y = -(y - sy);
        }

        int cam_x;
        if (x <= 88 + levelData[stageIndex][0]) {
            cam_x = 0 - levelData[stageIndex][0];
        } else if (x >= levelData[stageIndex][2] - 88) {
            cam_x = -(levelData[stageIndex][2] - 176);
        } else {
            cam_x = -(x - 88);
        }

        // A new move starts only when the wanted offset changes, so an ongoing step is not
        // restarted every frame.
        if (cam_x != this.position[0] || cam_y != this.position[1]) {
            this.moveTo(cam_x, cam_y);
        }

    }

    public boolean moveTo(int cameraX, int cameraY) {
        // arrivedFlag is cleared only when no move is under way.
        if (this.remainingDistance == 0) {
            this.arrivedFlag = 0;
        }

        this.targetPos[0] = (this.position[0] = cameraX);
        this.targetPos[1] = (this.position[1] = cameraY);
        this.offset[0] = this.position[0] - targetX;
        this.offset[1] = this.position[1] - targetY;
        // Distance is the integer square root of the squared offset, e.g. offset (-30, -40) gives
        // 50.
        this.remainingDistance = GameUtils.isqrt(this.offset[0] * this.offset[0] + this.offset[1] * this.offset[1]);
        return this.remainingDistance != 0;
    }

    public int stepTowardTarget() {
        if (this.remainingDistance == 0) {
            return -1;
        }
        int[] step = new int[]{0, 0};
        this.offset[0] = this.position[0] - targetX;
        this.offset[1] = this.position[1] - targetY;
        // The step points along the offset with length phase. Example offset (-100, 0), distance
        // 100, phase 10: step (-10, 0).
        step[1] = this.phase * this.offset[1] / this.remainingDistance;
        step[0] = this.phase * this.offset[0] / this.remainingDistance;
        this.remainingDistance -= this.phase;
        // A product below zero means this step would pass position on that axis; the remaining
        // offset is then scrolled exactly and 0 is returned, as it is when the distance runs out.
        if (this.remainingDistance <= 0 || (this.position[0] - targetX) * (this.position[0] - targetX - step[0]) < 0 || (this.position[1] - targetY) * (this.position[1] - targetY - step[1]) < 0) {
            this.remainingDistance = 0;
            this.scrollBy(this.position[0] - targetX, this.position[1] - targetY);
            return 0;
        } else {
            this.scrollBy(step[0], step[1]);
            if (this.position[0] == targetX && this.position[1] == targetY) {
                this.remainingDistance = 0;
                return 0;
            } else {
                return 1;
            }
        }
    }

    public void scrollBy(int dx, int dy) {
        // Clamps so the view never shows past the map: targetX stays in -(mapWidth - 176 -
        // offsetLeft)..-offsetLeft, and likewise for Y with 208.
        targetX += dx;
        targetY += dy;
        if (targetX > 0 - this.offsetLeft) {
            targetX = 0 - this.offsetLeft;
        } else if (targetX < -(this.mapWidth - 176 - this.offsetLeft)) {
            targetX = -(this.mapWidth - 176 - this.offsetLeft);
        }

        if (targetY > 0 - this.offsetTop) {
            targetY = 0 - this.offsetTop;
        } else if (targetY < -(this.mapHeight - 208 - this.offsetTop)) {
            targetY = -(this.mapHeight - 208 - this.offsetTop);
        }

    }

    /**
     * Span rows are {from, to, key}; a row matches when key equals actor.zoneKey and from <=
     * anchorX <= to. The first match is returned and actor.currentZone is set to its PatrolSprite,
     * or null for a SceneLayers span or no match.
     */
    public int[] findCollision(Actor2 actor) {
        int[] res;
        int i;
        PatrolSprite zone;
        int k;
        int[][] bounds;
        // SceneLayers spans are searched first unless zoneType is 6, in which case the zones take
        // priority and the spans are searched last.
        if (zoneType != 6 && SceneLayers.colSpans != null) {
            bounds = SceneLayers.colSpans;

            for (i = 0; i < SceneLayers.colSpans.length; ++i) {
                res = bounds[i];
                if (res[2] == actor.zoneKey && res[0] <= actor.anchorX && res[1] >= actor.anchorX) {
                    actor.currentZone = null;
                    return res;
                }
            }
        }

        if (dynamicZones != null) {
            bounds = (int[][]) null;

            for (i = 0; i < dynamicZones.size(); ++i) {
                zone = (PatrolSprite) dynamicZones.elementAt(i);
                bounds = zone.bounds;
                if (bounds != null) {
                    for (k = 0; k < bounds.length; ++k) {
                        res = bounds[k];
                        if (res[2] == actor.zoneKey && res[0] <= actor.anchorX && res[1] >= actor.anchorX) {
                            actor.currentZone = zone;
                            return res;
                        }
                    }
                }
            }
        }

        if (staticZones != null) {
            bounds = (int[][]) null;

            for (i = 0; i < staticZones.size(); ++i) {
                zone = (PatrolSprite) staticZones.elementAt(i);
                bounds = zone.bounds;
                if (bounds != null) {
                    for (k = 0; k < bounds.length; ++k) {
                        res = bounds[k];
                        if (res[2] == actor.zoneKey && res[0] <= actor.anchorX && res[1] >= actor.anchorX) {
                            actor.currentZone = zone;
                            return res;
                        }
                    }
                }
            }
        }

        if (zoneType == 6 && SceneLayers.colSpans != null) {
            bounds = SceneLayers.colSpans;

            for (i = 0; i < SceneLayers.colSpans.length; ++i) {
                res = bounds[i];
                if (res[2] == actor.zoneKey && res[0] <= actor.anchorX && res[1] >= actor.anchorX) {
                    actor.currentZone = null;
                    return res;
                }
            }
        }

        actor.currentZone = null;
        return null;
    }

    /**
     * The parameters shadow the static scroll fields: here they are the point to follow.
     */
    public void update(int targetX, int targetY) {
        if (this.phase != 5000) {
            this.centerCamera(targetX, targetY);
            switch (this.animState) {
                // At speed 1000 any move up to 1000 px ends in one step, so the view snaps;
                // animState 1 scrolls at 10 px per frame.
                case 0:
                    this.phase = 1000;
                    break;
                case 1:
                    this.phase = 10;
            }
        }

        if (this.stepTowardTarget() == 0 && this.phase == 5000) {
            if (this.animState == 1) {
                this.animState = 0;
            }

            this.phase = 0;
        }

        this.shake();
    }

    /**
     * rect is {left, top, right, bottom} and span rows are {x, y, width, height}; the first row
     * that overlaps with edges excluded is returned.
     */
    public int[] collidesWith(int[] rect) {
        if (SceneLayers.rowSpans != null) {
            int x = rect[0];
            int right = rect[2];
            int y = rect[1];
            int bottom = rect[3];
            int[] res = null;

            for (int i = 0; i < SceneLayers.rowSpans.length; ++i) {
                res = this.zone.rowSpans[i];
                if (x < res[0] + res[2] && right > res[0] && y < res[1] + res[3] && bottom > res[1]) {
                    return res;
                }
            }
        }

        return null;
    }

    /**
     * animState becomes 1 only when the stage really advances, so the next moves scroll gradually;
     * past the last stage the index stays at the end.
     */
    public void nextStage() {
        if (++stageIndex >= levelData.length) {
            stageIndex = (byte) (levelData.length - 1);
        } else {
            this.animState = 1;
        }
    }

    public int[] getCurrentBounds() {
        return levelData[stageIndex];
    }

    public void reset() {
        stageIndex = 0;
        this.animState = 1;
    }

    public void setShakeFrames(int frames) {
        this.shakeFrames = frames;
    }

    /**
     * Moves targetY 6 px each frame, alternating direction; an even count cancels out, but
     * setShakeFrames(3) ends 6 px up.
     */
    public void shake() {
        if (this.shakeFrames > 0) {
            --this.shakeFrames;
            if (this.shakeFrames % 2 == 0) {
                targetY -= 6;
            } else {
                targetY += 6;
            }
        }

    }

    static {
        // Default is one stage spanning 0..3500 by 0..522 with no code and no triggers.
        levelData = new int[][]{{0, 0, 3500, 522}};
        triggers = new int[0][0];
        triggerState = 0;
        stageIndex = 0;
        startColor = 2;
    }
}
