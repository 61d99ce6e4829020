/*
 * Draws a sprite built from shared tables and steps through its animation. The constructors take
 * images, frameSets and animations by reference from a Stage, so every entity of that stage shares
 * them. frame selects an animation and sequence selects a row in it. That row's column 0 picks a
 * frameSets entry whose parts are drawn, column 1 sets how many advance calls the row lasts, and
 * columns 2 and 3 shift it. setSequence restarts an animation, advance steps it, and draw or
 * drawWithOffsets renders the current row.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Base renderable entity with animation state, frame sets, and position.
 */
public abstract class Entity {
	public Image[] images;
	public int[][][] frameSets;
	public int[][][] animations;
	public byte type;
	public int posX;
	public int posY;
	protected short frame;
	protected byte sequence;
	public boolean visible;
	private byte tick;
	public short id;
	protected byte mode;
	int state;

	public Entity() {
	}

	/**
	 * Creates entity attached to stage image table and animation data.
	 */
	public Entity(Stage stage, int entityId, int x, int y, int drawType,
			int startSequence, int visibleFlag) {
		// A null stage leaves the three tables null, so they must be set before draw or advance is
		// called.
		if (stage != null) {
			images = stage.images;
			frameSets = stage.frameSets;
			animations = stage.animations;
		}
		id = (short) entityId;
		posX = x;
		posY = y;
		type = (byte) drawType;
		sequence = (byte) startSequence;
		// Only the value 1 makes the entity visible.
		if (visibleFlag == 1)
			visible = true;
		else
			visible = false;
	}

	/**
	 * Creates entity with packed [id,x,y,type,sequence,visible] data.
	 */
	public Entity(Stage stage, int[] is) {
		images = stage.images;
		frameSets = stage.frameSets;
		animations = stage.animations;
		// With no packed data the entity is drawn as type 0, visible, with id and position left at
		// 0.
		if (is != null) {
			id = (short) is[0];
			posX = is[1];
			posY = is[2];
			type = (byte) is[3];
			sequence = (byte) is[4];
			if (is[5] == 1)
				visible = true;
			else
				visible = false;
		} else {
			type = (byte) 0;
			visible = true;
		}
	}

	/**
	 * Advances animation sequence on each tick.
	 */
	public final void advance() {
		tick++;
		// E.g. a row whose column 1 is 4 stays current for four calls. sequence is never wrapped
		// here; only setSequence puts it back to 0.
		if (tick >= animations[frame][sequence][1]) {
			tick = (byte) 0;
			sequence++;
		}
	}

	/**
	 * Sets active animation frame from state index.
	 */
	public void setSequence(int i) {
		state = i;
		// tick is not reset, so a count left over from the previous animation carries into the
		// first row.
		mode = (byte) 0;
		frame = (short) state;
		sequence = (byte) 0;
	}

	/**
	 * Draws entity using component offsets from animation data.
	 */
	public void draw(Graphics g) {
		if (visible) {
			// Each part row is [image index, x, y, transform]. Transform 0 uses drawImage, and any
			// other value uses drawRegion over the whole image. Anchor 20 is TOP | LEFT.
			int[][] is = frameSets[animations[frame][sequence][0]];
			int x = posX;
			int y = posY;
			// Only types 0 and 2 draw; any other type draws nothing.
			switch (type) {
			case 0:
				for (int part = 0; part < is.length; part++) {
					if (is[part][3] == 0)
						g.drawImage(images[is[part][0]], x
								+ animations[frame][sequence][2] + is[part][1],
								y + animations[frame][sequence][3]
										+ is[part][2], 20);
					else
						g.drawRegion(images[is[part][0]], 0, 0,
								images[is[part][0]].getWidth(),
								images[is[part][0]].getHeight(), is[part][3],
								x + animations[frame][sequence][2]
										+ is[part][1], y
										+ animations[frame][sequence][3]
										+ is[part][2], 20);
				}
				break;
			case 2:
				// mirrored drawing
				int count = 0;
				int height = 0;
				for (int part = 0; part < is.length; part++) {
					// The transform goes through Util.mirrorTransform, and the x position is
					// reflected about x, so the part's left edge lands at x minus both offsets
					// minus its drawn width.
					int transform = Util.mirrorTransform(is[part][3]);
					// Transforms 4 to 7 rotate the image by 90 or 270 degrees in MIDP, so its
					// drawn width is the image height.
					switch (transform) {
					case 4:
					case 5:
					case 6:
					case 7:
						height = images[is[part][0]].getHeight();
						break;
					default:
						height = images[is[part][0]].getWidth();
					}
					g.drawRegion(images[is[part][0]], 0, 0,
							images[is[part][0]].getWidth(),
							images[is[part][0]].getHeight(), transform, x
									- animations[frame][sequence][2]
									- is[part][1] - height, y
									+ animations[frame][sequence][3]
									+ is[part][2], 20);
				}
				break;
			}
		}
	}

	/**
	 * Draws entity shifted by the layout's offsets.
	 */
	public void drawWithOffsets(Graphics g) {
		if (visible) {
			int[][] is = frameSets[animations[frame][sequence][0]];
			// Same drawing as draw, with the whole sprite moved by Layout's current offsets.
			int x = posX + Layout.offsetX;
			int y = posY + Layout.offsetY;
			switch (type) {
			case 0:
				for (int part = 0; part < is.length; part++) {
					if (is[part][3] == 0)
						g.drawImage(images[is[part][0]], x
								+ animations[frame][sequence][2] + is[part][1],
								y + animations[frame][sequence][3]
										+ is[part][2], 20);
					else
						g.drawRegion(images[is[part][0]], 0, 0,
								images[is[part][0]].getWidth(),
								images[is[part][0]].getHeight(), is[part][3],
								x + animations[frame][sequence][2]
										+ is[part][1], y
										+ animations[frame][sequence][3]
										+ is[part][2], 20);
				}
				break;
			case 2:
				// mirrored drawing
				int count = 0;
				int height = 0;
				for (int part = 0; part < is.length; part++) {
					int transform = Util.mirrorTransform(is[part][3]);
					switch (transform) {
					case 4:
					case 5:
					case 6:
					case 7:
						height = images[is[part][0]].getHeight();
						break;
					default:
						height = images[is[part][0]].getWidth();
					}
					g.drawRegion(images[is[part][0]], 0, 0,
							images[is[part][0]].getWidth(),
							images[is[part][0]].getHeight(), transform, x
									- animations[frame][sequence][2]
									- is[part][1] - height, y
									+ animations[frame][sequence][3]
									+ is[part][2], 20);
				}
				break;
			}
		}
	}

	/**
	 * Subclasses supply per-tick behaviour, position changes and frame selection.
	 */
	public abstract void update();

	public abstract void setPosition(int x, int y);

	public abstract void setFrame(short i);
}
