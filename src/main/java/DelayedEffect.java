/**
 * Effect that waits delay ticks, then shifts once by the given offset and marks itself finished.
 */
public class DelayedEffect extends Sprite {
	private short delay;

	public DelayedEffect(Level level, int x, int y, int variant, int delay) {
		super(level, 300, x, y, 0, 0, variant);
		this.delay = (short) delay;
	}

	/**
	 * With delay 0 or less from the start, it only loops its animation.
	 */
	public void tick(int moveX, int moveY) {
		if (delay > 0) {
			delay--;
			if (delay == 0) {
				posX += moveX;
				posY += moveY;
				finished = true;
			}
		} else {
			stepAnimation();
			switch (animSeq) {
				case 0:
					if (frameIndex >= frameSeqs[animSeq].length) {
						frameIndex = 0;
						finished = false;
					}
				break;
				case 1:
					if (frameIndex >= frameSeqs[animSeq].length) {
						frameIndex = 0;
						finished = false;
					}
				break;
			}
			if (frameIndex >= frameSeqs[animSeq].length)
				frameIndex = 0;
		}
	}

	/**
	 * Empty overrides keep the base sprite from moving or changing state on its own.
	 */
	public void move(int moveX, int moveY) {
	}

	public void onIdle() {
	}

	public void changeState(short newState) {
	}
}
