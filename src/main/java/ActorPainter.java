/*
 * Holds one sprite built from SpriteData and moves its animation forward each time paintActor
 * draws it. The sprite's kind decides the playback rule: loop, play once, play on a timed on/off
 * cycle, or play in a way that depends on the animation id.
 */
import javax.microedition.lcdui.Graphics;

public class ActorPainter extends Drawable {
	Action sprite;
	private int frameTicks;

	public ActorPainter(int id, boolean mirror) {
		 frameTicks = 0;
		int mirrorFlag = 0;
		if (mirror) {
			mirrorFlag = 1;
		}
		// The seed passes the sprite id in slot 0 and the mirror flag in slot 5, where 1 means
		// mirrored. Every other slot is zero.
		int[] seed = new int[]{id, 0, 0, 0, 0, mirrorFlag, 0};
		sprite = new ActorImpl(SpriteData.getSprite(id), seed);
	}

	void paintActor(Graphics g) {
		switch (sprite.kind) {
			// One-shot kinds: play once, then hide and rewind to frame 0.
			case 303:
			case 307:
				sprite.draw(g);
				if (sprite.active) {
					sprite.nextFrame();
					if (sprite.frameIndex >= sprite.animFrames[sprite.animId].length) {
						sprite.frameIndex = 0;
						sprite.active = false;
					}
				}
				break;
			// Kind 309 draws and advances only while active. Every call also counts frameTicks,
			// and every 25 calls active flips, so the sprite shows for 25 paints and then hides
			// for 25.
			case 309:
				if (sprite.active) {
					sprite.draw(g);
					sprite.nextFrame();
					if (sprite.frameIndex >= sprite.animFrames[sprite.animId].length) {
						sprite.frameIndex = 0;
					}
				}

				frameTicks++;
				if (frameTicks >= 25) {
					frameTicks = 0;
					sprite.active = !sprite.active;
				}
				break;
			// Kind 311 is always drawn but only advances while active. Animation 0 loops.
			// Animation 1 plays once and then stops, so the sprite stays frozen on frame 0.
			case 311:
				sprite.draw(g);
				if (sprite.active) {
					sprite.nextFrame();
					if (sprite.animId == 0) {
						if (sprite.frameIndex >= sprite.animFrames[sprite.animId].length) {
							sprite.frameIndex = 0;
						}
					} else if (sprite.animId == 1) {
						if (sprite.frameIndex >= sprite.animFrames[sprite.animId].length) {
							sprite.frameIndex = 0;
							sprite.active = false;
						}
					}
				}
				break;
			// Every other kind loops forever.
			default:
				sprite.draw(g);
				sprite.nextFrame();
				if (sprite.frameIndex >= sprite.animFrames[sprite.animId].length) {
					sprite.frameIndex = 0;
				}
				break;
		}

	}

	/**
	 * After this, paintActor must not be called, because it dereferences sprite on its first line.
	 */
	void release() {
		sprite = null;
	}
}
