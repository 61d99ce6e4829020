/*
 * Slides a panel image horizontally until it rests at x 0. setup chooses the start side from dir
 * (-16 starts at the right, 16 at the left, -1 already in place) and posY from the alignment, and
 * resets phase and finished. step must then be called once per tick until finished is set, and
 * draw paints at the current offset.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DialogBox {
	public Image image = Image.createImage(240, 48);
	public short offsetX;
	public short posY;
	public short targetX;
	private short speed = 30;
	public short direction;

	private byte phase;
	private short pauseFrames = 60;

	public boolean finished;

	public static final byte ALIGN_TOP = 0;
	public static final byte ALIGN_CENTER = 1;
	public static final byte ALIGN_BOTTOM = 2;

	public DialogBox(byte alignment, int heightOffset, int dir, Image image) {
		this.image = image;
		setup(alignment, heightOffset, dir);
	}

	public void setup(byte alignment, int offset, int dir) {
		direction = (short) dir;
		if (dir == -16) {
			offsetX = 240;
			targetX = offsetX;
		} else if (dir == 16) {
			offsetX = -240;
			targetX = offsetX;
		} else if (dir == -1) {
			offsetX = 0;
			targetX = 0;
		} else {
			System.out
			.println("public DiaBox(int x, int y , int drtX) {   drtX 数据异常");
			targetX = 0;
		}

		switch (alignment) {
			case ALIGN_TOP:
				// ALIGN_TOP sets posY to 320 minus the image height plus offset; with a 48 px
				// image this is 272 + offset.
				posY = (short) (320 - image.getHeight() + offset);
			break;

			case ALIGN_CENTER:
				// With a 48 px image: (320 - 48) >> 1 = 136, plus offset.
				posY = (short) (((320 - image.getHeight()) >> 1) + offset);
			break;

			case ALIGN_BOTTOM:
				posY = (short) offset;
			break;
		}
		phase = 0;
		finished = false;
	}

	/**
	 * For -16, phase 0 places the box at 240, phase 1 jumps it to pauseFrames (60), and phase 2
	 * moves it 30 per tick (30, then 0), where finished is set. 16 mirrors this with negative
	 * values; -1 finishes on the first call.
	 */
	public void step() {
		switch (direction) {
			case -16:
				switch (phase) {
					case 0:
						offsetX = 240;
						phase++;
					break;
					case 1:
						offsetX = pauseFrames;
						phase++;
					break;
					case 2:
						offsetX -= speed;
						if (offsetX <= 0) {
							offsetX = 0;
							phase++;
							finished = true;
						}
					break;
				}
			break;
			case -1:
				switch (phase) {
					case 0:
						finished = true;
					break;
				}
			break;
			case 16:
				switch (phase) {
					case 0:
						offsetX = -240;
						phase++;
					break;

					case 1:
						offsetX = (short) -pauseFrames;
						phase++;
					break;

					case 2:
						offsetX += speed;
						if (offsetX >= 0) {
							offsetX = 0;
							phase++;
							finished = true;
						}
					break;
				}
			break;
		}
	}

	public void draw(Graphics g) {
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(image, offsetX, posY, 20);
	}
}
