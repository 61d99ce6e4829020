/*
 * Runs the per-frame behaviour of level objects, chosen by the numeric type and by a variant read
 * from descriptor slot 6 into animIndex. The constructor picks damage, speed and one HIT_BOXES row
 * for each type. Each update advances a small keyCode state machine and works out a step. It then
 * calls spawnChild to advance and wrap the animation, and applyMove to move the object and refresh
 * its hitbox. Collision queries come in separately through checkContact, checkTrigger and onHit,
 * which write keyCode, active or the animation so the next update takes a new branch. Finished
 * objects set dead and clear visible, and new objects are built from seven-entry descriptors and
 * either appended to GameCanvas.foregroundObjects or, for type 206, returned from update.
 */
import javax.microedition.lcdui.Graphics;

// Level object whose behaviour depends on its type and variant
public class GameEvent extends EnemySprite2 {
    public short frame;
    /**
     * Filled only by the constructor, and only for types 202 and 203, with three entries each.
     */
    public short[] patternSteps;
    /**
     * Byte constants used in patternSteps and as the second argument of setDirection, which in
     * this class always receives MINUS_ONE.
     */
    public static final byte ZERO = 0;
    public static final byte ONE = 1;
    public static final byte MINUS_ONE = (byte)-1;
    public static final byte MINUS_TWO = (byte)-2;
    
    /**
     * Starts at -1, so the increment that reaches 9 is the tenth toggle; with a toggle every third
     * frame, the blink of types 206 and 209 lasts about 30 frames.
     */
    public short stepCount = -1; // Counts blink toggles
    /**
     * Assigned per type and variant in the constructor: -1 for several types, 12 or 14 for others.
     */
    public short pace;
    private Actor target; // Actor this object is attached to
    /**
     * Reset to 0 only where a branch does so explicitly; type 210 never resets it, so its
     * thresholds are frame counts since creation.
     */
    public short timer2; // Frame counter for timed behaviour

    /**
     * Hitbox definitions: {offsetX, offsetY, width, height}
     * Some object kinds use two boxes.
     */
    public static int[][][] HIT_BOXES = {
    {{-17,-53,47,42},{-12,-58,38,28}}, //00
    {{-3,-14,6,14}},                   //01
    {{-11,-24,22,22}},                 //02
    {{-14,-38,33,38}},                 //03
    {{-10,-17,20,24}},                 //04
    {{-15,-30,30,30}},                 //05
    {{-10,-57,20,57}},                 //06
    {{-5,-45,25,45}},                  //07
    {{-5,-6,10,6}},                    //08
    {{-10,-6,30,6}},                   //09
    {{-5,-10,10,10}},                  //10
    {{10,-20,35,20}},                  //11
    {{-10,-20,30,20},{-10,-26,20,26}}, //12
    {{-18,-40,36,40}},                 //13
    {{-10,-20,20,20}}                  //14
    };

    /**
     * Holds one row of HIT_BOXES. Only rows 0 and 12 have a second box, used by type 200 in its
     * flying phase and by type 214 variant 2. The field stays null for cases the constructor does
     * not cover, such as type 215 and type 216 variant 4.
     */
    public int[][] boxes; // Hitbox definitions for this object

    // Home position for respawn (aka original location)
    int homeX;
    int homeY;

    // Counts finished type-214 objects of variants 2 and 3
    static int sharedCount;

    /** Instantiates an event object from the given descriptor */
    public GameEvent(Level level, int[] descriptor) {
        super(level, descriptor);
        // Every descriptor built in this class has seven entries: the type id in slot 0, x and y
        // in slots 1 and 2, and the variant in slot 6.
        this.animIndex = (short)descriptor[6];

        // Per-type initialization
        switch (type) {
        
            // Type 200 starts facing right (16) with box 0. The home position is kept because
            // reset2 returns the object there after it leaves the screen in animation 3.
            case 200:
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[0];
                setHitBox(boxes[0]);
                // Remember original position for periodic respawn
                homeX = posX;
                homeY = posY;
                break;

            // Type 201 gets no hitbox here; applyMove places it after the first move. stepSize 9
            // is the starting fall speed, which update raises by 2 every frame.
            case 201:
                boxes = HIT_BOXES[1];
                attackPower = 15;
                stepSize = 9;
                pace = -1;
                break;

            // Types 202 and 203 differ only in the first patternSteps entry. Both share HIT_BOXES
            // row 2 and report contact through checkContact until onHit sets dead.
            case 202:
                patternSteps = new short[] { MINUS_ONE, MINUS_TWO, MINUS_TWO };
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[2];
                setHitBox(boxes[0]);
                break;

            case 203:
                patternSteps = new short[] { ZERO, MINUS_TWO, MINUS_TWO };
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[2];
                setHitBox(boxes[0]);
                break;

            case 205:
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[3];
                setHitBox(boxes[0]);
                attackPower = 15;
                pace = 12;
                break;

            // Type 206 waits until checkTrigger sees a non-immune actor, then blinks and is
            // replaced by a type 207 object.
            case 206:
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[4];
                setHitBox(boxes[0]);
                attackPower = 40;
                pace = -1;
                break;

            // Type 209 drops stepSize pixels per frame (1 here) while keyCode is 0. It starts on
            // animation 1 and checkTrigger switches it to 2 on contact.
            case 209:
                setDirection((short) 16, MINUS_ONE);
                boxes = HIT_BOXES[5];
                setHitBox(boxes[0]);
                attackPower = 100;
                pace = -1;
                setAnimation(1);
                stepSize = 1;
                break;

            // Type 210 gets no hitbox yet; update places it on frame 14 and clears it on frame 29.
            case 210:
                attackPower = 25;
                pace = -1;
                boxes = HIT_BOXES[7];
                break;

            // Variant 0 moves at a constant speed. Variant 1 starts at 6 pixels per frame, jumps
            // to 20 on its third frame, and spawns a type 310 effect when it hits.
            case 211:
                if (animIndex == 0) {
                    stepSize = 9;
                    attackPower = 15;
                    pace = -1;
                    boxes = HIT_BOXES[8];
                }
                else if (animIndex == 1) {
                    stepSize = 6;
                    attackPower = 30;
                    pace = 14;
                    boxes = HIT_BOXES[9];
                }
                break;

            // Only variant 1 gets a box and falls. Variant 0 is a 12-frame effect with no box.
            case 212:
                if (animIndex == 1) {
                    stepSize = 10;
                    attackPower = 20;
                    pace = -1;
                    boxes = HIT_BOXES[10];
                }
                break;

            case 213:
                stepSize = 12;
                attackPower = 30;
                pace = -1;
                boxes = HIT_BOXES[11];
                break;

            // All variants share row 12. Variant 0 uses box 0 and variant 2 uses box 1, both
            // placed in applyMove. Animations 1 and 3 are what checkTrigger switches variants 0
            // and 2 to.
            case 214:
                stepSize = 8;
                attackPower = 20;
                if (animIndex == 0) {
                    pace = 14;
                } else if (animIndex == 2) {
                    pace = -1;
                }
                boxes = HIT_BOXES[12];
                break;

            // stepSize 0 is the start of the variant 3 fall, which adds 3 every frame. The other
            // variants only run their animation sequence in spawnChild.
            case 215:
                stepSize = 0;
                break;

            // When touched, variant 1 adds to GameCanvas.score and variant 3 adds to
            // GameCanvas.bonus. Variant 4 is the short effect left behind by a touch.
            case 216:
                // Variant 4 has no hitbox
                if (animIndex != 4) {
                    boxes = HIT_BOXES[14];
                    setHitBox(boxes[0]);
                }
                break;

            // Only variant 2 deals damage; it is the impact spawned by a landing type 215.
            // Variants 0 and 1 come from type 211 hits and have no box.
            case 310:
                if (animIndex == 2) {
                    attackPower = 50;
                    pace = 14;
                    boxes = HIT_BOXES[13];
                    setHitBox(boxes[0]);
                }
                break;

            default:
                // No init
                break;
        }
    }

    /** Attaches this object to another actor */
    public void linkTo(Actor other) {
        // Only type 200 reacts. It copies the actor's direction and position, and stepSize 30
        // becomes its sideways speed once animation 3 starts moving it.
        switch (this.type) {
            case 200:
                target = other;
                setDirection(other.dir, MINUS_ONE);
                // Match position/loaction
                posX = other.posX;
                posY = other.posY;
                stepSize = 30;
                break;
                
            default:
                break;
        }
    }

    /** Reset trap state */
    public void reset2() {
        // Undoes linkTo and the flying phase: drops the target, faces right again, and rebuilds
        // frameSeq with box 0 at the home position. stepSize is not restored here, but linkTo sets
        // it again before it is used.
        switch (this.type) {
            case 200:
                posX = homeX;
                posY = homeY;
                visible = true;
                target = null;
                setDirection((short) 16, MINUS_ONE);
                // setHitBox reads posX, posY and dir, so this call must follow the position and
                // direction resets above.
                setHitBox(boxes[0]);
                setAnimation(0);
                break;
        }
    }

    /** Update trap state (triggers, movement, timing) */
    public Sprite update(Camera camera, WeaponBar weaponBar) {
        // dx and dy collect this frame's step. Only applyMove turns them into movement, and only
        // for the types it handles; type 200 moves posX directly instead.
        int dx = 0;
        int dy = 0;
        switch (this.type) {

            case 200:
                if (!visible) {
                    // A hidden type-200 object waits 400 frames and then returns to its home
                    // position through reset2. It returns early, so no animation or movement runs
                    // while it waits.
                    if (++timer2 >= 400) {
                        timer2 = 0;
                        reset2();
                    }
                    return null;
                }
                // animIndex is the phase here. In 2 the object rides on the target after onHit, in
                // 3 it flies off in dir, and in 4 and 5 (entered after kill) it follows the target
                // and switches on the target's keyCode. Phases 0 and 1 are handled in spawnChild.
                switch (this.animIndex) {
                    case 2:
                        // Riding needs target, which linkTo sets before onHit picks animation 2.
                        this.posX = target.posX;
                        this.posY = target.posY;
                        break;
                    case 3:
                        // Moves sideways until it leaves the screen
                        if (posX + Camera.focusX > 290) {
                            visible = false;
                        }
                        else if (posX + Camera.focusX < -50) {
                            visible = false;
                        }
                        else {
                            if (dir == -16) {
                                posX -= stepSize;
                            }
                            else if (dir == 16) {
                                posX += stepSize;
                            }
                            // Box 1 is placed again after each step, so checkTrigger tests the
                            // current position.
                            setHitBox(boxes[1]);
                        }
                        break;
                    case 4:
                        this.posX = target.posX;
                        this.posY = target.posY;
                        setDirection(target.dir, MINUS_ONE);
                        // Target keyCode 3 moves to animation 5 and 14 keeps animation 4. Any
                        // other value hides this object and selects animation 6.
                        if (target.keyCode == 3) {
                            setAnimation(5);
                        }
                        else if (target.keyCode == 14) {
                            // stays attached
                        }
                        else if (target.keyCode != 3) {
                            visible = false;
                            setAnimation(6);
                        }
                        break;
                    case 5:
                        this.posX = target.posX;
                        this.posY = target.posY;
                        setDirection(target.dir, MINUS_ONE);
                        // Here target keyCode 14 returns to animation 4 and 3 keeps animation 5.
                        // Any other value hides the object.
                        if (target.keyCode == 14 || target.keyCode == 3) {
                            if (target.keyCode == 14) {
                                setAnimation(4);
                            }
                        }
                        else {
                            visible = false;
                        }
                        break;
                }
                break;

            case 201:
                // keyCode 0 is the fall. After landing, keyCode 1 holds for 10 frames, then
                // animation 2 plays for 10 more before the object ends.
                switch (keyCode) {
                    case 0:
                        // Speed grows before it is used. Starting from 9, the first frame moves 11
                        // sideways and 33 down, and the next moves 13 and 39, keeping a 1:3 slope.
                        stepSize += 2;
                        if (dir == -16) {
                            dx -= stepSize;
                            dy += stepSize*3;
                        }
                        else if (dir == 16) {
                            dx += stepSize;
                            dy += stepSize*3;
                        }
                        break;
                    case 1:
                        timer2++;
                        if (timer2 >= 10) {
                            timer2 = 0;
                            setAnimation(2);
                            keyCode = 2;
                        }
                        break;
                    case 2:
                        timer2++;
                        if (timer2 >= 10) {
                            timer2 = 0;
                            visible = false;
                            dead = true;
                        }
                        break;
                }
                break;

            case 206:
                switch (keyCode) {
                    case 1: // Blink, then spawn
                        // A toggle happens every third frame; checkTrigger sets keyCode 1 on
                        // contact.
                        timer2++;
                        if (timer2 > 2) {
                            timer2 = 0;
                            visible = !visible;
                            stepCount++;
                            if (stepCount > 8) {
                                visible = false;
                                keyCode = 2;
                            }
                        }
                        break;
                    case 2:
                        // The type 207 object takes this position and variant 0.
                        int id = 207;
                        int[] descriptor = { id, this.posX, this.posY, 0, 0, 1, 0 };
                        // The new object is returned to the caller instead of being added to
                        // foregroundObjects. dead is set at the same time, so the caller removes
                        // this object on its next pass and the spawn happens once.
                        Sprite ev = new GameEvent(SpriteResource.getSprite(id), descriptor);
                        dead = true;
                        return ev;
                }
                break;

            case 209:
                switch (keyCode) {
                    case 0:
                        // In keyCode 0 the object drops stepSize pixels straight down. applyMove
                        // switches to keyCode 1 when the hitbox enters a camera zone, and
                        // checkTrigger does the same on contact.
                        dx = 0;
                        dy = stepSize;
                        break;
                    case 1:
                        // With focusY 0, any posY above 220 makes the sum exceed 320, so an object
                        // that low ends at once instead of blinking.
                        if (posY + Camera.focusY + 100 > 320) {
                            visible = false;
                            dead = true;
                        }
                        else {
                            timer2++;
                            if (timer2 > 2) {
                                timer2 = 0;
                                visible = !visible;
                                stepCount++;
                                if (stepCount > 8) {
                                    visible = false;
                                    dead = true;
                                    keyCode = 2;
                                }
                            }
                        }
                        break;
                }
                break;

            case 210:
                // timer2 is never reset for this type, so 14, 25, 29 and 46 are frames since
                // spawn. Damage starts on frame 14, animation 1 starts on 25, damage stops on 29,
                // and the object ends on 46.
                timer2++;
                if (keyCode == 0) {
                    if (timer2 == 14) {
                        setHitBox(boxes[0]);
                    }
                    if (timer2 >= 25) {
                        keyCode = 1;
                        setAnimation(1);
                    }
                }
                else if (keyCode == 1) {
                    if (timer2 == 29) {
                        setHitBox(null);
                    }
                    if (timer2 >= 46) {
                        dead = true;
                        visible = false;
                    }
                }
                break;

            case 211:
                // Variant 0 moves at a constant stepSize. Once it reaches keyCode 1, by leaving
                // the screen or through checkTrigger, it ends on the next frame.
                if (animIndex == 0) {
                    if (keyCode == 0) {
                        if (dir == -16) {
                            dx -= stepSize;
                        }
                        else if (dir == 16) {
                            dx += stepSize;
                        }
                        if (posX + Camera.focusX < -50 || posX + Camera.focusX > 290) {
                            keyCode = 1;
                        }
                    }
                    else if (keyCode == 1) {
                        dead = true;
                        visible = false;
                    }
                }
                else if (animIndex == 1) {
                    if (keyCode == 0) {
                        timer2++;
                        // stepSize is 6 for the first two frames and 20 from the third frame on.
                        if (timer2 == 3) {
                            stepSize = 20;
                        }
                        if (dir == -16) {
                            dx -= stepSize;
                        }
                        else if (dir == 16) {
                            dx += stepSize;
                        }
                        if (posX + Camera.focusX < -50 || posX + Camera.focusX > 290) {
                            keyCode = 1;
                        }
                    }
                    else if (keyCode == 1) {
                        dead = true;
                        visible = false;
                    }
                }
                break;

            case 212:
                // Variant 0 only plays for 12 frames.
                if (animIndex == 0) {
                    timer2++;
                    if (timer2 >= 12) {
                        dead = true;
                        visible = false;
                    }
                }
                else if (animIndex == 1) {
                    if (keyCode == 0) {
                        // Variant 1 drifts one pixel sideways per frame while falling stepSize
                        // (10) pixels, until world posY passes 330.
                        if (dir == -16) {
                            dx--;
                        }
                        else if (dir == 16) {
                            dx++;
                        }
                        dy += stepSize;
                        if (posY > 330) {
                            keyCode = 1;
                        }
                    }
                    else if (keyCode == 1) {
                        dead = true;
                        visible = false;
                    }
                }
                break;

            case 213:
                // keyCode 0 moves sideways. checkTrigger sets keyCode 1 and snaps the object to
                // the actor's x; it holds for 3 frames before keyCode 2 ends it. Leaving the
                // screen goes straight to 2.
                if (keyCode == 0) {
                    if (dir == -16) {
                        dx -= stepSize;
                    }
                    else if (dir == 16) {
                        dx += stepSize;
                    }
                    if (posX + Camera.focusX < -50 || posX + Camera.focusX > 290) {
                        keyCode = 2;
                    }
                }
                else if (keyCode == 1) {
                    timer2++;
                    if (timer2 >= 3) {
                        keyCode = 2;
                    }
                }
                else if (keyCode == 2) {
                    dead = true;
                    visible = false;
                }
                break;

            case 214:
                // keyCode 0 moves sideways as in type 213. After checkTrigger sets keyCode 1, it
                // holds 4 frames when animIndex is 1 and 5 frames when it is 3, then keyCode 2
                // finishes it.
                if (keyCode == 0) {
                    if (dir == -16) {
                        dx -= stepSize;
                    }
                    else if (dir == 16) {
                        dx += stepSize;
                    }
                    if (posX + Camera.focusX < -50 || posX + Camera.focusX > 290) {
                        keyCode = 2;
                    }
                }
                else if (keyCode == 1) {
                    timer2++;
                    if (animIndex == 1 && timer2 >= 4) {
                        keyCode = 2;
                    }
                    else if (animIndex == 3 && timer2 >= 5) {
                        keyCode = 2;
                    }
                }
                else if (keyCode == 2) {
                    dead = true;
                    visible = false;
                    if (animIndex == 3 || animIndex == 2) {
                        // Variants 2 and 3 release the lock only after two have finished
                        sharedCount++;
                        // The Settings attack lock (busy) is released only when the second of two
                        // variant 2/3 objects finishes. The counter is static, so it is shared by
                        // every instance and resets to 0 after each pair.
                        if (sharedCount == 2) {
                            sharedCount = 0;
                            Settings.busy = false;
                        }
                    }
                    else if (animIndex == 1 || animIndex == 0) {
                        // Variants 0 and 1 release the attack lock on their own, without waiting
                        // for a second object.
                        Settings.busy = false;
                    }
                }
                break;

            case 215:
                // Only variant 3 falls; the other variants are driven by spawnChild.
                if (animIndex == 3) {
                    if (keyCode == 0) {
                        // dy uses the speed before the increase, so starting from stepSize 0 the
                        // steps are 0, 3, 6, 9 and so on.
                        dy += stepSize;
                        stepSize += 3;
                        // posY is pulled back by dy so that the moveTo in applyMove adds dy and
                        // lands the object exactly on 245. For example, posY 240 with dy 9 gives
                        // 249, so posY becomes 236 and the move brings it to 245.
                        if (posY + dy > 245) {
                            posY = 245-dy;
                            keyCode = 1;
                            // Landed: spawn a type-310 object at the ground line
                            int id = 310;
                            int[] descriptor = { id, posX, 245, 0, 0, 1, 2 };
                            Animation ev = new GameEvent(SpriteResource.getSprite(id), descriptor);
                            // The impact faces the same way as the falling object.
                            ev.setDirection(dir, MINUS_ONE);
                            GameCanvas.foregroundObjects.addElement(ev);
                        }
                    }
                    else if (keyCode == 1) {
                        dead = true;
                        visible = false;
                    }
                }
                break;

            case 216:
                // Variant 4 is the leftover effect and lasts 8 frames. Touched variants reach
                // keyCode 1 through checkTrigger and then slide.
                if (keyCode == 0) {
                    if (animIndex == 4) {
                        timer2++;
                        if (timer2 >= 8) {
                            dead = true;
                            visible = false;
                        }
                    }
                }
                else if (keyCode == 1) {
                    // checkTrigger sets stepSize to 4 or -4, away from the actor. The slide moves
                    // posX directly rather than through applyMove, and four frames cover 16
                    // pixels.
                    posX += stepSize;
                    timer2++;
                    if (timer2 >= 4) {
                        keyCode = 2;
                    }
                }
                else if (keyCode == 2) {
                    dead = true;
                    visible = false;
                }
                break;

            case 310:
                // timer2 counts frames since spawn. Variant 0 ends after 6 frames and variants 1
                // and 2 after 7, while checkTrigger lets variant 2 hurt only while timer2 is at
                // most 5.
                timer2++;
                if (animIndex == 2) {
                    // Placing the box every frame keeps frameSeq at the current position.
                    setHitBox(boxes[0]);
                }
                if ((animIndex == 0 && timer2 >= 6) || (animIndex == 1 && timer2 >= 7) || (animIndex == 2 && timer2 >= 7)) {
                    dead = true;
                    visible = false;
                }
                break;

            case 311:
                // Variant 1, spawned by a type 214 hit, lasts 7 frames.
                timer2++;
                if (animIndex == 1 && timer2 >= 7) {
                    dead = true;
                    visible = false;
                }
                break;
        }

        // spawnChild runs every frame for every type, including types that were finished in this
        // same frame. Its return value is discarded.
        spawnChild();

        // Apply movement
        applyMove(camera, dx, dy);

        return null;
    }

    // Update trap position
    public void moveTo(int dx, int dy) {
        // prevX and prevY keep the position from before the step. The type 201 segment tests in
        // applyMove and checkTrigger are built from them.
        prevX = posX;
        prevY = posY;
        posX += dx;
        posY += dy;
    }

    /** Apply movement for the current type and key code */
    public void applyMove(Camera camera, int dx, int dy) {
        switch (type) {
            case 201:
                switch (keyCode) {
                    case 0:
                        moveTo(dx, dy);
                        // Each row is read as {left x, right x, y}, a horizontal line that the
                        // fall segment is tested against.
                        int[][] ranges = Collision.lookupTable;
                        // This is built after moveTo, so it holds the segment from the previous
                        // position to the new one.
                        int[] segment = new int[] { prevX, prevY, posX, posY };
                        for (int i = 0; i < ranges.length; i++) {
                            // Only segments spanning the current x
                            if (posX <= ranges[i][1] && posX >= ranges[i][0]) {
                                int[] iPt = GameUtil.intersectX(segment, ranges[i][0], ranges[i][1], ranges[i][2]);
                                if (iPt != null) {
                                    // The first crossing in table order wins. The object snaps to
                                    // it and switches to animation 1 and state 1, and break stops
                                    // the search.
                                    setPosition(iPt[0], iPt[1]);
                                    setAnimation(1);
                                    setState((short) 1);
                                    break;
                                }
                            }
                        }
                        // The box is placed after any snap, so it sits at the final position.
                        setHitBox(boxes[0]);
                        break;
                }
                break;

            case 209:
                switch (keyCode) {
                    case 0:
                        // The hitbox is moved before the zone lookup, so findZoneAt sees the new
                        // rectangle.
                        moveTo(dx, dy);
                        setHitBox(boxes[0]);
                        if (camera.findZoneAt(frameSeq) != null) {
                            keyCode = 1;
                        }
                        break;
                }
                break;

            case 211:
                moveTo(dx, dy);
                setHitBox(boxes[0]);
                break;

            case 213:
                moveTo(dx, dy);
                setHitBox(boxes[0]);
                break;

            case 212:
                if (animIndex == 1) {
                    moveTo(dx, dy);
                    setHitBox(boxes[0]);
                }
                break;

            case 214:
                // Variants 1 and 3 keep the frameSeq they last had. Since dx and dy are 0 in
                // keyCode 1, that box still matches their position.
                moveTo(dx, dy);
                if (animIndex == 0) {
                    setHitBox(boxes[0]);
                }
                else if (animIndex == 2) {
                    setHitBox(boxes[1]);
                }
                break;

            case 215:
                if (animIndex == 3) {
                    moveTo(dx, dy);
                }
                break;

            default:
                break;
        }
    }

    /** Advances the animation and handles finished sequences; always returns null */
    public Sprite spawnChild() {
        // After advanceFrame, a frameIndex at or past the length of animations[animIndex] means
        // the sequence has just finished. The checks below act on that before the wrap at the end
        // resets the index.
        advanceFrame();

        // For certain event types, when its animation completes, change to a different action...
        switch (this.type) {
            case 200:
                switch (this.animIndex) {
                    // Animation 0 loops. After its third complete pass, animation 1 starts, which
                    // is the only phase in which checkContact reports contact.
                    case 0:
                        if (frameIndex >= animations[animIndex].length) {
                            frameIndex = 0;
                            timer2++;
                            if (timer2 >= 3) {
                                setAnimation(1);
                            }
                        }
                        break;
                    case 2:
                        if (frameIndex >= animations[animIndex].length) {
                            // When the riding phase ends, box 1 is placed and animation 3 starts,
                            // so update begins moving the object sideways.
                            setHitBox(boxes[1]);
                            setAnimation(3);
                        }
                        break;
                }
                break;

            case 215:
                // Variants 0 to 2 form one sequence: 0 plays once, 1 holds for 30 frames counted
                // here, and 2 plays once and ends the object.
                if (animIndex == 0) {
                    if (frameIndex >= animations[animIndex].length) {
                        setAnimation(1);
                    }
                }
                else if (animIndex == 1) {
                    timer2++;
                    if (timer2 >= 30) {
                        setAnimation(2);
                    }
                }
                else if (animIndex == 2) {
                    if (frameIndex >= animations[animIndex].length) {
                        dead = true;
                        visible = false;
                    }
                }
                break;
        }

        // Every animation loops here, so sequences not switched above simply restart.
        if (frameIndex >= animations[animIndex].length) {
            frameIndex = 0;
        }
        return null;
    }

    // Hitbox contact with an actor
    public boolean checkContact(Actor actor) {
        // Returns true on overlap without changing any state. Type 200 counts only in animation 1,
        // types 202 and 203 count in any phase, and all other types give false.
        switch (type) {
            case 200:
                if (animIndex == 1) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        return true;
                    }
                }
                break;

            case 202:
            case 203:
                if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                    return true;
                }
                break;
        }
        return false;
    }

    // Checks whether an actor triggers this object
    public boolean checkTrigger(Actor actor) {
        // Returns true when the actor is hit, and most cases also move this object to its next
        // keyCode so the trigger fires once. Types 200, 201, 210 and 216 do not check whether the
        // actor is immune.
        switch (type) {
            case 200:
                if (visible) {
                    if (animIndex == 3) {
                        // In flight it hits only actors whose type is not 0, whereas type 201
                        // below hits only type 0.
                        if (actor.type != 0) {
                            if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                                return true;
                            }
                        }
                    }
                }
                break;

            case 201:
                // active makes this a one-time hit. A hit still counts during the fall, or on the
                // first frame of keyCode 1 while timer2 is still 0.
                if (!active && (keyCode == 0 || (keyCode == 1 && timer2 < 1))) {
                    if (actor.type == 0) {
                        // Test the movement segment against the actor's edges
                        int[] segment = new int[] { prevX, prevY, posX, posY };
                        // The segment is first tested across the actor's height at this x. It is
                        // then tested against the top edge (posY minus offsetY) and the bottom
                        // edge (posY) across the actor's width, halfHitWidth on each side.
                        int[] iPtDown = GameUtil.intersectY(segment, actor.posY, actor.posY-actor.offsetY, posX);
                        if (iPtDown != null) {
                            active = true;
                            return true;
                        }
                        else {
                            int[] topHit = GameUtil.intersectX(segment, actor.posX-actor.halfHitWidth, actor.posX+actor.halfHitWidth, actor.posY-actor.offsetY);
                            if (topHit != null) {
                                active = true;
                                return true;
                            }
                            else {
                                int[] bottomHit = GameUtil.intersectX(segment, actor.posX-actor.halfHitWidth, actor.posX+actor.halfHitWidth, actor.posY);
                                if (bottomHit != null) {
                                    active = true;
                                    return true;
                                }
                            }
                        }
                    }
                }
                break;

            case 205:
                if (!actor.isImmune()) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        return true;
                    }
                }
                break;

            case 206:
                // keyCode 1 starts the blink in update. The change happens only from keyCode 0, so
                // later contacts are ignored.
                if (!actor.isImmune() && keyCode == 0) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        keyCode = 1;
                        return true;
                    }
                }
                break;

            case 209:
                switch (keyCode) {
                    case 0:
                        if (!actor.isImmune()) {
                            if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                                keyCode = 1;
                                setAnimation(2);
                                return true;
                            }
                        }
                        break;
                }
                break;

            case 210:
                // frameSeq is null before frame 14 and after frame 29, so those frames never hit.
                if (frameSeq != null) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        return true;
                    }
                }
                break;

            case 211:
                if (keyCode == 0 && !actor.isImmune() && frameSeq != null) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        if (animIndex == 0) {
                            // Variant 0 just ends, because update sees keyCode 1 on the next
                            // frame.
                            keyCode = 1;
                        }
                        else if (animIndex == 1) {
                            keyCode = 1;
                            int[] descriptor = null;
                            int id = 310;
                            if (dir == -16) {
                                // Both directions build the same descriptor. The 310 spawns at the
                                // actor's x with a random variant 0 or 1 and faces the opposite
                                // way to this object.
                                descriptor = new int[] { id, actor.posX, posY+5, 0, 0, 1, GameUtil.randomInRange(0,1) };
                            }
                            else if (dir == 16) {
                                descriptor = new int[] { id, actor.posX, posY+5, 0, 0, 1, GameUtil.randomInRange(0,1) };
                            }
                            Animation ev = new GameEvent(SpriteResource.getSprite(id), descriptor);
                            ev.setDirection(dir == -16 ? (short) 16 : (short) -16, MINUS_ONE);
                            GameCanvas.foregroundObjects.addElement(ev);
                        }
                        return true;
                    }
                }
                break;

            case 212:
                if (animIndex == 1 && keyCode == 0) {
                    if (!actor.isImmune() && frameSeq != null) {
                        if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                            keyCode = 1;
                            return true;
                        }
                    }
                }
                break;

            case 213:
                if (keyCode == 0 && !actor.isImmune() && frameSeq != null) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        keyCode = 1;
                        setAnimation(1);
                        // Snapping to the actor's x places the animation 1 phase on the actor.
                        this.posX = actor.posX;
                        return true;
                    }
                }
                break;

            case 214:
                if (keyCode == 0 && !actor.isImmune() && frameSeq != null) {
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        keyCode = 1;
                        if (animIndex == 0) {
                            setAnimation(1);
                            Animation ev = null;
                            int id = 311;
                            // The type 311 variant 1 effect appears 20 pixels above the actor's
                            // posY and faces the same way as this object.
                            int[] descriptor = { id, actor.posX, actor.posY-20, 0, 0, 1, 1 };
                            ev = new GameEvent(SpriteResource.getSprite(id), descriptor);
                            ev.setDirection(dir, MINUS_ONE);
                            GameCanvas.foregroundObjects.addElement(ev);
                        }
                        else if (animIndex == 2) {
                            setAnimation(3);
                        }
                        return true;
                    }
                }
                break;

            case 216:
                if (keyCode == 0 && frameSeq != null) {
                    // This type returns false even on overlap; its result is the score or bonus
                    // increase and the slide.
                    if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                        keyCode = 1;
                        if (animIndex == 1) {
                            setAnimation(0);
                            GameCanvas.score += 1;
                        }
                        else if (animIndex == 3) {
                            setAnimation(2);
                            GameCanvas.bonus += 1;
                        }
                        // Move away from the actor
                        if (actor.posX > posX) {
                            // A positive stepSize moves right in update, so an actor to the right
                            // gives -4.
                            this.stepSize = -4;
                        }
                        else {
                            this.stepSize = 4;
                        }
                        Animation ev = null;
                        int id = 216;
                        // A variant 4 copy is left at the current spot; it has no box and ends
                        // after 8 frames.
                        int[] descriptor = { id, this.posX, this.posY, 0, 0, 1, 4 };
                        ev = new GameEvent(SpriteResource.getSprite(id), descriptor);
                        ev.setDirection(dir, MINUS_ONE);
                        GameCanvas.foregroundObjects.addElement(ev);
                    }
                }
                break;

            case 310:
                // Only the first frames of the impact hurt: timer2 must be at most 5 here, while
                // update ends the object at 7.
                if (animIndex == 2 && timer2 <= 5) {
                    if (!actor.isImmune() && frameSeq != null) {
                        if (GameUtil.rectsOverlap(frameSeq, actor.getBounds())) {
                            return true;
                        }
                    }
                }
                break;
        }
        return false;
    }

    /**
     * Only type 200 responds, switching to animation 4, the phase in update that follows the
     * target.
     */
    public void kill() {
        switch (this.type) {
            case 200:
                this.setAnimation(4);
                break;
        }
    }

    /**
     * Turns a {offsetX, offsetY, width, height} row into world corners {left, top, right, bottom}
     * in frameSeq. For example, box {-17,-53,47,42} at (100,200) gives {83,147,130,189} facing
     * right and {70,147,117,189} facing left, so the box flips around posX.
     */
    protected void setHitBox(int[] box) {
        switch (type) {

            case 200:
            case 201:
            case 202:
            case 203:
            case 205:
            case 206:
            case 208:
            case 209:
            case 211:
            case 213:
            case 214:
            case 310:
                // The frameSeq array is allocated once and reused. Later calls overwrite it in
                // place, so any caller holding the reference sees the new values.
                if (frameSeq == null) {
                    frameSeq = new int[4];
                }
                // Offsets are mirrored when facing left
                if (dir == -16) {
                    frameSeq[0] = -box[0]+posX-box[2];
                    frameSeq[1] = box[1]+posY;
                    frameSeq[2] = -box[0]+posX;
                    frameSeq[3] = box[1]+posY+box[3];
                }
                else if (dir == 16) {
                    frameSeq[0] = box[0]+posX;
                    frameSeq[1] = box[1]+posY;
                    frameSeq[2] = box[0]+posX+box[2];
                    frameSeq[3] = box[1]+posY+box[3];
                }
                break;

            case 210:
            case 212:
            case 216:
                // For these types a null box clears frameSeq, and checkTrigger treats a null
                // frameSeq as untouchable. This is how type 210 switches its damage off.
                if (box == null) {
                    frameSeq = null;
                }
                else {
                    // For these types a new array is made on every call, and the offsets are not
                    // mirrored by dir.
                    frameSeq = new int[4];
                    frameSeq[0] = box[0]+posX;
                    frameSeq[1] = box[1]+posY;
                    frameSeq[2] = box[0]+posX+box[2];
                    frameSeq[3] = box[1]+posY+box[3];
                }
                break;
        }
    }

    public void paintWithOffset(Graphics g) {
        // Drawing is left entirely to the superclass.
        super.paintWithOffset(g);
    }

    /**
     * Only type 201 uses this. box is read as {attackPower, offsetX, offsetY, width, height}, and
     * the rectangle goes into frames, which is created once and reused.
     */
    protected void setFrames(int[] box) {
        switch (type) {
            case 201:
                if (frames == null) {
                    frames = new int[4];
                }
                this.attackPower = box[0];
                if (dir == -16) {
                    // This is the same mirroring as setHitBox, but the entries are shifted by one
                    // because box[0] holds the attack power. On the left-facing side, frames[2]
                    // uses -box[1], matching the -box[0] used in setHitBox.
                    frames[0] = -box[1]+posX-box[3];
                    frames[1] = box[2]+posY;
                    frames[2] = -box[1]+posX;
                    frames[3] = box[2]+posY+box[4];
                }
                else if (dir == 16) {
                    frames[0] = box[1]+posX;
                    frames[1] = box[2]+posY;
                    frames[2] = box[1]+posX+box[3];
                    frames[3] = box[2]+posY+box[4];
                }
                break;
        }
    }

    // Called when an actor hits this object
    public void onHit(Actor actor) {
        // Type 200 is picked up by the actor: linkTo copies the actor's position and animation 2
        // makes update follow it. Types 202 and 203 are removed by setting dead.
        switch (this.type) {
            case 200:
                this.linkTo(actor);
                setAnimation(2);
                break;

            case 202:
            case 203:
                dead = true;
                break;
        }
    }
}
