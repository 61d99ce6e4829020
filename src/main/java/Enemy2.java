/*
 * Runs a family of short-lived level objects, chosen by the numeric type: one that latches onto an
 * actor that touches it (200), timed or flying hazards (210, 211, 214), touch-triggered objects
 * that raise counters in Game (216) and brief effects (310, 311) that expire after a few frames.
 * Each frame, update runs the type's logic, then finishUpdate advances the animation, then
 * moveAndSetHitbox applies any queued movement and rebuilds the hit rectangle. Collisions go
 * through isHitBy, tryAttack and onHitBy, and tryAttack can add new Enemy2 children to
 * Game.spawned. Hit rectangles are built from frameRects entries relative to the position and are
 * mirrored when facing left.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy2 extends PatrolSprite {

    public short frameDelay;
    public short[] offsets;

    public static final byte MODE_NONE = 0;
    public static final byte MODE_ONE = 1;
    public static final byte MODE_MINUS_ONE = -1;
    public static final byte MODE_MINUS_TWO = -2;

    public short facing = -1;
    public short bounceOffset;
    private Actor2 attached;
    public short idleCounter;

    /**
     * Each inner array is {x offset, y offset, width, height} relative to posX/posY, and the
     * constructor picks one group per type. For example, type 200 facing right at (100, 200) with
     * {-17, -53, 47, 42} gives the corner box {83, 147, 130, 189}.
     */
    public static int[][][] frameRects = new int[][][]{{new int[]{-17, -53, 47, 42}, new int[]{-12, -58, 38, 28}}, {new int[]{-3, -14, 6, 14}}, {new int[]{-11, -24, 22, 22}}, {new int[]{-14, -38, 33, 38}}, {new int[]{-10, -17, 20, 24}}, {new int[]{-15, -30, 30, 30}}, {new int[]{-10, -57, 20, 57}}, {new int[]{-5, -45, 25, 45}}, {new int[]{-5, -6, 10, 6}}, {new int[]{-10, -6, 30, 6}}, {new int[]{-5, -10, 10, 10}}, {new int[]{10, -20, 35, 20}}, {new int[]{-10, -20, 30, 20}, new int[]{-10, -26, 20, 26}}, {new int[]{-18, -40, 36, 40}}, {new int[]{-10, -20, 20, 20}},};
    public int[][] currentFrames;
    int savedX;
    int savedY;

    /**
     * Static, so it is shared by every instance. It counts removals of type 214 shots with subtype
     * 2 or 3, so Npc.shotInFlight is cleared only on every second such removal.
     */
    static int hitCounter;

    /**
     * Index 6 of the row is the subtype. Type 200 records its start position so that resetPosition
     * can restore it. Types 310 and 311, and 216 with subtype 4, get no currentFrames and so never
     * build a hitbox here.
     */
    public Enemy2(GameContext gc, int[] row) {
        super(gc, row);
        subtype = (short) row[6];
        switch (type) {

            case 200:
                setState((short) 16, (short) -1);
                currentFrames = frameRects[0];
                updateHitbox(currentFrames[0]);
                savedX = posX;
                savedY = posY;
                break;
            case 202:
                offsets = new short[]{(short) -1, (short) -2, (short) -2};
                setState((short) 16, (short) -1);
                currentFrames = frameRects[2];
                updateHitbox(currentFrames[0]);
                break;
            case 210:
                timeout = 25;
                bounceOffset = -1;
                currentFrames = frameRects[7];
                break;
            case 211:
                if (subtype == 0) {
                    speed = 9;
                    timeout = 15;
                    bounceOffset = -1;
                    currentFrames = frameRects[8];
                } else if (subtype == 1) {
                    speed = 6;
                    timeout = 30;
                    bounceOffset = 10;
                    currentFrames = frameRects[9];
                }
                break;
            case 214:
                speed = 8;
                timeout = 20;
                if (subtype == 0) {
                    bounceOffset = 10;
                } else if (subtype == 2) {
                    bounceOffset = -1;
                }
                currentFrames = frameRects[12];
                break;
            case 216:
                if (subtype != 4) {
                    currentFrames = frameRects[14];
                    updateHitbox(currentFrames[0]);
                }
                break;
        }
    }

    /**
     * Acts only for type 200: it stores the actor, copies its facing and position, and sets speed
     * 30, which the free-flying subtype 3 branch of update uses later.
     */
    public void attachTo(Actor2 other) {
        switch (type) {
            case 200:
                attached = other;
                setState(other.direction, (short) -1);

                posX = other.posX;
                posY = other.posY;
                speed = 30;
                break;
        }
    }

    /**
     * Runs setState before updateHitbox so that the rebuilt box uses the restored facing of 16
     * rather than whatever the object was last facing.
     */
    public void resetPosition() {
        switch (type) {
            case 200:
                posX = savedX;
                posY = savedY;
                active = true;
                attached = null;
                setState((short) 16, (short) -1);
                updateHitbox(currentFrames[0]);
                setAction(0);
                break;
        }
    }

    /**
     * Always returns null. moveX and moveY are only filled by types 211 and 214; other types
     * change posX directly or stand still.
     */
    public Sprite update(LevelView map, SlotWheel player) {
        int moveX = 0;
        int moveY = 0;

        switch (type) {
            case 200:
                if (!active) {
                    // respawn at the saved position after a while
                    if (++idleCounter >= 400) {
                        idleCounter = 0;
                        resetPosition();
                    }
                    return null;
                } else {
                    switch (subtype) {
                        case 2:
                            // Subtypes 2, 4 and 5 track the attached actor, so they rely on
                            // attachTo having run first.
                            posX = attached.posX;
                            posY = attached.posY;
                            break;
                        case 3:
                            // posX + map.targetX is the on-screen x, and the visible band is -50
                            // to 226. For example, posX 300 with targetX -100 gives 200, so the
                            // object keeps moving 30 per frame.
                            if (posX + map.targetX > 226) {
                                active = false;
                            } else if (posX + map.targetX < -50) {
                                active = false;
                            } else {
                                if (direction == -16) {
                                    posX -= speed;
                                } else if (direction == 16) {
                                    posX += speed;
                                }
                                updateHitbox(currentFrames[1]);
                            }
                            break;
                        case 4:
                            posX = attached.posX;
                            posY = attached.posY;
                            setState(attached.direction, (short) -1);

                            // While attached, the reaction depends on the holder's subtype: 3
                            // switches to action 5, 14 leaves the action unchanged, and anything
                            // else drops the object with action 6.
                            if (attached.subtype == 3) {
                                setAction(5);
                            } else if (attached.subtype == 14) {
                                // stays attached without changing action
                            } else {
                                active = false;
                                setAction(6);
                            }
                            break;
                        case 5:
                            posX = attached.posX;
                            posY = attached.posY;
                            setState(attached.direction, (short) -1);
                            // Here subtype 14 switches to action 4, subtype 3 keeps the current
                            // action, and any other holder subtype deactivates the object.
                            if (attached.subtype == 14 || attached.subtype == 3) {
                                if (attached.subtype == 14) {
                                    setAction(4);
                                }
                            } else {
                                active = false;
                            }
                            break;
                    }
                }
                break;
            case 210:
                // The counter is never reset between phases, so the timeline is absolute. The
                // hitbox turns on at 14, phase 1 starts at 25, the hitbox is cleared at 29 (making
                // tryAttack skip it) and the object is removed at 46.
                idleCounter++;
                if (phase == 0) {
                    if (idleCounter == 14) {
                        updateHitbox(currentFrames[0]);
                    }
                    if (idleCounter >= 25) {
                        phase = 1;
                        setAction(1);
                    }
                } else if (phase == 1) {
                    if (idleCounter == 29) {
                        updateHitbox(null);
                    }
                    if (idleCounter >= 46) {
                        removed = true;
                        active = false;
                    }
                }
                break;
            case 211:
                if (subtype == 0) {
                    if (phase == 0) {
                        if (direction == -16) {
                            moveX -= speed;
                        } else if (direction == 16) {
                            moveX += speed;
                        }
                        if (posX + map.targetX < -50 || posX + map.targetX > 226) {
                            // Leaving the screen and a hit in tryAttack both set phase 1, which
                            // removes the shot on the next update.
                            phase = 1;
                        }
                    } else if (phase == 1) {
                        removed = true;
                        active = false;
                    }
                } else if (subtype == 1) {
                    if (phase == 0) {
                        idleCounter++;
                        if (idleCounter == 3) {
                            // The shot starts at speed 6 from the constructor and jumps to 20 on
                            // its third frame.
                            speed = 20;
                        }
                        if (direction == -16) {
                            moveX -= speed;
                        } else if (direction == 16) {
                            moveX += speed;
                        }
                        if (posX + map.targetX < -50 || posX + map.targetX > 226) {
                            phase = 1;
                        }
                    } else if (phase == 1) {
                        removed = true;
                        active = false;
                    }
                }
                break;
            case 214:
                if (phase == 0) {
                    if (direction == -16) {
                        moveX -= speed;
                    } else if (direction == 16) {
                        moveX += speed;
                    }
                    if (posX + map.targetX < -50 || posX + map.targetX > 226) {
                        // Leaving the screen skips phase 1 and goes straight to removal. Phase 1
                        // is only entered from a hit in tryAttack.
                        phase = 2;
                    }
                } else if (phase == 1) {
                    idleCounter++;
                    // After a hit, subtype 1 lingers 4 frames and subtype 3 lingers 5 before
                    // removal.
                    if (subtype == 1 && idleCounter >= 4) {
                        phase = 2;
                    } else if (subtype == 3 && idleCounter >= 5) {
                        phase = 2;
                    }
                } else if (phase == 2) {
                    removed = true;
                    active = false;
                    // Subtypes 2 and 3 release Npc.shotInFlight only on every second removal,
                    // through the shared hitCounter. Subtypes 0 and 1 release it on every removal.
                    if (subtype == 3 || subtype == 2) {
                        hitCounter++;
                        if (hitCounter == 2) {
                            hitCounter = 0;
                            Npc.shotInFlight = false;
                        }
                    } else if (subtype == 1 || subtype == 0) {
                        Npc.shotInFlight = false;
                    }
                }
                break;
            case 216:
                if (phase == 0) {
                    // Subtype 4 is the child that tryAttack spawns on contact, and it expires
                    // after 8 frames.
                    if (subtype == 4) {
                        idleCounter++;
                        if (idleCounter >= 8) {
                            removed = true;
                            active = false;
                        }
                    }
                } else if (phase == 1) {
                    // After contact, tryAttack sets speed to ±4 away from the toucher. The object
                    // slides for 4 frames and is removed in the next phase.
                    posX += speed;
                    idleCounter++;
                    if (idleCounter >= 4) {
                        phase = 2;
                    }
                } else if (phase == 2) {
                    removed = true;
                    active = false;
                }
                break;
            case 310:
                idleCounter++;
                // Type 310 is spawned with a random subtype of 0 or 1, so it lasts 6 or 7 frames.
                // Type 311 is spawned with subtype 1 and expires at 7.
                if ((subtype == 0 && idleCounter >= 6) || (subtype == 1 && idleCounter >= 7)) {
                    removed = true;
                    active = false;
                }
                break;
            case 311:
                idleCounter++;
                if (subtype == 1 && idleCounter >= 7) {
                    removed = true;
                    active = false;
                }
                break;
        }
        // The animation runs before the move, so the rectangle that moveAndSetHitbox rebuilds uses
        // this frame's new position.
        finishUpdate();
        moveAndSetHitbox(map, moveX, moveY);
        return null;
    }

    /**
     * Keeps the pre-move coordinates in prevX/prevY before applying the offset.
     */
    public void move(int dx, int dy) {
        prevX = posX;
        prevY = posY;
        posX += dx;
        posY += dy;
    }

    /**
     * Only types 211 and 214 move here. For 214, subtypes 1 and 3 move without refreshing their
     * hitbox.
     */
    public void moveAndSetHitbox(LevelView map, int dx, int dy) {
        switch (type) {
            case 211:
                move(dx, dy);
                updateHitbox(currentFrames[0]);
                break;
            case 214:
                move(dx, dy);
                if (subtype == 0) {
                    updateHitbox(currentFrames[0]);
                } else if (subtype == 2) {
                    updateHitbox(currentFrames[1]);
                }
                break;
        }
    }

    /**
     * For type 200, subtype 0 counts completed cycles of its sequence and switches to action 1
     * after three. Subtype 2 switches to the second frame rectangle and action 3 once its sequence
     * ends.
     */
    public Sprite finishUpdate() {
        advanceFrame();
        switch (type) {
            case 200:
                switch (subtype) {
                    case 0:
                        if (frameIndex >= frameSequences[subtype].length) {
                            frameIndex = 0;
                            if (++idleCounter >= 3) {
                                setAction(1);
                            }
                        }
                        break;
                    case 2:
                        if (frameIndex >= frameSequences[subtype].length) {
                            updateHitbox(currentFrames[1]);
                            setAction(3);
                        }
                        break;
                }
                break;
        }
        // Wraps the frame index for every type, so frameSequences[subtype] is never read past its
        // end on the next frame.
        if (frameIndex >= frameSequences[subtype].length) {
            frameIndex = 0;
        }
        return null;
    }

    /**
     * Type 200 can be hit only while its subtype is 1, while type 202 can be hit on any overlap.
     * All other types are never hit.
     */
    public boolean isHitBy(Actor2 other) {
        switch (type) {
            case 200:
                if (subtype == 1 && GameUtils.rectsIntersect(hitBox, other.getBodyBox())) {
                    return true;
                }
                break;
            case 202:
                if (GameUtils.rectsIntersect(hitBox, other.getBodyBox())) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Returns true on a landed hit for types 200, 210, 211 and 214. Type 216 reacts to contact but
     * still returns false.
     */
    public boolean tryAttack(Actor2 target) {
        int[] flags = null;
        switch (type) {
            case 200:
                if (active && subtype == 3) {
                    if (target.type != 0 && GameUtils.rectsIntersect(hitBox, target.getBodyBox())) {
                        return true;
                    }
                }
                break;
            case 210:
                if (hitBox != null && GameUtils.rectsIntersect(hitBox, target.getBodyBox())) {
                    return true;
                }
                break;
            case 211:
                // A hit requires phase 0, so each shot lands at most once, and it also requires
                // target.act() to return false.
                if (phase == 0 && !target.act()) {
                    if (hitBox != null && GameUtils.rectsIntersect(hitBox, target.getBodyBox())) {
                        if (subtype == 0) {
                            phase = 1;
                        } else if (subtype == 1) {
                            phase = 1;
                            int id = 310;
                            if (direction == -16) {
                                // The child row uses the same layout as the constructor, with
                                // index 6 as the subtype. Here that subtype is a random 0 or 1,
                                // the effect appears at the target's x and 5 below the shot, and
                                // it faces opposite to the shot.
                                flags = new int[]{id, target.posX, posY + 5, 0, 0, 1, GameUtils.randomRange(0, 1)};
                            } else if (direction == 16) {
                                flags = new int[]{id, target.posX, posY + 5, 0, 0, 1, GameUtils.randomRange(0, 1)};
                            }
                            Actor child = new Enemy2(SpriteCache.getSprite(id), flags);
                            child.setState(direction == -16 ? (short) 16 : (short) -16, (short) -1);
                            Game.spawned.addElement(child);
                        }
                        return true;
                    }
                }
                break;
            case 214:
                // Subtype 0 switches to action 1 and spawns a 311 effect 20 above the target.
                // Subtype 2 only switches to action 3.
                if (phase == 0 && !target.act() && hitBox != null && GameUtils.rectsIntersect(hitBox, target.getBodyBox())) {
                    phase = 1;
                    if (subtype == 0) {
                        setAction(1);
                        Object bData = null;
                        int id = 311;
                        flags = new int[]{id, target.posX, target.posY - 20, 0, 0, 1, 1};
                        Actor child = new Enemy2(SpriteCache.getSprite(id), flags);
                        child.setState(direction, (short) -1);
                        Game.spawned.addElement(child);
                    } else if (subtype == 2) {
                        setAction(3);
                    }
                    return true;
                }
                break;
            case 216:
                // On first contact it raises Game.coins for subtype 1 or Game.keys for subtype 3.
                // It then pushes itself away from the target (a target to the right gives speed
                // -4) and spawns a subtype 4 copy at its own position.
                if (phase == 0 && hitBox != null && GameUtils.rectsIntersect(hitBox, target.getBodyBox())) {
                    phase = 1;
                    if (subtype == 1) {
                        setAction(0);
                        Game.coins++;
                    } else if (subtype == 3) {
                        setAction(2);
                        Game.keys++;
                    }
                    if (target.posX > posX) {
                        speed = -4;
                    } else {
                        speed = 4;
                    }
                    Object fData = null;
                    int id = 216;
                    flags = new int[]{id, posX, posY, 0, 0, 1, 4};
                    Actor child = new Enemy2(SpriteCache.getSprite(id), flags);
                    child.setState(direction, (short) -1);
                    Game.spawned.addElement(child);
                }
                break;
        }
        return false;
    }

    /**
     * Acts only for type 200, switching it to action 4.
     */
    public void becomeIdle() {
        switch (type) {
            case 200:
                setAction(4);
                break;
        }
    }

    /**
     * Stores the box as corners {x1, y1, x2, y2}. For the first group of types, facing -16 mirrors
     * the x offset. Frame {-17, -53, 47, 42} at posX 100 spans x 70 to 117 facing left, but 83 to
     * 130 facing right. That group reuses one array, and any other direction value leaves the box
     * unchanged.
     */
    protected void updateHitbox(int[] frame) {
        switch (type) {
            case 200:
            case 202:
            case 208:
            case 211:
            case 214:
                if (hitBox == null) {
                    hitBox = new int[4];
                }
                if (direction == -16) {
                    hitBox[0] = -frame[0] + posX - frame[2];
                    hitBox[1] = frame[1] + posY;
                    hitBox[2] = -frame[0] + posX;
                    hitBox[3] = frame[1] + posY + frame[3];
                } else if (direction == 16) {
                    hitBox[0] = frame[0] + posX;
                    hitBox[1] = frame[1] + posY;
                    hitBox[2] = frame[0] + posX + frame[2];
                    hitBox[3] = frame[1] + posY + frame[3];
                }
                break;
            case 210:
            case 216:
                // Passing null clears the box, which disables the hit tests for these types until
                // a frame is passed again.
                if (frame == null) {
                    hitBox = null;
                } else {
                    hitBox = new int[4];
                    hitBox[0] = frame[0] + posX;
                    hitBox[1] = frame[1] + posY;
                    hitBox[2] = frame[0] + posX + frame[2];
                    hitBox[3] = frame[1] + posY + frame[3];
                }
                break;
        }
    }

    public void paint(Graphics g) {
        super.paint(g);
    }

    protected void configure(int[] row) {
        switch (type) {
        }
    }

    /**
     * A touch makes type 200 follow the toucher with action 2, while type 202 is simply marked
     * removed.
     */
    public void onHitBy(Actor2 other) {
        switch (type) {
            case 200:
                attachTo(other);
                setAction(2);
                break;
            case 202:
                removed = true;
                break;
        }
    }
}
