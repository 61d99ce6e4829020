/*
 * Draws image effects from PNG frames loaded once per type into a static cache, with types 2 and 3
 * sharing one three-image set under key "2". Types 0 and 1 draw a diagonal column of one image,
 * each copy one image-height lower and further left. Types 2 and 3 draw a row of images chosen by
 * placements, each placed right after the previous one's width. Positions are shifted by
 * Camera.focusX and focusY unless absolutePosition is set.
 */
import java.io.IOException;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ImageEffect extends BaseSprite
{
	/** 類型 */
	short kind;
	int x;
	int y;
	int frameIndex;
	int delayTicks;
	Image[] frames;
	int stepCount;

	boolean absolutePosition;

	/** 每行第一项为图片索引 */
	public int[][] placements;
	public static Hashtable imageCache = new Hashtable();

	/**
	 * Types 2 and 3 share one cache key. If an image fails to load, the error is printed and the
	 * array is cached anyway, with null in each slot that was not filled, so later calls return
	 * that same array.
	 */
	public static final Image[] loadImages(int type) {
		switch (type) {
			case 2:
			case 3:
				type = 2;
			break;
		}

		final String key = String.valueOf(type);
		Image[] result = null;
		if (!imageCache.containsKey(key)) {
			try {
				switch (type) {
					case 0:
					case 1:
						result = new Image[1];
						result[0] = Image
								.createImage(new StringBuffer().append(
										"/effect/img").append(type).append(
										".png").toString());
					break;
					case 2:
					case 3:
						result = new Image[3];
						result[0] = Image.createImage("/effect/img2.png");
						result[1] = Image.createImage("/effect/img3.png");
						result[2] = Image.createImage("/effect/img4.png");
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			imageCache.put(key, result);
		} else {
			result = (Image[]) imageCache.get(key);
		}
		return result;
	}

	public ImageEffect(int type, int x, int y) {
		this.kind = (short) type;
		this.x = x;
		this.y = y;
		frames = loadImages(type);
		switch (type) {
			case 0:
				stepCount = 15;
			break;

			case 1:
				stepCount = 12;
			break;

			case 2:
				placements = (new int[][]{ { 0, -172, -100, 0 },
						{ 1, -74, -100, 0 }, { 1, 26, -100, 0 },
						{ 1, -24, -100, 0 }, { 2, 76, -100, 0 }, });
			break;

			case 3:
				placements = (new int[][]{ { 0, -148, -100, 0 },
						{ 1, -50, -100, 0 }, { 1, 0, -100, 0 },
						{ 2, 50, -100, 0 }, });
			break;
		}
	}

	void paint(Graphics g) {
		switch (kind) {
			case 0: {
				int posX = x + Camera.focusX;
				int posY = y + Camera.focusY;
				int remaining = stepCount;
				Image img = frames[0];
				// The pre-decrement draws stepCount minus 1 copies: 14 for type 0, each 6 px
				// further left, and 11 for type 1, each 15 px further left.
				while (--remaining > 0) {
					// Skips copies wholly outside the 240x320 screen.
					if (posX < 240 && posX + img.getWidth() > 0 && posY < 320
							&& posY + img.getHeight() > 0)
						g.drawImage(img, posX, posY, Graphics.TOP | Graphics.LEFT);
					posX -= 6;
					posY += img.getHeight();
				}
			}
			break;

			case 1: {
				int posX = x + Camera.focusX;
				int posY = y + Camera.focusY;
				int remaining = stepCount;
				Image img = frames[0];
				while (--remaining > 0) {
					if (posX < 240 && posX + img.getWidth() > 0 && posY < 320
							&& posY + img.getHeight() > 0)
						g.drawImage(img, posX, posY, 20);
					posX -= 15;
					posY += img.getHeight();
				}
			}
			break;

			case 2:
			case 3: {
				int posX;
				int posY;
				if (absolutePosition) {
					posX = x;
					posY = y;
				} else {
					posX = x + Camera.focusX;
					posY = y + Camera.focusY;
				}
				// Only column 0 of each row, the image index, is read here.
				for (int i = 0; i < placements.length; i++) {
					Image img = frames[placements[i][0]];
					if (posX < 240 && posX + img.getWidth() > 0 && posY < 320
							&& posY + img.getHeight() > 0)
						g.drawImage(img, posX, posY, 20);
					posX += img.getWidth();
				}
			}
			break;
		}
	}

	void release() {
		placements = null;
		// The cache is static, so this clears it for every effect; the next loadImages call
		// reloads from the PNG files.
		imageCache.clear();
	}
}
