/*
 * Runs a family of enemies whose behaviour is chosen by the numeric kind held in Actor. The
 * constructors set each kind's detection radius, speed, starting animation and bounds rows, and
 * update(player) runs one tick of that kind's state machine. A tick goes from update into spawn,
 * which advances animations, may build one Enemy2 projectile and wraps looping frames. It then
 * goes into move, which applies the accumulated step and resyncs bounds for kinds 150, 153 and
 * 166. Some kinds add Enemy2 objects straight to GameCanvas scene lists instead of returning them,
 * and getDelta reports the displacement of the last move.
 */
import javax.microedition.lcdui.Graphics;

public class Enemy3
extends Actor {
    /**
     * Per-kind rows of three ints: two x values followed by a y value. Kinds 151 and 152 use two
     * rows whose outer values ([0][0] and [1][1]) stay fixed while the inner ones ([0][1] and
     * [1][0]) slide toward or away from each other. A kind whose constructor builds no row leaves
     * this null.
     */
    public int[][] bounds;
    /**
     * Vertical travel targets for kinds 150 and 166, held as the caller's own array. Only
     * positions[index][1] is read, so at least two rows with at least two entries each are needed.
     */
    private int[][] positions;
    private short specialValue;
    private short auxValue;
    /**
     * Radius that isPlayerNear passes to GameUtil.circleHit; it stays 0 for kinds whose
     * constructor does not set it.
     */
    private short rangeDistance;
    /**
     * Row of positions currently targeted; it only ever holds 0 or 1.
     */
    private byte index;
    /**
     * Per-kind tick counter. Kind 155 counts it down as the cooldown between attacks, while the
     * other kinds count it up and compare it with fixed tick counts. The largest value set here,
     * 35, fits in a byte.
     */
    private byte pauseTimer;
    public boolean flag;
    private boolean auxFlag;
    /**
     * Position before the most recent move call; getDelta subtracts these from the current
     * position.
     */
    public int changeX;
    public int changeY;
    /**
     * Set true when kind 155 begins a lunge and not cleared in this class.
     */
    private boolean hasFired;
    /**
     * Ticks left before kind 165 may drop another bomb; each drop sets it to 50.
     */
    int attackTimer;

    public Enemy3() {
    }

    /**
     * kind is read after super(spr, obj), so it is whatever Actor set from obj, and posX/posY are
     * the starting position. Bounds rows are built from that start, so they only change later
     * where move or update edit them.
     */
    public Enemy3(Asset spr, int[] obj) {
        super(spr, obj);
        switch (this.kind) {
            case 155: {
                this.rangeDistance = 300;
                break;
            }
            case 154: {
                this.speed = 5;
                break;
            }
            case 153: {
                this.speed = 5;
                // One row spanning 44 either side of the start x and sitting 8 above it. move
                // re-centres the x values on posX every tick but leaves the y as built.
                this.bounds = new int[][]{{this.posX - 44, this.posX + 44, this.posY - 8}};
                break;
            }
            case 151: {
                // Both rows start collapsed to a single x, 60 to the left and 60 to the right of
                // the start. With posX 500 they are {440, 440, y} and {560, 560, y}, and update
                // then slides the inner copies toward each other.
                this.bounds = new int[][]{{this.posX - 60, this.posX - 60, this.posY}, {this.posX + 60, this.posX + 60, this.posY}};
                this.rangeDistance = 120;
                this.setAnimation(0);
                break;
            }
            case 152: {
                // Same two-row layout as kind 151 but 80 out on each side, so with posX 500 the
                // fixed outer x values are 420 and 580.
                this.bounds = new int[][]{{this.posX - 80, this.posX - 80, this.posY}, {this.posX + 80, this.posX + 80, this.posY}};
                this.rangeDistance = 160;
                this.setAnimation(2);
                break;
            }
            case 160: {
                // Single row 60 either side of the start x at a fixed y of 244. The starting
                // animation is the seventh entry of obj, and state 1 in update pushes the left
                // value 10 further left each tick.
                this.bounds = new int[][]{{this.posX - 60, this.posX + 60, 244}};
                this.rangeDistance = 120;
                this.setAnimation(obj[6]);
                break;
            }
            case 161: {
                this.rangeDistance = 160;
                this.setAnimation(0);
                break;
            }
            case 165: {
                this.rangeDistance = 120;
                this.setAnimation(0);
                break;
            }
            case 181: {
                // Starts with velocity (-16, -1); its animations are then sequenced entirely by
                // spawn.
                this.setVelocity((short)-16, (short)-1);
            }
        }
    }

    /**
     * Variant for kinds that travel vertically between points. pt is stored as a reference, so
     * later changes to the caller's rows move the targets.
     */
    public Enemy3(Asset spr, int[] obj, int[][] pt) {
        super(spr, obj);
        switch (this.kind) {
            case 150: {
                // Single row 44 either side of the start x; move keeps its y equal to posY as kind
                // 150 rides up and down.
                this.bounds = new int[][]{{this.posX - 44, this.posX + 44, this.posY}};
                this.rangeDistance = 260;
                this.speed = 6;
                this.positions = pt;
                this.setAnimation(4);
                break;
            }
            case 166: {
                this.bounds = new int[][]{{this.posX - 26, this.posX + 26, this.posY}};
                this.speed = 6;
                // A range of 20 means kind 166 only wakes when the player is almost on top of it.
                this.rangeDistance = 20;
                this.positions = pt;
            }
        }
    }

    @Override
    protected void init(int[] obj) {
    }

    /**
     * Advances this enemy one tick against the player's current position and returns any
     * projectile produced. Each kind's branch only sets moveX/moveY or edits its own fields. spawn
     * then runs with the state just chosen, and move applies the step last. Kind 165 is the
     * exception: when it drops a bomb it returns at once, skipping spawn and move for that tick.
     */
    public Action update(Actor2 player) {
        int playerX = player.posX;
        int playerY = player.posY;
        int moveX = 0;
        int moveY = 0;
        switch (this.kind) {
            // Kind 155 lunges at the player and back. State 0 waits out the cooldown and picks a
            // facing, states 1 and 2 push forward, and state 3, handled in spawn, plays the attack
            // and fires. States 4 and 5 undo the same distance.
            case 155: {
                switch (this.state) {
                    case 0: {
                        // Counts the cooldown down. Once it is at or below zero it is pinned at 0,
                        // so every later tick re-tests the player's range.
                        --this.pauseTimer;
                        if (this.pauseTimer > 0) break;
                        this.pauseTimer = 0;
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.hasFired = true;
                        this.controlled = true;
                        // Facing is carried in velocityX as -16 or 16. If the player's x equals
                        // this one's, velocityX keeps whatever value it already had.
                        if (this.posX > player.posX) {
                            this.setVelocity((short)-16, (short)-1);
                        } else if (this.posX < player.posX) {
                            this.setVelocity((short)16, (short)-1);
                        }
                        this.controlled = true;
                        this.setAnimation(0);
                        this.state = 1;
                        break;
                    }
                    case 1: {
                        // Direction is read back from velocityX, so states 1, 2, 4 and 5 move only
                        // when it is exactly -16 or 16.
                        if (this.velocityX == -16) {
                            this.posX -= 15;
                        } else if (this.velocityX == 16) {
                            this.posX += 15;
                        }
                        // Zeroes the counter so state 2 lasts exactly five ticks.
                        this.pauseTimer = 0;
                        this.state = 2;
                        break;
                    }
                    case 2: {
                        if (this.velocityX == -16) {
                            this.posX -= 4;
                        } else if (this.velocityX == 16) {
                            this.posX += 4;
                        }
                        ++this.pauseTimer;
                        if (this.pauseTimer < 5) break;
                        this.pauseTimer = 0;
                        this.state = 3;
                        break;
                    }
                    // Retraces the lunge: 4 back for five ticks, then 15 in state 5. This matches
                    // the 15 + 5×4 = 35 forward, so x ends where state 1 began.
                    case 4: {
                        if (this.velocityX == -16) {
                            this.posX += 4;
                        } else if (this.velocityX == 16) {
                            this.posX -= 4;
                        }
                        ++this.pauseTimer;
                        if (this.pauseTimer < 5) break;
                        this.pauseTimer = 0;
                        this.state = 5;
                        break;
                    }
                    case 5: {
                        if (this.velocityX == -16) {
                            this.posX += 15;
                        } else if (this.velocityX == 16) {
                            this.posX -= 15;
                        }
                        this.controlled = false;
                        // The next attack waits a random 25 to 35 ticks from GameUtil.randomRange,
                        // counted down in state 0.
                        this.pauseTimer = (byte)GameUtil.randomRange(25, 35);
                        this.state = 0;
                    }
                }
                break;
            }
            // Kind 154 stands still until setState puts it in state 1, then moves right by its
            // speed of 5 every tick.
            case 154: {
                switch (this.state) {
                    case 1: {
                        moveX += this.speed;
                        break;
                    }
                }
                break;
            }
            // Kind 153 moves right by 5 per tick while animation 1 plays, which setState(1)
            // selects; move keeps its bounds row centred on it.
            case 153: {
                switch (this.anim) {
                    case 1: {
                        moveX += this.speed;
                        break;
                    }
                }
                break;
            }
            // Kind 151 closes its two bounds rows while the player stays within 120. State 0 waits
            // and state 1 moves both inner edges 10 inward per tick. State 2 holds the closed
            // shape until the player leaves.
            case 151: {
                switch (this.state) {
                    case 0: {
                        this.frame = 0;
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        break;
                    }
                    case 1: {
                        // Closing step. With start x 500, after seven ticks the inner values are
                        // 510 and 490 (510 < 520, keep going). After eight ticks they are 520 and
                        // 480 (520 is not below 510), so state 2 and animation 1 begin on the
                        // eighth tick in range.
                        if (this.isPlayerNear(playerX, playerY)) {
                            this.advance();
                            int[] nArray = this.bounds[0];
                            nArray[1] = nArray[1] + 10;
                            nArray = this.bounds[1];
                            nArray[0] = nArray[0] - 10;
                            if (this.bounds[0][1] < this.bounds[1][0] + 30) break;
                            this.state = 2;
                            this.setAnimation(1);
                            break;
                        }
                        // The player left mid-close. The frame steps back but not below 0, and
                        // both inner edges move 10 outward per tick, mirroring the close.
                        --this.frame;
                        if (this.frame < 0) {
                            this.frame = 0;
                        }
                        int[] nArray = this.bounds[0];
                        nArray[1] = nArray[1] - 10;
                        nArray = this.bounds[1];
                        nArray[0] = nArray[0] + 10;
                        // Back to fully open once both inner edges reach or pass their fixed outer
                        // values; they are then put back on them.
                        if (this.bounds[0][1] > this.bounds[0][0] || this.bounds[1][0] < this.bounds[1][1]) break;
                        this.bounds[0][1] = this.bounds[0][0];
                        this.bounds[1][0] = this.bounds[1][1];
                        this.state = 0;
                        this.setAnimation(0);
                        break;
                    }
                    case 2: {
                        switch (this.state) {
                            case 0: {
                                this.frame = 0;
                                if (!this.isPlayerNear(playerX, playerY)) break;
                                this.state = 1;
                                break;
                            }
                            case 1: {
                                if (this.isPlayerNear(playerX, playerY)) {
                                    this.advance();
                                    switch (this.frame) {
                                        case 0: {
                                            this.bounds[0][1] = this.bounds[0][0];
                                            this.bounds[1][0] = this.bounds[1][1];
                                            break;
                                        }
                                        case 2: {
                                            this.bounds[0][1] = this.bounds[0][0] + 10;
                                            this.bounds[1][0] = this.bounds[1][1] - 10;
                                            break;
                                        }
                                        case 4: {
                                            this.bounds[0][1] = this.bounds[0][0] + 15;
                                            this.bounds[1][0] = this.bounds[1][1] - 15;
                                            break;
                                        }
                                        case 6: {
                                            this.bounds[0][1] = this.bounds[0][0] + 20;
                                            this.bounds[1][0] = this.bounds[1][1] - 20;
                                            break;
                                        }
                                        case 8: {
                                            this.bounds[0][1] = this.bounds[0][0] + 30;
                                            this.bounds[1][0] = this.bounds[1][1] - 30;
                                            break;
                                        }
                                        case 10: {
                                            this.bounds[0][1] = this.bounds[0][0] + 40;
                                            this.bounds[1][0] = this.bounds[1][1] - 40;
                                            break;
                                        }
                                        case 12: {
                                            this.bounds[0][1] = this.bounds[0][0] + 50;
                                            this.bounds[1][0] = this.bounds[1][1] - 50;
                                            break;
                                        }
                                        case 14: {
                                            this.bounds[0][1] = this.bounds[0][0] + 80;
                                            this.bounds[1][0] = this.bounds[1][1] - 80;
                                        }
                                    }
                                    if (this.bounds[0][1] < this.bounds[1][0] + 30) break;
                                    this.state = 2;
                                    this.setAnimation(3);
                                    break;
                                }
                                --this.frame;
                                if (this.frame < 0) {
                                    this.frame = 0;
                                }
                                switch (this.frame) {
                                    case 0: {
                                        this.bounds[0][1] = this.bounds[0][0];
                                        this.bounds[1][0] = this.bounds[1][1];
                                        break;
                                    }
                                    case 2: {
                                        this.bounds[0][1] = this.bounds[0][0] + 10;
                                        this.bounds[1][0] = this.bounds[1][1] - 10;
                                        break;
                                    }
                                    case 4: {
                                        this.bounds[0][1] = this.bounds[0][0] + 15;
                                        this.bounds[1][0] = this.bounds[1][1] - 15;
                                        break;
                                    }
                                    case 6: {
                                        this.bounds[0][1] = this.bounds[0][0] + 20;
                                        this.bounds[1][0] = this.bounds[1][1] - 20;
                                        break;
                                    }
                                    case 8: {
                                        this.bounds[0][1] = this.bounds[0][0] + 30;
                                        this.bounds[1][0] = this.bounds[1][1] - 30;
                                        break;
                                    }
                                    case 10: {
                                        this.bounds[0][1] = this.bounds[0][0] + 40;
                                        this.bounds[1][0] = this.bounds[1][1] - 40;
                                        break;
                                    }
                                    case 12: {
                                        this.bounds[0][1] = this.bounds[0][0] + 50;
                                        this.bounds[1][0] = this.bounds[1][1] - 50;
                                        break;
                                    }
                                    case 14: {
                                        this.bounds[0][1] = this.bounds[0][0] + 100;
                                        this.bounds[1][0] = this.bounds[1][1] - 100;
                                    }
                                }
                                if (this.frame < AnimData.ANIM[this.anim].length) break;
                                this.state = 0;
                                break;
                            }
                            case 2: {
                                // Held closed while the player stays near, with the animation
                                // looping through spawn's wrap. When the player leaves, state 1
                                // resumes with animation 2 and the frame written directly to its
                                // last index, not through setAnimation.
                                this.advance();
                                if (this.isPlayerNear(playerX, playerY)) break;
                                this.state = 1;
                                this.anim = 2;
                                this.frame = (byte)(AnimData.ANIM[2].length - 1);
                            }
                        }
                    }
                }
                break;
            }
            // Kind 152 closes like 151 but by animation frame rather than a fixed step. In state 1
            // the even frames 0 to 14 set each inner edge 0, 10, 15, 20, 30, 40, 50 or 100 in from
            // its outer value. Odd frames leave the edges where they were.
            case 152: {
                switch (this.state) {
                    case 0: {
                        this.frame = 0;
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        break;
                    }
                    case 1: {
                        if (this.isPlayerNear(playerX, playerY)) {
                            this.advance();
                            switch (this.frame) {
                                case 0: {
                                    this.bounds[0][1] = this.bounds[0][0];
                                    this.bounds[1][0] = this.bounds[1][1];
                                    break;
                                }
                                case 2: {
                                    this.bounds[0][1] = this.bounds[0][0] + 10;
                                    this.bounds[1][0] = this.bounds[1][1] - 10;
                                    break;
                                }
                                case 4: {
                                    this.bounds[0][1] = this.bounds[0][0] + 15;
                                    this.bounds[1][0] = this.bounds[1][1] - 15;
                                    break;
                                }
                                case 6: {
                                    this.bounds[0][1] = this.bounds[0][0] + 20;
                                    this.bounds[1][0] = this.bounds[1][1] - 20;
                                    break;
                                }
                                case 8: {
                                    this.bounds[0][1] = this.bounds[0][0] + 30;
                                    this.bounds[1][0] = this.bounds[1][1] - 30;
                                    break;
                                }
                                case 10: {
                                    this.bounds[0][1] = this.bounds[0][0] + 40;
                                    this.bounds[1][0] = this.bounds[1][1] - 40;
                                    break;
                                }
                                case 12: {
                                    this.bounds[0][1] = this.bounds[0][0] + 50;
                                    this.bounds[1][0] = this.bounds[1][1] - 50;
                                    break;
                                }
                                case 14: {
                                    this.bounds[0][1] = this.bounds[0][0] + 100;
                                    this.bounds[1][0] = this.bounds[1][1] - 100;
                                }
                            }
                            // With outer values 420 and 580, frame 12 gives 470 and 530 (470 <
                            // 560, still closing), while frame 14 gives 520 and 480 (520 is not
                            // below 510). So only frame 14 closes and enters state 2 with
                            // animation 3, and the animation needs at least 15 frames for that to
                            // happen.
                            if (this.bounds[0][1] < this.bounds[1][0] + 30) break;
                            this.state = 2;
                            this.setAnimation(3);
                            break;
                        }
                        // The player left. The frame counts back down one per tick and the same
                        // table reopens the edges step by step. At frame 0 both edges sit on their
                        // outer values and the enemy idles in state 0.
                        --this.frame;
                        if (this.frame < 0) {
                            this.frame = 0;
                        }
                        switch (this.frame) {
                            case 0: {
                                this.bounds[0][1] = this.bounds[0][0];
                                this.bounds[1][0] = this.bounds[1][1];
                                break;
                            }
                            case 2: {
                                this.bounds[0][1] = this.bounds[0][0] + 10;
                                this.bounds[1][0] = this.bounds[1][1] - 10;
                                break;
                            }
                            case 4: {
                                this.bounds[0][1] = this.bounds[0][0] + 15;
                                this.bounds[1][0] = this.bounds[1][1] - 15;
                                break;
                            }
                            case 6: {
                                this.bounds[0][1] = this.bounds[0][0] + 20;
                                this.bounds[1][0] = this.bounds[1][1] - 20;
                                break;
                            }
                            case 8: {
                                this.bounds[0][1] = this.bounds[0][0] + 30;
                                this.bounds[1][0] = this.bounds[1][1] - 30;
                                break;
                            }
                            case 10: {
                                this.bounds[0][1] = this.bounds[0][0] + 40;
                                this.bounds[1][0] = this.bounds[1][1] - 40;
                                break;
                            }
                            case 12: {
                                this.bounds[0][1] = this.bounds[0][0] + 50;
                                this.bounds[1][0] = this.bounds[1][1] - 50;
                                break;
                            }
                            case 14: {
                                this.bounds[0][1] = this.bounds[0][0] + 100;
                                this.bounds[1][0] = this.bounds[1][1] - 100;
                            }
                        }
                        if (this.frame != 0) break;
                        this.state = 0;
                        break;
                    }
                    case 2: {
                        // Closed: the animation keeps running while the player stays in range.
                        // Once they leave, state 1 resumes with animation 2 and its frame set
                        // straight to the last index, so the count-down reopening starts from the
                        // end.
                        this.advance();
                        if (this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        this.anim = 2;
                        this.frame = (byte)(AnimData.ANIM[2].length - 1);
                    }
                }
                break;
            }
            // Kind 150 wakes when the player is within 260 and plays its animation for 11 ticks in
            // state 2. It then waits 7 more in state 4 while the counter runs on to 18. In state 3
            // it travels vertically to positions[index][1], and each arrival flips index and
            // returns to state 4 for an 18-tick pause.
            case 150: {
                switch (this.state) {
                    case 0: {
                        this.frame = 0;
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 2;
                        break;
                    }
                    case 2: {
                        this.advance();
                        ++this.pauseTimer;
                        if (this.pauseTimer <= 10) break;
                        this.state = 4;
                        break;
                    }
                    case 4: {
                        ++this.pauseTimer;
                        if (this.pauseTimer < 18) break;
                        this.pauseTimer = 0;
                        this.state = 3;
                        break;
                    }
                    case 3: {
                        this.advance();
                        // Exact equality ends the leg; the clamped steps below always land on the
                        // target rather than stepping past it.
                        if (this.posY == this.positions[this.index][1]) {
                            this.state = 4;
                            if (this.index == 0) {
                                this.index = 1;
                            } else if (this.index == 1) {
                                this.index = 0;
                                break;
                            }
                            break;
                        }
                        if (this.posY < this.positions[this.index][1]) {
                            // Steps toward a larger y by speed 6 but never past the target: going
                            // from y 100 to 110, the steps are 6 and then 4.
                            moveY = this.posY + this.speed > this.positions[this.index][1] ? this.positions[this.index][1] - this.posY : this.speed;
                            break;
                        }
                        if (this.posY <= this.positions[this.index][1]) break;
                        // Mirror case toward a smaller y: going from 110 to 100, the steps are -6
                        // and then -4.
                        moveY = this.posY - this.speed < this.positions[this.index][1] ? this.positions[this.index][1] - this.posY : -this.speed;
                    }
                }
                break;
            }
            // Kind 165 is a launcher that paint never draws. When the player comes within 120 it
            // drops one bomb, then rests 50 ticks before arming again.
            case 165: {
                switch (this.state) {
                    case 0: {
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        break;
                    }
                    case 1: {
                        // Built in the same layout as obj: kind 210 first, then x 20 left of the
                        // player and y from Config.levelBounds[0][2]. It is drawn with this kind's
                        // own sprite.
                        int[] obj = new int[]{210, playerX - 20, Config.levelBounds[0][2], 0, 0, 1, 0};
                        Enemy2 bomb = new Enemy2(SpriteData.getSprite(this.kind), obj);
                        bomb.setVelocity((short)-1, (short)-1);
                        this.state = 2;
                        this.attackTimer = 50;
                        // Returned straight away, so spawn and move do not run on this tick and
                        // changeX/changeY still hold the previous move.
                        return bomb;
                    }
                    case 2: {
                        // Counts the 50-tick rest down to 0, then re-arms in state 0.
                        if (this.attackTimer <= 0) break;
                        --this.attackTimer;
                        if (this.attackTimer != 0) break;
                        this.state = 0;
                    }
                }
                break;
            }
            // Kind 160 idles in states 0 and 2. update never puts it into state 1, so that phase
            // starts through setState.
            case 160: {
                switch (this.state) {
                    case 1: {
                        // Each tick of state 1 advances the animation and stretches the row's left
                        // value 10 further left. When the animation runs out it switches to
                        // animation 2 in state 2; this check runs before spawn wraps the frame.
                        this.advance();
                        int[] nArray = this.bounds[0];
                        nArray[0] = nArray[0] - 10;
                        if (this.frame >= AnimData.ANIM[this.anim].length) {
                            this.state = 2;
                            this.setAnimation(2);
                            break;
                        }
                        // Three frames before the end, adds an Enemy2 of kind 311 to sceneObjects,
                        // 200 to the left and 30 above, moving with this actor's horizontal
                        // velocity.
                        if (this.frame != AnimData.ANIM[this.anim].length - 3) break;
                        int[] data = null;
                        int id = 311;
                        data = new int[]{id, this.posX - 200, this.posY - 30, 0, 0, 1, 1};
                        Actor enn = new Enemy2(SpriteData.getSprite(id), data);
                        enn.setVelocity(this.velocityX, (short)-1);
                        GameCanvas.sceneObjects.addElement(enn);
                        break;
                    }
                    case 2: {
                    }
                }
                break;
            }
            // Kind 161 rises 5 per tick once the player is within 160, until its y is under 150.
            // It then fires volleys in state 3, pauses six ticks in state 2, and flies off 8 right
            // and 4 up per tick in state 4. Once its y is below -40 it marks itself finished.
            case 161: {
                switch (this.state) {
                    case 0: {
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        this.setAnimation(0);
                        break;
                    }
                    case 2: {
                        ++this.pauseTimer;
                        if (this.pauseTimer != 6) break;
                        this.pauseTimer = 0;
                        this.state = 4;
                        this.setAnimation(0);
                        break;
                    }
                    case 3: {
                        ++this.pauseTimer;
                        // Tick 4 adds a pair of kind 212 Enemy2 objects to sceneObjects, 19 either
                        // side and 22 above, moving with this actor's horizontal velocity.
                        if (this.pauseTimer == 4) {
                            int[] data = null;
                            int etype = 212;
                            data = new int[]{etype, this.posX - 19, this.posY - 22, 0, 0, 1, 0};
                            Actor enn = new Enemy2(SpriteData.getSprite(etype), data);
                            enn.setVelocity(this.velocityX, (short)-1);
                            GameCanvas.sceneObjects.addElement(enn);
                            data = new int[]{etype, this.posX + 19, this.posY - 22, 0, 0, 1, 0};
                            enn = new Enemy2(SpriteData.getSprite(etype), data);
                            enn.setVelocity(this.velocityX, (short)-1);
                            GameCanvas.sceneObjects.addElement(enn);
                            break;
                        }
                        // Ticks 5, 7, 9 and 11 each add a pair to overlayObjects flying outward at
                        // -16 and 16. That makes eight of these after the first pair, and tick 16
                        // ends the volley.
                        if (this.pauseTimer == 5 || this.pauseTimer == 7 || this.pauseTimer == 9 || this.pauseTimer == 11) {
                            int[] data = null;
                            int etype = 212;
                            data = new int[]{etype, this.posX - 19, this.posY - 22, 0, 0, 1, 1};
                            Actor enn = new Enemy2(SpriteData.getSprite(etype), data);
                            enn.setVelocity((short)-16, (short)-1);
                            GameCanvas.overlayObjects.addElement(enn);
                            data = new int[]{etype, this.posX + 19, this.posY - 22, 0, 0, 1, 1};
                            enn = new Enemy2(SpriteData.getSprite(etype), data);
                            enn.setVelocity((short)16, (short)-1);
                            GameCanvas.overlayObjects.addElement(enn);
                            break;
                        }
                        if (this.pauseTimer != 16) break;
                        this.state = 2;
                        this.setAnimation(1);
                        this.pauseTimer = 0;
                        break;
                    }
                    case 4: {
                        if (this.posY < -40) {
                            this.finished = true;
                            this.controlled = false;
                            break;
                        }
                        moveX = 8;
                        moveY = -4;
                        break;
                    }
                    case 1: {
                        if (this.posY < 150) {
                            this.state = 3;
                            this.setAnimation(2);
                            break;
                        }
                        moveY = -5;
                    }
                }
                break;
            }
            // Kind 166 wakes with the player within 20 and picks its first target by height. It
            // then moves vertically between the two positions rows, pausing 10 ticks after each
            // arrival that turns it around.
            case 166: {
                switch (this.state) {
                    case 0: {
                        if (!this.isPlayerNear(playerX, playerY)) break;
                        this.state = 1;
                        break;
                    }
                    case 1: {
                        ++this.pauseTimer;
                        // With posY over 200 it waits six ticks and keeps index 0. At or below 200
                        // it leaves after two ticks with index 1.
                        if (this.posY > 200 && this.pauseTimer == 6) {
                            this.state = 2;
                            break;
                        }
                        if (this.posY > 200 || this.pauseTimer != 2) break;
                        this.state = 2;
                        this.index = 1;
                        break;
                    }
                    case 2: {
                        // On arrival it only pauses and flips targets when posX is over 1000;
                        // otherwise it stays in state 2, resting on the target.
                        if (this.posY == this.positions[this.index][1]) {
                            if (this.posX > 1000) {
                                this.state = 3;
                                this.pauseTimer = 0;
                                if (this.index == 0) {
                                    this.index = 1;
                                    break;
                                }
                                if (this.index != 1) break;
                                this.index = 0;
                            }
                            break;
                        }
                        if (this.posY < this.positions[this.index][1]) {
                            moveY = this.posY + this.speed > this.positions[this.index][1] ? this.positions[this.index][1] - this.posY : this.speed;
                            break;
                        }
                        if (this.posY <= this.positions[this.index][1]) break;
                        moveY = this.posY - this.speed < this.positions[this.index][1] ? this.positions[this.index][1] - this.posY : -this.speed;
                        break;
                    }
                    case 3: {
                        ++this.pauseTimer;
                        if (this.pauseTimer != 10) break;
                        this.state = 2;
                    }
                }
            }
        }
        // spawn sees the state chosen above in this same tick. Its result, an Enemy2 or null, is
        // what update returns.
        Action action = this.spawn();
        this.move(moveX, moveY);
        return action;
    }

    /**
     * Stores the new state for every kind. For kind 153 it also picks animation 0 for state 0 and
     * animation 1 for state 1, which is what starts or stops its walk in update. Kind 154's walk
     * is keyed on state alone, so no animation is chosen for it.
     */
    @Override
    public void setState(short act) {
        this.state = act;
        switch (this.kind) {
            case 154: {
                switch (this.state) {
                    default: {
                        break;
                    }
                }
                break;
            }
            case 153: {
                switch (this.state) {
                    default: {
                        break;
                    }
                    case 0: {
                        this.setAnimation(0);
                        break;
                    }
                    case 1: {
                        this.setAnimation(1);
                    }
                }
                break;
            }
        }
    }

    /**
     * Advances animations for the kinds that play them here and returns a projectile or null. Only
     * kind 155 in state 3 returns one: on frame 7 it builds an Enemy2 of kind 201, 17 ahead in its
     * facing and 15 up, moving at its own horizontal velocity. Once the attack animation has run
     * out, the state moves on to 4.
     */
    public Action spawn() {
        Enemy2 enemy = null;
        switch (this.kind) {
            case 155: {
                switch (this.state) {
                    case 3: {
                        this.advance();
                        if (this.frame == 7) {
                            int type = 201;
                            int[] obj = null;
                            if (this.velocityX == -16) {
                                obj = new int[]{type, this.posX - 17, this.posY - 15, 0, 0, 1, 0};
                            } else if (this.velocityX == 16) {
                                obj = new int[]{type, this.posX + 17, this.posY - 15, 0, 0, 1, 0};
                            }
                            enemy = new Enemy2(SpriteData.getSprite(type), obj);
                            enemy.setVelocity(this.velocityX, (short)-1);
                        }
                        if (this.frame < AnimData.ANIM[this.anim].length) break;
                        this.state = 4;
                        break;
                    }
                }
                break;
            }
            // Kind 181 plays animation 0 once and then loops animation 1. When animation 2 has
            // played to its end, it marks itself finished and no longer controlled.
            case 181: {
                this.advance();
                if (this.anim == 0) {
                    if (this.frame < AnimData.ANIM[this.anim].length) break;
                    this.setAnimation(1);
                    break;
                }
                if (this.anim != 2 || this.frame < AnimData.ANIM[this.anim].length) break;
                this.finished = true;
                this.controlled = false;
                break;
            }
            case 153: {
                this.advance();
                switch (this.anim) {
                }
                break;
            }
            case 154: {
                this.advance();
                break;
            }
            case 161: {
                this.advance();
            }
        }
        // Shared wrap for every kind, so looping animations restart at frame 0. End-of-animation
        // checks in update and in the branches above run before this reset, so they still see the
        // overflowing frame.
        if (this.frame >= AnimData.ANIM[this.anim].length) {
            this.frame = 0;
        }
        return enemy;
    }

    /**
     * True when the player point lies within rangeDistance of this actor, as judged by
     * GameUtil.circleHit; a kind that never set the range has 0.
     */
    private boolean isPlayerNear(int px, int py) {
        return GameUtil.circleHit(px, py, this.posX, this.posY, this.rangeDistance);
    }

    @Override
    public void paint(Graphics g) {
        // Kind 165 is never drawn, though it still updates and drops bombs.
        if (this.kind == 165) {
            return;
        }
        super.paint(g);
    }

    /**
     * Records the old position first so getDelta can report this step, then applies it. For kind
     * 153 the bounds x values are re-centred 44 either side of the new x: x 300 moved by 5 gives
     * 261 to 349. For 150 and 166 the bounds y follows posY, and other kinds' bounds are not
     * touched here.
     */
    public void move(int dx, int dy) {
        this.changeX = this.posX;
        this.changeY = this.posY;
        this.posX += dx;
        this.posY += dy;
        switch (this.kind) {
            case 153: {
                for (int i = 0; i < this.bounds.length; ++i) {
                    this.bounds[i][0] = this.posX - 44;
                    this.bounds[i][1] = this.posX + 44;
                }
                break;
            }
            case 166: {
                for (int i = 0; i < this.bounds.length; ++i) {
                    this.bounds[i][2] = this.posY;
                }
                break;
            }
            case 150: {
                for (int i = 0; i < this.bounds.length; ++i) {
                    this.bounds[i][2] = this.posY;
                }
            }
        }
    }

    @Override
    public void reset() {
    }

    /**
     * Displacement of the last move as a new two-element array {dx, dy}; for kind 161 flying off
     * in state 4 it is {8, -4}.
     */
    public int[] getDelta() {
        return new int[]{this.posX - this.changeX, this.posY - this.changeY};
    }
}
