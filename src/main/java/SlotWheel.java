/*
 * Draws a row of seven level slots, each a digit strip over a frame, with the player's arm level
 * shown in highlighted digits and a blinking cursor on the selected slot. The constructor splits
 * one loaded image strip, builds each slot's digit frames through addLevel, and places slots right
 * to left. activate and tick share the active flag and timer: tick counts the window down and also
 * runs the animator until its sequence ends.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlotWheel {
  
  private Image[] slotFrames;
  private Image[] digitImages;
  private Image[] highlightImages;
  private Image cursorImage;
  private short[] levels;
  private int[][] frames;
  public short selected;
  private final byte frameStep = 1;
  public boolean active;
  private int activeTimer;
  private final int activeDuration = 100;
  public short baseY;
  private Animation animator;
  public short[] slotX;
  private byte blinkCounter;

  public int[] slotPosition(int tileIndex) {
    // x is the centre of the cursor as paint draws it, which is slotX minus half the cursor width.
    // y is one cursor height below baseY. Both are offset by the LevelView target.
    int tempX = ((int) slotX[tileIndex] - LevelView.targetX) - (cursorImage.getWidth() >> 1);
    int tempY = ((int) baseY - LevelView.targetY) + cursorImage.getHeight();
    return new int[]{tempX, tempY};
  }

  public void startAnimationAt(int levelIndex) {
    animator.x = slotX[levelIndex] - (cursorImage.getWidth() >> 1);
    animator.y = baseY + cursorImage.getHeight();
    animator.play(0);
    animator.playing = true;
  }

  public SlotWheel(short[] levels) {
    ImageLoader imgLoader = new ImageLoader();

    // Strip layout: cursor, 7 slot frames, 10 digits, 10 highlighted digits
    Image[] allImages = new Image[28];
    imgLoader.load(allImages, "/armNum.c", 0, allImages.length);
    short imgIndex = 0;
    cursorImage = allImages[imgIndex++];
    slotFrames = new Image[7];
    for (int i = 0; i < slotFrames.length; ++i) {
      slotFrames[i] = allImages[imgIndex++];
    }
    digitImages = new Image[10];
    for (int i = 0; i < digitImages.length; ++i) {
      digitImages[i] = allImages[imgIndex++];
    }
    highlightImages = new Image[10];
    for (int i = 0; i < highlightImages.length; ++i) {
      highlightImages[i] = allImages[imgIndex++];
    }
    // The given array is stored as is, not copied. It needs at least seven entries, because
    // addLevel runs for slots 0 to 6.
    if (levels == null) {
      this.levels = new short[slotFrames.length];
    } else {
      this.levels = levels;
    }
    if (this.frames == null) {
      this.frames = new int[this.levels.length][];
    }
    // Adding 0 builds the digit frames for the starting levels and caps any value above 6.
    for (int i = 0; i < slotFrames.length; ++i) {
      addLevel(i, 0);
    }
    this.slotX = new short[slotFrames.length];

    // slotX holds each slot's right edge. For example, with 20-pixel frames, slot 6 ends at 175,
    // slot 5 at 155, and slot 0 at 55.
    short tempX = 175;
    for (int i = slotFrames.length - 1; i >= 0; --i) {
      this.slotX[i] = tempX;
      tempX -= slotFrames[i].getWidth();
    }
    // This leaves room above baseY for the digit strip, so paint's textY comes out at 2.
    this.baseY = (short) (digitImages[0].getHeight() + 1 + 2);
    int spriteId = 304;
    int[] frames2D = {spriteId, 0, 0, 0, 0, 0, 0};
    animator = new Animation(SpriteCache.getSprite(spriteId), frames2D);
  }

  public void release() {
    slotFrames = null;
    digitImages = null;
    highlightImages = null;
    cursorImage = null;
    animator = null;
  }

  public void addLevel(int slot, int amount) {
    this.levels[slot] += amount;
    if (levels[slot] > 6) {
      levels[slot] = 6;
    }
    this.frames[slot] = GameUtils.toDigits(this.levels[slot]);
  }

  public void activate(ArmCharacter arm) {
    // A repeat activate within the 100-tick window moves the selection to the next slot, wrapping
    // to 0 at the armImages count. Any activate restarts the window.
    if (this.active) {
      this.selected++;
      if (this.selected >= ArmCharacter.armImages.length) {
        this.selected = 0;
      }
    }
    this.active = true;
    this.activeTimer = 100;
  }

  public void tick() {
    if (this.active) {
      this.activeTimer--;
      if (this.activeTimer <= 0) {
        this.active = false;
      }
    }
    if (animator.playing) {
      animator.advanceFrame();
      // Once frame reaches the length of the current sequence, frame is reset to 0 and playback
      // stops.
      if (animator.frame >= animator.frames[animator.sequence].length) {
        animator.frame = 0;
        animator.playing = false;
      }
    }
  }

  public void setSelected(short sel) {
    this.selected = sel;
  }

  public int getLevel(short sel) {
    return this.levels[sel];
  }

  public void paint(Graphics g, ArmCharacter player) {
    int textY = this.baseY - (digitImages[0].getHeight() + 1);
    short iconY = this.baseY;
    for (int i = slotFrames.length - 1; i >= 0; --i) {
      if (i == player.armLevel) {
        GameUtils.drawStripCentered(g, this.highlightImages, this.frames[i], this.slotX[i] - (this.slotFrames[i].getWidth() >> 1), textY);
      } else {
        GameUtils.drawStripCentered(g, this.digitImages, this.frames[i], this.slotX[i] - (this.slotFrames[i].getWidth() >> 1), textY);
      }
      // Anchor 20 is TOP | LEFT, so the frame's left edge sits at slotX minus its width.
      g.drawImage(this.slotFrames[i], this.slotX[i] - this.slotFrames[i].getWidth(), iconY, 20);
      if (i == this.selected && this.active) {
        // The counter advances only while the selected slot is painted as active. The cursor shows
        // on counts 1 and 2 and is hidden on 3 and 4, and 4 resets the count.
        this.blinkCounter++;
        switch (this.blinkCounter) {
          case 1:
          case 2: {
            g.drawImage(this.cursorImage, this.slotX[i] - this.cursorImage.getWidth(), iconY, 20);
            break;
          }
          case 4: {
            this.blinkCounter = 0;
          }
        }
      }
    }
    if (animator.playing) {
      animator.paint(g);
    }
  }
}
