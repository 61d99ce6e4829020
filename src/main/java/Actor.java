/*
 * Base behaviour for animated game characters: it holds stats, a body box and a separate hit
 * centre, and resolves movement against three collision sources. These are Collision.lookupTable
 * segments read as {left, right, y}, the bounds of the EnemySprite2 layers held by the camera, and
 * Collision.lookupTableB rectangles read as {x, y, w, h}. move records the previous position, and
 * tryStep, tryMove and snapToRoute test the segment from there to the current one, so they must
 * run right after the move being checked. A landing stores its surface in currentRect, which the
 * clamp and outside tests read. setTarget and stepTowardTarget split a straight walk into steps
 * that the caller applies, and subclasses supply update and isImmune.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Actor extends Animation {
    public boolean visible2;
    public boolean moved;
    int frameCounter;
    int speed = 6;
    public short hitHeight;
    public short halfWidth;
    public short offsetY;
    public short halfHitWidth;
    public int maxHealth;
    public int maxMana;
    public int health;
    public int mana;
    public int regenRate;
    public int[] statValues;
    public boolean invincible;
    protected short sightRange;
    /**
     * The EnemySprite2 layer whose bounds the actor last landed on; set to null when the landing
     * was on a lookupTable segment instead.
     */
    public EnemySprite2 currentRoute;
    public int pathIndex;
    public boolean solid;
    public byte team;
    int stepCounter;
    /**
     * Hit centre, a point kept apart from posX/posY: init and setHitBoxOffset set it, and
     * findTarget, the clamp methods, findBlocker, findBlockingRect and overlaps measure from it
     * rather than from the body position.
     */
    int hitCenterX;
    int hitCenterY;
    public byte priority;
    public byte layer;
    public short vx;
    public short vy;
    public short knockback;
    public int prevX;
    public int prevY;
    short startX2;
    short startY2;
    /**
     * Starts as a zero-width surface so the clamp and outside tests can index it before any
     * landing; after a landing it holds the very array from the table, shared by reference.
     */
    public int[] currentRect = new int[]{0, 0, 0};
    public static final byte NONE = -1;
    int delayCounter;
    /**
     * Raised by 12 per advanceTimer call and reset to 0 by every landing in findTarget, tryStep
     * and tryMove.
     */
    public short idleTimer;
    private boolean attacking;
    boolean paused;
    private int[] hitBoxBuffer;
    /**
     * Remaining walk budget for stepTowardTarget; 0 means no active target. targetPoint, step and
     * toTarget below are scratch state reused by setTarget and stepTowardTarget.
     */
    int targetDistance;
    int[] targetPoint = new int[]{0, 0};
    int[] lastPoint = new int[]{0, 0};
    int[] step = new int[]{0, 0};
    int[] toTarget = new int[]{0, 0};

    public Actor(int resId, Level level, int x, int y,
                 int direction, int frame, int initialState, int[] statsArray,
                 int[][] extraArray) {
        super(level, resId, x, y, direction, frame, initialState);
        init(x, y, statsArray, extraArray);
    }

    /**
     * statsArray, when given, must have at least 9 entries in this order: health, mana, regenRate,
     * sightRange, halfHitWidth, offsetY, halfWidth, hitHeight, stepSize.
     */
    public void init(int x, int y, int[] statsArray,
                     int[][] extraArray) {
        // Previous position and hit centre both start at the spawn point given here, so segment
        // tests made before the first move measure from it.
        this.moved = true;
        this.prevX = x;
        this.prevY = y;
        this.hitCenterX = x;
        this.hitCenterY = y;
        // Without a stats array every stat keeps its current value, including the inherited
        // stepSize.
        if (statsArray != null) {
            this.health = statsArray[0];
            this.mana = statsArray[1];
            this.regenRate = statsArray[2];
            this.sightRange = (short) statsArray[3];
            this.halfHitWidth = (short) statsArray[4];
            this.offsetY = (short) statsArray[5];
            this.halfWidth = (short) statsArray[6];
            this.hitHeight = (short) statsArray[7];
            this.stepSize = (short) statsArray[8];
        }
        // The spawn point is stored truncated to short, so coordinates outside the short range
        // wrap.
        this.startX2 = (short) x;
        this.startY2 = (short) y;
        // A null extraArray leaves attackFrames as it was.
        if (extraArray != null) {
            this.attackFrames = extraArray;
        }
    }

    /**
     * getLeft and getRight use posX, not the hit centre.
     */
    public int getLeft() {
        return this.posX - this.halfWidth;
    }

    public int getRight() {
        return this.posX + this.halfWidth;
    }

    /**
     * The state is the animation index; setState writes the same field.
     */
    public final short getState() {
        return this.animIndex;
    }

    /**
     * Returns true only when dir differs from the current facing; an equal value changes nothing,
     * not even turn. A dir or turn of -1 leaves that field as is, so setDirection(-1, t) on an
     * actor facing 16 updates only turn and still returns true. Turning to 16 sets delay 0, and
     * turning to -16 sets delay 2 unless the animation state is 31.
     */
    public boolean setDirection(short dir, short turn) {
        if (this.dir != dir) {
            if (dir == 16) {
                setDelay(0);
            } else if (dir == -16) {
                if (this.animIndex == 31) {
                    setDelay(0);
                } else {
                    setDelay(2);
                }
            }
            if (dir != -1) {
                this.dir = dir;
            }
            if (turn != -1) {
                this.turn = turn;
            }
            return true;
        }
        return false;
    }

    /**
     * Snapshots the hit centre relative to the present position; it does not follow later moves,
     * so call it once the position is final for the frame. setHitBoxOffsetCopy does the same.
     */
    public void setHitBoxOffset(int dx, int dy) {
        this.hitCenterX = this.posX + dx;
        this.hitCenterY = this.posY + dy;
    }

    public void setHitBoxOffsetCopy(int dx, int dy) {
        this.hitCenterX = this.posX + dx;
        this.hitCenterY = this.posY + dy;
    }

    /**
     * rect is read as a rectangle {x, y, w, h}. The actor is pushed out on the first non-zero
     * axis only, horizontal first. For example, with dx < 0 the left edge is moved to x + w.
     */
    public void nudgeOut(int[] rect, int dx, int dy) {
        // Each push goes through move, so prevX/prevY become the position before the push. With dx
        // > 0 the right edge lands on x, with dy < 0 the top (posY - hitHeight) lands on y + h,
        // with dy > 0 the feet land on y, and with both zero nothing moves. Example: rect {50, 0,
        // 20, 10}, dx < 0, posX 65 and halfWidth 5 move the left edge from 60 to 70, a shift of
        // 10.
        if (dx < 0) {
            move(rect[0] + rect[2] - (this.posX - this.halfWidth), 0);
        } else if (dx > 0) {
            move(rect[0] - (this.posX + this.halfWidth), 0);
        } else if (dy < 0) {
            move(0, rect[1] + rect[3] - (this.posY - this.hitHeight));
        } else if (dy > 0) {
            move(0, rect[1] - this.posY);
        } else if (this.dir == -1) {
        }
    }

    public final short getMotion() {
        return this.dir;
    }

    public final int getFrame() {
        return this.frameIndex;
    }

    public final void setPaused(boolean flag) {
        this.paused = flag;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    /**
     * The previous position is overwritten on each call, so after two moves the segment tests see
     * only the second one.
     */
    public final void move(int dx, int dy) {
        this.prevX = this.posX;
        this.prevY = this.posY;
        this.posX += dx;
        this.posY += dy;
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    /**
     * Adds 12 to a short: after 2731 calls without a reset the value passes 32767 and wraps to a
     * negative number.
     */
    public int advanceTimer() {
        this.idleTimer = (short) (this.idleTimer + 12);
        return this.idleTimer;
    }

    /**
     * Casts a segment from the body position to the hit centre. It tests lookupTable segments
     * first, then each layer's bounds in list order, and stops at the first hit. It returns the
     * hit point minus the hit centre, so hit (120, 80) with centre (130, 90) gives {-10, -10}, and
     * it records the surface as a landing without moving the actor. With no hit it returns null
     * and changes nothing. Every element of camera.sceneLayers must be an EnemySprite2 or the cast
     * throws.
     */
    public int[] findTarget(Camera camera) {
        int localDx = 0;
        int localDy = 0;
        Collision collision = camera.level;
        int[][] platforms = Collision.lookupTable;
        int[] path = new int[]{this.posX, this.posY, this.hitCenterX, this.hitCenterY};
        for(int i = 0; i < platforms.length; ++i) {
            int[] hit = GameUtil.intersectX(path, platforms[i][0], platforms[i][1], platforms[i][2]);
            if (hit != null) {
                localDx = hit[0] - this.hitCenterX;
                localDy = hit[1] - this.hitCenterY;
                // A segment landing clears currentRoute; a layer landing further down sets it
                // instead.
                this.currentRoute = null;
                this.idleTimer = 0;
                this.moved = true;
                this.pathIndex = 0;
                this.stepCounter = 0;
                this.currentRect = platforms[i];
                return new int[]{localDx, localDy};
            }
        }
        EnemySprite2 route = null;
        if (camera.sceneLayers != null) {
            for(int i = 0; i < camera.sceneLayers.size(); ++i) {
                route = (EnemySprite2)camera.sceneLayers.elementAt(i);
                int[][] bounds = route.bounds;
                if (bounds != null) {
                    for(int j = 0; j < bounds.length; ++j) {
                        int[] hit = GameUtil.intersectX(path, bounds[j][0], bounds[j][1], bounds[j][2]);
                        if (hit != null) {
                            localDx = hit[0] - this.hitCenterX;
                            localDy = hit[1] - this.hitCenterY;
                            this.idleTimer = 0;
                            this.moved = true;
                            this.currentRoute = route;
                            this.pathIndex = 0;
                            this.stepCounter = 0;
                            this.currentRect = bounds[j];
                            return new int[]{localDx, localDy};
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Tests the segment of the last move. On the first hit it snaps the actor to the hit point
     * with setPosition, records the landing and returns false; true means the move crossed no
     * surface.
     */
    public boolean tryStep(Camera camera) {
        Collision collision = camera.level;
        int[][] platforms = Collision.lookupTable;
        int[] path = new int[]{this.prevX, this.prevY, this.posX, this.posY};
        for(int i = 0; i < platforms.length; ++i) {
            int[] hit = GameUtil.intersectX(path, platforms[i][0], platforms[i][1], platforms[i][2]);
            if (hit != null) {
                setPosition(hit[0], hit[1]);
                this.currentRoute = null;
                this.idleTimer = 0;
                this.moved = true;
                this.pathIndex = 0;
                this.stepCounter = 0;
                this.currentRect = platforms[i];
                return false;
            }
        }
        EnemySprite2 route = null;
        if (camera.sceneLayers != null) {
            for(int i = 0; i < camera.sceneLayers.size(); ++i) {
                route = (EnemySprite2)camera.sceneLayers.elementAt(i);
                int[][] bounds = route.bounds;
                if (bounds != null) {
                    for(int j = 0; j < bounds.length; ++j) {
                        // Layer bounds are widened by halfWidth at both ends, so an actor whose
                        // centre is just off an end still lands: bounds 100..200 with halfWidth 8
                        // are tested as 92..208. lookupTable segments above are not widened.
                        int[] hit = GameUtil.intersectX(path, bounds[j][0] - this.halfWidth, bounds[j][1] + this.halfWidth, bounds[j][2]);
                        if (hit != null) {
                            setPosition(hit[0], hit[1]);
                            this.idleTimer = 0;
                            this.moved = true;
                            this.currentRoute = route;
                            this.pathIndex = 0;
                            this.stepCounter = 0;
                            this.currentRect = bounds[j];
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Same landing test as tryStep, except that layer bounds are used unwidened and a layer
     * landing leaves stepCounter as it was.
     */
    public boolean tryMove(Camera camera) {
        Collision collision = camera.level;
        int[][] platforms = Collision.lookupTable;
        int[] path = new int[]{this.prevX, this.prevY, this.posX, this.posY};
        for(int i = 0; i < platforms.length; ++i) {
            int[] hit = GameUtil.intersectX(path, platforms[i][0], platforms[i][1], platforms[i][2]);
            if (hit != null) {
                setPosition(hit[0], hit[1]);
                this.currentRoute = null;
                this.idleTimer = 0;
                this.moved = true;
                this.pathIndex = 0;
                this.stepCounter = 0;
                this.currentRect = platforms[i];
                return false;
            }
        }
        EnemySprite2 route = null;
        if (camera.sceneLayers != null) {
            for(int i = 0; i < camera.sceneLayers.size(); ++i) {
                route = (EnemySprite2)camera.sceneLayers.elementAt(i);
                int[][] bounds = route.bounds;
                if (bounds != null) {
                    for(int j = 0; j < bounds.length; ++j) {
                        int[] hit = GameUtil.intersectX(path, bounds[j][0], bounds[j][1], bounds[j][2]);
                        if (hit != null) {
                            setPosition(hit[0], hit[1]);
                            this.idleTimer = 0;
                            this.moved = true;
                            this.currentRoute = route;
                            this.pathIndex = 0;
                            this.currentRect = bounds[j];
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Returns the surface end the body has crossed, or -1 while the body is within it: the right
     * end when the right edge passes it, otherwise the left end when the left edge passes it. With
     * currentRect {100, 200, y}, hitCenterX 195 and halfWidth 10, the right edge 205 > 200 gives
     * 200.
     */
    public final int clampLeft() {
        return this.hitCenterX + this.halfWidth > this.currentRect[1] ? this.currentRect[1] : (this.hitCenterX - this.halfWidth < this.currentRect[0] ? this.currentRect[0] : -1);
    }

    /**
     * Same test on the hit centre alone, so the actor may hang up to halfWidth past an end before
     * a value other than -1 comes back.
     */
    public final int clampHorizontal() {
        return this.hitCenterX > this.currentRect[1] ? this.currentRect[1] : (this.hitCenterX < this.currentRect[0] ? this.currentRect[0] : -1);
    }

    /**
     * Returns an end only once the whole body is past it: with the surface 100..200 and halfWidth
     * 10, hitCenterX must exceed 210 to get 200.
     */
    public final int clampRight() {
        return this.hitCenterX - this.halfWidth > this.currentRect[1] ? this.currentRect[1] : (this.hitCenterX + this.halfWidth < this.currentRect[0] ? this.currentRect[0] : -1);
    }

    /**
     * Drops the actor 12 units with move, then takes the first wall whose x range holds posX and
     * whose segment the drop crosses, makes it currentRect and puts the feet on its y. If none
     * matches, the actor stays 12 units lower. walls must not be null.
     */
    public final void snapToRoute(int[][] walls) {
        move(0, 12);
        int[] path = new int[]{this.prevX, this.prevY, this.posX, this.posY};
        for(int i = 0; i < walls.length; ++i) {
            if (this.posX <= walls[i][1] && this.posX >= walls[i][0] && GameUtil.intersectX(path, walls[i][0], walls[i][1], walls[i][2]) != null) {
                this.currentRect = walls[i];
                setPosition(this.posX, this.currentRect[2]);
                break;
            }
        }
    }

    public boolean canAttack() {
        return false;
    }

    /**
     * Tests the box around the hit centre (halfWidth to each side, hitHeight up from the centre)
     * against every lookupTableB rectangle with strict comparisons, so touching edges do not
     * count. It returns the first overlap, or null when there is none or the table is null.
     */
    public int[] findBlocker() {
        if (Collision.lookupTableB != null) {
            int left = this.hitCenterX - this.halfWidth;
            int right = this.hitCenterX + this.halfWidth;
            int top = this.hitCenterY - this.hitHeight;
            int bottom = this.hitCenterY;
            for(int i = 0; i < Collision.lookupTableB.length; ++i) {
                if (left < Collision.lookupTableB[i][0] + Collision.lookupTableB[i][2] && right > Collision.lookupTableB[i][0] && top < Collision.lookupTableB[i][1] + Collision.lookupTableB[i][3] && bottom > Collision.lookupTableB[i][1]) {
                    return Collision.lookupTableB[i];
                }
            }
        }
        return null;
    }

    /**
     * True when the body span posX ± halfWidth no longer overlaps currentRect's x range; touching
     * an end still counts as inside. It uses posX, not the hit centre.
     */
    public boolean isOutside() {
        return this.posX - this.halfWidth <= this.currentRect[1] && this.posX + this.halfWidth >= this.currentRect[0] ? false : true;
    }

    /**
     * For facing 16 or -16 the result matches isOutside; for -1 or any other facing it is always
     * false.
     */
    public boolean isOutOfView() {
        switch(this.dir) {
        case -16:
            return this.posX + this.halfWidth >= this.currentRect[0] && this.posX - this.halfWidth <= this.currentRect[1] ? false : true;
        case -1:
        default:
            return false;
        case 16:
            return this.posX - this.halfWidth <= this.currentRect[1] && this.posX + this.halfWidth >= this.currentRect[0] ? false : true;
        }
    }

    /**
     * An equal x leaves the facing unchanged, and turn is passed as -1 so it is kept.
     */
    public void faceTowards(Actor other) {
        if (other.posX > this.posX) {
            setDirection((short)16, (short)-1);
        } else if (other.posX < this.posX) {
            setDirection((short)-16, (short)-1);
        }
    }

    public void faceX(int x) {
        if (x > this.posX) {
            setDirection((short)16, (short)-1);
        } else if (x < this.posX) {
            setDirection((short)-16, (short)-1);
        }
    }

    /**
     * Writes the animation state that canMove and setTarget check.
     */
    public void setState(int state) {
        this.animIndex = (short)state;
    }

    /**
     * Like findBlocker, but the box is cut to its leading half in the direction of dx: with dx > 0
     * only hitCenterX..hitCenterX + halfWidth is tested. Comparisons are inclusive, so merely
     * touching a wall counts.
     */
    public int[] findBlockingRect(Camera camera, int dx, int dy) {
        if (Collision.lookupTableB != null) {
            int left = this.hitCenterX - this.halfWidth;
            int right = this.hitCenterX + this.halfWidth;
            int top = this.hitCenterY - this.hitHeight;
            int bottom = this.hitCenterY;
            if (dx > 0) {
                left = this.hitCenterX;
            } else if (dx < 0) {
                right = this.hitCenterX;
            }
            for(int i = 0; i < Collision.lookupTableB.length; ++i) {
                int[] wall = Collision.lookupTableB[i];
                if (left <= wall[0] + wall[2] && right >= wall[0] && top <= wall[1] + wall[3] && bottom >= wall[1]) {
                    return wall;
                }
            }
        }
        return null;
    }

    /**
     * Moves by (dx, dy), then gathers at most the first two lookupTableB rectangles overlapping
     * the body. For each in order it pushes the actor back along an axis only when the overlap is
     * no larger than the distance moved on that axis; deeper overlaps are left alone. Vertical is
     * resolved before horizontal. Example: dx 5 leaves the right edge at 103 against a wall at x
     * 100, overlap 3 ≤ 5, so the actor moves back 3.
     */
    public void slideAlongWalls(int dx, int dy) {
        move(dx, dy);
        int[][] hits = new int[2][];
        int hitCount = 0;
        if (Collision.lookupTableB != null) {
            int left = this.posX - this.halfWidth;
            int right = this.posX + this.halfWidth;
            int top = this.posY - this.hitHeight;
            int bottom = this.posY;
            for(int i = 0; i < Collision.lookupTableB.length; ++i) {
                if (left < Collision.lookupTableB[i][0] + Collision.lookupTableB[i][2] && right > Collision.lookupTableB[i][0] && top < Collision.lookupTableB[i][1] + Collision.lookupTableB[i][3] && bottom > Collision.lookupTableB[i][1]) {
                    // A third overlap stops the scan, so only two rectangles are ever resolved.
                    if (hitCount >= 2) {
                        break;
                    }
                    hits[hitCount++] = Collision.lookupTableB[i];
                }
            }
        }
        // Each push goes through move, so prevX/prevY end up as the position before the last push
        // rather than before the whole slide.
        if (hits[0] != null) {
            if (dy < 0) {
                if (hits[0][1] + hits[0][3] - (this.posY - this.hitHeight) <= -dy) {
                    move(0, hits[0][1] + hits[0][3] - (this.posY - this.hitHeight));
                }
            } else if (dy > 0 && -(hits[0][1] - this.posY) <= dy) {
                move(0, hits[0][1] - this.posY);
            }
            if (dx > 0) {
                if (-(hits[0][0] - (this.posX + this.halfWidth)) <= dx) {
                    move(hits[0][0] - (this.posX + this.halfWidth), 0);
                }
            } else if (dx < 0 && hits[0][0] + hits[0][2] - (this.posX - this.halfWidth) <= -dx) {
                move(hits[0][0] + hits[0][2] - (this.posX - this.halfWidth), 0);
            }
            if (hits[1] != null) {
                if (dy < 0) {
                    if (hits[1][1] + hits[1][3] - (this.posY - this.hitHeight) <= -dy) {
                        move(0, hits[1][1] + hits[1][3] - (this.posY - this.hitHeight));
                    }
                } else if (dy > 0 && -(hits[1][1] - this.posY) <= dy) {
                    move(0, hits[1][1] - this.posY);
                }
                if (dx > 0) {
                    if (-(hits[1][0] - (this.posX + this.halfWidth)) <= dx) {
                        move(hits[1][0] - (this.posX + this.halfWidth), 0);
                    }
                } else if (dx < 0 && hits[1][0] + hits[1][2] - (this.posX - this.halfWidth) <= -dx) {
                    move(hits[1][0] + hits[1][2] - (this.posX - this.halfWidth), 0);
                }
            }
        }
    }

    /**
     * Returning false here makes overlaps skip this actor as a target.
     */
    public boolean canBeHit() {
        return true;
    }

    /**
     * Tests this actor's hit-centre box against the other's body box (posX ± halfWidth, hitHeight
     * above posY) with inclusive edges, so touching counts. It returns false without testing when
     * other.canBeHit() is false.
     */
    public boolean overlaps(Actor other) {
        if (!other.canBeHit()) {
            return false;
        } else {
            int left = this.hitCenterX - this.halfWidth;
            int right = this.hitCenterX + this.halfWidth;
            int top = this.hitCenterY - this.hitHeight;
            int bottom = this.hitCenterY;
            return left <= other.posX + other.halfWidth && right >= other.posX - other.halfWidth && top <= other.posY && bottom >= other.posY - other.hitHeight || left > other.posX - other.halfWidth && right < other.posX + other.halfWidth && top > other.posY - other.hitHeight && bottom < other.posY;
        }
    }

    /**
     * Same test as overlaps, but with this actor's body box instead of its hit-centre box, and
     * without consulting canBeHit.
     */
    public boolean intersects(Actor other) {
        int left = this.posX - this.halfWidth;
        int right = this.posX + this.halfWidth;
        int top = this.posY - this.hitHeight;
        int bottom = this.posY;
        return left <= other.posX + other.halfWidth && right >= other.posX - other.halfWidth && top <= other.posY && bottom >= other.posY - other.hitHeight || left > other.posX - other.halfWidth && right < other.posX + other.halfWidth && top > other.posY - other.hitHeight && bottom < other.posY;
    }

    /**
     * Clamps the result to 0..maxHealth: health 8, maxHealth 10 and amount 5 give 10, while amount
     * -20 gives 0. init sets health but not maxHealth.
     */
    public void addHealth(int amount) {
        this.health += amount;
        if (this.health > this.maxHealth) {
            this.health = this.maxHealth;
        } else if (this.health < 0) {
            this.health = 0;
        }
    }

    /**
     * Push speed is 3 for impulse below 10, 4 below 20, and 5 otherwise. The actor is pushed away
     * from fromX and turns to face it. Damage is impulse minus regenRate, floored at 0: impulse 15
     * with regenRate 4 gives 11 damage and push 4. It returns {-damage, pushX, 0, -1}.
     */
    public int[] knockBack(int fromX, int impulse) {
        // The private attacking flag is set on every call.
        this.attacking = true;
        int pushSpeed = 0;
        int pushY = 0;
        int pushX = 0;
        if (impulse < 10) {
            pushSpeed = 3;
        } else if (impulse < 20) {
            pushSpeed = 4;
        } else {
            pushSpeed = 5;
        }
        // fromX equal to posX counts as a hit from the right: the actor faces 16 and is pushed
        // left.
        if (fromX >= this.posX) {
            setDirection((short)16, (short)-1);
            pushX = -pushSpeed;
        } else if (fromX < this.posX) {
            setDirection((short)-16, (short)-1);
            pushX = pushSpeed;
        }
        int damage;
        if (this.regenRate > impulse) {
            damage = 0;
        } else {
            damage = impulse - this.regenRate;
        }
        // The loss goes through addHealth, so health floors at 0 and isDead then reports true.
        this.addHealth(-damage);
        return new int[]{-damage, pushX, pushY, -1};
    }

    public boolean isDead() {
        return this.health <= 0 ? true : false;
    }

    public abstract void update();

    public void updateLogic() {
        update();
    }

    public void moveTo(int dx, int dy) {
        move(dx, dy);
    }

    /**
     * Returns one array reused by every call on this actor, laid out {left, top, right, bottom},
     * so copy it before the next call. The sign of offsetY picks the side: offsetY 20 spans posY -
     * 20..posY, while -20 spans posY..posY + 20.
     */
    public int[] getHitBox() {
        if (this.hitBoxBuffer == null) {
            this.hitBoxBuffer = new int[4];
        }
        this.hitBoxBuffer[0] = this.posX - this.halfHitWidth;
        this.hitBoxBuffer[2] = this.posX + this.halfHitWidth;
        if (this.offsetY >= 0) {
            this.hitBoxBuffer[1] = this.posY - this.offsetY;
            this.hitBoxBuffer[3] = this.posY;
        } else {
            this.hitBoxBuffer[3] = this.posY - this.offsetY;
            this.hitBoxBuffer[1] = this.posY;
        }
        return this.hitBoxBuffer;
    }

    /**
     * Writes the body box {left, top, right, bottom} into the inherited frameSeq array, allocating
     * it when null. Whatever that array held is overwritten, and the same array is returned each
     * time.
     */
    public int[] getBounds() {
        if (this.frameSeq == null) {
            this.frameSeq = new int[4];
        }
        this.frameSeq[0] = this.posX - this.halfWidth;
        this.frameSeq[1] = this.posY - this.hitHeight;
        this.frameSeq[2] = this.posX + this.halfWidth;
        this.frameSeq[3] = this.posY;
        return this.frameSeq;
    }

    /**
     * box holds {attack power, x offset, y offset, width, height}. Facing -16 mirrors the x offset:
     * with offset 10, width 20 and posX 100, the box spans 70..90 facing left and 110..130
     * otherwise.
     */
    protected void setFrames(int[] box) {
        // frames receives {left, top, right, bottom}. For a facing other than 16, -16 or -1, only
        // attackPower changes and the box keeps its previous values.
        if (this.frames == null) {
            this.frames = new int[4];
        }
        this.attackPower = box[0];
        if (this.dir == -16) {
            this.frames[0] = -box[1] + this.posX - box[3];
            this.frames[1] = box[2] + this.posY;
            this.frames[2] = -box[1] + this.posX;
            this.frames[3] = box[2] + this.posY + box[4];
        } else if (this.dir == 16) {
            this.frames[0] = box[1] + this.posX;
            this.frames[1] = box[2] + this.posY;
            this.frames[2] = box[1] + this.posX + box[3];
            this.frames[3] = box[2] + this.posY + box[4];
        } else if (this.dir == -1) {
            this.frames[0] = box[1] + this.posX;
            this.frames[1] = box[2] + this.posY;
            this.frames[2] = box[1] + this.posX + box[3];
            this.frames[3] = box[2] + this.posY + box[4];
        }
    }

    /**
     * Reads index 3 of the array passed in, not of the frames field.
     */
    protected int getFrameDuration(int[] frames) {
        return frames[3];
    }

    /**
     * Clearing frames makes the next setFrames allocate a fresh array.
     */
    public void resetHitBox() {
        this.frames = null;
        this.attackPower = 0;
    }

    public abstract boolean isImmune();

    /**
     * The actor cannot move in animation states 14, 15 and 16, or once dead.
     */
    public boolean canMove() {
        return this.animIndex != 15 && this.animIndex != 16 && this.animIndex != 14 && !this.isDead() ? true : false;
    }

    /**
     * A new target is taken only in animation states 0, 2, 17 and 18. Otherwise the previous target is
     * kept.
     */
    public void setTarget(int destX, int destY) {
        // The distance comes from GameUtil.sqrt of the squared offsets: from (0, 0) to (30, 40) it
        // is 50. dx² + dy² must fit in an int, or the sum overflows. If targetDistance comes out
        // 0, stepTowardTarget returns zero steps.
        if (this.animIndex != 0 && this.animIndex != 2 && this.animIndex != 17 && this.animIndex != 18) {
            return;
        } else {
            this.targetPoint[0] = destX;
            this.targetPoint[1] = destY;
            this.toTarget[0] = this.targetPoint[0] - this.posX;
            this.toTarget[1] = this.targetPoint[1] - this.posY;
            this.targetDistance = GameUtil.sqrt(this.toTarget[0] * this.toTarget[0] + this.toTarget[1] * this.toTarget[1]);
            if (this.targetDistance == 0) {
            }

        }
    }

    /**
     * targetDistance is a budget set by setTarget and cut by stepSize on each call, not a fresh
     * measure. The method never moves the actor, so the caller must apply each step. From (0, 0)
     * to (30, 40) with stepSize 10 the step is (6, 8) and the budget drops to 40. After that move,
     * the offset (24, 32) again gives (6, 8). Integer division truncates toward zero.
     */
    public int[] stepTowardTarget() {
        if (this.targetDistance != 0) {
            this.toTarget[0] = this.targetPoint[0] - this.posX;
            this.toTarget[1] = this.targetPoint[1] - this.posY;
            // Already on the target: the step is zero and the target is cleared.
            if (this.toTarget[0] == 0 && this.toTarget[1] == 0) {
                this.targetDistance = 0;
                this.step[0] = this.targetPoint[0] - this.posX;
                this.step[1] = this.targetPoint[1] - this.posY;
                return new int[]{this.step[0], this.step[1]};
            }

            this.step[1] = this.stepSize * this.toTarget[1] / this.targetDistance;
            this.step[0] = this.stepSize * this.toTarget[0] / this.targetDistance;
            this.targetDistance -= this.stepSize;
            // When the budget runs out, or the step would pass the target on either axis (the
            // offset before and after the step differ in sign), the last step is the exact
            // remainder and the target is cleared.
            if (this.targetDistance <= 0) {
                this.targetDistance = 0;
                this.step[0] = this.targetPoint[0] - this.posX;
                this.step[1] = this.targetPoint[1] - this.posY;
            } else if ((this.targetPoint[0] - this.posX) * (this.targetPoint[0] - this.posX - this.step[0]) < 0 || (this.targetPoint[1] - this.posY) * (this.targetPoint[1] - this.posY - this.step[1]) < 0) {
                this.targetDistance = 0;
                this.step[0] = this.targetPoint[0] - this.posX;
                this.step[1] = this.targetPoint[1] - this.posY;
            }
        } else {
            this.step[0] = 0;
            this.step[1] = 0;
        }

        // A fresh array is returned, so the caller may keep it. With targetDistance 0 the step is 0.
        return new int[]{this.step[0], this.step[1]};
    }
}
