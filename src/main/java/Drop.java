/**
 * Moves a pickup that, once an actor touches it, takes four fixed steps and then homes in on a
 * position from ItemBag at a growing speed until it arrives and hides. checkHit starts the
 * sequence, update runs states 1 to 3, and stepTowardTarget turns the shared target and remaining
 * fields into a per-frame step that moveTo passes to setPosition. Only spriteId 208 reacts to
 * anything.
 */
public class Drop extends Message {
	int remaining;
	int[] target = {0, 0};
	int[] start = {0, 0};
	int[] position = {0, 0};
	short maxFrames;
	int[] delta = {0, 0};
	byte mode;

	public Drop(Animation animation, int[] data, short type) {
		super(animation, data);
		setAnimation(type - 1);
		setOffset((short) 16, (short) 15);
		this.sprites = Message.spriteSets[5];
		applySprite(this.sprites[0]);
		speed = 50;
	}

	public void setTarget(int tx, int ty) {
		target[0] = tx;
		target[1] = ty;
		delta[0] = target[0] - x;
		delta[1] = target[1] - y;
		remaining = GameState.sqrt(delta[0] * delta[0] + delta[1] * delta[1]);
		if (remaining == 0) {
			return;
		}
	}

	// Returns the step for this frame; snaps onto the target when it would be reached or overshot.
	public int[] stepTowardTarget() {
		if (remaining != 0) {
			delta[0] = target[0] - x;
			delta[1] = target[1] - y;
			if (delta[0] == 0 && delta[1] == 0) {
				remaining = 0;
				position[0] = target[0] - x;
				position[1] = target[1] - y;
			}
			// Scales delta to a step of length speed: delta (60, 80) gives remaining 100, so speed
			// 50 yields the step (30, 40) and leaves remaining at 50.
			position[1] = speed * delta[1] / remaining;
			position[0] = speed * delta[0] / remaining;
			remaining -= speed;
			// If the step uses up the distance, or would carry either axis past the target (the
			// gap changes sign), the step becomes the exact gap so the drop ends on the target.
			if (remaining <= 0) {
				remaining = 0;
				position[0] = target[0] - x;
				position[1] = target[1] - y;
			} else if ((target[0] - x) * (target[0] - x - position[0]) < 0
				|| (target[1] - y) * (target[1] - y - position[1]) < 0) {
				remaining = 0;
				position[0] = target[0] - x;
				position[1] = target[1] - y;
			}
		}
		return new int[]{position[0], position[1]};
	}

	public Effect update(Level level, ItemBag items) {
		int i1 = 0;
		int i2 = 0;
		switch (this.spriteId) {
			case 208: {
				switch (state) {
					case 1: {
						// short hop away from the actor before flying to the bag
						if (counter < 4) {
							if (offsetX == -16) {
								i1 -= 9;
							} else {
								i1 += 9;
							}
							i2 -= 10;
							if (counter == 3) {
								state = 2;
								counter = 0;
							}
						}
						counter++;
					}
					break;
					case 2: {
						// The target is read again and the distance recomputed every frame.
						int[] is = items.getPosition(animId + 1);
						setTarget(is[0], is[1]);
						int[] is1 = stepTowardTarget();
						if (remaining == 0) {
							state = 3;
						}
						i1 = is1[0];
						i2 = is1[1];
						// Speed grows by 2 per frame, so the steps run 50, 52, 54 and so on.
						speed += 2;
					}
					break;
					case 3: {
						dropped = true;
						visible = false;
					}
					break;
				}
				if (state != 2) {
					if (spriteId == 3) {
					}
				}
			}
			break;
		}
		tick();
		moveTo(level, i1, i2);
		return null;
	}

	public void moveTo(Level level, int dx, int dy) {
		switch (spriteId) {
			case 208: {
				setPosition(dx, dy);
			}
			break;
		}
	}

	public boolean setOffset(short offsetX, short offsetY) {
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		return false;
	}

	public boolean checkHit(Actor actor) {
		switch (spriteId) {
			case 208: {
				if (state == 0) {
					if (GameState.intersects(hitBox, actor.getHitBox())) {
						if (x > actor.x) {
							setOffset((short) 16, (short) -1);
						} else {
							setOffset((short) -16, (short) -1);
						}
						counter = 0;
						state = 1;
						return true;
					}
				}
			}
			break;
		}
		return false;
	}
}
