/*
 * Runs a group of level enemies and scripted objects whose behaviour depends on the numeric type
 * inherited from the parent. The constructors give each type its spans, detection range, step size
 * and starting animation sequence. Each tick, update reads the actor's position and runs that
 * type's keyCode state machine. It then calls spawnChild, which advances frames for several types
 * and can change state or build a projectile, and finally moveTo applies the gathered movement and
 * keeps the spans in step. keyCode, timer, counter and pathIndex carry state between ticks, and
 * setState lets other code set keyCode. New objects are either added to GameCanvas's scene or
 * foreground lists or returned from update.
 */
import javax.microedition.lcdui.Graphics;

/**
 * Uses inherited fields as the shared state of every type's state machine: type, keyCode,
 * posX/posY, dir, stepSize, frameIndex, animIndex and animations.
 */
public class EnemySprite2 extends Animation
{
    private short  hitWidth;
    private short  hitHeight;
    private short  detectRange;
    private boolean chasing;
    private boolean paused;
    private byte   pathIndex;
    /**
     * Each entry is a horizontal span {left, right, y}, as moveTo's left and right assignments
     * show. Types 151 and 152 move the inner edges of their two spans toward each other to open
     * and back to close. Type 160 extends its left edge, and moveTo keeps the y of types 150 and
     * 166 and the x of type 153 in step with the sprite.
     */
    public int[][] bounds;
    /**
     * Only element [1] of each entry is read, and it is compared with posY as a target height.
     * pathIndex picks entry 0 or 1 and flips between them, so two entries are needed.
     */
    private int[][] waypoints;
    /**
     * Byte tick counter whose meaning depends on the type. It times the ghost's pauses, the gun's
     * cooldown and lunge steps, type 161's firing schedule and type 166's waits.
     */
    private byte   timer;
    public boolean active2;
    /**
     * Position before the most recent moveTo, set at its start before the deltas are added.
     */
    public int prevX;
    public int prevY;

    /**
     * Used by type 165 as a 50-tick cooldown, and by type 180 as a 0..19 cycle that times its
     * spawns.
     */
    int counter;

    /**
     * Runs only the parent's no-argument constructor. bounds and waypoints stay null and
     * detectRange stays 0.
     */
    public EnemySprite2()
    {

    }


    /**
     * For types that do not need waypoints. The parent constructor must already have set type and
     * the position, because the switch reads type and the spans are built from posX and posY.
     */
    public EnemySprite2(Level level, int[] params)
    {
        super(level, params);
        switch(type)
        {
            case 151:
                // Two zero-width spans 120 apart, one at posX-60 and one at posX+60. Opening
                // widens the left one rightward and the right one leftward by moving their inner
                // edges.
                bounds = new int[][]{{posX - 60, posX - 60, posY}, {posX + 60, posX + 60, posY}};
                detectRange = 120;
                setAnimation(0);
                break;
            case 152:
                bounds = new int[][]{{posX - 80, posX - 80, posY}, {posX + 80, posX + 80, posY}};
                detectRange = 160;
                setAnimation(2);
                break;
            case 153:
                // One span 88 wide, centred on posX and 8 above posY. moveTo recentres its x each
                // tick but never changes its y.
                bounds = new int[][]{{posX - 44, posX + 44, posY - 8}};
                stepSize = 5;
                break;
            case 154:
                stepSize = 5;
                break;
            case 155:
                detectRange = 300;
                break;
            case 160:
                // The span's height is the fixed 244 rather than posY. Its left edge is later
                // pushed further left while the attack plays.
                bounds = new int[][]{{posX - 60, posX + 60, 244}};
                detectRange = 120;
                // The starting sequence comes from params[6], so params needs at least seven
                // entries for this type.
                setAnimation(params[6]);
                break;
            case 161:
                detectRange = 160;
                setAnimation(0);
                break;
            case 165:
                detectRange = 120;
                setAnimation(0);
                break;
            case 180:
                setAnimation(0);
                // Starts 100 lower in keyCode 1, so update raises it 4 per tick until it is above
                // 160 and then snaps it to 160.
                posY += 100;
                keyCode = 1;
                stepSize = 4;
                break;
            case 181:
                // Starts facing left. This type has no update logic, and only spawnChild moves it
                // through its sequences.
                setDirection((short) -16, (short) -1);
                break;
        }
    }


    /**
     * For the two types that travel between height waypoints. Any other type goes through with
     * waypoints left null.
     */
    public EnemySprite2(Level level, int[] params, int[][] waypoints)
    {
        super(level, params);
        switch(type)
        {
            case 150:
                bounds = new int[][]{{posX - 44, posX + 44, posY}};
                detectRange = 200;
                stepSize = 6;
                // Type 150 uses a step of 6, so a move of 60 takes ten ticks, and its span follows
                // posY through moveTo.
                this.waypoints = waypoints;
                setAnimation(4);
                break;
            case 166:
                bounds = new int[][]{{posX - 26, posX + 26, posY}};
                stepSize = 6;
                // A 20-unit detection range, so the player has to come very close before type 166
                // starts moving.
                detectRange = 20;
                this.waypoints = waypoints;
                break;
        }
    }




    /**
     * Runs one tick of the type's state machine. dx/dy gather this tick's movement, and moveTo
     * applies them at the end. Some branches change posX directly instead, which leaves prevX and
     * the bounds unchanged.
     */
    public Sprite update(Actor actor)
    {
        // The actor's position is used for every range check and, for type 165, as the spawn x.
        int x = actor.posX;
        int y = actor.posY;
        int dx = 0;
        int dy = 0;

        switch(type)
        {
            case 150://ghost
                // The ghost goes from 0 (waiting) to 2 (animating). It then repeats 4 (pause) and
                // 3 (move to the current waypoint height), flipping the waypoint on each arrival.
                switch(keyCode)
                {
                    case 0:
                        frameIndex = 0;
                        if(isPlayerInRange(x, y))
                        {
                            keyCode = 2;
                        }
                        break;
                    case 2:
                        advanceFrame();
                        // timer is not reset here and leaves state 2 at 11. The first pause in
                        // state 4 therefore lasts 7 ticks (12 to 18), and later pauses start from
                        // 0 and last 18.
                        if(++timer > 10)
                        {
                            keyCode = 4;
                        }
                        break;
                    case 3:
                        advanceFrame();
                        // Arrival is detected by exact equality, which the clamped steps below
                        // guarantee.
                        if(posY == waypoints[pathIndex][1])
                        {
                            keyCode = 4;
                            if(pathIndex == 0)
                            {
                                pathIndex = 1;
                            }
                            else if(pathIndex == 1)
                            {
                                pathIndex = 0;
                            }
                        }
                        else
                        {
                            if(posY < waypoints[pathIndex][1])
                            {
                                // The step is cut short so it cannot overshoot. For example, with
                                // stepSize 6, posY 100 and a target of 110, the ghost moves to
                                // 106, then by 4 to 110, and state 4 begins on the tick after
                                // that.
                                if(posY + stepSize > waypoints[pathIndex][1])
                                {
                                    dy = waypoints[pathIndex][1]-posY;
                                }
                                else
                                {
                                    dy = stepSize;
                                }
                            }
                            else if(posY > waypoints[pathIndex][1])
                            {
                                if(posY - stepSize < waypoints[pathIndex][1])
                                {
                                    dy = waypoints[pathIndex][1]-posY;
                                }
                                else
                                {
                                    dy = -stepSize;
                                }
                            }
                        }
                        break;
                    case 4:
                        if(++timer >= 18)
                        {
                            timer = 0;
                            keyCode = 3;
                        }
                        break;
                }
            break;
            case 151://skeleton hand
                switch(keyCode)
                {
                    case 0://idle
                        frameIndex = 0;
                        if(isPlayerInRange(x, y))
                        {
                            keyCode = 1;
                        }
                        break;
                    case 1://opening
                        if(isPlayerInRange(x, y))
                        {
                            advanceFrame();

                            bounds[0][1] += 10;
                            bounds[1][0] -= 10;


                            // Each tick in range moves each inner edge 10 toward the other, so the
                            // gap shrinks by 20. Starting from -120, the test bounds[0][1] -
                            // bounds[1][0] >= 30 first holds after 8 ticks (-120 + 160 = 40).
                            if(bounds[0][1] >= bounds[1][0] + 30)
                            {
                                keyCode = 2;
                                setAnimation(1);
                            }
                        }
                        else
                        {
                            // Closing runs in reverse. The frame steps back, clamped at 0, and
                            // each inner edge moves back 10 per tick.
                            if(--frameIndex < 0)
                            {
                                frameIndex = 0;
                            }
                            bounds[0][1] -= 10;
                            bounds[1][0] += 10;
                            // The spans count as fully closed once each inner edge reaches or
                            // passes its outer edge, and both are then put back on the outer edge.
                            if(bounds[0][1] <= bounds[0][0] && bounds[1][0] >= bounds[1][1])
                            {
                                bounds[0][1] = bounds[0][0];
                                bounds[1][0] = bounds[1][1];
                                keyCode = 0;
                                setAnimation(0);
                            }
                        }
                        break;
                    case 2://open
                        switch(keyCode)
                        {
                            case 0:
                                frameIndex = 0;
                                if(isPlayerInRange(x, y))
                                {
                                    keyCode = 1;
                                }
                                break;
                            case 1://opening
                                if(isPlayerInRange(x, y))
                                {
                                    advanceFrame();

                                    switch(frameIndex)
                                    {
                                        case 0:
                                            bounds[0][1] = bounds[0][0];
                                            bounds[1][0] = bounds[1][1];
                                            break;
                                        case 2:
                                            bounds[0][1] = bounds[0][0] + 10;
                                            bounds[1][0] = bounds[1][1] - 10;
                                            break;
                                        case 4:
                                            bounds[0][1] = bounds[0][0] + 15;
                                            bounds[1][0] = bounds[1][1] - 15;
                                            break;
                                        case 6:
                                            bounds[0][1] = bounds[0][0] + 20;
                                            bounds[1][0] = bounds[1][1] - 20;
                                            break;
                                        case 8:
                                            bounds[0][1] = bounds[0][0] + 30;
                                            bounds[1][0] = bounds[1][1] - 30;
                                            break;
                                        case 10:
                                            bounds[0][1] = bounds[0][0] + 40;
                                            bounds[1][0] = bounds[1][1] - 40;
                                            break;
                                        case 12:
                                            bounds[0][1] = bounds[0][0] + 50;
                                            bounds[1][0] = bounds[1][1] - 50;
                                            break;
                                        case 14:
                                            bounds[0][1] = bounds[0][0] + 80;
                                            bounds[1][0] = bounds[1][1] - 80;
                                            break;
                                    }

                                    if(bounds[0][1] >= bounds[1][0] + 30)
                                    {
                                        keyCode = 2;
                                        setAnimation(3);
                                    }
                                }
                                else
                                {
                                    if(--frameIndex < 0)
                                    {
                                        frameIndex = 0;
                                    }

                                    switch(frameIndex)
                                    {
                                        case 0:
                                            bounds[0][1] = bounds[0][0];
                                            bounds[1][0] = bounds[1][1];
                                            break;
                                        case 2:
                                            bounds[0][1] = bounds[0][0] + 10;
                                            bounds[1][0] = bounds[1][1] - 10;
                                            break;
                                        case 4:
                                            bounds[0][1] = bounds[0][0] + 15;
                                            bounds[1][0] = bounds[1][1] - 15;
                                            break;
                                        case 6:
                                            bounds[0][1] = bounds[0][0] + 20;
                                            bounds[1][0] = bounds[1][1] - 20;
                                            break;
                                        case 8:
                                            bounds[0][1] = bounds[0][0] + 30;
                                            bounds[1][0] = bounds[1][1] - 30;
                                            break;
                                        case 10:
                                            bounds[0][1] = bounds[0][0] + 40;
                                            bounds[1][0] = bounds[1][1] - 40;
                                            break;
                                        case 12:
                                            bounds[0][1] = bounds[0][0] + 50;
                                            bounds[1][0] = bounds[1][1] - 50;
                                            break;
                                        case 14:
                                            bounds[0][1] = bounds[0][0] + 100;
                                            bounds[1][0] = bounds[1][1] - 100;
                                            break;
                                    }
                                    if(frameIndex >= animations[animIndex].length)
                                    {
                                        keyCode = 0;//go idle
                                    }
                                }
                                break;
                            case 2:
                                // While open, the sequence advances every tick and spawnChild
                                // wraps it to 0. The spans keep the width the opening left them.
                                advanceFrame();
                                if(!isPlayerInRange(x, y))
                                {
                                    keyCode = 1;
                                    animIndex = 2;
                                    // Closing plays sequence 2 backward from its last frame. The
                                    // frame is set after the sequence is assigned directly,
                                    // bypassing setAnimation.
                                    frameIndex = (byte)(animations[2].length-1);
                                }
                                break;
                        }
                    break;
                }
            break;
            case 152://big skeleton hand
                // Same cycle as type 151, with states 0 (idle), 1 (opening or closing) and 2
                // (open), but the span width comes from a lookup on the current frame rather than
                // from steady steps.
                switch(keyCode)
                {
                    case 0:
                        frameIndex = 0;
                        if(isPlayerInRange(x, y))
                        {
                            keyCode = 1;

                        }
                        break;
                    case 1:
                        if(isPlayerInRange(x, y))
                        {
                            advanceFrame();
                            // Only even frames up to 14 have an entry. On odd frames the spans
                            // keep the width set on the previous even frame.
                            switch(frameIndex)
                            {
                                case 0:
                                    bounds[0][1] = bounds[0][0];
                                    bounds[1][0] = bounds[1][1];
                                    break;
                                case 2:
                                    bounds[0][1] = bounds[0][0] + 10;
                                    bounds[1][0] = bounds[1][1] - 10;
                                    break;
                                case 4:
                                    bounds[0][1] = bounds[0][0] + 15;
                                    bounds[1][0] = bounds[1][1] - 15;
                                    break;
                                case 6:
                                    bounds[0][1] = bounds[0][0] + 20;
                                    bounds[1][0] = bounds[1][1] - 20;
                                    break;
                                case 8:
                                    bounds[0][1] = bounds[0][0] + 30;
                                    bounds[1][0] = bounds[1][1] - 30;
                                    break;
                                case 10:
                                    bounds[0][1] = bounds[0][0] + 40;
                                    bounds[1][0] = bounds[1][1] - 40;
                                    break;
                                case 12:
                                    bounds[0][1] = bounds[0][0] + 50;
                                    bounds[1][0] = bounds[1][1] - 50;
                                    break;
                                case 14:
                                    bounds[0][1] = bounds[0][0] + 100;
                                    bounds[1][0] = bounds[1][1] - 100;
                                    break;
                            }

                            // The spans start 160 apart, so the test needs 2 × offset >= 190. Of
                            // the offsets in the table, only 100 at frame 14 meets it.
                            if(bounds[0][1] >= bounds[1][0] + 30)
                            {
                                keyCode = 2;
                                setAnimation(3);
                            }
                        }
                        else
                        {
                            // Walks the same frame table backward, so the spans shrink in the
                            // reverse order of the opening.
                            if(--frameIndex < 0)
                            {
                                frameIndex = 0;
                            }
                            switch(frameIndex)
                            {
                                case 0:
                                    bounds[0][1] = bounds[0][0];
                                    bounds[1][0] = bounds[1][1];
                                    break;
                                case 2:
                                    bounds[0][1] = bounds[0][0] + 10;
                                    bounds[1][0] = bounds[1][1] - 10;
                                    break;
                                case 4:
                                    bounds[0][1] = bounds[0][0] + 15;
                                    bounds[1][0] = bounds[1][1] - 15;
                                    break;
                                case 6:
                                    bounds[0][1] = bounds[0][0] + 20;
                                    bounds[1][0] = bounds[1][1] - 20;
                                    break;
                                case 8:
                                    bounds[0][1] = bounds[0][0] + 30;
                                    bounds[1][0] = bounds[1][1] - 30;
                                    break;
                                case 10:
                                    bounds[0][1] = bounds[0][0] + 40;
                                    bounds[1][0] = bounds[1][1] - 40;
                                    break;
                                case 12:
                                    bounds[0][1] = bounds[0][0] + 50;
                                    bounds[1][0] = bounds[1][1] - 50;
                                    break;
                                case 14:
                                    bounds[0][1] = bounds[0][0] + 100;
                                    bounds[1][0] = bounds[1][1] - 100;
                                    break;
                            }
                            // At frame 0 the table has already put both inner edges back on their
                            // outer edges, so idle starts with zero-width spans.
                            if(frameIndex == 0)
                            {
                                keyCode = 0;//go idle
                            }
                        }
                        break;
                    case 2:
                        advanceFrame();
                        if(!isPlayerInRange(x, y))
                        {
                            keyCode = 1;
                            animIndex = 2;
                            frameIndex = (byte)(animations[2].length-1);
                        }
                        break;
                }
            break;
            case 153://elevator
                // Moves right by stepSize (5) each tick while sequence 1 plays. setState(1)
                // selects that sequence and setState(0) stops the movement.
                switch(animIndex)
                {
                    case 1:
                        dx += stepSize;
                        break;
                }
            break;
            case 154://elevator platform
                // Moves right by stepSize (5) while keyCode is 1, which setState sets.
                switch(keyCode)
                {
                    case 1:
                        dx += stepSize;
                        break;
                }
            break;
            case 155://skeleton gun
                // Gun cycle: 0 wait, 1 lunge 15, 2 four more steps of 4 (20), 3 fire (run in
                // spawnChild), 4 back 20, 5 back 15. The 35 units out and 35 back cancel, so each
                // cycle ends where it began.
                switch(keyCode)
                {
                    case 0://check for action first
                        // After a cooldown, --timer drops below zero on every tick and is clamped
                        // back to 0, so the range check then runs every tick until the player is
                        // in range.
                        if(--timer <= 0)
                        {
                            timer = 0;

                            if(isPlayerInRange(x, y))
                            {
                                chasing = true;
                                visible = true;
                                // The gun turns toward the actor. When both x positions are equal,
                                // neither branch runs and the previous direction is kept.
                                if(posX > actor.posX)
                                {
                                    setDirection((short) -16, (short) -1);
                                }
                                else if(posX < actor.posX)
                                {
                                    setDirection((short) 16, (short) -1);
                                }

                                visible = true;
                                setAnimation(0);
                                keyCode = 1;//start attack
                            }
                        }
                        break;
                    case 1://attack
                        if(dir == -16)
                        {
                            // These moves write posX directly. The moveTo(0, 0) at the end of
                            // update then records the new posX as prevX, so getMoveDelta reports
                            // no movement for these steps.
                            posX -= 15;
                        }
                        else if(dir == 16)
                        {
                            posX += 15;
                        }
                        timer = 0;
                        keyCode = 2;

                        break;
                    case 2://attack2
                        if(dir == -16)
                        {
                            posX -= 4;
                        }
                        else if(dir == 16)
                        {
                            posX += 4;
                        }

                        // The counter runs 1..5, so the gun moves five steps of 4, which is 20 in
                        // total, before firing.
                        if(++timer >= 5)
                        {
                            timer = 0;
                            keyCode = 3;//bullet action

                        }
                        break;
                    // State 3 has no case here because spawnChild advances the firing sequence and
                    // moves on to 4 at its end. State 4 retraces the 20 from state 2.
                    case 4:
                        if(dir == -16)
                        {
                            posX += 4;
                        }
                        else if(dir == 16)
                        {
                            posX -= 4;
                        }
                        if(++timer >= 5)
                        {
                            timer = 0;
                            keyCode = 5;//go back to idle
                        }
                        break;
                    case 5:
                        if(dir == -16)
                        {
                            posX += 15;
                        }
                        else if(dir == 16)
                        {
                            posX -= 15;
                        }
                        visible = false;
                        // With a delay of 30, state 0 counts down to 0 on the 30th tick and checks
                        // the range on that same tick.
                        timer = (byte)(GameUtil.randomInRange(25, 35));//random delay before allowing action again
                        keyCode = 0;//cycle complete, back to idle
                        break;
                }
            break;
            case 160://orc warrior
                // keyCode 1 is not set anywhere in the shown code for this type, so it must arrive
                // from outside, for example through the parent or setState.
                if(keyCode == 1)//check if animating
                {
                    advanceFrame();
                    // The span's left edge moves 10 further left on each animating tick. moveTo
                    // never resets it for this type.
                    bounds[0][0] -= 10;
                    if(frameIndex >= animations[animIndex].length)
                    {
                        keyCode = 2;//loop
                        setAnimation(2);
                        // The break leaves the type switch, so the spawn check below is skipped on
                        // the tick the sequence changes.
                        break;
                    }
                    else if(frameIndex == animations[animIndex].length-3)//just before the edge of frame, spawn projectile
                    {
                        Animation sprite = null;
                        int id = 311;
                        // The projectile starts 200 left of and 30 above the warrior, and it
                        // travels in the warrior's facing direction.
                        int params[] = {id, posX-200, posY-30, 0,0, 1, 1};
                        sprite = new GameEvent(SpriteResource.getSprite(id), params);
                        sprite.setDirection(dir, (short) -1);
                        GameCanvas.sceneObjects.addElement(sprite);
                    }
                }
                else if(keyCode == 2)//check if repeating attack animation
                {

                }
                break;
            case 161:
                // Flow is 0 (wait for the player), 1 (rise), 3 (fire), 2 (idle), then 4 (leave).
                // Each state moves to the next on a range check, a height or a timer value.
                if(keyCode == 0)
                {
                    if(isPlayerInRange(x, y))
                    {
                        keyCode = 1;
                        setAnimation(0);
                    }
                }
                else if(keyCode == 1)
                {
                    // Rises 5 per tick until posY is below 150. On the tick it switches to firing,
                    // dy stays 0.
                    if(posY < 150)
                    {
                        keyCode = 3;
                        setAnimation(2);
                        break;
                    }
                    dy = -5;
                }
                else if(keyCode == 2)//idle
                {
                    // Waits 6 ticks, then leaves with timer reset and the first sequence played
                    // again.
                    ++timer;
                    if(timer == 6)
                    {
                        timer = 0;
                        keyCode = 4;
                        setAnimation(0);
                    }
                }
                else if(keyCode == 3)
                {
                    // timer counts up from 0. On tick 4 a pair is fired in the facing direction
                    // into sceneObjects, on ticks 5, 7, 9 and 11 a spreading pair goes to
                    // foregroundObjects, and on tick 16 the idle state begins.
                    ++timer;
                    if(timer == 4)
                    {
                        Animation sprite = null;
                        int id = 212;
                        int params[] = {id, posX-19, posY-22, 0,0, 1, 0};
                        sprite = new GameEvent(SpriteResource.getSprite(id), params);
                        sprite.setDirection(dir, (short) -1);
                        GameCanvas.sceneObjects.addElement(sprite);
                        params = new int[]{id, posX+19, posY-22, 0,0, 1, 0};
                        sprite = new GameEvent(SpriteResource.getSprite(id), params);
                        sprite.setDirection(dir, (short) -1);
                        GameCanvas.sceneObjects.addElement(sprite);
                    }
                    else if(timer == 5 || timer == 7 || timer == 9 || timer == 11)
                    {
                        Animation sprite = null;
                        int id = 212;
                        int params[] = {id, posX-19, posY-22, 0,0, 1, 1};
                        sprite = new GameEvent(SpriteResource.getSprite(id), params);
                        sprite.setDirection((short) -16, (short) -1);
                        GameCanvas.foregroundObjects.addElement(sprite);
                        params = new int[]{id, posX+19, posY-22, 0,0, 1, 1};
                        sprite = new GameEvent(SpriteResource.getSprite(id), params);
                        sprite.setDirection((short) 16, (short) -1);
                        GameCanvas.foregroundObjects.addElement(sprite);
                    }
                    else if(timer == 16)
                    {
                        keyCode = 2;
                        setAnimation(1);
                        timer = 0;
                    }
                }
                else if(keyCode == 4)//leaving
                {
                    // Leaves diagonally by 8 right and 4 up per tick until it is above y -40, then
                    // is marked dead and hidden.
                    if(posY < -40)
                    {
                        dead = true;
                        visible = false;
                    }
                    else
                    {
                        dx = 8;
                        dy = -4;
                    }
                }
                break;
            case 165:
                // Cycles through 0 (wait for range), 1 (spawn one object and return it) and 2
                // (50-tick cooldown).
                if(keyCode == 0)
                {
                    if(isPlayerInRange(x, y))
                    {
                        keyCode = 1;
                    }
                }
                else if(keyCode == 1)//spawn object + idle
                {
                    GameEvent sprite = null;
                    // x is the actor's position, so the object spawns 20 left of the player at the
                    // first platform line's height. counter then gives 50 ticks before the next
                    // check.
                    int params[] = new int[]{210, x-20, Collision.lookupTable[0][2], 0,0, 1, 0};
                    sprite = new GameEvent(SpriteResource.getSprite(type), params);

                    sprite.setDirection((short) -1, (short) -1);
                    keyCode = 2;
                    counter = 50;
                    return sprite;
                }
                else if(keyCode == 2 && counter > 0) //delay
                {
                    --counter;
                    if(counter == 0)
                    {
                        keyCode = 0;//go back to checking
                    }
                }
                break;
            case 166:
                // Cycles through 0 (wait for range), 1 (short wait that picks the first waypoint),
                // 2 (move to the waypoint height) and 3 (10-tick pause).
                if(keyCode == 0)
                {
                    if(isPlayerInRange(x, y))
                    {
                        keyCode = 1;
                    }
                }
                else if(keyCode == 1)//check + idle
                {
                    ++timer;
                    // When posY is 200 or less, timer reaches 2 first and selects waypoint 1. When
                    // it is above 200, it waits until timer reaches 6 and keeps waypoint 0.
                    if(posY > 200 && timer == 6)
                    {
                        keyCode = 2;
                    }
                    else if(posY <= 200 && timer == 2)
                    {
                        keyCode = 2;
                        pathIndex = 1;
                    }
                }
                else if(keyCode == 2)//move towards the current waypoint
                {
                    // Uses the same clamped step as the ghost, so it lands exactly on the waypoint
                    // height.
                    if(posY != waypoints[pathIndex][1])
                    {
                        if(posY < waypoints[pathIndex][1])
                        {
                            if(posY + stepSize > waypoints[pathIndex][1])
                            {
                                dy = waypoints[pathIndex][1]-posY;
                            }
                            else
                            {
                                dy = stepSize;
                            }
                        }
                        else if(posY > waypoints[pathIndex][1])
                        {
                            if(posY - stepSize < waypoints[pathIndex][1])
                            {
                                dy = waypoints[pathIndex][1]-posY;
                            }
                            else
                            {
                                dy = -stepSize;
                            }
                        }
                    }
                    else//reached new location
                    {
                        // The pause and waypoint flip happen only when posX is above 1000.
                        // Otherwise the sprite stays in state 2 at the waypoint with zero movement
                        // each tick.
                        if(posX > 1000)//stop
                        {
                            keyCode = 3;
                            timer = 0;
                            if(pathIndex == 0)
                            {
                                pathIndex = 1;
                            }
                            else if(pathIndex == 1)
                            {
                                pathIndex = 0;
                            }
                        }
                    }
                }
                else if(keyCode == 3)
                {
                    // Pauses 10 ticks from 0, then heads for the other waypoint chosen on arrival.
                    ++timer;
                    if(timer == 10)//after delay, restart
                    {
                        keyCode = 2;
                    }
                }
                break;
            case 180://cutscene npc
                // On screen state 5, after the walk has started, the NPC plays its throw and
                // forward-walk sequences or walks to its mark.
                if(GameCanvas.screenState == 5 && keyCode > 2)
                {
                    if(this.animIndex == 4)//throw key
                    {

                    }
                    else if(this.animIndex == 5)//move forward only
                    {
                        posX += 8;
                    }
                    else if(posX < GameCanvas.triggerX + 35)
                    {
                        posX += stepSize;
                        if(posX >= GameCanvas.triggerX + 35)
                        {
                            posX = GameCanvas.triggerX + 35;
                        }
                    }
                    else if(posX > GameCanvas.triggerX + 35)
                    {
                        posX -= stepSize;
                        if(posX <= GameCanvas.triggerX + 35)
                        {
                            posX = GameCanvas.triggerX + 35;
                        }
                    }
                    else
                    {
                        // Once on the mark, posY is set to 171 again every tick.
                        posY = 171;//on ground
                    }
                }
                else if(keyCode == 1)//jumping up
                {
                    // Rises 4 per tick from the lowered start. When posY drops below 160 it is
                    // snapped to 160, and this tick's dy stays 0.
                    if(posY < 160)
                    {
                        posY = 160;
                        keyCode = 2;
                        setAnimation(1);
                        break;
                    }
                    dy = -4;
                }
                else if(keyCode == 2)//idle
                {
                    // Stays idle until the screen state becomes 2, then starts walking left.
                    if(GameCanvas.screenState == 2)//start moving left around the map
                    {
                        keyCode = 3;
                        setAnimation(0);
                        setDirection((short) -16, (short) -1);
                    }
                }
                else if(keyCode == 3)
                {
                    if(GameCanvas.screenState != 5)
                    {
                        // The patrol turns at x 1600 and x 1900. The step in the old direction is
                        // still taken on the turning tick, because dx is set after setDirection
                        // within the same branch.
                        if(dir == -16)
                        {
                            if(posX < 1600)//turn around
                            {
                                setDirection((short) 16, (short) -1);
                            }

                            dx -= stepSize;
                        }
                        else if(dir == 16)
                        {
                            if(posX > 1900)//turn around
                            {
                                setDirection((short) -16, (short) -1);
                            }
                            dx += stepSize;
                        }



                        // counter cycles 1..19 and then back to 0 at 20, so the spawn at 4 happens
                        // once every 20 ticks.
                        ++counter;
                        if(counter == 20)
                        {
                            counter = 0;
                        }
                        if(counter == 4)
                        {
                            Animation sprite = null;
                            int id = 215;
                            // The object spawns 55 right of and 15 above the NPC whichever way it
                            // faces, and it moves in the NPC's direction.
                            int params[] = new int[]{id, posX+55, posY-15, 0,0, 1, 3};
                            sprite = new GameEvent(SpriteResource.getSprite(id), params);
                            sprite.setDirection(dir, (short) -1);
                            GameCanvas.sceneObjects.addElement(sprite);
                        }
                    }
                }
                break;
        }
        // spawnChild runs after the type-specific logic but before moveTo. It advances animation
        // frames for several types and can still change keyCode and sequence this tick, and any
        // sprite it returns is what update hands back. Type 165 returns early with its own sprite,
        // so it skips both spawnChild and moveTo on that tick.
        Sprite effect = spawnChild();
        moveTo(dx, dy);

        // effect is null unless spawnChild built a sprite this tick.
        return effect;
    }

    /**
     * Sets keyCode for any type. Only type 153 also switches its animation sequence.
     */
    public void setState(short keyCode)
    {
        this.keyCode = keyCode;
        switch(type)
        {
            case 153://elevator stop
                switch(this.keyCode)
                {
                    case 0:
                        setAnimation(0);
                        break;
                    case 1:
                        setAnimation(1);
                        break;
                }
            break;
            case 154://elevator platform stop
                switch(this.keyCode)
                {
                    case 0:

                        break;
                    case 1:

                        break;
                }
            break;
        }
    }

    /**
     * Runs after the state logic in update. It advances frames for some types, finishes sequences
     * and can build one projectile, which it returns. Otherwise it returns null.
     */
    public Sprite spawnChild()
    {
        GameEvent sprite = null;
        switch(type)
        {
            case 153:
                // The elevator's frames advance every tick, whatever its state.
                advanceFrame();
                switch(animIndex)
                {
                    case 0:

                    break;
                }
            break;
            case 154://platform
                advanceFrame();
            break;
            case 155://skeleton gun
                switch(keyCode)
                {
                    case 3://generate bullet effect

                        advanceFrame();
                        // At frame 7 of the firing sequence, a bullet starts 17 ahead of the gun
                        // in its facing direction and 15 above it.
                        if(frameIndex == 7)
                        {
                            int[] params = null;
                            int id = 201;
                            if(dir == -16)
                            {
                                params = new int[]{id, posX-17, posY-15, 0,0, 1, 0};
                            }
                            else if(dir == 16)
                            {
                                params = new int[]{id, posX+17, posY-15, 0,0, 1, 0};
                            }
                            sprite = new GameEvent(SpriteResource.getSprite(id), params);
                            sprite.setDirection(dir, (short) -1);
                        }

                        // The end of the firing sequence moves the gun to state 4. This test must
                        // come before the wrap at the bottom of the method.
                        if(frameIndex >= animations[animIndex].length)
                        {
                            keyCode = 4;
                        }
                        break;
                    case 4:

                        break;
                }
            break;
            case 161:
                advanceFrame();

            break;
            case 180:
                advanceFrame();
                // Sequence 2 leads into sequence 4 (throw) and then sequence 5 (slow walk). update
                // reads these sequence numbers on screen state 5.
                if(animIndex == 2)//done jumping up
                {
                    if(frameIndex >= animations[animIndex].length)
                    {
                        // Shifts the sprite 98 left and 8 up as the throw sequence begins.
                        this.posX -= 98;
                        this.posY -= 8;

                        setAnimation(4);//throw key
                    }
                }
                else if(animIndex == 4)//throwing anim, then go back to normal walking
                {
                    if(frameIndex >= animations[animIndex].length)
                    {
                        setAnimation(5);//slow walking only
                    }
                }
            break;
            case 181:
                // Sequence 0 leads into sequence 1 by itself. When sequence 2 ends, the sprite
                // is marked dead and hidden in the same tick.
                advanceFrame();
                if(animIndex == 0)
                {
                    if(frameIndex >= animations[animIndex].length)
                    {
                        setAnimation(1);//move upwards
                    }
                }
                else if(animIndex == 2)//done moving upwards
                {
                    if(frameIndex >= animations[animIndex].length)
                    {
                        dead = true;
                        visible = false;//hide immediately
                    }
                }
            break;
        }
        // Every type wraps an overrun frame back to 0 here. The "frameIndex >= length" tests above
        // therefore have to come before this line, or they would never see the overrun.
        if(frameIndex >= animations[animIndex].length)
        {
            frameIndex = 0;
        }
        return sprite;
    }






    /**
     * Passes both positions and detectRange to GameUtil.withinDistance. With a range of 0 from the
     * default constructor, only whatever that helper does at zero distance applies.
     */
    private boolean isPlayerInRange(int x, int y)
    {
        return GameUtil.withinDistance(x, y, posX, posY, detectRange);
    }

    /**
     * Type 165 is never drawn, so only the objects it spawns can be seen.
     */
    public void paintWithOffset(Graphics g)
    {
        if(type == 165)
        {
            return;
        }
        super.paintWithOffset(g);
    }


    /**
     * Called once at the end of each update with the movement gathered there.
     */
    public void moveTo(int dx, int dy)
    {
        // The position before the move is stored first so getMoveDelta can report this call's
        // movement.
        this.prevX = posX;
        this.prevY = posY;

        this.posX += dx;
        this.posY += dy;

        // Only the spans of types 150, 153 and 166 follow the sprite. The spans of types 151, 152
        // and 160 stay where the state logic put them.
        switch(this.type)
        {
            case 150://ghost
                for(int i = 0; i < bounds.length; ++i)
                {
                    bounds[i][2] = posY;
                }
                break;
            case 153://elevator
                for(int i = 0; i < bounds.length; ++i)
                {
                    bounds[i][0] = posX-44;//left
                    bounds[i][1] = posX+44;//right
                }
                break;
            case 166:
                for(int i = 0; i < bounds.length; ++i)
                {
                    bounds[i][2] = posY;

                }
                break;
        }

    }
    public void updateLogic()
    {
        // Nothing to do: the per-tick logic runs in update(Actor) and spawnChild.
    }
    /**
     * The body is empty, so a call with any array leaves this sprite unchanged.
     */
    protected void setFrames(int[] frames)
    {

    }


    /**
     * Direct posX changes made earlier in update or spawnChild are taken into prevX by the moveTo
     * that follows, so they never show in this delta.
     */
    public int[] getMoveDelta()
    {
        // Returns the displacement of the most recent moveTo call, taken from prevX/prevY; gives
        // {0, 0} until moveTo has run, since both start at zero.
        return new int[]{this.posX - this.prevX, this.posY - this.prevY};
    }
}
