/**
 * Moves an actor of kind 208 through states 0 to 3. In state 0 it waits until overlapsTarget finds
 * its body box over the target. In state 1 it hops away from the target's side for a few ticks. In
 * state 2 it homes in on the HUD slot picked by its animation id, and state 3 removes it.
 * setDestination and nextStep split the straight-line trip into speed-sized steps that finish
 * exactly on the destination.
 */
public class PathFollower extends Enemy2 {
	int remaining;
	int[] targetPos = {0, 0};
	int[] homePos = {0, 0};
	int[] stepVec = {0, 0};
	short pauseTicks;
	int[] delta = {0, 0};


	byte priority;

	public void setDestination(int tx, int ty) {
		targetPos[0] = tx;
		targetPos[1] = ty;
		delta[0] = targetPos[0] - worldX;
		delta[1] = targetPos[1] - worldY;
		// remaining is the integer length of the straight line to the destination.
		remaining = GameUtil.isqrt(delta[0] * delta[0] + delta[1] * delta[1]);
		if (remaining == 0) {
			return;
		}
	}

	/**
	 * Each step is delta scaled to length speed by dividing by remaining. The last step snaps
	 * exactly to the destination. Example: with delta (30,40), remaining 50 and speed 50, the step
	 * is (30,40), remaining hits 0, and the step is set to the exact offset.
	 */
	public int[] nextStep() {
		if (remaining != 0) {
			delta[0] = targetPos[0] - worldX;
			delta[1] = targetPos[1] - worldY;
			if (delta[0] == 0 && delta[1] == 0) {
				remaining = 0;
				stepVec[0] = targetPos[0] - worldX;
				stepVec[1] = targetPos[1] - worldY;
			}
			stepVec[1] = speed * delta[1] / remaining;
			stepVec[0] = speed * delta[0] / remaining;
			remaining -= speed;
			if (remaining <= 0) {
				remaining = 0;
				stepVec[0] = targetPos[0] - worldX;
				stepVec[1] = targetPos[1] - worldY;
			} else if ((targetPos[0] - worldX) * (targetPos[0] - worldX - stepVec[0]) < 0
					|| (targetPos[1] - worldY) * (targetPos[1] - worldY - stepVec[1]) < 0) {

				remaining = 0;
				stepVec[0] = targetPos[0] - worldX;
				stepVec[1] = targetPos[1] - worldY;
			}
		}
		return new int[]{stepVec[0], stepVec[1]};
	}

	public PathFollower(Asset res, int[] startPos, short life) {
		super(res, startPos);
		// With animation id life - 1, state 2 heads for HUD slot animId + 1, which equals life.
		setAnimation(life - 1);
		setOffset((short) 16, (short) 15);
		activeBoxes = collisionBoxes[5];
		setCollisionBox(activeBoxes[0]);
		speed = 50;

	}

	public Action update(Camera camera, ArmSlotBar hud) {
		int moveX = 0;
		int moveY = 0;
		switch (kind) {
			case 208:
				switch (state) {
					case 1:
						// For ticks 0–3 the actor moves 9 px sideways and 10 px up, then switches
						// to state 2.
						if (tickCount < 4) {
							if (dirX == -16) {
								moveX -= 9;
							} else {
								moveX += 9;
							}

							moveY -= 10;
							if (tickCount == 3) {
								state = 2;
								tickCount = 0;
							}
						}

						tickCount++;
						break;
					case 2:
						// The destination is recomputed every tick, and speed grows by 2 per tick,
						// so the approach speeds up.
						int[] slotPos = hud.getSlotPosition(animId + 1);
						setDestination(slotPos[0], slotPos[1]);
						int[] step = nextStep();
						if (remaining == 0) {
							state = 3;
						}

						moveX = step[0];
						moveY = step[1];
						speed += 2;
						break;
					case 3:
						removed = true;
						active = false;
						break;
					case 0:
					default:
						break;
				}

				if (state != 2 && kind == 3) {
				}
			// Kind 208 falls through to here as well, so every kind spawns and moves each tick.
			default:
				spawn();
				moveWithCollision(camera, moveX, moveY);
				return null;
		}
	}

	public void moveWithCollision(Camera ctx, int dx, int dy) {
		switch (kind) {
			case 208:
				moveBy(dx, dy);
			default:
		}
	}

	public boolean setOffset(short dirX, short dirY) {
		this.dirX = dirX;
		this.dirY = dirY;
		return false;
	}

	public boolean overlapsTarget(Actor2 target) {
		switch (kind) {
			case 208:
				if (state == 0 && GameUtil.rectsOverlap(bodyBox, target.getBounds())) {
					if (worldX > target.worldX) {
						setOffset((short)16, (short)-1);
					} else {
						setOffset((short)-16, (short)-1);
					}

					tickCount = 0;
					state = 1;
					return true;
				}
			default:
				return false;
		}
	}
}
