/**
 * Drives an enemy through numbered animation states in response to the ArmCharacter it is given.
 * Each AI tick, updateAi chooses a horizontal move from the current state and the distance to arm.
 * update then advances the animation and picks the next state when a sequence ends, and
 * clampAndApply moves the actor. Two setState overloads exist: the int one sets the animation
 * state, and the short one maps an action onto such a state. The static attackLock is shared by
 * every Npc, so only one instance at a time can enter state 3, 5 or 6.
 */
public class Npc extends Enemy {

    /**
     * Ticks left in state 1 before it attacks; zero means state 1 just walks toward arm.
     */
    int waitTimer;
    static boolean attackLock = false;
    /**
     * Set to 40 when state 3, 5 or 6 starts and lowered once per AI tick. New attacks need it at
     * zero, and state 7 ends when it reaches 20.
     */
    int cooldown2;
    boolean initialized;
    public int phase;

    public Npc(GameContext context, int id, int x, int y, int width,
            int height, int flags, int[] data, int[][] sequences) {
        super(context, id, x, y, width, height, flags, data, sequences, (short) 0);
        super.initBox();
        this.initialized = true;
    }

    /**
     * Advances the animation, and once a sequence has run past its last frame, picks the follow-up
     * state. States 2, 3 and 5 return to 0; 4 goes to 1 with a wait; 6 to 7; 8 to 0; 9 to 10; 10
     * to 11; and 11 goes to 13 or 12.
     */
    public void update() {
        super.advanceAnim();
        switch (super.animIndex) {
        case 2:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(0);
            }
            break;
        case 3:
        case 5:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(0);
            }
            break;
        case 4:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(1);
                // The wait is set after setState because setState clears waitTimer.
                this.waitTimer = GameUtils.randomRange(8, 12);
            }
            break;
        case 6:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(7);
            }
            break;
        case 8:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(0);
                // State 8 ends the chain begun by state 6, which took the shared lock, so the lock
                // is released here.
                attackLock = false;
            }
            break;
        case 9:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(10);
            }
            break;
        case 10:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                this.setState(11);
            }
            break;
        case 11:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                // Still airborne at the end of 11 leads to 13, whose frames loop; otherwise the
                // next state is 12.
                if (super.isAirborne()) {
                    this.setState(13);
                    attackLock = false;
                } else {
                    this.setState(12);
                }
            }
            break;
        case 12:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
            }
            break;
        case 13:
            if (super.frameIndex >= super.animations[super.animIndex].length) {
                super.frameIndex = 0;
            }

            ++super.stateTimer;
            if (super.stateTimer > 20) {
                super.stateTimer = 20;
            }
        }

        // Any other finished sequence, including 12, wraps back to its first frame.
        if (super.frameIndex >= super.animations[super.animIndex].length) {
            super.frameIndex = 0;
        }

    }

    /**
     * A hit during state 3, 5, 6, 7 or 8 releases the shared lock, because the state is replaced
     * below. Each hit resets alertTimer and raises alertCount. Hits one to five play state 2; the
     * sixth starts action 10 facing hitX. For example, alertCount 5 becomes 6, action 10 runs, and
     * setState(short) resets the count to 0.
     */
    public int[] startAction(int hitX, int hitY, int hitValue) {
        if (super.animIndex == 3 || super.animIndex == 5
                || super.animIndex == 6 || super.animIndex == 7
                || super.animIndex == 8) {
            attackLock = false;
        }

        Object hitObject = null;
        super.alertTimer = 0;
        ++super.alertCount;
        if (super.alertCount < 6) {
            this.setState(2);
        } else {
            this.setState((short) 10);
            if (hitX > super.posX) {
                super.setFacing((short) 16, (short) -1);
            } else if (hitX < super.posX) {
                super.setFacing((short) -16, (short) -1);
            }
        }

        // If the actor is airborne after the base call, action 10 is forced whatever the hit
        // count.
        int[] result = super.startAction(hitX, hitY, hitValue);
        if (super.isAirborne()) {
            this.setState((short) 10);
        }

        return result;
    }

    /**
     * True in states 9 to 13 or while airborne, false otherwise.
     */
    public boolean act() {
        switch (super.animIndex) {
        case 9:
        case 10:
        case 11:
        case 12:
        case 13:
            return true;
        default:
            return !super.isAirborne() ? false : true;
        }
    }

    public boolean canMove() {
        switch (super.animIndex) {
        case 11:
        case 13:
            return false;
        default:
            return true;
        }
    }

    /**
     * One AI tick. It records the previous position, lowers the counters and takes a starting move
     * from updateAction. It then adds a move for the current state before update and clampAndApply
     * run.
     */
    public void updateAi(ArmCharacter arm, LevelView level) {
        if (this.initialized) {
            this.update();
        } else {
            boolean canAct = true;
            int moveX = 0;
            int moveY = 0;
            super.prevX = super.posX;
            super.prevY = super.posY;
            if (this.cooldown2 > 0) {
                --this.cooldown2;
            }

            // alertTimer runs only while hits are counted, and each hit resets it. So six hits
            // must follow each other with gaps of at most 50 ticks to reach action 10.
            if (super.alertCount > 0 && ++super.alertTimer > 50) {
                super.alertTimer = 0;
                super.alertCount = 0;
            }

            moveX = super.updateAction();
            // Action 35 lowers cooldown and returns to action 0 at zero. Both 35 and 38 skip the
            // state logic below for this tick.
            switch (super.action) {
            case 35:
                --super.cooldown;
                if (super.cooldown <= 0) {
                    this.setState((short) 0);
                }
                canAct = false;
                break;
            case 38:
                canAct = false;
            }

            if (canAct) {
                switch (super.animIndex) {
                case 0:
                    if (arm.posX > super.posX) {
                        super.setFacing((short) 16, (short) -1);
                    } else if (arm.posX < super.posX) {
                        super.setFacing((short) -16, (short) -1);
                    }

                    // Distance bands: at 100 to 120, a coin flip picks the attack state for
                    // typeId. At 81 to 99, a coin flip starts a timed wait in state 1. At 80 or
                    // less the state becomes 4, and from 121 to 179 it becomes state 1 with no
                    // wait, so it walks in. Attacks also need cooldown2 at zero and the lock free.
                    int distance = Math.abs(arm.posX - super.posX);
                    if (distance >= 100 && distance <= 120) {
                        if (this.cooldown2 == 0 && !attackLock
                                && GameUtils.randomRange(0, 1) == 0) {
                            if (super.typeId == 53) {
                                this.setState(3);
                            } else if (super.typeId == 54) {
                                this.setState(5);
                            } else if (super.typeId == 55) {
                                this.setState(6);
                            }
                        }
                    } else if (distance < 100 && distance > 80) {
                        if (this.cooldown2 == 0 && !attackLock
                                && GameUtils.randomRange(0, 1) == 0) {
                            this.setState(1);
                            this.waitTimer = GameUtils.randomRange(8, 12);
                        }
                    } else if (distance <= 80) {
                        this.setState(4);
                    } else if (distance < 180) {
                        this.setState(1);
                    }
                    break;
                case 1:
                    // While a wait is pending, it backs away from arm each tick. When the wait
                    // hits zero and the lock is free, it attacks facing arm; if the lock is held,
                    // it backs off once more and then chases.
                    if (this.waitTimer > 0) {
                        --this.waitTimer;
                        if (this.waitTimer == 0 && !attackLock) {
                            if (super.typeId == 53) {
                                this.setState(3);
                            } else if (super.typeId == 54) {
                                this.setState(5);
                            } else if (super.typeId == 55) {
                                this.setState(6);
                            }

                            if (arm.posX > super.posX) {
                                super.setFacing((short) 16, (short) -1);
                            } else {
                                super.setFacing((short) -16, (short) -1);
                            }
                        } else if (arm.posX < super.posX) {
                            super.setFacing((short) 16, (short) -1);
                            moveX += super.speed;
                        } else {
                            super.setFacing((short) -16, (short) -1);
                            moveX -= super.speed;
                        }
                    } else {
                        if (arm.posX > super.posX) {
                            super.setFacing((short) 16, (short) -1);
                            moveX += super.speed;
                        } else if (arm.posX < super.posX) {
                            super.setFacing((short) -16, (short) -1);
                            moveX -= super.speed;
                        }

                        super.applyMove(moveX, moveY);
                        int gap = Math.abs(arm.posX - super.posX);
                        if (gap >= 100 && gap <= 120) {
                            if (this.cooldown2 == 0 && !attackLock
                                    && GameUtils.randomRange(0, 1) == 0) {
                                if (super.typeId == 53) {
                                    this.setState(3);
                                } else if (super.typeId == 54) {
                                    this.setState(5);
                                } else if (super.typeId == 55) {
                                    this.setState(6);
                                }
                            }
                        } else if (gap < 100 && gap > 80) {
                            if (this.cooldown2 == 0 && !attackLock
                                    && GameUtils.randomRange(0, 1) == 0) {
                                this.setState(1);
                                this.waitTimer = GameUtils.randomRange(8, 12);
                            }
                        } else if (gap <= 80) {
                            this.setState(4);
                        } else if (gap >= 200) {
                            this.setState(0);
                        }
                    }
                    break;
                case 2:
                    // Pushed 2 px per tick against its facing, only while on the ground.
                    if (!super.isAirborne()) {
                        if (super.direction == -16) {
                            moveX += 2;
                        } else if (super.direction == 16) {
                            moveX -= 2;
                        }
                    }
                    break;
                case 3:
                    // Spawns at frames 3 and 17, 16 px out on the facing side. The spawn at frame
                    // 3 starts 10 px higher.
                    if (super.frameIndex == 3 || super.frameIndex == 17) {
                        int[] spawnData = null;
                        int spriteId = 214;
                        int yOffset = 0;
                        if (super.frameIndex == 3) {
                            yOffset = 10;
                        } else if (super.frameIndex == 17) {
                            yOffset = 0;
                        }

                        if (super.direction == -16) {
                            spawnData = new int[] { spriteId, super.posX - 16,
                                    super.posY - yOffset, 0, 0, 1, 2 };
                        } else if (super.direction == 16) {
                            spawnData = new int[] { spriteId, super.posX + 16,
                                    super.posY - yOffset, 0, 0, 1, 2 };
                        }

                        Actor projectile = new Enemy2(
                                SpriteCache.getSprite(spriteId), spawnData);
                        projectile.setFacing(super.direction, (short) -1);
                        Game.spawnedActors.addElement(projectile);
                    }
                    break;
                case 4:
                    // Every tick in frames 7 to 13 loads actionSeq[1] and sets fired.
                    if (super.frameIndex >= 7 && super.frameIndex < 14) {
                        configure(super.actionSeq[1]);
                        super.fired = true;
                    }
                    break;
                case 5:
                    // Spawns once, at frame 6, into Game.spawnedFx instead of spawnedActors.
                    if (super.frameIndex == 6) {
                        int[] spawnData = null;
                        int spriteId = 214;
                        if (super.direction == -16) {
                            spawnData = new int[] { spriteId, super.posX - 16,
                                    super.posY, 0, 0, 1, 0 };
                        } else if (super.direction == 16) {
                            spawnData = new int[] { spriteId, super.posX + 16,
                                    super.posY, 0, 0, 1, 0 };
                        }

                        Actor effect = new Enemy2(
                                SpriteCache.getSprite(spriteId), spawnData);
                        effect.setFacing(super.direction, (short) -1);
                        Game.spawnedFx.addElement(effect);
                    }
                    break;
                case 7:
                    // cooldown2 was 40 when state 6 began, so state 7 lasts until it drops to 20.
                    // Each tick before that moves 25 px forward with actionSeq[0] loaded; then
                    // state 8 starts with a 14 px pull back.
                    if (this.cooldown2 == 20) {
                        this.setState(8);
                        if (super.direction == 16) {
                            moveX -= 14;
                        } else if (super.direction == -16) {
                            moveX += 14;
                        }
                    } else {
                        super.fired = true;
                        configure(super.actionSeq[0]);
                        if (super.direction == 16) {
                            moveX += 25;
                        } else if (super.direction == -16) {
                            moveX -= 25;
                        }

                        super.applyMove(moveX, moveY);
                    }
                    break;
                case 8:
                    if (super.frameIndex < 2) {
                        if (super.direction == 16) {
                            moveX -= 14;
                        } else if (super.direction == -16) {
                            moveX += 14;
                        }

                        super.applyMove(moveX, moveY);
                    }
                    break;
                case 9:
                    if (super.direction == -16) {
                        moveX += 7;
                    } else if (super.direction == 16) {
                        moveX -= 7;
                    }
                    break;
                case 10:
                    if (super.direction == -16) {
                        moveX += 7;
                    } else if (super.direction == 16) {
                        moveX -= 7;
                    }
                    break;
                default:
                    break;
                case 12:
                    // On the last frame of 12 and on the ground, it waits in state 1 if arm is
                    // within 60 px, or returns to 0 otherwise.
                    if (super.frameIndex >= super.animations[super.animIndex].length - 1
                            && !super.isAirborne()) {
                        if (Math.abs(arm.posX - super.posX) < 60) {
                            this.setState(1);
                            this.waitTimer = GameUtils.randomRange(8, 12);
                        } else {
                            this.setState(0);
                        }
                    }
                }
            }

            // update runs after the state logic, so the state chosen above is the one advanced and
            // checked this tick.
            this.update();
            this.clampAndApply(level, moveX, moveY);
        }

    }

    /**
     * The clamp runs after the move, so no single move can leave the range. For example, a move
     * ending at 1665 is stored as 1655.
     */
    public void clampAndApply(LevelView level, int moveX, int moveY) {
        super.applyMove(moveX, moveY);
        super.move(moveX, moveY);
        // keep the NPC inside its patrol area
        if (super.posX > 1655) {
            super.posX = 1655;
        } else if (super.posX < 1210) {
            super.posX = 1210;
        }

    }

    /**
     * Changes the animation state only when it differs, so repeating the current state keeps its
     * timers. Entering 3, 5 or 6 sets cooldown2 to 40 and takes the shared lock. Every change
     * clears stateTimer and waitTimer, so callers set waitTimer after this call.
     */
    public void setState(int state) {
        if (state != super.animIndex) {
            if (state == 3 || state == 5 || state == 6) {
                this.cooldown2 = 40;
                attackLock = true;
            }

            super.stateTimer = 0;
            this.waitTimer = 0;
            super.setState(state);
        }
    }

    /**
     * After the base call, super.action is mapped through the int overload: 0 to 0, 10 to 9 with
     * alertCount cleared, 35 to 0, and 38 to 2. Callers reach this overload only with a short
     * argument, such as a cast literal.
     */
    public void setState(short newAction) {
        super.setState(newAction);
        switch (super.action) {
        case 0:
            this.setState(0);
            break;
        case 10:
            super.alertCount = 0;
            this.setState(9);
            break;
        case 35:
            if (super.animIndex == 3 || super.animIndex == 5
                    || super.animIndex == 6 || super.animIndex == 7
                    || super.animIndex == 8) {
                attackLock = false;
            }
            this.setState(0);
            break;
        case 38:
            // Action 38 releases the shared lock when it cuts off state 3, 5, 6, 7 or 8.
            if (super.animIndex == 3 || super.animIndex == 5
                    || super.animIndex == 6 || super.animIndex == 7
                    || super.animIndex == 8) {
                attackLock = false;
            }

            this.setState(2);
        }

    }
}
