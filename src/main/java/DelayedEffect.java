/**
 * Effect that waits delay ticks, then shifts once by the given offset and makes itself visible.
 */
public class DelayedEffect extends Sprite {
	private short delay;

	/**
	 * delay is stored as a short, so a value above 32767 wraps when narrowed.
	 */
	public DelayedEffect(Level level, int x, int y, int variant, int delay) {
		super(level, 300, x, y, 0, 0, variant);
		this.delay = (short) delay;
	}

	/**
	 * While delay is positive, each call only counts it down; on the call that reaches zero the
	 * sprite shifts by (moveX, moveY) once and turns visible. A delay of 0 skips both and animates
	 * at once.
	 */
	public void tick(int moveX, int moveY) {
		if (delay > 0) {
			delay--;
			if (delay == 0) {
				posX += moveX;
				posY += moveY;
				visible = true;
			}
		} else {
			advanceFrame();
			// Sequences 0 and 1 play a single pass, then rewind to frame 0 and hide the effect.
			switch (animIndex) {
				case 0:
					if (frameIndex >= animations[animIndex].length) {
						frameIndex = 0;
						visible = false;
					}
				break;
				case 1:
					if (frameIndex >= animations[animIndex].length) {
						frameIndex = 0;
						visible = false;
					}
				break;
			}
			if (frameIndex >= animations[animIndex].length)
				frameIndex = 0;
		}
	}

	public void moveTo(int moveX, int moveY) {
	}

	public void updateLogic() {
	}

	public void setState(short newState) {
	}
}
