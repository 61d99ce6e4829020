/***************************************************************************************************
 * Monster111类
 ***************************************************************************************************/
public class Monster111 extends Enemy
{
    /***************************************************************************************************
     * 属性
     ***************************************************************************************************/
    public boolean isDaoed;

    /**
     * CHASE_S, DEF_S and LIAN_ATK_S are not read anywhere in this class; the behaviour below is
     * driven by state, curAction and curLianAct instead.
     */
    public final byte CHASE_S = 0;
    public final byte DEF_S = 1;
    public final byte LIAN_ATK_S = 2;

    /**
     * Counts ticks spent in action 14. While it is above 0, FrameRun sends a finished action 2 or
     * 3 back to action 14 instead of action 0. It is cleared when a loop of action 14 ends after
     * 150 ticks, and also by setState(14).
     */
    public short beWangCnt;

    /**
     * 不在同一条线上计数器
     */
    private short 不在同一条线上计数器;

    /**
     * 连击倒计时
     */
    private short 连击倒计时;

    /**
     * Row indexes into scene.lManager.lineColides, tried in this order by setStandLineByX; the
     * first line wide enough to hold the collision box wins.
     */
    public short[] sLineID = {1, 3, 4};

    //连击动作数组
    public static short[][] lianActArr = new short[][]{
            {13, 4, 5, 2, 0, 1, 0, 1},
            {4, 5, 0, 0},
            {4, 5, 0, 0},
            {1, 12},
            {4, 5, 0, 0},
    };

    //连击动作
    private final byte ACT_LIANJI = 0;//连击
    /**
     * Each ACT_ value is also the row of lianActArr that startLianAction plays. ACT_LIANJI plays
     * {13, 4, 5, 2, 0, 1, 0, 1}, ACT_SHAN_JIN, ACT_SHAN_TUI and ACT_SHAN_SHENHOU each play {4, 5,
     * 0, 0}, and ACT_ATK plays {1, 12}.
     */
    private final byte ACT_SHAN_JIN = 1;//连击中  闪避-近身
    private final byte ACT_SHAN_TUI = 2;//连击中  闪避-后退
    private final byte ACT_ATK = 3;//连击中 攻击
    private final byte ACT_SHAN_SHENHOU = 4;//连击中 闪避-身后

    /**
     * A value of -1 means no sequence is running. Otherwise it is the lianActArr row being played,
     * and curLianActID is the index of the next entry to play.
     */
    public short curLianAct = -1;
    public short curLianActID;

    public int dddd;

    /***************************************************************************************************
     * 构造方法
     ***************************************************************************************************/
    public Monster111(SpriteRes res, int _x, int _y, int _width, int _height, int _maxhp, int _power, int[] atkDt, int[][] bodyDt)
    {
        super(res, _x, _y, _width, _height, _maxhp, _power, atkDt, bodyDt, (short) 0);

        //初始化连击倒计时
        init连击倒计时();

        getCollRect();
    }

    /***************************************************************************************************
     * 其他方法
     ***************************************************************************************************/
    public void init连击倒计时()
    {
        // Seeds the combo countdown with Tools.GetRandom(450, 500). go decrements it once per tick
        // while isChase(host.x, host.y) holds, and a standing, chasing monster starts the full
        // combo once it is below 0.
        连击倒计时 = (short) Tools.GetRandom(450, 500);
    }

    //开始连击动作
    public void startLianAction(int i)
    {
        // Only the full combo reseeds the countdown. Dodges, attacks and the combo restart in the
        // standing branch leave it alone, so they do not delay the next full combo.
        if (i == ACT_LIANJI)
        {
            init连击倒计时();
        }
        curLianAct = (short) i;
        curLianActID = 0;

        // Entry 0 of the row is played right away, which leaves curLianActID at 1. Later entries
        // are played by the action handlers in go when the current action finishes.
        nextLianAction();
    }

    private void nextLianAction()
    {
        if (curLianAct >= 0)
        {
            // The last entry is played after curLianAct has already been reset to -1. Take
            // ACT_ATK: startLianAction plays action 1 and sets ID 1. When action 1 ends, this call
            // plays action 12, ID becomes 2, which equals the length 2, so the sequence is cleared
            // while the back step is still playing.
            setAction(lianActArr[curLianAct][curLianActID]);
            curLianActID++;
            if (curLianActID >= lianActArr[curLianAct].length)
            {
                curLianAct = -1;
                curLianActID = 0;
            }
        }
    }

    /**
     * 是否越界
     */
    public boolean isOutOnStand(int x, int[] stand)
    {
        // The whole collision box must fit between stand[0] and stand[1]. For stand {100, 300} and
        // hWidth 20, x must lie in 120..280; x = 281 counts as out.
        if (x > stand[1] - hWidth || x < stand[0] + hWidth)
        {
            return true;
        }
        return false;
    }

    /**
     * 帧运行
     */
    public void FrameRun()
    {
        // Every check below compares curFrame with the length of actionData[curAction] to tell
        // whether the current action has used up all of its frames.
        nextFrame();

        switch (state)
        {
            // State 37 pins the animation to frame 1 and returns early, so none of the action
            // transitions below run. The wrap to 0 only matters when the action has a single
            // frame.
            case 37:
                curFrame = 1;
                if (curFrame >= actionData[curAction].length)
                {
                    curFrame = 0;
                }
                return;
        }

        switch (curAction)
        {
            // When an attack or hit animation ends, the monster goes back to the action 14 loop if
            // beWangCnt is already running, and otherwise stands.
            case 2: // 攻击
            case 3: // 被打
                if (curFrame >= actionData[curAction].length)
                {
                    if (beWangCnt > 0)
                    {
                        setAction(14);
                    }
                    else
                    {
                        setAction(0);
                    }
                }

                break;
            case 5://闪烁
                if (curFrame >= actionData[curAction].length)
                {
                    setAction(0);
                }
                break;
            // A launch follows the chain 6 → 7. Action 7 then becomes 8 in changePos on landing.
            // Here action 8 leads to 10 (corpse) when dead, or else to 9.
            case 6: // 上起跳
                if (curFrame >= actionData[curAction].length)
                {
                    setAction(7);
                }
                break;
            case 8: // 落地
                if (curFrame >= actionData[curAction].length)
                {
                    if (isDead())
                    {
                        setAction(10);
                    }
                    else
                    {
                        setAction(9);
                    }
                }
                break;
            case 9:// 落地后
                if (curFrame >= actionData[curAction].length)
                {
                    // After getting up, the monster either just stands (when GetRandom(0, 10)
                    // returns below 3) or starts the full combo at once. Starting the combo also
                    // reseeds the countdown.
                    if (Tools.GetRandom(0, 10) < 3)
                    {
                        setAction(0);
                    }
                    else
                    {
                        startLianAction(ACT_LIANJI);
                    }
                }
                break;
            case 14:
                boolean over = false;
                // The count rises once per FrameRun call, so over becomes true after 150 ticks.
                // The exit waits for the next time the animation loop ends, so action 14 can last
                // a little longer than 150 ticks.
                if (++beWangCnt >= 5 * 30)
                {
                    over = true;
                }
                if (curFrame >= actionData[curAction].length)
                {
                    curFrame = 0;
                    if (over)
                    {
                        beWangCnt = 0;
                        setAction(0);
                    }
                }
                break;
        }

        // Final wrap: any action still past its last frame (looping ones, and handled ones that
        // did not switch) restarts at frame 0. After a setAction above, this check uses the new
        // action's length.
        if (curFrame >= actionData[curAction].length)
        {
            curFrame = 0;
        }
    }

    /**
     * 敌人受攻击
     *
     * @param nowAtkX :攻击方当前位置x轴
     * @param nowAtkMP:攻击方当前位魔法值
     */
    public int[] BeAttack(int nowAtkX, int nowAtkMP, int nowAtkY)
    {
        // Any hit restarts beAttTime. go clears beAttCount once beAttTime passes 50, so the hit
        // counter only builds while hits land less than about 50 ticks apart.
        int[] atkData = null;

        //重置beAttTime计时器
        beAttTime = 0;
        //已经无敌
        if (state == 37)
        {
            // During state 37, hits only replay the hit animation and never add to beAttCount.
            // This is how the repeated hits that go applies every 10 ticks of state 37 avoid a
            // knockdown.
            setAction(3);//进入受击动画
        }   //没有无敌，按照普通流程走。
        else
        {
            beAttCount++;

            //普通受击
            if (beAttCount < 6)
            {
                setAction(3);//进入受击动画
            }   //达到定身数值，按照打倒流程走。
            else
            {
                setState((short) 14);

                //修改Man的方向，朝着被击方向
                if (nowAtkX > x)
                {
                    setDirect((short) 16, (short) -1);
                }
                else if (nowAtkX < x)
                {
                    setDirect((short) -16, (short) -1);
                }
            }
        }

        // A hit always cancels any running lianActArr sequence, so the monster does not carry on a
        // combo after being staggered.
        curLianAct = -1;
        curLianActID = 0;

        // The base class handling runs after the local state changes, and its result is what this
        // method returns.
        atkData = super.BeAttack(nowAtkX, nowAtkMP, nowAtkY);

        // A killing hit always forces a launch. Through 6, 7, landing action 8 and FrameRun's
        // isDead check, this ends in action 10, the corpse.
        if (isDead())
        {
            // 死亡
            setState((short) 14);
        }

        return atkData;
    }

    /**
     * 是否无敌
     */
    public boolean isInvincible()
    {
        // The monster is untouchable during the blink actions 4 and 5, the airborne and landing
        // actions 6 to 8, and combo action 13, as well as when dead.
        switch (curAction)
        {
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 13:
                return true;
        }
        if (isDead())
        {
            return true;
        }
        return false;
    }

    /**
     * 是否会碰撞检测
     */
    public boolean canColl()
    {
        // Collision is switched off only for the blink actions 4 and 5 and landing action 8.
        // Actions 6, 7 and 13 are invincible but can still collide.
        switch (curAction)
        {
            case 4:
            case 5:
            case 8:
                return false;
        }
        return true;
    }

    public void go(Host host, Scene scene)
    {
        int moveX = 0;
        int moveY = 0;
        boolean canMove = true;
        int dis;

        // While GameCanvas.state is 5, only the animation advances: no AI, no counters and no
        // movement run.
        if (GameCanvas.state == 5)
        {
            FrameRun();
            return;
        }

        // The probe position is reset to the real position at the start of every tick. The
        // isOutOnStand checks below read CollPointX after fineMove.
        CollPointX = x;
        CollPointY = y;

        //判断下次是否追击
        if (isChase(host.x, host.y))
        {
            // The countdown only ticks while the host is being chased. It is clamped at -1 so that
            // a long chase cannot wrap the short.
            --连击倒计时;
            if (连击倒计时 < 0)
            {
                连击倒计时 = -1;
            }
            isChase = true;
        }

        if (beAttCount > 0)
        {
            // Hit counter decay. For example, after 2 hits, if 51 ticks pass with no further hit,
            // beAttCount goes back to 0 and six fresh hits are needed for a knockdown.
            if (++beAttTime > 50)
            {
                beAttTime = 0;
                beAttCount = 0;
            }
        }

        /***************************************************************************************************
         * 本体
         ***************************************************************************************************/
        moveX = goHostArmSkill();

        switch (state)
        {
            // State 35 counts yunCnt down, holding the monster still until the count reaches 0. It
            // then returns to state 0, which makes the monster stand.
            case 35:
                --yunCnt;
                if (yunCnt <= 0)
                {
                    setState((short) 0);
                }
                canMove = false;
                break;
            case 37:
                // While the host's skill runs, state 37 applies a hit every 10 ticks. It passes a
                // fake attacker x one unit to the side that drtX faces, so BeAttack keeps the
                // facing. When the skill stops, the monster is launched through state 14.
                if (host.startSkill)
                {
                    // cnt is shared with other timers and is zeroed by every setAction call.
                    // Because BeAttack here calls setAction(3), cnt restarts after each applied
                    // hit.
                    if (++cnt >= 10)
                    {
                        cnt = 0;
                        if (drtX == -16)// 向左
                        {
                            BeAttack(x - 1, host.skillAtkNum, -1);
                        }
                        else if (drtX == 16)
                        {
                            BeAttack(x + 1, host.skillAtkNum, -1);
                        }
                    }
                }
                else
                {
                    setState((short) 14);
                }
                break;
            case 38:
                canMove = false;
                break;
        }

        if (canMove)
        {
            switch (curAction)
            {
                case 0: // 站立
                    // Full combo checkpoint. Entries 0 to 4 ({13, 4, 5, 2, 0}) have played, and
                    // from frame 2 of this stand the next step is chosen by the miss streak that
                    // action 2 recorded.
                    if (curLianAct == ACT_LIANJI)
                    {
                        if (curLianActID == 5)
                        {
                            if (curFrame >= 2)
                            {
                                // With exactly one miss in a row, the combo replays from entry 0
                                // (action 13) without reseeding the countdown. With two or more,
                                // the streak is cleared and the combo is dropped.
                                if (连续没有击中cnt > 0)
                                {
                                    if (连续没有击中cnt < 2)
                                    {
                                        curLianActID = 0;
                                        nextLianAction();
                                    }
                                    else
                                    {
                                        连续没有击中cnt = 0;
                                        curLianAct = -1;
                                        curLianActID = 0;
                                    }
                                }
                                else
                                {
                                    // After a hit, the combo goes on to entry 5, a melee attack,
                                    // only if the atk[1] box reaches the host. Otherwise the
                                    // sequence is abandoned and the normal chase logic resumes.
                                    setCurAtkDatas(atk[1]);
                                    if (Tools.collRect(curAtkData, host.getBeAtkRect()))
                                    {
                                        nextLianAction();
                                    }
                                    else
                                    {
                                        curLianAct = -1;
                                        curLianActID = 0;
                                    }
                                }
                            }
                        }
                        else if (curLianActID == 7)
                        {
                            if (curFrame >= 2)
                            {
                                setCurAtkDatas(atk[1]);
                                if (Tools.collRect(curAtkData, host.getBeAtkRect()))
                                {
                                    nextLianAction();
                                }
                                else
                                {
                                    curLianAct = -1;
                                    curLianActID = 0;
                                }
                            }
                        }
                    }
                    else if (curLianAct == ACT_SHAN_JIN || curLianAct == ACT_SHAN_TUI)
                    {
                        // Dodge rows {4, 5, 0, 0} reach here on their stand entries. Each pass
                        // after frame 2 advances the row by one entry, and if the host can be hit
                        // by atk[1], an attack is played over that stand entry.
                        if (curFrame > 2)
                        {
                            setCurAtkDatas(atk[1]);
                            if (host.canBeAtk() && Tools.collRect(curAtkData, host.getBeAtkRect()))
                            {
                                nextLianAction();
                                setAction(1);
                            }
                            else
                            {
                                nextLianAction();
                            }
                        }
                    }
                    else if (isChase)
                    {
                        // Once the countdown has run out, the full combo takes priority over
                        // distance handling.
                        if (连击倒计时 < 0)
                        {
                            startLianAction(ACT_LIANJI);
                            break;
                        }
                        else
                        {
                            //改变方向
                            if (host.x > x)
                            {
                                setDirect((short) 16, (short) -1);
                            }
                            else if (host.x < x)
                            {
                                setDirect((short) -16, (short) -1);
                            }

                            // Distance bands on the x gap: below 75 the monster blinks back; 75 to
                            // 79 it steps back; 80 to 90 it holds; 91 to 119 it walks in; 120 or
                            // more it blinks forward. For example, a gap of 100 starts action 11.
                            int dis1 = Math.abs(host.x - x);

                            //是否是 英雄执意向怪方向走
                            int isHost闪烁to怪 = 0;
                            // Each branch tests that the host moved toward the monster since the
                            // last frame, so the flag is 1 only when the host closes in from
                            // either side.
                            if (host.x < x)
                            {
                                // host.preX is compared with host.x to see whether the host moved
                                // toward the monster on this tick, on whichever side it stands.
                                if (host.preX < host.x)
                                {
                                    isHost闪烁to怪 = 1;
                                }
                            }
                            else if (host.x > x)
                            {
                                if (host.preX > host.x)
                                {
                                    isHost闪烁to怪 = 1;
                                }
                            }

                            if (dis1 < 75)
                            { //后退
                                cnt = 0;
                                startLianAction(ACT_SHAN_TUI);
                            }
                            else if (dis1 < 80)
                            {
                                cnt = 0;
                                setAction(12);//后退
                            }
                            else if (dis1 >= 80 && dis1 <= 90)
                            { //近身
                                // In the 80 to 90 band, the monster waits up to 10 ticks of cnt
                                // unless the host is walking in, then acts on the 11th tick or at
                                // once. cnt only keeps counting while no setAction call
                                // intervenes.
                                if (++cnt <= 10 && isHost闪烁to怪 == 0)
                                {
                                    break;
                                }
                                cnt = 0;

                                // Lines are compared by array reference. After more than four
                                // decisions with the host on another line, the fifth of them
                                // blinks behind the host instead of stepping.
                                if (host.standLine != standLine)
                                {
                                    if (++不在同一条线上计数器 > 4)
                                    {
                                        不在同一条线上计数器 = 0;

                                        startLianAction(ACT_SHAN_SHENHOU);
                                    }

                                    break;
                                }

                                if (Tools.GetRandom(0, 10) < 5)
                                {
                                    setAction(11);
                                }
                                else
                                {
                                    setAction(12);
                                }
                            }
                            else if (dis1 < 120)
                            {
                                cnt = 0;
                                setAction(11);
                            }
                            else if (dis1 >= 120)
                            {
                                cnt = 0;
                                startLianAction(ACT_SHAN_JIN);
                            }
                        }
                    }
                    break;
                case 1: // 攻击
                    // Frames 1 and 2 load the atk[0] and atk[1] boxes and raise isAttack, but only
                    // until isAtkHit shows a hit has landed in this swing.
                    if (curFrame == 1)
                    {
                        if (!isAtkHit)
                        {
                            setCurAtkDatas(atk[0]);
                            isAttack = true;
                        }
                    }
                    else if (curFrame == 2)
                    {
                        if (!isAtkHit)
                        {
                            setCurAtkDatas(atk[1]);
                            isAttack = true;
                        }
                    }
                    else if (curFrame >= actionData[curAction].length - 1)
                    {
                        isAtkHit = false;
                        if (curLianAct == ACT_LIANJI)
                        {
                            nextLianAction();
                        }
                        else if (curLianAct == ACT_ATK)
                        {
                            nextLianAction();
                        }
                        else
                        {
                            setAction(0);
                        }
                    }
                    break;
                case 2: // 攻击
                    // nextFrame runs here as well as in FrameRun.
                    nextFrame();
                    if (moveX != 0)
                    {
                        fineMove(moveX, moveY);
                        // Horizontal moves are clipped against scene blocks. With coll[0] = 200,
                        // CollPointX + hWidth = 210 and moveX = 15 moving right, moveX becomes 15
                        // + (200 - 210) = 5. Moving left uses the block's right edge, coll[0] +
                        // coll[2].
                        int[] coll = rectColl(scene, moveX, moveY);
                        if (coll != null)
                        {
                            if (moveX > 0)
                            {
                                moveX += coll[0] - (CollPointX + hWidth);
                            }
                            else if (moveX < 0)
                            {
                                moveX += coll[0] + coll[2] - (CollPointX - hWidth);
                            }
                        }
                    }
                    move(moveX, moveY);

                    // The hitting frames are 2 to 4, using the atk[2] box.
                    if (curFrame >= 2 && curFrame <= 4)
                    {
                        if (!isAtkHit)
                        {
                            setCurAtkDatas(atk[2]);
                            isAttack = true;
                        }
                    }
                    else if (curFrame >= actionData[curAction].length - 1)
                    {
                        // Inside the full combo, each swing of action 2 updates the miss streak
                        // that the stand checkpoint at entry 5 reads: a miss adds one and a hit
                        // resets it to 0.
                        if (curLianAct == ACT_LIANJI)
                        {
                            if (!isAtkHit)
                            {
                                连续没有击中cnt++;
                            }
                            else
                            {
                                连续没有击中cnt = 0;
                            }
                            nextLianAction();
                        }
                        else
                        {
                            setAction(0);
                        }
                        isAtkHit = false;
                    }
                    // Returns early, so FrameRun and changePos are skipped on this tick. The move
                    // above is the only movement applied.
                    return;
                case 4: // 闪烁消失
                    if (curFrame >= actionData[curAction].length - 1)
                    {
                        // All teleports are computed on the last frame of the vanish. The moveX
                        // and moveY left here are applied by changePos at the end of go, while the
                        // fineMove calls only probe a spot for isOutOnStand.
                        dis = 25;

                        if (curLianAct == 0)
                        {
                            System.out.println("  // 闪烁消失   = // 连击");
                            if (x > host.x)
                            {
                                // Full combo teleport to a 25-unit gap on the monster's current
                                // side of the host. With host.x 300, host.hWidth 10, hWidth 15 and
                                // x 400, moveX = 310 - 385 + 25 = -50, so the new x is 350 and the
                                // left edge is 335. If that spot leaves the host's line, the
                                // monster takes the mirrored spot and uses setStandLineByX for its
                                // line.
                                moveX = host.x + host.hWidth - (x - hWidth) + dis;
                                fineMove(moveX, moveY);

                                if (isOutOnStand(CollPointX, host.standLine))
                                {
                                    //计算moveX
                                    moveX = host.x - host.hWidth - (x + hWidth) - dis;

                                    fineMove(moveX, moveY);

                                    //设置新的standLine
                                    setStandLineByX(scene);

                                    //计算moveY
                                    moveY = standLine[2] - y;
                                }
                                else
                                {
                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算moveY
                                    moveY = host.standLine[2] - y;
                                }
                            }
                            else if (x < host.x)
                            {
                                //计算moveX
                                moveX = host.x - host.hWidth - (x + hWidth) - dis;

                                fineMove(moveX, moveY);

                                if (isOutOnStand(CollPointX, host.standLine))
                                {
                                    //计算moveX
                                    moveX = host.x + host.hWidth - (x - hWidth) + dis;

                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算moveY
                                    fineMove(moveX, host.standLine[2] - y);

                                    //设置新的standLine
                                    setStandLineByX(scene);

                                    //计算y
                                    moveY = standLine[2] - y;
                                }
                                else
                                {
                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算moveY
                                    moveY = host.standLine[2] - y;
                                }
                            }

                            nextLianAction();
                        }
                        else if (curLianAct == 1)
                        {
                            System.out.println("  // 闪烁消失   = //闪烁前进");

                            dis = Math.abs(host.x - x);//与host的x轴距离
                            // Blink forward stops 80 to 90 units short of the host, in the band
                            // where the chase logic holds. For a gap of 200, range is drawn from
                            // 110..120.
                            int range = Tools.GetRandom(dis - 90, dis - 80);

                            if (x > host.x)
                            {
                                moveX = -range;
                            }
                            else if (x < host.x)
                            {
                                moveX = range;
                            }

                            // The line held before the jump is saved so that, after
                            // setStandLineByX, reference equality shows whether the jump stayed on
                            // the same line.
                            int[] prestand = standLine;

                            fineMove(moveX, moveY);

                            //设置新的standLine
                            setStandLineByX(scene);

                            //计算moveY
                            moveY = standLine[2] - y;

                            //判断下次落脚点,是在前一次的sline上，还是在主角的sline上。

                            int isStandLine = getIsStandLine();

                            // When getIsStandLine matches an end of the new line, the landing is
                            // recomputed and the host's line and height are adopted. On the same
                            // line, a random gap from 85 up to dis - 95 is kept. On a changed
                            // line, the box is aligned to that end, standLine[0] or standLine[1].
                            if (isStandLine != -1)
                            {
                                if (isStandLine == standLine[0])//左在SLine
                                {
                                    if (prestand == standLine) //上次在本SLine
                                    {
                                        moveX = Tools.GetRandom(85, dis - 95);

                                        moveX = host.x - host.hWidth - (x + hWidth + moveX);

                                        //设置新的standLine
                                        standLine = host.standLine;

                                        //计算moveY
                                        moveY = standLine[2] - y;
                                    }
                                    else //上次在前一个standLine
                                    {
                                        //计算moveX
                                        moveX = standLine[0] - (x - hWidth);

                                        //设置新的standLine
                                        standLine = host.standLine;

                                        //计算moveY
                                        moveY = standLine[2] - y;
                                    }
                                }
                                else if (isStandLine == standLine[1])//右在SLine
                                {
                                    if (prestand == standLine)//上次在本SLine
                                    {
                                        moveX = Tools.GetRandom(85, dis - 95);
                                        moveX = host.x + host.hWidth - (x - hWidth - moveX);

                                        //设置新的standLine
                                        standLine = host.standLine;

                                        //计算moveY
                                        moveY = standLine[2] - y;
                                    }
                                    else
                                    {
                                        //计算moveX
                                        moveX = standLine[1] - (x + hWidth);

                                        //设置新的standLine
                                        standLine = host.standLine;

                                        //计算moveY
                                        moveY = standLine[2] - y;
                                    }
                                }
                            }

                            nextLianAction();
                        }
                        else if (curLianAct == 2)
                        {
                            System.out.println("  // 闪烁消失   = //闪烁后退");
                            // Blink back jumps 40 to 50 units away from the host, then picks up
                            // the height of whichever sLineID line contains the new box.
                            dis = Tools.GetRandom(40, 50);
                            if (x > host.x)
                            {
                                moveX = dis;
                            }
                            else if (x < host.x)
                            {
                                moveX = -dis;
                            }

                            fineMove(moveX, moveY);

                            int[] prestand = standLine;

                            //设置新的standLine
                            setStandLineByX(scene);

                            //计算moveY
                            moveY = moveY + (standLine[2] - y);

                            //判断下次落脚点,是在前一次的sline上，还是在主角的sline上。

                            int isStandLine = getIsStandLine();

                            if (isStandLine != -1)
                            {
                                if (isStandLine == standLine[0])//左在SLine
                                {
                                    if (prestand == standLine)//上次在本SLine
                                    {
                                        setCurAtkDatas(atk[1]);
                                        // On the same line, the landing is measured from the host
                                        // by the width of the atk[1] box minus 10. If that box
                                        // spans 60, the new x is host.x + 50; in the right-end
                                        // case it is host.x - 50.
                                        moveX = host.x - x + (Math.abs(curAtkData[2] - curAtkData[0]) - 10);
                                    }
                                    else //上次在前一个standLine
                                    {
                                        //计算moveX
                                        moveX = standLine[0] - (x - hWidth);
                                    }
                                }
                                else if (isStandLine == standLine[1])//右在SLine
                                {
                                    if (prestand == standLine)//上次在本SLine
                                    {
                                        setCurAtkDatas(atk[1]);
                                        moveX = host.x - x - (Math.abs(curAtkData[2] - curAtkData[0]) - 10);
                                    }
                                    else
                                    {
                                        //计算moveX
                                        moveX = standLine[1] - (x + hWidth);
                                    }
                                }
                            }

                            nextLianAction();
                        }
                        else if (curLianAct == 4 || curLianAct == 1)//闪烁瞬移
                        {
                            // Blink behind lands 80 to 90 units past the host's far edge on the
                            // opposite side, turning to face the host. If that spot leaves the
                            // host's line, it lands the same distance away on its own side
                            // instead. In every case it adopts the host's line and height.
                            dis = Tools.GetRandom(80, 90);
                            if (x > host.x)
                            {
                                moveX = host.x - host.hWidth - (x + hWidth + dis);
                                fineMove(moveX, moveY);

                                if (isOutOnStand(CollPointX, host.standLine))
                                {
                                    //计算moveX
                                    moveX = host.x + host.hWidth - (x - hWidth - dis);

                                    //设置方向 - 左
                                    setDirect((short) -16, (short) -1);

                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算moveY
                                    moveY = host.standLine[2] - y;
                                }
                                else
                                {
                                    setDirect((short) 16, (short) -1);

                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算y
                                    moveY = host.standLine[2] - y;
                                }
                            }
                            else if (x < host.x)
                            {
                                //计算moveX
                                moveX = host.x + host.hWidth - (x - hWidth - dis);

                                fineMove(moveX, moveY);

                                if (isOutOnStand(CollPointX, host.standLine))
                                {
                                    //计算moveX
                                    moveX = host.x - host.hWidth - (x + hWidth + dis);

                                    //面向右
                                    setDirect((short) 16, (short) -1);

                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算y
                                    moveY = host.standLine[2] - y;
                                }
                                else
                                {
                                    //面向左
                                    setDirect((short) -16, (short) -1);

                                    //设置新的standLine
                                    standLine = host.standLine;

                                    //计算y
                                    moveY = host.standLine[2] - y;
                                }
                            }

                            nextLianAction();
                        }
                    }

                    break;
                case 5://闪烁
                    // At the end of the reappear blink, the monster turns toward the host and
                    // advances whichever of rows 0, 1, 2 or 4 is running. Row 3 never contains
                    // action 5.
                    if (curFrame >= actionData[curAction].length - 1)
                    {
                        //修改面向
                        if (x > host.x)
                        {
                            setDirect((short) -16, (short) -1);
                        }
                        else if (x < host.x)
                        {
                            setDirect((short) 16, (short) -1);
                        }

                        if (curLianAct == 0) //连击-闪烁
                        {
                            nextLianAction();
                        }
                        else if (curLianAct == 1) //闪烁前进
                        {
                            nextLianAction();
                        }
                        else if (curLianAct == 2) //闪烁后退
                        {
                            nextLianAction();
                        }
                        else if (curLianAct == 4) //闪烁身后
                        {
                            nextLianAction();
                        }
                    }
                    break;
                case 6: // 上起跳
                    // Airborne drift is 7 units per tick opposite to drtX, while verSpd grows by
                    // 12 each tick. For example, a verSpd of -24 would move -24, then -12, 0, 12,
                    // and so on, until changePos detects the landing.
                    if (drtX == -16)// 左
                    {
                        moveX += 7;
                    }
                    else if (drtX == 16)// 右
                    {
                        moveX -= 7;
                    }
                    moveY += verSpd;
                    verSpd += 12;
                    break;
                case 7: // 被打上浮
                    if (drtX == -16)// 左
                    {
                        moveX += 7;
                    }
                    else if (drtX == 16)// 右
                    {
                        moveX -= 7;
                    }
                    moveY += verSpd;
                    verSpd += 12;
                    break;
                case 10: // 尸体消失
                    // setAction zeroes cnt, so the corpse disappears on the 21st tick of action
                    // 10, when the monster is marked invisible and dead.
                    if (++cnt > 20)
                    {
                        cnt = 0;
                        isVisible = false;
                        isDead = true;
                    }
                    break;
                case 11: // 走路
                    //如果主角在右边
                    if (host.x > x)
                    {
                        // Walks toward the host at spd, facing it.
                        setDirect((short) 16, (short) -1);

                        moveX += spd;
                    }
                    else if (host.x < x)
                    {
                        setDirect((short) -16, (short) -1);

                        moveX -= spd;
                    }

                    //执行move操作
                    fineMove(moveX, moveY);

                    //判断X轴是否越界
                    if (isOutOnStand(CollPointX, standLine))
                    {
                        moveX = 0;
                        startLianAction(ACT_SHAN_JIN);
                        break;
                    }
                    else
                    {
                        setCurAtkDatas(atk[1]);

                        // A host in reach of atk[1] triggers the ACT_ATK row, an attack followed
                        // by a back step. Otherwise GetRandom(0, 100) < 2 on a walking tick starts
                        // the full combo, which also reseeds the countdown.
                        if (host.canBeAtk() && Tools.collRect(curAtkData, host.getBeAtkRect()))// 碰撞到主角，则攻击！
                        {
                            startLianAction(ACT_ATK);
                            break;
                        }

                        if (Tools.GetRandom(0, 100) < 2)
                        {
                            startLianAction(ACT_LIANJI);
                            break;
                        }
                    }

                    // Walking lasts one animation loop, then the chase decision in action 0 runs
                    // again.
                    if (curFrame >= actionData[curAction].length - 1)
                    {
                        setAction(0);
                    }

                    break;
                case 12: // 后退
                    //如果主角在左边
                    if (host.x < x)
                    {
                        setDirect((short) -16, (short) -1);
                        moveX += spd;
                    }
                    else if (host.x > x)
                    {
                        setDirect((short) 16, (short) -1);
                        moveX -= spd;
                    }

                    //执行move操作
                    fineMove(moveX, moveY);
                    //判断X轴是否越界
                    if (isOutOnStand(CollPointX, standLine))
                    {
                        moveX = 0;

                        startLianAction(ACT_SHAN_TUI);
                        break;
                    }

                    if (curFrame >= actionData[curAction].length - 1)
                    {
                        setAction(0);
                    }

                    break;
                case 13:
                    // Action 13 opens the full combo; its end advances to entry 1, the vanish
                    // (action 4).
                    if (curFrame >= actionData[curAction].length - 1)
                    {
                        nextLianAction();
                    }
                    break;
            }
        }
        if (host.isSkill)
        {
        }
        // The animation advances only after the action logic has run for this tick, so transitions
        // in FrameRun take effect on the next tick.
        FrameRun();

        changePos(scene, moveX, moveY);
    }

    public void changePos(Scene scene, int moveX, int moveY)
    {
        // This fineMove is only a probe for the line-edge check during actions 6 and 7; move
        // applies the final offset.
        fineMove(moveX, moveY);

        switch (curAction)
        {
            case 6:// 上起跳
                // While airborne, a horizontal drift that would leave the line is cancelled in
                // either direction, while the vertical motion continues.
                if (moveX != 0 && isOutOnStand(CollPointX, standLine))
                {
                    if (moveX > 0)
                    {
                        moveX = 0;
                    }
                    else if (moveX < 0)
                    {
                        moveX = 0;
                    }
                }
                break;
            case 7:// 被打上浮
                if (moveX != 0 && isOutOnStand(CollPointX, standLine))
                {
                    if (moveX > 0)
                    {
                        moveX = 0;
                    }
                    else if (moveX < 0)
                    {
                        moveX = 0;
                    }
                }
                break;
        }

        move(moveX, moveY);

        // The fall is finished when fall(scene) returns true during 6 or 7, switching to landing
        // action 8. FrameRun then chooses 9 or 10.
        if ((curAction == 6 || curAction == 7) && fall(scene))
        {
            setAction(8);
        }
    }

    /**
     * 根据CollPointX 获取sline
     */
    public void setStandLineByX(Scene scene)
    {
        int[] tempSLine = null;

        // Takes the first line in sLineID order whose span holds both edges of the box. With
        // CollPointX 150 and hWidth 20, this needs [0] ≤ 130 and [1] ≥ 170. If none fits,
        // standLine is left unchanged.
        for (int i = 0; i < sLineID.length; i++)
        {
            tempSLine = scene.lManager.lineColides[sLineID[i]];

            if (CollPointX + hWidth <= tempSLine[1] && CollPointX - hWidth >= tempSLine[0])
            {
                this.standLine = tempSLine;
                break;
            }
        }
    }

    public void setAction(int state)
    {
        // cnt is shared by the state-37 hit cadence, the 80 to 90 band wait and the corpse timer.
        // Zeroing it here makes every action change restart those timers. The parameter is an
        // action id despite its name.
        cnt = 0;
        super.setAction(state);
    }

    /**
     * 设置状态
     */
    public void setState(short state)
    {
        super.setState(state);
        // Reads this.state as super.setState left it, since the parameter has the same name.
        // States 0 and 35 stand.
        switch (this.state)
        {
            case 0:
                setAction(0);
                break;
            case 14:
                // Knockdown clears the hit counter and the action 14 timer, sets isDaoed, and
                // starts launch action 6.
                beAttCount = 0;
                isDaoed = true;
                beWangCnt = 0;
                setAction(6);
                break;
            case 35:
                setAction(0);
                break;
            case 37:
                // Entering state 37 calls disEffectV(0, 29) and plays the hit animation, which
                // FrameRun then pins at frame 1.
                disEffectV(0, 29);
                setAction(3);
                break;
            case 38:
                setAction(3);
                break;
        }
    }
}
