/**
 * Runs an enemy whose behavior is keyed on its current animation index. Each update(armEnemy,
 * camera) call counts down timers and handles states 35, 37 and 38, then picks the next animation
 * from the distance to armEnemy, spawns type-214 events on set frames and builds a horizontal move.
 * update() then steps the frame and chains finished animations, and applyPosition moves and clamps
 * posX.
 * setAnimation starts a 40-frame cooldown and raises the static busy flag for attacks 3, 5 and 6.
 * Because busy is shared and checked before those attacks start, only one instance at a time
 * begins one.
 */
public class Settings extends EnemySprite
{
    /**
     * Frames to wait in animation 1 before attacking; set from GameUtil.randomInRange(8, 12) and
     * zeroed by setAnimation.
     */
    int attackWait;
    /**
     * Static, so every instance shares it; it is set when an attack animation starts and checked
     * before another may start.
     */
    static boolean busy;
    /**
     * Set to 40 when an attack starts and lowered once per update call; new attacks need it at 0,
     * and animation 7 reads it at 20.
     */
    int cooldownTimer;
    /**
     * While true, update only advances the animation.
     */
    boolean inIntro;
    public int bonus;

    public Settings(Level level, int type, int x, int y, int drawMode, int frame, int visibleFlag, int[] stats, int[][] hitboxes)
    {
        super(level, type, x, y, drawMode, frame, visibleFlag, stats, hitboxes, (short)0);

        getBounds();
        inIntro = true;
    }

    public void update()
    {
        advanceFrame();
        switch (keyCode) {
            // State 37 pins the frame at 1, wrapping to 0 for a one-frame animation, and skips the
            // chaining below.
            case 37:
                frameIndex = 1;

                if (frameIndex >= animations[animIndex].length) {
                    frameIndex = 0;
                }
                return;
        }

        // Chains each finished animation into the next. Attacks 3 and 5 and hit animation 2 return
        // to 0, 4 goes to 1 with a new wait, and 6 goes to 7. Animation 8 returns to 0 and clears
        // busy, while 9, 10 and 11 run in order before 13 if dead or 12 if not.
        switch (animIndex)
        {
            case 5:
            case 3:
                if (frameIndex >= animations[animIndex].length) {
                    setAnimation(0);
                }
                break;
            case 4:
                if (frameIndex >= animations[animIndex].length)
                {
                    setAnimation(1);
                    // Must come after setAnimation, which zeroes attackWait.
                    attackWait = GameUtil.randomInRange(8, 12);
                }
                break;
            case 6:
                if (frameIndex >= animations[animIndex].length) {
                    setAnimation(7);
                }
                break;
            case 8:
                if (frameIndex >= animations[animIndex].length)
                {
                    setAnimation(0);
                    busy = false;
                }
                break;
            case 2:
                if (frameIndex >= animations[animIndex].length) {
                    setAnimation(0);
                }
                break;
            case 9:
                if (frameIndex >= animations[animIndex].length) {
                    setAnimation(10);
                }
                break;
            case 10:
                if (frameIndex >= animations[animIndex].length) {
                    setAnimation(11);
                }
                break;
            case 11:
                if (frameIndex >= animations[animIndex].length)
                {
                    if (isDead()) {
                        setAnimation(13);
                        // Clearing busy here lets another instance start an attack once this one
                        // is dead.
                        busy = false;
                    }
                    else {
                        setAnimation(12);
                    }
                }
                break;
            case 12:
                if (frameIndex >= animations[animIndex].length) {}
                break;
            case 13:
                if (frameIndex >= animations[animIndex].length) {
                    frameIndex = 0;
                }

                // elapsed counts frames in animation 13 and is held at 20.
                elapsed++;

                if (elapsed > 20) {
                    elapsed = 20;
                }
                break;
        }

        // Animations without a chain, such as 0, 1, 7 and 12, loop from frame 0.
        if (frameIndex >= animations[animIndex].length) {
            frameIndex = 0;
        }
    }

    /**
     * Counts hits in vy. Outside state 37, each call below the sixth plays hit animation 2. On the
     * sixth, vy reaches 6 and the enemy switches to state 14, which zeroes vy and starts animation
     * 9, and turns to face attackerX, keeping its facing when attackerX equals posX. update resets
     * vy after 51 calls without a new hit, so all six must come within that window. A running
     * attack animation releases busy first.
     */
    public int[] takeHit(int attackerX, int power, int actionCode)
    {
        if ((animIndex == 3) || (animIndex == 5) || (animIndex == 6) || (animIndex == 7) || (animIndex == 8)) {
            busy = false;
        }
        int[] result = null;
        knockback = 0;

        if (keyCode == 37) {
            setAnimation(2);
        } else if (++vy < 6) {
            setAnimation(2);
        } else {
            setState((short)14);

            if (attackerX > posX) {
                setDirection((short)16, (short)-1);
            } else if (attackerX < posX) {
                setDirection((short)-16, (short)-1);
            }
        }

        result = super.takeHit(attackerX, power, actionCode);

        if (isDead()) {
            setState((short)14);
        }
        return result;
    }

    /**
     * True during animations 9 to 13, the chain that follows state 14, or when dead.
     */
    public boolean isImmune()
    {
        switch (animIndex)
        {
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
                return true;
        }

        if (isDead()) {
            return true;
        }
        return false;
    }

    /**
     * Body collision is refused only in animations 11 and 13.
     */
    public boolean canBeHit()
    {
        switch (animIndex)
        {
            case 13:
            case 11:
                return false;
        }

        return true;
    }




    public void update(ArmEnemy armEnemy, Camera camera)
    {
        if (inIntro)
        {
            update();
            return;
        }

        int moveY = 0;
        // The hit center follows the position on every frame.
        hitCenterX = posX;
        hitCenterY = posY;

        if (cooldownTimer > 0) {
            cooldownTimer--;
        }
        // knockback counts frames since the last takeHit, and when it passes 50 the hit count
        // in vy starts over.
        if (vy > 0)
        {
            knockback++;

            if (knockback > 50)
            {
                knockback = 0;
                vy = 0;
            }
        }

        boolean runLogic = true;
        // The horizontal move starts from the value updateAttackState returns, and the cases below
        // add to it or subtract from it.
        int moveX = updateAttackState();

        switch (keyCode) {
            // State 35 waits out waitTimer and then returns to state 0; no animation logic runs
            // in the meantime.
            case 35:
                waitTimer--;

                if (waitTimer <= 0) {
                    setState((short)0);
                }
                runLogic = false;
                break;
            case 37:
                // While armEnemy.specialActive is set, every 10 frames takeHit gets a point one
                // pixel ahead, so the facing is kept; otherwise state 14 starts.
                if (armEnemy.specialActive)
                {
                    elapsed++;

                    if (elapsed >= 10)
                    {
                        elapsed = 0;

                        if (dir == -16) {
                            takeHit(this.posX - 1, armEnemy.attackRange, -1);
                        } else if (dir == 16) {
                            takeHit(this.posX + 1, armEnemy.attackRange, -1);
                        }
                    }
                }
                else
                {
                    setState((short)14);
                }
                break;
            case 38:
                runLogic = false;
        }

        if (runLogic) {
            switch (animIndex)
            {
                // Faces armEnemy and chooses by distance. From 100 to 120 it may start the type's
                // attack, from 81 to 99 it may start animation 1 with a wait, at 80 or less it
                // starts animation 4, and from 121 to 179 it starts animation 1 with no wait, so
                // it walks in. From 180 on it stays. The random checks pass when
                // GameUtil.randomInRange(0, 1) returns 0.
                case 0:
                    if (armEnemy.posX > posX) {
                        setDirection((short)16, (short)-1);
                    } else if (armEnemy.posX < posX) {
                        setDirection((short)-16, (short)-1);
                    }

                    int distance = Math.abs(armEnemy.posX - posX);

                    if ((distance >= 100) && (distance <= 120)) {
                        if ((cooldownTimer == 0) && (!busy) && (GameUtil.randomInRange(0, 1) == 0)) {

                            // Types 53, 54 and 55 select attacks 3, 5 and 6; any other type starts
                            // none.
                            if (type == 53) {
                                setAnimation(3);
                            } else if (type == 54) {
                                setAnimation(5);
                            } else if (type == 55) {
                                setAnimation(6);
                            }
                        }
                    } else if ((distance < 100) && (distance > 80)) {
                        if ((cooldownTimer == 0) && (!busy) && (GameUtil.randomInRange(0, 1) == 0))
                        {
                            setAnimation(1);
                            attackWait = GameUtil.randomInRange(8, 12);
                        }
                    } else if (distance <= 80) {
                        setAnimation(4);
                    } else if (distance < 180) {
                        setAnimation(1);
                    }
                    break;
                case 1:

                    // While the wait runs, it steps away from armEnemy by stepSize. When the wait
                    // ends with busy clear, it turns toward armEnemy and attacks; if busy is set
                    // at that moment, it keeps stepping away this frame and walks in from the
                    // next.
                    if (attackWait > 0)
                    {
                        attackWait--;

                        if ((attackWait == 0) && (!busy))
                        {
                            if (type == 53) {
                                setAnimation(3);
                            } else if (type == 54) {
                                setAnimation(5);
                            } else if (type == 55) {
                                setAnimation(6);
                            }

                            if (armEnemy.posX > posX) {
                                setDirection((short)16, (short)-1);
                            } else {
                                setDirection((short)-16, (short)-1);
                            }
                        }
                        else if (armEnemy.posX < posX) {
                            setDirection((short)16, (short)-1);

                            moveX += stepSize;
                        } else {
                            setDirection((short)-16, (short)-1);
                            moveX -= stepSize;
                        }
                    }
                    else
                    {
                        // With no wait it walks toward armEnemy by stepSize. The same distance
                        // bands apply, except that 121 to 199 keeps walking and 200 or more returns
                        // to animation 0.
                        if (armEnemy.posX > posX) {
                            setDirection((short)16, (short)-1);
                            moveX += stepSize;
                        }
                        else if (armEnemy.posX < posX) {
                            setDirection((short)-16, (short)-1);
                            moveX -= stepSize;
                        }

                        setHitBoxOffset(moveX, moveY);

                        int moveDistance = Math.abs(armEnemy.posX - posX);

                        if ((moveDistance >= 100) && (moveDistance <= 120)) {
                            if ((cooldownTimer == 0) && (!busy) && (GameUtil.randomInRange(0, 1) == 0)) {
                                if (type == 53) {
                                    setAnimation(3);
                                } else if (type == 54) {
                                    setAnimation(5);
                                } else if (type == 55) {
                                    setAnimation(6);
                                }
                            }
                        } else if ((moveDistance < 100) && (moveDistance > 80)) {
                            if ((cooldownTimer == 0) && (!busy) && (GameUtil.randomInRange(0, 1) == 0))
                            {
                                setAnimation(1);
                                attackWait = GameUtil.randomInRange(8, 12);
                            }
                        } else if (moveDistance <= 80) {
                            setAnimation(4);
                        } else if (moveDistance >= 200) {
                            setAnimation(0);
                        }
                    }
                    break;
                case 2:
                    // Hit animation: the enemy drifts 2 pixels opposite dir unless it is dead or
                    // in state 37.
                    if ((!isDead()) && (keyCode != 37)) {
                        if (dir == -16) {
                            moveX += 2;
                        } else if (dir == 16) {
                            moveX -= 2;
                        }
                    }
                    break;
                case 3:
                    // Frames 3 and 17 each spawn a type-214 event 16 pixels ahead, 10 pixels
                    // higher on frame 3. The first six parameter values follow the Sprite
                    // descriptor layout, and params stays null if dir is neither 16 nor -16.
                    if ((frameIndex == 3) || (frameIndex == 17))
                    {
                        int[] params = null;
                        int ballType = 214;
                        int offsetY = 0;

                        if (frameIndex == 3) {
                            offsetY = 10;
                        } else if (frameIndex == 17) {
                            offsetY = 0;
                        }

                        if (dir == -16) {
                            params = new int[] { ballType, posX - 16, posY - offsetY, 0, 0, 1, 2 };
                        } else if (dir == 16) {
                            params = new int[] { ballType, posX + 16, posY - offsetY, 0, 0, 1, 2 };
                        }

                        GameEvent ball = new GameEvent(SpriteResource.getSprite(ballType), params);
                        ball.setDirection(dir, (short)-1);

                        GameCanvas.foregroundObjects.addElement(ball);
                    }

                    break;
                case 4:
                    // From frame 7 through 13 it takes its attack box from attackFrames[1] and sets
                    // solid.
                    if ((frameIndex >= 7) && (frameIndex < 14)) {
                        setFrames(attackFrames[1]);
                        solid = true;
                    }

                    break;
                case 5:
                    // Frame 6 spawns a single type-214 event 16 pixels ahead at posY, added to
                    // sceneObjects rather than foregroundObjects.
                    if (frameIndex == 6)
                    {
                        int[] params = null;
                        int ballType = 214;

                        if (dir == -16) {
                            params = new int[] { ballType, posX - 16, posY, 0, 0, 1, 0 };
                        } else if (dir == 16) {
                            params = new int[] { ballType, posX + 16, posY, 0, 0, 1, 0 };
                        }

                        GameEvent ball = new GameEvent(SpriteResource.getSprite(ballType), params);
                        ball.setDirection(dir, (short)-1);

                        GameCanvas.sceneObjects.addElement(ball);
                    }

                    break;
                case 7:
                    // The dash lasts until cooldownTimer, set to 40 when animation 6 began, has
                    // counted down to 20. Until then it moves 25 pixels a frame along dir; after
                    // that, animation 8 starts with a 14-pixel move back.
                    if (cooldownTimer == 20)
                    {
                        setAnimation(8);
                        if (dir == 16) {
                            moveX -= 14;
                        } else if (dir == -16) {
                            moveX += 14;
                        }
                    }
                    else
                    {
                        solid = true;
                        setFrames(attackFrames[0]);

                        if (dir == 16) {
                            moveX += 25;
                        } else if (dir == -16) {
                            moveX -= 25;
                        }

                        setHitBoxOffset(moveX, moveY);
                    }

                    break;
                case 8:
                    // Animation 8 moves back 14 pixels on each of its first two frames.
                    if (frameIndex < 2)
                    {
                        if (dir == 16) {
                            moveX -= 14;
                        } else if (dir == -16) {
                            moveX += 14;
                        }

                        setHitBoxOffset(moveX, moveY);
                    }

                    break;
                case 9:
                    // Animations 9 and 10 slide 7 pixels a frame opposite dir.
                    if (dir == -16) {
                        moveX += 7;
                    } else if (dir == 16) {
                        moveX -= 7;
                    }

                    break;
                case 10:
                    if (dir == -16) {
                        moveX += 7;
                    } else if (dir == 16) {
                        moveX -= 7;
                    }

                    break;
                case 12:
                    // On the last frame of 12, a living enemy within 60 pixels of armEnemy starts
                    // a wait in animation 1; otherwise it returns to animation 0.
                    if (frameIndex >= animations[animIndex].length - 1) {
                        if (!isDead())
                        {
                            if (Math.abs(armEnemy.posX - posX) < 60) {
                                setAnimation(1);
                                attackWait = GameUtil.randomInRange(8, 12);
                            } else {
                                setAnimation(0);
                            }
                        }
                    }
            }
        }

        // Frame stepping and chaining run after this frame's choices, so an animation set above
        // may already move past frame 0 within the same call.
        update();

        applyPosition(camera, moveX, moveY);
    }

    public void applyPosition(Camera camera, int moveX, int moveY)
    {
        setHitBoxOffset(moveX, moveY);
        moveTo(moveX, moveY);

        // After the move, posX is clamped to the range 1210 to 1655.
        if (posX > 1655) {
            posX = 1655;
        } else if (posX < 1210) {
            posX = 1210;
        }
    }

    public void setAnimation(int index)
    {
        // Asking for the current animation does nothing, so repeated requests, such as animation 7
        // asking every frame, neither restart it nor reset attackWait.
        if (index == animIndex) {
            return;
        }

        if (animIndex == 37) {
            busy = false;
        }

        // Attack animations start the cooldown and raise busy.
        if ((index == 3) || (index == 5) || (index == 6))
        {
            cooldownTimer = 40;
            busy = true;
        }

        // attackWait is zeroed here, so callers set it after this call.
        elapsed = 0;
        attackWait = 0;
        super.setAnimation(index);
    }

    public void setState(short state)
    {
        super.setState(state);

        // Switches on this.keyCode as set by super.setState, not on the argument.
        switch (this.keyCode)
        {
            // State 14 clears the hit count and starts animation 9, the head of the 9, 10, 11
            // chain.
            case 14:
                vy = 0;

                setAnimation(9);
                break;
            case 38:
                if ((animIndex == 3) || (animIndex == 5) || (animIndex == 6) || (animIndex == 7) || (animIndex == 8)) {
                    busy = false;
                }
                // State 38 releases busy if an attack was playing and starts hit animation 2.
                setAnimation(2);
                break;
            case 37:
                triggerAction(0, 29);

                if ((animIndex == 3) || (animIndex == 5) || (animIndex == 6) || (animIndex == 7) || (animIndex == 8)) {
                    busy = false;
                }
                setAnimation(2);
                break;
            case 35:
                if ((animIndex == 3) || (animIndex == 5) || (animIndex == 6) || (animIndex == 7) || (animIndex == 8)) {
                    busy = false;
                }
                setAnimation(0);
                break;
            case 0:
                setAnimation(0);
        }
    }
}
