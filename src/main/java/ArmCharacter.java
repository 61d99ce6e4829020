/*
 * Runs a player-controlled fighter as a state machine on top of Actor2. computeMove turns the
 * pending direction and jump codes into a movement delta for the current state. moveWithCollision
 * applies that delta against the ground, the rectangles in SceneLayers.rowSpans and the stage
 * bounds, and update advances the animation and changes state when a clip ends. tryAttack handles
 * incoming hits with a five-second hit counter, knockdown and a blinking cooldown, and handleEvent
 * applies pickups. Arm images shared by all instances are copied into the frame table by level,
 * and freeze makes update play that level's sequence of arm attack states back to back until
 * resetArm.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmCharacter extends Actor2
{
    public int maxLives = 3;
    /**
     * Facing captured at the end of startAction and restored by respawn.
     */
    private short savedX;
    private short savedY;
    /**
     * When true, walking in state 1 takes its step from stepTowardTarget instead of walkSpeed; in
     * state 0 the idle timer only counts while it is false.
     */
    public boolean isGrounded;
    byte jumpSpeed = (byte)5;
    /**
     * Standing height that every changeState restores, except a change into state 11; startAction
     * overwrites it with height.
     */
    final short startX2;
    short startY2;
    final short resetX;
    final short resetY;
    private final short jumpImpulse;
    /**
     * Picks the image set copied into images (0 to 6) and, minus one, the row of armSequence (so 1
     * to 6 for sequences); at 0, canUseArm refuses.
     */
    public short armLevel;
    /**
     * State before the last changeState; state 0 reverses its edge shift after state 9, and state
     * 10 skips its 6-pixel lift when entered from states 2 or 3.
     */
    private short previousState;
    /**
     * Frames of protection after recovering: set to cooldownMax when leaving state 12 alive and
     * decremented once per computeMove. While above 0 it blocks hits through act, and paint skips
     * odd values so the sprite blinks.
     */
    public short cooldown;
    short cooldownMax;
    short idleTimer;
    /**
     * Horizontal speed carried through states 2 and 3, set to plus or minus 10 from the direction
     * input and zeroed on landing or when hit.
     */
    byte pushSpeed;
    final byte moveSpeed;
    /**
     * Start of the current hit-counting window, 0 when no window is open.
     */
    public long lastHitTime;
    /**
     * Same 5000 ms span that tryAttack tests as a literal.
     */
    public final int comboWindowMs;
    /**
     * Extra attack presses counted by updateIdle during states 5 or 6; when that clip ends, a
     * nonzero count chains into state 7 or 8 and the count is cleared.
     */
    public short hitCount;
    /**
     * Seven sets of five arm images, static so one load serves all instances; releaseResources
     * nulls it so the next constructor reloads it.
     */
    public static Image[][] armBoneImage;
    /**
     * Attack boxes for arm states 18, 20 and 19 in that order, applied at their hit frame in
     * computeMove.
     */
    private int[][] stateHitboxes;
    public short lastAttackState;
    public boolean attackStarted;
    /**
     * Row armLevel minus one lists the arm states that updateArmSequence plays in order; for
     * example, level 6 plays 19, then 18, then 20.
     */
    private int[][] armSequence;
    /**
     * Next position in the current armSequence row; 0 means the sequence has not started.
     */
    private short armIndex;
    /**
     * Set by freeze; while true, update steps the arm sequence, updateIdle ignores attack presses
     * and act blocks hits.
     */
    public boolean isFrozen;

    /**
     * Drops the frame and image tables, including the static arm images shared by every instance.
     */
    public void releaseResources() {
        frameData = null;
        bodyFrames = null;
        images = null;
        armBoneImage = null;
    }
    /**
     * Sets the fixed geometry and tables, then loads the shared arm images; on first load this
     * also copies the current arm level's set into images.
     */
    public ArmCharacter(final GameContext c, final int n, final int n2, final int n3, final int n4, final int n5, final int n6, final int n7, final int n8) {
        super(n, c, n2, n3, n6, n7, n8, null, (int[][])null);
        startX2 = 44;
        startY2 = 60;
        resetX = 44;
        resetY = 60;
        jumpImpulse = -40;
        armLevel = 0;
        cooldownMax = 15;
        moveSpeed = 10;
        comboWindowMs = 5000;
        stateHitboxes = new int[][] { { 60, -90, -60, 180, 60 }, { 0, -100, -60, 200, 60 }, { 0, -100, -60, 200, 60 } };
        armSequence = new int[][] { { 18 }, { 20 }, { 19 }, { 18, 20 }, { 19, 20 }, { 19, 18, 20 } };
        loadArmImages();
        // Boxes for attack states 5, 6, 7 and 8 in that order, which update applies on frame 3.
        attackHitBoxes = new int[][] { { 10, 0, -61, 40, 61 }, { 20, 0, -45, 48, 45 }, { 30, 0, -53, 70, 53 }, { 30, 0, -53, 70, 53 } };
    }

    public void reset() {}

    /**
     * Mode 5 starts the character in state 11 at half health. Any other mode resets size and
     * health to full and enters SceneLayers.startState, and mode 2 also drops the arm level to 0.
     * Both paths then record the spawn point and facing that respawn returns to.
     */
    public void startAction(final int n) {
        if (n == 5) {
            walkSpeed = 10;
            this.setState((short)(-16), (short)(-1));
            this.changeState(11);
            hp = 300;
            maxHp = 600;
        }
        else {
            if (n == 2) {
                this.setArmLevel((short)0);
            }
            walkSpeed = 10;
            width = 13;
            height = 60;
            entityHeight = 9;
            collisionBoxOffset = 60;
            this.startY2 = this.height;
            hp = 600;
            maxHp = 600;
            this.changeState(SceneLayers.startState);
        }
        // Spawn point that respawn uses when the character ends up below y 208.
        initX = (short)posX;
        initY = (short)posY;
        this.getBodyBox();
        savedX = dirX;
        savedY = dirY;
    }

    /**
     * True in states 0, 2, 3 and 4, in state 9 only once floorY has reached groundY, and false in
     * any other state.
     */
    public boolean isReady() {
        switch (state) {
            case 0:
            case 2:
            case 3:
            case 4: {
                return true;
            }
            case 9: {
                return floorY == groundY;
            }
            case 10:
            case 11:
            case 12: {
                return false;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * Builds this frame's delta (n horizontal, n2 vertical) from the current state and the
     * one-shot inputs in paletteId (direction 16 or -16) and layer (15 starts state 2). It then
     * runs update, clears both inputs to -1 and projects the delta; the returned pair is the delta
     * before collision.
     */
    public int[] computeMove(final LevelView mapScreen) {
        int n = 0;
        int n2 = 0;
        targetX = posX;
        targetY = posY;
        // Counts down the cooldown once per frame.
        if (cooldown > 0) {
            --cooldown;
        }
        // Zone type 3 suppresses movement: the delta stays 0 and only update runs.
        if (mapScreen.zoneType != 3) {
            int firstFlag = -1;
            int firstRepeat = -1;
            // Once an arm attack has reached its hit frame, input is ignored and both codes stay
            // -1.
            if (!attackStarted) {
                firstFlag = paletteId;
                firstRepeat = layer;
            }
            if (state == 0) {
                // No support below: the character shifts one width along its facing (reversed
                // after state 9) and starts falling.
                if (mapScreen.handleCollision(this) == null) {
                    if (previousState == 9) {
                        if (dirX == -16) {
                            n += width;
                        }
                        else if (dirX == 16) {
                            n -= width;
                        }
                    }
                    else if (dirX == -16) {
                        n -= width;
                    }
                    else if (dirX == 16) {
                        n += width;
                    }
                    this.changeState(3);
                    // The position is lowered by 1 here and that pixel is taken back out of the
                    // delta, so the total drop equals advanceAnim.
                    this.setPosition(posX, posY + 1);
                    n2 += this.advanceAnim() - 1;
                }
                else {
                    // Code 15 launches state 2: collision is switched off globally and the push
                    // follows the held direction; with no direction, pushSpeed keeps its last
                    // value.
                    if (firstRepeat == 15) {
                        GameCanvas.collisionEnabled = false;
                        currentZone = null;
                        switch (firstFlag) {
                            case -16: {
                                this.setState((short)-16, (short)(-1));
                                pushSpeed = -10;
                                break;
                            }
                            case 16: {
                                this.setState((short)16, (short)(-1));
                                pushSpeed = 10;
                                break;
                            }
                        }
                        this.changeState(2);
                    }
                    else {
                        // Otherwise a held direction starts walking at walkSpeed.
                        switch (firstFlag) {
                            case 16: {
                                this.setState((short)16, (short)(-1));
                                this.changeState(1);
                                n += walkSpeed;
                                break;
                            }
                            case -16: {
                                this.setState((short)(-16), (short)(-1));
                                this.changeState(1);
                                n -= walkSpeed;
                                break;
                            }
                        }
                    }
                }
            }
            else if (state == 1) {
                // Walking off an edge falls into state 3 and keeps the walking step.
                if (mapScreen.handleCollision(this) == null) {
                    n2 += this.advanceAnim() - 1;
                    this.setPosition(posX, posY + 1);
                    this.changeState(3);
                    if (dirX == -16) {
                        n -= walkSpeed;
                    }
                    else if (dirX == 16) {
                        n += walkSpeed;
                    }
                }
                else if (firstRepeat == 15) {
                    currentZone = null;
                    this.changeState(2);
                }
                else {
                    // Direction code -1 (nothing held) returns to idle.
                    switch (firstFlag) {
                        case 16: {
                            this.setState((short)16, (short)(-1));
                            if (isGrounded) {
                                n += this.stepTowardTarget()[0];
                                break;
                            }
                            n += walkSpeed;
                            break;
                        }
                        case -16: {
                            this.setState((short)(-16), (short)(-1));
                            if (isGrounded) {
                                n += this.stepTowardTarget()[0];
                                break;
                            }
                            n -= walkSpeed;
                            break;
                        }
                        case -1: {
                            this.changeState(0);
                            break;
                        }
                    }
                }
            }
            else if (state == 2) {
                switch (firstFlag) {
                    case 16: {
                        this.setState((short)16, (short)(-1));
                        pushSpeed = 10;
                        break;
                    }
                    case -16: {
                        this.setState((short)(-16), (short)(-1));
                        pushSpeed = -10;
                        break;
                    }
                }
                // Rising: animTime starts at -40 and gains 12 per frame, so the vertical steps are
                // -40, -28, -16 and -4 (88 pixels up). It then reaches 8, is clamped to 0 and the
                // character switches to falling in state 3.
                if (animTime == 0) {
                    animTime = -40;
                }
                n2 += animTime;
                animTime += 12;
                if (animTime >= 0) {
                    animTime = 0;
                    visible = false;
                    this.changeState(3);
                }
                n += pushSpeed;
            }
            else if (state == 3) {
                // Falling: direction input can still change the push, and advanceAnim supplies the
                // downward step until moveWithCollision finds ground and switches to state 4.
                switch (firstFlag) {
                    case 16: {
                        this.setState((short)16, (short)(-1));
                        pushSpeed = 10;
                        break;
                    }
                    case -16: {
                        this.setState((short)(-16), (short)(-1));
                        pushSpeed = -10;
                        break;
                    }
                }
                n += pushSpeed;
                n2 += this.advanceAnim();
            }
            else if (state == 4) {
                pushSpeed = 0;
            }
            else if (state == 10) {
                // Slides 7 pixels against the facing each frame, and lifts 6 pixels per frame
                // unless entered from states 2 or 3.
                if (previousState != 2 && previousState != 3) {
                    n2 -= 6;
                }
                switch (dirX) {
                    case -16: {
                        n += 7;
                        break;
                    }
                    case 16: {
                        n -= 7;
                        break;
                    }
                }
            }
            else if (state == 11) {
                // Same 7-pixel slide, with a fall that starts at 0 (changeState(11) clears
                // animTime) and grows by 12 per frame (0, 12, 24, and so on) until landing
                // switches to state 12.
                switch (dirX) {
                    case -16: {
                        n += 7;
                        break;
                    }
                    case 16: {
                        pushSpeed = 10;
                        n -= 7;
                        break;
                    }
                }
                n2 += animTime;
                animTime += 12;
            }
            else if (state == 12) {
                pushSpeed = 0;
            }
            else if (state == 9) {
                // If off bounds it drops into state 3 shifted one width back; on frame 1 it
                // recoils 2 pixels against the facing.
                if (this.isOffBounds()) {
                    this.changeState(3);
                    if (dirX == -16) {
                        n += width;
                    }
                    else if (dirX == 16) {
                        n -= width;
                    }
                }
                if (frame == 1) {
                    switch (dirX) {
                        case -16: {
                            n += 2;
                            break;
                        }
                        case 16: {
                            n -= 2;
                            break;
                        }
                    }
                }
            }
            else if (state == 14 || state == 15 || state == 16) {
                // no movement in these states
            }
            else if (state == 18) {
                // Arm attacks set their hitbox on one frame (8 for states 18 and 20, 6 for 19) and
                // latch attackStarted, which stops input from being read.
                if (frame == 8) {
                    lastAttackState = state;
                    this.updateAttackBox(stateHitboxes[0]);
                    attackStarted = true;
                }
            }
            else if (state == 20) {
                if (frame == 8) {
                    lastAttackState = state;
                    this.updateAttackBox(stateHitboxes[1]);
                    attackStarted = true;
                }
            }
            else if (state == 19 && frame == 6) {
                lastAttackState = state;
                this.updateAttackBox(stateHitboxes[2]);
                attackStarted = true;
            }
        }
        // update may change state and frame, so it runs after the delta is computed and before the
        // inputs are cleared for the next frame.
        this.update();
        this.paletteId = -1;
        this.layer = -1;
        this.projectMove(n, n2);
        return new int[] { n, n2 };
    }

    
    /**
     * Adds the moving zone's carry, tests ground when descending, clips against
     * SceneLayers.rowSpans, moves, then clamps x to the stage. In zone type 3 it does nothing.
     */
    public void moveWithCollision(final LevelView levelView, int n, int deltaY) {
        if (currentZone != null) {
            final int[] delta = currentZone.getDelta();
            n += delta[0];
            deltaY += delta[1];
        }
        if (levelView.zoneType != 3) {
            this.projectMove(n, deltaY);
            if (deltaY > 0) {
                // Ground was hit while descending, so the returned correction is added to rest on
                // the surface; landing clears the push and ends states 3, 10 and 11.
                final int[] handleCollision = this.handleCollision(levelView);
                if (handleCollision != null) {
                    n += handleCollision[0];
                    deltaY += handleCollision[1];
                    this.clearPush();
                    if (state == 3) {
                        this.changeState(4);
                    }
                    else if (state == 11 || state == 10) {
                        this.changeState(12);
                    }
                }
            }
            this.projectMove(n, deltaY);
            int n2 = 0;
            // rowSpans entries are x, y, width and height. The test box runs from the head
            // (targetY - height) to the feet and, when moving sideways, only from the centre
            // toward the leading side.
            if (SceneLayers.rowSpans != null) {
                int n3 = targetX - width;
                int n4 = targetX + width;
                int n5 = targetY - height;
                int targetY2 = targetY;
                if (n > 0) {
                    n3 = targetX;
                }
                else if (n < 0) {
                    n4 = targetX;
                }
                for (int i = 0; i < SceneLayers.rowSpans.length; ++i) {
                    final int[] array = SceneLayers.rowSpans[i];
                    if (n3 <= array[0] + array[2] && n4 >= array[0] && n5 <= array[1] + array[3] && targetY2 >= array[1]) {
                        if (deltaY != 0) {
                            boolean b = false;
                            // A span that the current horizontal extent does not already overlap
                            // is being entered from the side, so horizontal motion stops.
                            if (n != 0) {
                                if (posX + width >= array[0] && posX - width <= array[0] + array[2]) {
                                    b = false;
                                }
                                else {
                                    b = true;
                                }
                            }
                            if (b) {
                                if (n < 0) {
                                    n = 0;
                                }
                                else if (n > 0) {
                                    n = 0;
                                }
                            }
                            else if (deltaY < 0) {
                                // Rising into the underside of a span shortens the step so the
                                // head ends one pixel below it; for example, a span bottom of 100
                                // and a projected head at 90 add 11. A rise in state 2 ends there
                                // and falls.
                                if (array[1] + array[3] < posY) {
                                    deltaY += array[1] + array[3] - (targetY - height) + 1;
                                    if (state == 2) {
                                        animTime = 0;
                                        this.changeState(3);
                                    }
                                }
                            }
                            else if (deltaY > 0) {
                                if (n < 0) {
                                    n = 0;
                                }
                                else if (n > 0) {
                                    n = 0;
                                }
                            }
                        }
                        else if (n < 0) {
                            n = 0;
                        }
                        else if (n > 0) {
                            n = 0;
                        }
                        // At most three overlapping spans are handled per move.
                        if (++n2 > 2) {
                            break;
                        }
                    }
                }
            }
            this.moveBy(n, deltaY);
            // Stage 4 has a hard right limit at x 1655.
            if (GameState.stageNumber == 4 && posX > 1655) {
                posX = 1655;
            }
            // After horizontal movement, x is clamped to the stage's limits in levelData columns 0
            // and 2.
            if (n != 0) {
                if (posX < levelView.levelData[levelView.stageIndex][0]) {
                    posX = levelView.levelData[levelView.stageIndex][0];
                }
                else if (posX > levelView.levelData[levelView.stageIndex][2]) {
                    posX = levelView.levelData[levelView.stageIndex][2];
                }
            }
        }
    }
    
    /**
     * Every state change goes through here. It restores standing height, or for state 11 restarts
     * animTime at 0 for its fall. It also resets the collision offset, records previousState and
     * clears idleTimer, and state 12 starts at frame 1.
     */
    public final void changeState(final int state) {
        if (state == 11) {
            animTime = 0;
        }
        else {
            this.height = this.startY2;
        }
        this.collisionBoxOffset = 60;
        previousState = this.state;
        super.changeState(state);
        if (this.state == 12) {
            frame = 1;
        }
        this.idleTimer = 0;
    }
    
    /**
     * True only for states 0 and 1.
     */
    public boolean isStanding() {
        switch (state) {
            case 0:
            case 1: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Handles an attack press. From state 0 or 1 it picks the first attack at random: state 5 when
     * randomRange(0, 9) returns 4 or more, otherwise 6. During state 5 or 6 a press only counts
     * toward the follow-up that update picks when the clip ends.
     */
    public void updateIdle() {
        if (isFrozen) {
            return;
        }
        switch (state) {
            case 5: {
                ++this.hitCount;
                break;
            }
            case 6: {
                ++this.hitCount;
                break;
            }
            case 0:
            case 1: {
                if (GameUtils.randomRange(0, 9) >= 4) {
                    this.changeState(5);
                    break;
                }
                this.changeState(6);
                break;
            }
        }
    }
    
    /**
     * Advances the frame and runs end-of-clip transitions. Most clips return to 0, state 10 leads
     * to 11, and state 12 leads to 15 when dead or to 14 with the cooldown started. Attack clips 5
     * to 8 enable their hitbox on frame 3.
     */
    public void update() {
        this.updateFrame();
        switch (state) {
            case 0: {
                // The idle timer only counts while isGrounded is false, and wraps at 100.
                if (!isGrounded && ++this.idleTimer >= 100) {
                    this.idleTimer = 0;
                    break;
                }
                break;
            }
            case 4: {
                if (frame == frameData[this.state].length) {
                    this.changeState(0);
                    break;
                }
                break;
            }
            case 5: {
                if (frame == 3) {
                    this.attackActive = true;
                    this.updateAttackBox(this.attackHitBoxes[0]);
                }
                // At the end of attack 5, a counted extra press chains at random into 7 or 8;
                // otherwise a held direction resumes walking, and with none the character idles
                // with the direction cleared.
                if (frame >= frameData[this.state].length) {
                    if (this.hitCount >= 1) {
                        if (GameUtils.randomRange(0, 9) > 4) {
                            this.changeState(7);
                        }
                        else {
                            this.changeState(8);
                        }
                    }
                    else if (GameCanvas.leftPressed || GameCanvas.rightPressed) {
                        this.changeState(1);
                    }
                    else {
                        this.changeState(0);
                        this.setState((short)(-1), (short)(-1));
                    }
                    this.hitCount = 0;
                    break;
                }
                break;
            }
            case 6: {
                if (frame == 3) {
                    this.attackActive = true;
                    this.updateAttackBox(this.attackHitBoxes[1]);
                }
                // Same ending rule as state 5.
                if (frame >= frameData[this.state].length) {
                    if (this.hitCount >= 1) {
                        if (GameUtils.randomRange(0, 9) > 4) {
                            this.changeState(7);
                        }
                        else {
                            this.changeState(8);
                        }
                    }
                    else if (GameCanvas.leftPressed || GameCanvas.rightPressed) {
                        this.changeState(1);
                    }
                    else {
                        this.changeState(0);
                        this.setState((short)(-1), (short)(-1));
                    }
                    this.hitCount = 0;
                    break;
                }
                break;
            }
            case 7: {
                if (frame == 3) {
                    this.attackActive = true;
                    this.updateAttackBox(this.attackHitBoxes[2]);
                }
                if (frame >= frameData[this.state].length) {
                    if (GameCanvas.leftPressed || GameCanvas.rightPressed) {
                        this.changeState(1);
                        break;
                    }
                    this.changeState(0);
                    this.setState((short)(-1), (short)(-1));
                    break;
                }
                else {
                    break;
                }
            }
            case 8: {
                if (frame == 3) {
                    this.attackActive = true;
                    this.updateAttackBox(this.attackHitBoxes[3]);
                }
                if (frame >= frameData[this.state].length) {
                    if (GameCanvas.leftPressed || GameCanvas.rightPressed) {
                        this.changeState(1);
                        break;
                    }
                    this.changeState(0);
                    this.setState((short)(-1), (short)(-1));
                    break;
                }
                else {
                    break;
                }
            }
            case 9: {
                if (frame == frameData[this.state].length) {
                    this.changeState(0);
                    break;
                }
                break;
            }
            case 10: {
                if (frame == frameData[this.state].length) {
                    this.changeState(11);
                    break;
                }
                break;
            }
            case 12: {
                if (frame == frameData[this.state].length) {
                    // A dead character goes to state 15 with attackPending set, which keeps act
                    // blocking hits. A live one gets cooldownMax (15) frames of cooldown and
                    // stands up through state 14.
                    if (this.isDead()) {
                        this.attackPending = true;
                        this.changeState(15);
                    }
                    else {
                        cooldown = cooldownMax;
                        this.changeState(14);
                    }
                    break;
                }
                break;
            }
            case 13: {
                if (frame == frameData[this.state].length) {
                    this.changeState(0);
                    break;
                }
                break;
            }
            case 14: {
                if (frame == frameData[this.state].length) {
                    this.changeState(0);
                    break;
                }
                break;
            }
            case 16: {
                if (frame == frameData[this.state].length) {
                    this.changeState(0);
                    break;
                }
                break;
            }
        }
        // While frozen, the arm sequence is stepped after this frame's transitions.
        if (this.isFrozen) {
            this.updateArmSequence();
        }
        // A frame that has reached the clip length wraps to 0.
        if (frame == frameData[this.state].length) {
            frame = 0;
        }
    }

    /**
     * Maps direction 16 or -16 to a push of 10 or -10; other values leave pushSpeed unchanged.
     */
    private void setPushFromDirection(final int direction) {
        switch (direction) {
            case -16: {
                pushSpeed = -10;
                break;
            }
            case 16: {
                pushSpeed = 10;
                break;
            }
        }
    }
    
    private void clearPush() {
        pushSpeed = 0;
    }
    
    /**
     * Applies an incoming hit and returns Actor2's knockback for (n, n2), or null when act reports
     * the character busy or protected. The first hit opens a 5000 ms window; starting from a count
     * of 0, hits two to four raise the count to 1, 2 and 3, so the fourth hit knocks down (state
     * 10) and resets the count. A hit after the window only clears it, and the next hit opens a
     * new one.
     */
    public int[] tryAttack(final int n, final int n2, final int state) {
        if (this.act()) {
            return null;
        }
        if (this.lastHitTime == 0L) {
            this.lastHitTime = System.currentTimeMillis();
        }
        else if (System.currentTimeMillis() - this.lastHitTime > 5000L) {
            this.comboCount = 0;
            this.lastHitTime = 0L;
        }
        else {
            ++this.comboCount;
        }
        this.attackActive = false;
        this.isDirty = true;
        this.pushSpeed = 0;
        // Any hit cancels a running arm sequence and the push.
        this.resetArm();
        // Hits in the air always knock down; a caller-given state overrides the counter and clears
        // it.
        if (this.state == 2 || this.state == 3) {
            this.changeState(10);
        }
        else if (state != -1) {
            this.changeState(state);
            this.comboCount = 0;
            this.lastHitTime = 0L;
        }
        else if (this.comboCount < 3) {
            this.changeState(9);
        }
        else {
            this.comboCount = 0;
            this.changeState(10);
        }
        final int[] computeKnockback = super.computeKnockback(n, n2);
        // A lethal hit forces state 10 whatever was chosen above, and drops the moving zone.
        if (this.isDead()) {
            this.currentZone = null;
            this.changeState(10);
        }
        return computeKnockback;
    }
    
    public void addHp(final int n) {
        super.addHp(n);
    }

    protected void updateAttackBox(final int[] box) {
        super.updateAttackBox(box);
    }
    
    /**
     * True for ground states 0 and 1 and attack states 5 to 8.
     */
    public boolean isWalking() {
        switch (state) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8: {
                return true;
            }
            default: {
                return false;
            }
        }
    }
    
    /**
     * True when hits are blocked: states 10, 11, 12 and 15, a running arm sequence, a pending
     * attackPending, or an active cooldown.
     */
    public boolean act() {
        switch (state) {
            case 10:
            case 11:
            case 12:
            case 15: {
                return true;
            }
            default: {
                return this.isFrozen || this.attackPending || cooldown > 0;
            }
        }
    }
    
    public int[] packPosition(final int n, final int n2) {
        return new int[] { n, n2 };
    }
    
    /**
     * Type 200 only switches to state 13 and returns false. Types 202 and 203 heal from both
     * offsets, where -1 means maxHp and -2 means none, then play state 16 and return true; for
     * example, offsets 50 and -2 add 50. Other types are ignored.
     */
    public boolean handleEvent(final Enemy2 enemy2) {
        final short type = enemy2.type;
        if (type == 200) {
            this.changeState(13);
            return false;
        }
        else {
            if (type != 202 && type != 203) {
                return false;
            }
            if (enemy2.offsets[0] == -1) {
                this.addHp(maxHp);
            }
            else if (enemy2.offsets[0] != -2) {
                this.addHp(enemy2.offsets[0]);
            }
            if (enemy2.offsets[1] == -1) {
                this.addHp(maxHp);
            }
            else if (enemy2.offsets[1] != -2) {
                this.addHp(enemy2.offsets[1]);
            }
            this.changeState(16);
        }
        return true;
    }
    
    /**
     * Restores the saved facing, full health and lifeSpan, returns to the spawn point only if posY
     * plus the view offset is past 208, and stands idle.
     */
    public void respawn() {
        this.setState(this.savedX, this.savedY);
        hp = maxHp;
        this.lifeSpan = energy;
        if (posY + LevelView.targetY > 208) {
            this.setPosition(initX, initY);
        }
        this.changeState(0);
    }

    public void plJumping() {}

    /**
     * Also copies that level's image set into images, so the level must be within the seven loaded
     * sets.
     */
    public void setArmLevel(final short armLevel) {
        this.armLevel = armLevel;
        this.copyArmImage(this.armLevel);
    }

    /**
     * Loads seven sets of five images, from /arm/img0.c to /arm/img6.c, only when the shared table
     * is empty; only this first load applies armLevel's images.
     */
    private void loadArmImages() {
        if (armBoneImage == null) {
            armBoneImage = new Image[7][];
            final ImageLoader loadContainer = new ImageLoader();
            for (int i = 0; i < armBoneImage.length; ++i) {
                final String string = new StringBuffer().append("/arm/img").append(i).append(".c").toString();
                armBoneImage[i] = new Image[5];
                loadContainer.load(armBoneImage[i], string, 0, armBoneImage[i].length);
            }
            this.setArmLevel(armLevel);
        }
    }

    /**
     * Overwrites images slots 142 to 146 with arm set n.
     */
    private void copyArmImage(final int n) {
        System.arraycopy(armBoneImage[n], 0, images, 142, 5);
    }
    
    /**
     * Plays row armLevel - 1 of armSequence, so it needs armLevel 1 to 6. The first call enters
     * the row's first state, and each time a clip ends the next state starts; after the last one
     * it returns to idle and resetArm ends the sequence.
     */
    public void updateArmSequence() {
        if (armIndex == 0) {
            this.changeState(armSequence[armLevel - 1][armIndex]);
            ++armIndex;
        }
        if (frame >= frameData[state].length) {
            if (armIndex < armSequence[armLevel - 1].length) {
                this.changeState(armSequence[armLevel - 1][armIndex]);
                ++armIndex;
            }
            else {
                this.changeState(0);
                this.resetArm();
            }
        }
    }
    
    public void resetArm() {
        armIndex = 0;
        isFrozen = false;
    }
    
    /**
     * update starts driving the arm sequence from its next call.
     */
    public void freeze() {
        isFrozen = true;
    }

    /**
     * Allowed from states 0, 1 and 5 to 8, and only when the arm level is above 0.
     */
    public boolean canUseArm() {
        switch (state) {
            case 0:
            case 1:
            case 5:
            case 6:
            case 7:
            case 8: {
                if (armLevel > 0) {
                    return true;
                }
                return false;
            }
            default: {
                return false;
            }
        }
    }

    /**
     * Mode 11 also enters state 11; other modes are only stored.
     */
    public void setMode(final short mode) {
        this.mode = mode;
        switch (mode) {
            case 11: {
                this.changeState(11);
                break;
            }
        }
    }

    /**
     * Returns left, top, right and bottom in an array reused between calls. The box loses 5 on the
     * left edge when dirX is -16 and on the right when it is 16; for example, posX 100, width 13
     * and dirX 16 give 87 to 108. In zone type 3 the previous values are returned unchanged.
     */
    public int[] getBodyBox() {
        if (bodyBox == null) {
            bodyBox = new int[4];
        }
        if (LevelView.zoneType != 3) {
            bodyBox[0] = posX - width + ((dirX == -16) ? 5 : 0);
            bodyBox[1] = posY - height;
            bodyBox[2] = posX + width + ((dirX == 16) ? -5 : 0);
            bodyBox[3] = posY;
        }
        return bodyBox;
    }
    
    /**
     * Skipped on odd cooldown values, so the sprite blinks during the cooldown.
     */
    public void paint(final Graphics graphics) {
        if (cooldown % 2 == 0) {
            super.paint(graphics);
        }
    }
}
