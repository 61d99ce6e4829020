/*
 * A player-controlled fighter that is driven one frame at a time. updateState turns the pending
 * key and command into a dx/dy step for the current state. updateAnimationState then advances
 * frames and ends finished states, and the input is cleared. moveBy settles the step against the
 * attachment, the ground, Scenery.blocks and the area bounds. setState is overridden so that every
 * transition restores height, records previousState and resets idleFrames. The static arm image
 * table is shared by every Hero, is loaded once and is copied into armSlots by setArmLevel.
 * queueCombo hands control to updateCombo, which plays the comboStates row chosen by armLevel.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Hero extends Actor {

    public int maxJumps;
    /**
     * savedX and savedY hold the facing read from velocityX/velocityY at the end of resetForLevel;
     * onLanded passes them back to setDirection.
     */
    private short savedX;
    private short savedY;
    public boolean guarding;
    byte hitStunFrames;
    final short width;
    /**
     * The height that setState restores for every state except 12; resetForLevel copies height
     * (60) into it.
     */
    short standHeight;
    final short hitboxWidth;
    final short hitboxHeight;
    private final short crouchOffset;
    /**
     * Selects the armImages row (0..6) copied into armSlots, and selects comboStates row armLevel
     * - 1, so updateCombo needs a value from 1 to 6; canCharge2 is false while it is 0.
     */
    public short armLevel;
    public boolean invincible;
    public short targetIndex;
    public short moveSpeed;
    public boolean grounded;
    /**
     * The state in effect before the latest setState call; updateState reads it when leaving state
     * 0 and when entering state 11.
     */
    private short previousState;
    /**
     * updateState lowers it by one per frame while it is positive. A positive value makes isBusy
     * true, and paintBlink skips odd values. It is set to recoverFrames (15) when state 13 ends
     * without a catch.
     */
    public short skillCooldown;
    short recoverFrames;
    /**
     * Counts frames spent in state 0 while not guarding and wraps to 0 at 100; every setState
     * clears it.
     */
    short idleFrames;
    /**
     * Despite its name, this is added to dx in states 2 and 3 as sideways drift of -10 or 10. It
     * is zeroed on landing, in states 4 and 13, and when an attack starts.
     */
    byte verticalSpeed;
    final byte jumpSpeed;
    /**
     * Time at which the current hit-counting window opened; 0 means no window is open.
     */
    public long attackStartMillis;
    public final int attackWindowMillis;
    /**
     * updateAi raises it while in state 5 or 6; a value of 1 or more when either animation ends
     * chains into state 7 or 8.
     */
    public short comboCount;
    public short knockbackX;
    public final short attackRange;
    /**
     * Adds up each downward dy while moveBy finds no surface, and returns to 0 on landing.
     */
    private short fallDistance;
    /**
     * Shared by all instances: seven rows of five images, loaded by the first Hero constructed.
     * release clears it, so the next constructor reloads it.
     */
    public static Image[][] armImages;
    private EffectPlayer effectPlayer;
    /**
     * Rows 0, 1 and 2 are applied by updateState when skill states 21, 23 and 22 reach their
     * trigger frame.
     */
    private int[][] skillHitboxes;
    public short lastSkillState;
    public boolean skillActive;
    /**
     * Row armLevel - 1 lists the states updateCombo plays in order. For example, armLevel 1 plays
     * {21} and armLevel 6 plays 22, then 21, then 23.
     */
    private int[][] comboStates;
    /**
     * Position within the current comboStates row of the next state updateCombo will start; 0
     * means the sequence has not begun.
     */
    private short comboIndex;
    public boolean comboPending;

    /**
     * Drops the animation data and the shared arm images. The null check on effectPlayer makes a
     * second call skip releasing the player again.
     */
    public void release() {
        this.animations = null;
        this.spriteFrames = null;
        this.armSlots = null;
        Hero.armImages = null;
        if(this.effectPlayer != null) {
            this.effectPlayer.release();
            this.effectPlayer = null;
        }
    }

    /**
     * Only value1..value3, id and the position reach Actor. loadArmImages runs before the mode 5
     * setArmLevel(6) call, because applyArmImages reads rows from the static table.
     */
    public Hero(Animation animation, int id, int x, int y, int extraA, int extraB, int value1, int value2, int value3) {
        super(id, animation, x, y, value1, value2, value3, null, null);
        this.maxJumps = 3;
        this.hitStunFrames = 5;
        this.width = 44;
        this.standHeight = 60;
        this.hitboxWidth = ((short)44);
        this.hitboxHeight = ((short)60);
        this.crouchOffset = -40;
        this.armLevel = 0;
        this.moveSpeed = 40;
        this.recoverFrames = 15;
        this.jumpSpeed = 10;
        this.attackWindowMillis = 5000;
        this.attackRange = 20;
        skillHitboxes = new int[][]{{60, -90, -60, 180, 60}, {0, -100, -60, 200, 60}, {0, -100, -60, 200, 60}};
        comboStates = new int[][]{{21}, {23}, {22}, {21, 23}, {22, 23}, {22, 21, 23}};
        loadArmImages();
        if(Level.mode == 5) {
            setArmLevel(((short)6));
        }
        this.targetIndex = -1;
        // Row k is applied by attack state 5 + k when that animation reaches frame 3.
        int[][] attackHitboxes = new int[][]{{10, 0, -61, 40, 61}, {20, 0, -45, 48, 45}, {30, 0, -53, 70, 53}, {30, 0, -53, 70, 53}};
        this.effectPlayer = new EffectPlayer(309, true);
        this.hitboxes = attackHitboxes;
    }

    @Override  // Actor
    public void onInit() {
    }

    /**
     * Mode 5 starts the hero in state 12 facing -16; setState zeroes jumpProgress, so the descent
     * starts from rest. Every other mode restores the standard size, with standHeight synced to
     * height so later transitions keep 60. Mode 2 also clears the arm level. The current position
     * then becomes the respawn point, and the facing is saved for onLanded.
     */
    public void resetForLevel(int mode) {
        if(mode == 5) {
            this.walkSpeed = 10;
            this.setDirection(((short)-16), ((short)-1));
            this.setState(12);
            this.cooldownMax = 300;
            this.cooldownDefault = 600;
        }
        else {
            if(mode == 2) {
                this.setArmLevel(((short)0));
            }

            this.walkSpeed = 10;
            this.halfWidth = 13;
            this.height = 60;
            this.stunFrames = 9;
            this.tickLimit = 60;
            this.standHeight = this.height;
            this.cooldownMax = 600;
            this.cooldownDefault = 600;
            this.setState(Scenery.defaultState);
        }

        this.respawnX = ((short)this.posX);
        this.respawnY = ((short)this.posY);
        this.getHitbox();
        this.savedX = this.velocityX;
        this.savedY = this.velocityY;
    }

    @Override  // Actor
    public boolean isIdle() {
        boolean idle = false;
        switch(this.state) {
            case 9: {
                if(this.currentTick != this.maxTick) {
                    return idle;
                }

                idle = true;
                return idle;
            }
            case 0: 
            case 2: 
            case 3: 
            case 4: {
                idle = true;
                break;
            }
            case 10: 
            case 11: 
            case 12: 
            case 13: {
                idle = false;
                break;
            }
        }

        return idle;
    }

    @Override  // Actor
    public int[] updateState(Level level) {
        int dx = 0;
        int dy = 0;
        this.prevX = this.posX;
        this.prevY = this.posY;
        if(this.skillCooldown > 0) {
            --this.skillCooldown;
        }

        if(Level.mode != 3) {
            byte key = -1;
            byte command = -1;
            // While locked or during an active skill, key and command stay -1, which every branch
            // below treats as no input.
            if(!this.locked && !this.skillActive) {
                key = this.pendingKey;
                command = this.pendingCommand;
            }

            if(this.state == 0) {
                // With no hit under the hero, the hero starts falling in state 3. After state 9
                // the hero is stepped back by halfWidth against the facing; otherwise the step is
                // halfWidth forward. placeAt lowers the hero 1 pixel and dy adds getFallSpeed() -
                // 1, so the first drop totals exactly getFallSpeed().
                if(level.findHit(this) == null) {
                    if(this.previousState == 9) {
                        if(this.velocityX == -16) {
                            dx += this.halfWidth;
                        }
                        else if(this.velocityX == 16) {
                            dx -= this.halfWidth;
                        }
                    }
                    else if(this.velocityX == -16) {
                        dx -= this.halfWidth;
                    }
                    else if(this.velocityX == 16) {
                        dx += this.halfWidth;
                    }

                    this.setState(3);
                    this.placeAt(this.posX, this.posY + 1);
                    dy += this.getFallSpeed() - 1;
                }
                else if(command == 15) {
                    Input.consumed = false;
                    this.attachment = null;
                    switch(key) {
                        case -16: {
                            this.setDirection(((short)-16), ((short)-1));
                            this.verticalSpeed = -10;
                            break;
                        }
                        case 16: {
                            this.setDirection(((short)16), ((short)-1));
                            this.verticalSpeed = 10;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                    this.setState(2);
                }
                else {
                    switch(key) {
                        case -16: {
                            this.setDirection(((short)-16), ((short)-1));
                            this.setState(1);
                            dx -= this.walkSpeed;
                            break;
                        }
                        case 16: {
                            this.setDirection(((short)16), ((short)-1));
                            this.setState(1);
                            dx += this.walkSpeed;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            else if(this.state == 1) {
                // Walking off an edge keeps the walking speed as horizontal movement for this
                // first falling frame.
                if(level.findHit(this) == null) {
                    dy += this.getFallSpeed() - 1;
                    this.placeAt(this.posX, this.posY + 1);
                    this.setState(3);
                    if(this.velocityX == -16) {
                        dx -= this.walkSpeed;
                    }
                    else if(this.velocityX == 16) {
                        dx += this.walkSpeed;
                    }
                }
                else if(command == 15) {
                    this.attachment = null;
                    this.setState(2);
                }
                else {
                    switch(key) {
                        case -16: {
                            this.setDirection(((short)-16), ((short)-1));
                            // While guarding, the step comes from getOffsets()[0] instead of
                            // walkSpeed.
                            if(this.guarding) {
                                dx += this.getOffsets()[0];
                                break;
                            }
                            dx -= this.walkSpeed;
                            break;
                        }
                        // Releasing the direction (key -1) returns the hero to state 0.
                        case -1: {
                            this.setState(0);
                            break;
                        }
                        case 16: {
                            this.setDirection(((short)16), ((short)-1));
                            if(this.guarding) {
                                dx += this.getOffsets()[0];
                                break;
                            }
                            dx += this.walkSpeed;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            else if(this.state == 2) {
                switch(key) {
                    case -16: {
                        this.setDirection(((short)-16), ((short)-1));
                        this.verticalSpeed = -10;
                        break;
                    }
                    case 16: {
                        this.setDirection(((short)16), ((short)-1));
                        this.verticalSpeed = 10;
                        break;
                    }
                    default: {
                        break;
                    }
                }

                // The rise starts at -40 and weakens by 12 per frame: dy is -40, -28, -16 and -4.
                // On the fourth frame jumpProgress would reach 8, so it is clamped to 0 and state
                // 3 begins, for a total rise of 88.
                if(this.jumpProgress == 0) {
                    this.jumpProgress = -40;
                }

                dy += this.jumpProgress;
                this.jumpProgress += 12;
                if(this.jumpProgress >= 0) {
                    this.jumpProgress = 0;
                    this.jumping = false;
                    this.setState(3);
                }

                dx += this.verticalSpeed;
            }
            else if(this.state == 3) {
                // While falling, a direction key can still turn the hero and change the drift;
                // moveBy switches to state 4 when a surface is found.
                switch(key) {
                    case -16: {
                        this.setDirection(((short)-16), ((short)-1));
                        this.verticalSpeed = -10;
                        break;
                    }
                    case 16: {
                        this.setDirection(((short)16), ((short)-1));
                        this.verticalSpeed = 10;
                        break;
                    }
                    default: {
                        break;
                    }
                }

                dx += this.verticalSpeed;
                dy += this.getFallSpeed();
            }
            else if(this.state == 4) {
                this.verticalSpeed = 0;
            }
            else if(this.state == 11) {
                // State 11 lifts the hero 6 pixels per frame only when it was not entered from the
                // air (states 2 or 3). It pushes the hero 7 pixels against the facing.
                if(this.previousState != 2 && this.previousState != 3) {
                    dy -= 6;
                }

                switch(this.velocityX) {
                    case -16: {
                        dx += 7;
                        break;
                    }
                    case 16: {
                        dx -= 7;
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
            else if(this.state == 12) {
                // The hero is pushed 7 pixels against the facing. jumpProgress starts at 0 and
                // grows by 12 per frame, so dy runs 0, 12, 24 and so on until moveBy finds a
                // surface and switches to 13.
                switch(this.velocityX) {
                    case -16: {
                        dx += 7;
                        break;
                    }
                    case 16: {
                        this.verticalSpeed = 10;
                        dx -= 7;
                        break;
                    }
                    default: {
                        break;
                    }
                }

                dy += this.jumpProgress;
                this.jumpProgress += 12;
            }
            else if(this.state == 13) {
                this.verticalSpeed = 0;
            }
            else if(this.state == 9) {
                // When blocked, the hero drops into state 3 and is moved halfWidth against the
                // facing; on frame 1 the hero is also nudged 2 pixels back.
                if(this.checkBlocked()) {
                    this.setState(3);
                    if(this.velocityX == -16) {
                        dx += this.halfWidth;
                    }
                    else if(this.velocityX == 16) {
                        dx -= this.halfWidth;
                    }
                }

                if(this.frameIndex == 1) {
                    switch(this.velocityX) {
                        case -16: {
                            dx += 2;
                            break;
                        }
                        case 16: {
                            dx -= 2;
                            break;
                        }
                        default: {
                            break;
                        }
                    }
                }
            }
            else if(this.state != 18 && this.state != 19) {
                // Each skill fires once at its trigger frame (8 for states 21 and 23, 6 for state
                // 22). skillActive then withholds input from later frames.
                if(this.state == 21) {
                    if(this.frameIndex == 8) {
                        this.lastSkillState = this.state;
                        this.setHitboxes(this.skillHitboxes[0]);
                        this.skillActive = true;
                    }
                }
                else if(this.state == 23) {
                    if(this.frameIndex == 8) {
                        this.lastSkillState = this.state;
                        this.setHitboxes(this.skillHitboxes[1]);
                        this.skillActive = true;
                    }
                }
                else if(this.state == 22 && this.frameIndex == 6) {
                    this.lastSkillState = this.state;
                    this.setHitboxes(this.skillHitboxes[2]);
                    this.skillActive = true;
                }
            }
        }

        // Pending input is cleared after every frame, so a key or command acts for a single frame
        // unless it is sent again.
        this.updateAnimationState();
        this.pendingKey = -1;
        this.pendingCommand = -1;
        this.tryMove(dx, dy);
        return new int[]{dx, dy};
    }

    @Override  // Actor
    public void limitPosition(int dx, int dy) {
        super.limitPosition(dx, dy);
        // When posY - height + offsetY drops below 0, the hero is placed so that posY + offsetY
        // equals height.
        if(this.posY - this.height + Level.offsetY < 0) {
            this.placeAt(this.posX, this.height - Level.offsetY);
        }
    }

    @Override  // Actor
    public void moveBy(Level level, int dx, int dy) {
        if(this.attachment != null) {
            int[] offset = this.attachment.getOffset();
            dx += offset[0];
            dy += offset[1];
        }

        if(Level.mode == 3) {
            int[] bounds = this.getBounds();
            if(bounds != null) {
                if(dx < 0) {
                    dx += bounds[0] + bounds[2] - (this.prevX - this.halfWidth);
                }
                else if(dx > 0) {
                    dx += bounds[0] - (this.prevX + this.halfWidth);
                }
            }

            this.setPosition(dx, dy);
        }
        else {
            this.tryMove(dx, dy);
            // A surface is searched for only while descending. Landing adds the surface
            // correction, ends drift, and maps state 3 to 4 and states 11 or 12 to 13.
            if(dy > 0) {
                int[] surface = this.findSurface(level);
                if(surface != null) {
                    dx += surface[0];
                    dy += surface[1];
                    this.resetVerticalSpeed();
                    if(this.state == 3) {
                        this.setState(4);
                    }
                    else if(this.state == 12 || this.state == 11) {
                        this.setState(13);
                    }

                    this.fallDistance = 0;
                }
                else {
                    this.fallDistance = (short)(this.fallDistance + dy);
                }
            }

            this.tryMove(dx, dy);
            int hits = 0;
            if(Scenery.blocks != null) {
                // The test box comes from the previous position. Moving +x uses only the right
                // half, from prevX to prevX + halfWidth, and moving -x only the left half.
                int left = this.prevX - this.halfWidth;
                int right = this.prevX + this.halfWidth;
                int top = this.prevY - this.height;
                int bottom = this.prevY;
                if(dx > 0) {
                    left = this.prevX;
                }
                else if(dx < 0) {
                    right = this.prevX;
                }

                // Stops movement against at most three overlapping blocks
                for(int i = 0; i < Scenery.blocks.length; i++) {
                    int[] block = Scenery.blocks[i];
                    // Edges count as overlapping, so touching a block counts as a hit.
                    if(left <= block[0] + block[2] && right >= block[0] && top <= block[1] + block[3] && bottom >= block[1]) {
                        if(dy != 0) {
                            int sideHit = 0;
                            // sideHit becomes 1 only when moving sideways and the new posX span no
                            // longer overlaps the block horizontally; sideways motion is then
                            // cancelled.
                            if(dx != 0) {
                                if(this.posX + this.halfWidth >= block[0] && this.posX - this.halfWidth <= block[0] + block[2]) {
                                    sideHit = 0;
                                }
                                else {
                                    sideHit = 1;
                                }
                            }

                            if(sideHit != 0) {
                                if(dx < 0) {
                                    dx = 0;
                                }
                                else if(dx > 0) {
                                    dx = 0;
                                }
                            }
                            else if(dy < 0) {
                                // Moving up into a block whose bottom lies above posY + height, dy
                                // is raised to place the hero's top 1 pixel below the block. A
                                // jump in progress ends and state 3 begins.
                                if(block[1] + block[3] < this.posY + this.height) {
                                    dy += block[1] + block[3] - (this.prevY - this.height) + 1;
                                    if(this.state == 2) {
                                        this.jumpProgress = 0;
                                        this.setState(3);
                                    }
                                }
                            }
                            else if(dy > 0) {
                                if(dx < 0) {
                                    dx = 0;
                                }
                                else if(dx > 0) {
                                    dx = 0;
                                }
                            }
                        }
                        else if(dx < 0) {
                            dx = 0;
                        }
                        else if(dx > 0) {
                            dx = 0;
                        }

                        if(++hits > 2) {
                            break;
                        }
                    }
                }
            }

            this.setPosition(dx, dy);
            // On stage index 4, x is capped at 1655.
            if(GameCanvas.stageIndex == 4 && this.posX > 1655) {
                this.posX = 1655;
            }

            // The area clamp runs only after horizontal motion: columns 0 and 2 of the current
            // area row are the minimum and maximum x.
            if(dx == 0) {
                return;
            }

            if(this.posX < Level.bounds[Level.areaIndex][0]) {
                this.posX = Level.bounds[Level.areaIndex][0];
            }
            else if(this.posX > Level.bounds[Level.areaIndex][2]) {
                this.posX = Level.bounds[Level.areaIndex][2];
            }
        }
    }

    @Override  // Actor
    public final void setState(int newState) {
        if(newState == 12) {
            this.jumpProgress = 0;
        }
        else {
            this.height = this.standHeight;
        }

        this.tickLimit = 60;
        this.previousState = this.state;
        super.setState(newState);
        if(this.state == 13) {
            this.frameIndex = 1;
        }

        this.idleFrames = 0;
    }

    @Override  // Actor
    public boolean isStanding() {
        switch(this.state) {
            case 0: 
            case 1: {
                return true;
            }
            default: {
                return false;
            }
        }
    }

    @Override  // Actor
    public void updateAi() {
        if(!this.locked && !this.comboPending) {
            switch(this.state) {
                case 0: 
                case 1: {
                    if(GameState.randomRange(0, 9) >= 4) {
                        this.setState(5);
                        break;
                    }
                    this.setState(6);
                    break;
                }
                case 5: {
                    ++this.comboCount;
                    break;
                }
                case 6: {
                    ++this.comboCount;
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override  // Actor
    public void updateAnimationState() {
        this.advanceFrame();
        switch(this.state) {
            case 0: {
                if(!this.guarding && ++this.idleFrames >= 100) {
                    this.idleFrames = 0;
                }
                break;
            }
            case 4: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(0);
                }

                break;
            }
            case 5: {
                if(this.frameIndex == 3) {
                    this.attackQueued = true;
                    this.setHitboxes(this.hitboxes[0]);
                }

                if(this.frameIndex >= this.animations[this.state].length) {
                    if(this.comboCount >= 1) {
                        if(GameState.randomRange(0, 9) > 4) {
                            this.setState(7);
                        }
                        else {
                            this.setState(8);
                        }
                    }
                    else if(!Input.moveHeld && !Input.jumpHeld) {
                        this.setState(0);
                        this.setDirection(((short)-1), ((short)-1));
                    }
                    else {
                        this.setState(1);
                    }

                    this.comboCount = 0;
                }

                break;
            }
            case 6: {
                if(this.frameIndex == 3) {
                    this.attackQueued = true;
                    this.setHitboxes(this.hitboxes[1]);
                }

                if(this.frameIndex >= this.animations[this.state].length) {
                    if(this.comboCount >= 1) {
                        if(GameState.randomRange(0, 9) > 4) {
                            this.setState(7);
                        }
                        else {
                            this.setState(8);
                        }
                    }
                    else if(!Input.moveHeld && !Input.jumpHeld) {
                        this.setState(0);
                        this.setDirection(((short)-1), ((short)-1));
                    }
                    else {
                        this.setState(1);
                    }

                    this.comboCount = 0;
                }

                break;
            }
            case 7: {
                if(this.frameIndex == 3) {
                    this.attackQueued = true;
                    this.setHitboxes(this.hitboxes[2]);
                }

                if(this.frameIndex >= this.animations[this.state].length) {
                    if(!Input.moveHeld && !Input.jumpHeld) {
                        this.setState(0);
                        this.setDirection(((short)-1), ((short)-1));
                    }
                    else {
                        this.setState(1);
                    }
                }

                break;
            }
            case 8: {
                if(this.frameIndex == 3) {
                    this.attackQueued = true;
                    this.setHitboxes(this.hitboxes[3]);
                }

                if(this.frameIndex >= this.animations[this.state].length) {
                    if(!Input.moveHeld && !Input.jumpHeld) {
                        this.setState(0);
                        this.setDirection(((short)-1), ((short)-1));
                    }
                    else {
                        this.setState(1);
                    }
                }

                break;
            }
            case 9: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(0);
                }

                break;
            }
            case 10: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(15);
                }

                break;
            }
            case 11: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(12);
                }

                break;
            }
            case 13: {
                if(this.frameIndex == this.animations[this.state].length) {
                    if(this.isCaught()) {
                        this.charged = true;
                        this.setState(19);
                        break;
                    }

                    this.skillCooldown = this.recoverFrames;
                    this.setState(18);
                }

                break;
            }
            case 17: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(0);
                }

                break;
            }
            case 18: {
                if(this.frameIndex == this.animations[this.state].length) {
                    this.setState(0);
                }

                break;
            }
            default: 
                break;
        }
        // An active combo is stepped after the state switch on every frame, so its transitions
        // override those above.
        if(this.comboPending) {
            this.updateCombo();
        }
        if(this.frameIndex == this.animations[this.state].length) {
            this.frameIndex = 0;
        }
    }

    private void setHorizontalDirection(int direction) {
        switch(direction) {
            case -16: {
                this.verticalSpeed = -10;
                return;
            }
            case 16: {
                this.verticalSpeed = 10;
                return;
            }
            default: {
                return;
            }
        }
    }

    private void resetVerticalSpeed() {
        this.verticalSpeed = 0;
    }

    @Override  // Actor
    public void paintExtra(Graphics g) {
    }

    @Override  // Actor
    public int[] tryAttack(int x, int y, int attackState) {
        if(Level.mode == 3) {
            return null;
        }

        if(this.isBusy()) {
            return null;
        }

        // Hits within five seconds of the first count towards the combo
        if(this.attackStartMillis == 0) {
            this.attackStartMillis = System.currentTimeMillis();
        }
        else if(System.currentTimeMillis() - this.attackStartMillis > 5000L) {
            this.attackCount = 0;
            this.attackStartMillis = 0;
        }
        else {
            ++this.attackCount;
        }

        this.attackQueued = false;
        this.acting = true;
        this.verticalSpeed = 0;
        this.resetCombo();
        if(this.state != 2 && this.state != 3) {
            if(attackState != -1) {
                this.setState(attackState);
                this.attackCount = 0;
                this.attackStartMillis = 0;
            }
            else if(this.attackCount < 3) {
                this.setState(9);
            }
            else {
                this.attackCount = 0;
                this.setState(11);
            }
        }
        else {
            this.setState(11);
        }

        int[] result = super.resolveMove(x, y);
        // If caught after the move is resolved, the hero is detached and forced into state 11.
        if(this.isCaught()) {
            this.attachment = null;
            this.setState(11);
        }

        return result;
    }

    @Override  // Actor
    public void applyStep(int amount) {
        super.applyStep(amount);
    }

    @Override  // Actor
    protected void setHitboxes(int[] hitbox) {
        super.setHitboxes(hitbox);
    }

    @Override  // Actor
    public boolean canCharge() {
        switch(this.state) {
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

    @Override  // Actor
    public boolean isBusy() {
        switch(this.state) {
            case 11: 
            case 12: 
            case 13: 
            case 19: {
                return true;
            }
            default: {
                if(!this.locked && !this.comboPending && !this.charged && this.skillCooldown <= 0) {
                    return false;
                }
                return true;
            }
        }
    }

    @Override  // Actor
    public int[] toPosition(int x, int y) {
        return new int[]{x, y};
    }

    @Override  // Actor
    public boolean handleMessage(Message message) {
        short type = message.type;
        if(type == 200) {
            this.setState(17);
        }
        else if(type == 202 || type == 203) {
            if(message.args[0] == -1) {
                this.applyStep(this.cooldownDefault);
            }
            else if(message.args[0] != -2) {
                this.applyStep(message.args[0]);
            }

            if(message.args[1] == -1) {
                this.applyStep(this.cooldownDefault);
            }
            else if(message.args[1] != -2) {
                this.applyStep(message.args[1]);
            }

            return true;
        }

        return false;
    }

    @Override  // Actor
    public void onLanded() {
        this.setDirection(this.savedX, this.savedY);
        this.cooldownMax = this.cooldownDefault;
        this.pendingAction = this.storedAction;
        if(this.posY + Level.offsetY > 320) {
            this.placeAt(this.respawnX, this.respawnY);
        }

        this.setState(0);
    }

    @Override  // Actor
    public void onTick() {
    }

    /**
     * level must be 0..6 to index the seven rows of armImages.
     */
    public void setArmLevel(short level) {
        this.armLevel = level;
        this.applyArmImages(this.armLevel);
    }

    private void loadArmImages() {
        // Only the first Hero loads the table, from /arm/img0.c through /arm/img6.c, and then
        // applies its own current armLevel.
        if(Hero.armImages == null) {
            Hero.armImages = new Image[7][];

            int i;
            ImageLoader loader = new ImageLoader();
            for(i = 0; i < Hero.armImages.length; ++i) {
                Hero.armImages[i] = new Image[5];
                loader.load(Hero.armImages[i], "/arm/img" + i + ".c", 0, Hero.armImages[i].length);
            }

            this.setArmLevel(this.armLevel);
        }
    }

    private void applyArmImages(int level) {
        // Copies the five images of the row into armSlots[146..150], so armSlots must hold at
        // least 151 entries.
        System.arraycopy(Hero.armImages[level], 0, this.armSlots, 146, 5);
    }

    /**
     * On the first call comboIndex is 0, so the row's first state starts. Each time that animation
     * finishes, the next state in the row starts, and after the last one the hero returns to 0 and
     * the combo is cleared. For armLevel 6: 22, then 21, then 23, then 0.
     */
    public void updateCombo() {
        if(this.comboIndex == 0) {
            this.setState(this.comboStates[this.armLevel - 1][this.comboIndex]);
            ++this.comboIndex;
        }

        if(this.frameIndex >= this.animations[this.state].length) {
            if(this.comboIndex < this.comboStates[this.armLevel - 1].length) {
                this.setState(this.comboStates[this.armLevel - 1][this.comboIndex]);
                ++this.comboIndex;
            }
            else {
                this.setState(0);
                this.resetCombo();
            }
        }
    }

    public void resetCombo() {
        this.comboIndex = 0;
        this.comboPending = false;
    }

    /**
     * Only raises the flag; the sequence starts on the next updateAnimationState. While the flag
     * is set, updateAi does nothing and isBusy is true.
     */
    public void queueCombo() {
        this.comboPending = true;
    }

    @Override  // Actor
    public boolean canCharge2() {
        switch(this.state) {
            case 0: 
            case 1: 
            case 5: 
            case 6: 
            case 7: 
            case 8: {
                if(this.armLevel > 0) {
                    return true;
                }
                break;
            }
            default: {
                break;
            }
        }

        return false;
    }

    @Override  // Actor
    public void setRequestedState(short requestedState) {
        this.requestedState = requestedState;
        switch(requestedState) {
            case 12: {
                this.setState(12);
                return;
            }
            default: {
                return;
            }
        }
    }

    @Override  // Actor
    public int[] getHitbox() {
        if(this.hitRect == null) {
            this.hitRect = new int[4];
        }

        if(Level.mode == 3) {
            this.hitRect[0] = this.posX - this.halfWidth;
            this.hitRect[1] = this.posY - this.height + 9;
            this.hitRect[2] = this.posX + this.halfWidth;
            this.hitRect[3] = this.posY + 9;
        }
        else {
            this.hitRect[0] = this.posX - this.halfWidth + (this.velocityX == -16 ? 5 : 0);
            this.hitRect[1] = this.posY - this.height;
            this.hitRect[2] = this.posX + this.halfWidth + (this.velocityX == 16 ? -5 : 0);
            this.hitRect[3] = this.posY;
        }

        return this.hitRect;
    }

    @Override  // Actor
    public void paintBlink(Graphics g) {
        // Skipping odd cooldown values makes the hero flicker while skillCooldown counts down; at
        // 0 the hero draws normally.
        if(this.skillCooldown % 2 != 0) {
            return;
        }

        super.paintBlink(g);
    }

}
