/*
 * Draws a row of seven labelled counters along the top right of the screen and tracks which one is
 * selected. Each value is shown as digit frames above its label. The constructor slices one image
 * strip into parts and lays the columns out from right to left. bump keeps each value clamped and
 * its digit frames current. startBlink, tick and paint together run a timed blink over the
 * selected column, while placeIndicator starts an Actor animation that tick plays through once and
 * then hides.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Counter
{
  private Image[] labelImages;
  private Image[] digitImages;
  private Image[] highlightImages;
  private Image blinkImage;
  /**
   * One value per label; this may be an array supplied by the caller, in which case bump writes
   * into that same array.
   */
  private short[] values;
  /**
   * Digit frame data per value, rebuilt through Util.frameFor each time bump changes a value.
   */
  private int[][] frames;
  public short selected;
  private final byte step = 1;
  public boolean blinking;
  /**
   * Counts down once per tick from 100; blinking turns off when it reaches zero.
   */
  private int blinkTimer;
  private final int blinkDuration = 100;
  public short baseY;
  private Actor indicator;
  /**
   * Right edge x of each column; labels end at this x and digits are centred on the label's
   * midpoint.
   */
  public short[] xPositions;
  private byte blinkFrame;
  
  public void setSelected(short target)
  {
    selected = target;
  }
  
  public int getValue(short kind)
  {
    return values[kind];
  }
  
  public int[] positionOf(int index)
  {
    // Unlike placeIndicator, this subtracts the view offset, so it gives screen coordinates: x is
    // half a blink-image width left of the column's right edge, and y is one blink-image height
    // below baseY.
    int[] target = { xPositions[index] - Layout.viewX - (blinkImage.getWidth() >> 1), baseY - Layout.viewY + blinkImage.getHeight() };
    
    return target;
  }
  
  public void placeIndicator(int index)
  {
    // World position, with no view offset: half a blink-image width left of the column's right
    // edge and one blink-image height below baseY.
    indicator.posX = (xPositions[index] - (blinkImage.getWidth() >> 1));
    indicator.posY = (baseY + blinkImage.getHeight());
    // Restarting at state 0 with active set lets tick play the animation from its start.
    indicator.setState(0);
    indicator.active = true;
  }
  
  public Counter(short[] target)
  {
    // 28 slots = 1 blink image + 7 labels + 10 digits + 10 highlighted digits, read from the strip
    // in that order.
    Image[] images = new Image[28];
    
    new ImageLoader().load(images, "/armNum.c", 0, images.length);
    int idx = 0;
    blinkImage = images[(idx++)];
    labelImages = new Image[7];
    for (int i = 0; i < labelImages.length; i++) {
      labelImages[i] = images[(idx++)];
    }
    digitImages = new Image[10];
    for (int j = 0; j < digitImages.length; j++) {
      digitImages[j] = images[(idx++)];
    }
    highlightImages = new Image[10];
    for (int k = 0; k < highlightImages.length; k++) {
      highlightImages[k] = images[(idx++)];
    }
    // A null argument gives seven zeroed values; otherwise the caller's array is used as is and
    // must hold at least seven entries, because later loops index it by label count.
    if (target == null) {
      values = new short[labelImages.length];
    } else {
      values = target;
    }
    if (frames == null) {
      frames = new int[values.length][];
    }
    // bump with delta 0 only clamps each value and builds its initial digit frames.
    for (int i = 0; i < labelImages.length; i++) {
      bump(i, 0);
    }
    xPositions = new short[labelImages.length];
    // Columns are packed right to left from x 239, each one its label's width plus a 1-pixel gap
    // from the next; for example, label widths of 30 give right edges 239, 208, 177 and so on.
    int screenRight = 239;
    
    for (int i = labelImages.length - 1; i >= 0; i--)
    {
      xPositions[i] = ((short)screenRight);
      screenRight -= labelImages[i].getWidth() + 1;
    }
    // Labels are drawn starting at baseY = digit height + 3, which leaves the digit band above
    // them.
    int y = digitImages[0].getHeight() + 1;
    
    baseY = ((short)(y + 2));
    int indicatorKind = 304;
    int[] gliph = { indicatorKind, 0, 0, 0, 0, 0, 0 };
    
    indicator = new Actor(Resources.load(indicatorKind), gliph);
  }
  
  public void release()
  {
    labelImages = null;
    digitImages = null;
    highlightImages = null;
    blinkImage = null;
    indicator = null;
  }
  
  /**
   * Only the upper bound is enforced: a value above 6 becomes 6, while a negative delta can drive
   * a value below zero. Example: value 5 with delta 3 gives 8, which is clamped to 6.
   */
  public void bump(int index, int delta)
  {
    values[index] += delta;
    if (values[index] > 6) {
      values[index] = 6;
    }
    frames[index] = Util.frameFor(values[index]);
  }
  
  public void startBlink(ArmHero target)
  {
    // A repeat call while already blinking moves the selection to the next entry, wrapping to 0 at
    // ArmHero.armFrames.length; a first call only starts the blink on the current selection.
    if ((blinking) && 
      (++selected >= ArmHero.armFrames.length)) {
      selected = 0;
    }
    blinking = true;
    // The timer is reset on every call, so repeated calls keep the blink going.
    blinkTimer = 100;
  }
  
  public void tick()
  {
    if ((blinking) && 
      (--blinkTimer <= 0)) {
      blinking = false;
    }
    if (indicator.active)
    {
      indicator.advanceFrame();
      // Once the frame index passes the current state's frame count, the indicator is rewound and
      // hidden, so it plays once per placeIndicator.
      if (indicator.frameIndex >= indicator.stateFrames[indicator.state].length)
      {
        indicator.frameIndex = 0;
        indicator.active = false;
      }
    }
  }
  
  public void paint(Graphics g, ArmHero target)
  {
    int y = baseY - (digitImages[0].getHeight() + 1);
    
    int ay = baseY;
    for (int i = labelImages.length - 1; i >= 0; i--)
    {
      if (i == target.armLevel) {
        Util.drawFrames(g, highlightImages, frames[i], xPositions[i] - (labelImages[i].getWidth() >> 1), y);
      } else {
        Util.drawFrames(g, digitImages, frames[i], xPositions[i] - (labelImages[i].getWidth() >> 1), y);
      }
      // Anchor 20 is Graphics.TOP | Graphics.LEFT, so the label's right edge lands on
      // xPositions[i].
      g.drawImage(labelImages[i], xPositions[i] - labelImages[i].getWidth(), ay, 20);
      if ((i == selected) && (blinking)) {
        // blinkFrame counts paint calls for the selected column: the blink image is drawn on
        // counts 1 and 2, skipped on 3, and at 4 the counter resets, giving a two-on, two-off
        // flash.
        switch (++blinkFrame)
        {
        case 1: 
        case 2: 
          g.drawImage(blinkImage, xPositions[i] - blinkImage.getWidth(), ay, 20);
          break;
        case 4: 
          blinkFrame = 0;
          break;
        }
      }
    }
    if (indicator.active) {
      indicator.paint(g);
    }
  }
}
