/**
 * Moves a type-208 event from where it rests to a slot position reported by the weapon bar.
 * checkContact starts the run from state 0 when frameSeq meets another actor's bounds. update then
 * drives state 1, a four-frame hop away from that actor, and state 2, where each frame re-aims at
 * the slot with setTarget, takes one step from nextPosition and speeds up. Arrival leads to state
 * 3, which sets dead and hides the sprite, and applyMove passes each frame's delta to moveTo for
 * type 208 only.
 */
public class PathMover extends GameEvent
{
    int steps;
    int[] position = new int[] {0, 0};
    int[] origin = new int[] {0, 0};
    int[] step = new int[] {0, 0};
    short delay;
    int[] delta = new int[] {0, 0};
    byte mode;

    /**
     * Stores the target and sets steps to GameUtil.sqrt of the squared distance from posX/posY.
     * update calls this every frame in state 2, so steps always holds the remaining distance at
     * that moment.
     */
    public void setTarget(int x, int y)
    {
        position[0] = x;
        position[1] = y;

        delta[0] = position[0] - posX;
        delta[1] = position[1] - posY;

        steps = GameUtil.sqrt((delta[0] * delta[0]) + (delta[1] * delta[1]));

        if (steps == 0)
        {
            return;
        }
    }

    public int[] nextPosition()
    {
        if (steps != 0)
        {
            delta[0] = position[0] - posX;
            delta[1] = position[1] - posY;

            if ((delta[0] == 0) && (delta[1] == 0))
            {
                steps = 0;

                step[0] = position[0] - posX;
                step[1] = position[1] - posY;
            }

            // Scales the remaining vector so its length is about stepSize, with integer division
            // truncating toward zero. Example: delta (60, 80), steps 100 and stepSize 50 give step
            // (30, 40), and steps drops to 50.
            step[1] = ((stepSize * delta[1]) / steps);
            step[0] = ((stepSize * delta[0]) / steps);

            steps -= stepSize;

            // Once the remaining distance is used up, the step becomes the exact remaining offset,
            // so the mover lands on the target.
            if (steps <= 0)
            {
                steps = 0;
                step[0] = position[0] - posX;
                step[1] = position[1] - posY;
            }
            else if (((position[0] - posX) * ((position[0] - posX) - step[0]) < 0) || ((position[1] - posY) * ((position[1] - posY) - step[1]) < 0))
            {
                // Reached when one axis would pass the target: remaining times (remaining minus
                // step) is negative only when the step is larger than what is left and in the same
                // direction, so the step is snapped to the target here as well.
                steps = 0;
                step[0] = position[0] - posX;
                step[1] = position[1] - posY;
            }
        }

        // A new array is returned on each call, so callers hold no reference to the step field.
        return new int[] {step[0], step[1]};
    }

    public PathMover(Level level, int[] descriptor, short entityType)
    {
        super(level, descriptor);

        setAnimation(entityType - 1);
        setDirection((short)16, (short)15);

        boxes = HIT_BOXES[5];
        setHitBox(boxes[0]);

        // Starting speed for state 2; update adds 2 to it every frame there.
        stepSize = 50;
    }

    public Sprite update(Camera camera, WeaponBar weaponBar)
    {
        int moveX = 0;
        int moveY = 0;

        switch (type)
        {
            case 208:
                switch (keyCode)
                {
                    case 1:
                        // Runs for four frames, timer2 0 to 3, each moving 9 pixels along dir and
                        // 10 up, a hop of 36 by 40 in all. At timer2 3 the state turns to 2, and
                        // timer2, reset to 0, is then raised to 1 by the increment below.
                        if (timer2 < 4)
                        {
                            if (dir == -16)
                                moveX -= 9;
                            else
                                moveX += 9;

                            moveY -= 10;

                            if (timer2 == 3) {
                                keyCode = 2;
                                timer2 = 0;
                            }
                        }

                        timer2++;
                        break;
                    case 2:
                        // The slot index is animIndex + 1, and the target is read again every
                        // frame.
                        int[] slotPos = weaponBar.getSlotPosition(animIndex + 1);
                        setTarget(slotPos[0], slotPos[1]);

                        int[] move = nextPosition();

                        // steps reaching 0 means the target was reached, which ends the run in
                        // state 3.
                        if (steps == 0)
                            keyCode = 3;

                        moveX = move[0];
                        moveY = move[1];

                        stepSize += 2;
                        break;
                    case 3:
                        dead = true;
                        visible = false;
                    default:
                        break;
                }

                if (keyCode != 2) {
                    if (type == 3) {}
                }
            default:
                break;
        }

        // Every type runs spawnChild and applyMove, but only type 208 has behavior above.
        spawnChild();

        applyMove(camera, moveX, moveY);

        return null;
    }
    public void applyMove(Camera camera, int moveX, int moveY) {
        switch (type)
        {
            case 208:
                moveTo(moveX, moveY);
                break; }
    }

    public boolean setDirection(short dirX, short dirY)
    {
        this.dir = dirX;
        this.turn = dirY;
        return false;
    }

    /**
     * Only a type-208 mover in state 0 reacts. dir is set to point away from the other actor, 16
     * when this mover lies to its right, so the state-1 hop in update moves away from it.
     */
    public boolean checkContact(Actor other)
    {
        switch (type)
        {
            case 208:
                if (keyCode != 0) {
                    return false;
                }

                if (GameUtil.rectsOverlap(frameSeq, other.getBounds()))
                {
                    if (posX > other.posX) {
                        setDirection((short)16, (short)-1);
                    }
                    else {
                        setDirection((short)-16, (short)-1);
                    }

                    timer2 = 0;
                    keyCode = 1;

                    return true;
                }
                break;
        }

        return false;
    }
}
