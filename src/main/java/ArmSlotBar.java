import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ArmSlotBar {
	private Image[] slotBackgrounds; // 0...6
	private Image[] digitImages;      // 0...9
	private Image[] highlightDigits; // 0...9, for the current weapon
	private Image cursorImage;       // flashing indicator
    private short[] slotLevels;      // 等级
    private int[][] slotFrameIndexes;
    public short selectedIndex;
    private final byte frameCount=1;
    private int flashTimer;
    private final int maxFlash=100;
    private byte flashStep;
    public boolean flashing;
    public short[] slotX;
    public short baseY;
    private ActorImpl helper;
    /**
     * Returns the screen point under a slot, its x centred on the cursor width, with the camera
     * target subtracted from both axes.
     */
    public int[] getSlotPosition(int idx) {
    	return new int[]{slotX[idx]-Camera.targetX-(cursorImage.getWidth()>>1),
                baseY-Camera.targetY+cursorImage.getHeight()};
    }
	public void positionHelper(int idx) {
		helper.x = slotX[idx] - (cursorImage.getWidth() >> 1);
		helper.y = baseY + cursorImage.getHeight();
		helper.setAnimation(0);
		helper.active = true;
	}
	public ArmSlotBar(short[] levels) {
		int at;
		// cursor + 7 slots + 10 digits + 10 highlighted digits
		Image[] imgs = new Image[28];
		ImageLoader loader = new ImageLoader();
		// The order inside the resource decides the split: index 0 is the cursor, 1 to 7 are the
		// slots, 8 to 17 the digits and 18 to 27 the highlighted digits.
		loader.loadImages(imgs, "/armNum.c", 0, imgs.length);

		//cursorImage----------------
		at = 0;
		cursorImage = imgs[at];

		//slotBackgrounds-------
		at++;
		slotBackgrounds = new Image[7];
		for (int i = 0; i < slotBackgrounds.length; i++) {
			slotBackgrounds[i] = imgs[at];
			at++;
		}

		//digitImages------------------
		digitImages = new Image[10];
		for (int i = 0; i < digitImages.length; i++) {
			digitImages[i] = imgs[at];
			at++;
		}

		//highlightDigits-----------
		highlightDigits = new Image[10];
		for (int i = 0; i < highlightDigits.length; i++) {
			highlightDigits[i] = imgs[at];
			at++;
		}

		//slotLevels---------------
		if (levels == null) {
			// With no levels every slot starts at 0. A given array is used directly, so the caller
			// sees later level changes.
			this.slotLevels = new short[slotBackgrounds.length];
		} else {
			this.slotLevels = levels;
		}


        //slotFrameIndexes---------------
        {
			if (slotFrameIndexes == null)
				slotFrameIndexes = new int[this.slotLevels.length][];
			for (int i = 0; i < slotBackgrounds.length; i++) {
				// Adding 0 keeps each level but clamps it to 6 and builds its digit frames before
				// the first paint.
				addLevel(i, 0);
			}
		}

		//positions-----------------------
		{
			// right-aligned, regardless of screen width
			slotX = new short[slotBackgrounds.length];
			// slotX holds each slot's right edge, filled from the last slot leftwards with a
			// 1-pixel gap, so with 20-pixel slots slot 6 is at 319 and slot 5 at 298.
			short cx = 319;
			for (int i = slotBackgrounds.length - 1; i >= 0; i--) {
				slotX[i] = cx;
				cx -= (slotBackgrounds[i].getWidth() + 1);
			}
		}
		// This leaves a row for the digits above the slot backgrounds, and paint puts that row at
		// baseY minus the digit height minus 1, which is 2.
		baseY= (short) (digitImages[0].getHeight()+1+2);
		int[] box=new int[]{304,0,0,0,0,0,0};
		helper = new ActorImpl(SpriteData.getSprite(304), box);
	}

	public void release() {
		slotBackgrounds = null;
		digitImages = null;
        highlightDigits = null;
		cursorImage = null;

        helper=null;
	}
	public void addLevel(int idx, int lvl) {
		slotLevels[idx] += lvl;
		// Levels are capped at 6 whatever amount is added.
		if (slotLevels[idx] > 6) slotLevels[idx] = 6;
		slotFrameIndexes[idx] = GameUtil.toDigits(slotLevels[idx]);
	}
	public void startFlash(Hero hero) {
		// A call made while the cursor is already flashing moves the selection to the next weapon,
		// wrapping at Hero.armImages.length. In either case the flash restarts for 100 ticks.
		if (flashing) {
			selectedIndex++;
			if (selectedIndex >= Hero.armImages.length) selectedIndex = 0;
		}
		flashing = true;
		flashTimer = maxFlash;
	}
	public void tick() {
		if (flashing) {
			flashTimer--;
			if (flashTimer <= 0) {
				flashing = false;
			}
		}
        if (helper.active) {
            helper.advance();
            // The helper stops after passing the last frame of its current animation, and its
            // frame is reset for the next positionHelper call.
            if (helper.frameIndex >= helper.animFrames[helper.animIndex].length) {
                helper.frameIndex = 0;
                helper.active = false;
            }
        }
	}
	public void setSelected(short sel) {
		selectedIndex = sel;
	}
	public int getLevel(short idx) {
		return slotLevels[idx];
	}
	public void paint(Graphics g, Hero hero) {
        int top = baseY-(digitImages[0].getHeight()+1);
		short y = baseY;
		for (int i = slotBackgrounds.length - 1; i >= 0; i--) {
			// slotBackgrounds
			{
				//数字
				if (i==hero.weaponId)
					GameUtil.drawStripCentered(g, highlightDigits, slotFrameIndexes[i], slotX[i] - (slotBackgrounds[i].getWidth() >> 1), top);
				else
					GameUtil.drawStripCentered(g, digitImages, slotFrameIndexes[i], slotX[i] - (slotBackgrounds[i].getWidth() >> 1), top);
				g.drawImage(slotBackgrounds[i], slotX[i] - slotBackgrounds[i].getWidth(),
						y, Graphics.TOP | Graphics.LEFT);
			}

			// indicator: flash twice
			if (i == selectedIndex && flashing) {
				// flashStep counts paints while the cursor is shown: it draws on steps 1 and 2, is
				// hidden on 3, and resets on 4, so the cursor is visible two paints out of every
				// four.
				flashStep++;
				switch (flashStep) {
				case 1:
				case 2:
					g.drawImage(cursorImage, slotX[i] - cursorImage.getWidth(),y,
							Graphics.TOP | Graphics.LEFT);
					break;
				case 4:
					flashStep = 0;
					break;
				}
			}
		}
		if (helper.active) {
			helper.paint(g);
		}
	}
}
