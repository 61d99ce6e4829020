/*
 * Draws a status box holding a partly filled bar and a row of six slot icons. The constructor sets
 * the fill width through setRatio and loads the box image, the bar image and five slot frames.
 * setRatio rescales the fill later. addSlot, clearSlots and isFull track how many slots are
 * filled, and animateSlots steps the frame index of each filled slot. draw then renders the box,
 * the slots and the bar from that state.
 */
import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HealthBar
{
  public Image boxImage;
  private Image[] frames;
  public Image hpImage;
  public int barColor = 3694163;
  public short x;
  public short y;
  public short fillWidth;
  /**
   * setRatio scales with the literal 48, not with this field.
   */
  public final short fullWidth = 48;
  private byte filledSlots;
  private final byte slotCount = 6;
  /**
   * Holds one frame index per slot. Index 0 is the idle frame, and animateSlots cycles filled
   * slots through 1 up to frames.length - 1.
   */
  private byte[] slotFrames;
  public byte flashInterval = 8;

  public HealthBar(int posX, int posY, int value, int maxValue, int initialSlots)
  {
    // A maxValue of zero makes the division in setRatio throw ArithmeticException.
    setRatio(value, maxValue);
    this.x = ((short)posX);
    this.y = ((short)posY);
    try
    {
      this.boxImage = Image.createImage("/hpBox.png");
      this.hpImage = Image.createImage("/hp.png");
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    String path = "/mpImg.c";
    ImageLoader imageLoader = new ImageLoader();
    this.frames = new Image[5];
    imageLoader.loadImages(this.frames, path, 0, this.frames.length);
    this.slotFrames = new byte[6];
    this.filledSlots = ((byte)initialSlots);
  }

  public void release()
  {
    this.boxImage = null;
    this.frames = null;
    this.slotFrames = null;
  }

  public void draw(Graphics graphics)
  {
    graphics.drawImage(this.boxImage, this.x, this.y, 20);
    int slotX = this.x + 28;
    for (int j = 0; j < this.filledSlots; j++)
    {
      // Filled and empty slots are drawn the same way and differ only by their slotFrames entry.
      // Each slot advances the x position by the width of frame 0.
      graphics.drawImage(this.frames[this.slotFrames[j]], slotX, this.y, 20);
      slotX += this.frames[0].getWidth();
    }
    for (int j = this.filledSlots; j < 6; j++)
    {
      graphics.drawImage(this.frames[this.slotFrames[j]], slotX, this.y, 20);
      slotX += this.frames[0].getWidth();
    }
    int barX = this.x + 15;
    int barY = this.y + 13;
    graphics.setColor(this.barColor);
    // The rectangle in barColor covers the whole bar. The clip then limits hpImage to the first
    // fillWidth pixels, so only the filled part of the image shows over that colour.
    graphics.fillRect(barX, barY, this.hpImage.getWidth(), this.hpImage.getHeight());
    graphics.setClip(barX, barY, this.fillWidth, this.hpImage.getHeight());
    graphics.drawImage(this.hpImage, this.x + 15, this.y + 13, 20);
    // Restores the clip to the full 240x320 screen, so later drawing is not cut to the bar.
    graphics.setClip(0, 0, 240, 320);
  }

  public void setRatio(int value, int maxValue)
  {
    // Example: value 30 and maxValue 60 give 30*48/60 = 24 pixels. Value 1 and maxValue 100 give
    // 0, which the next check raises to 1 so that any nonzero value stays visible.
    this.fillWidth = ((short)(value * 48 / maxValue));
    if ((value != 0) && (this.fillWidth == 0))
      this.fillWidth = 1;
  }

  public boolean shouldFlash(int tick)
  {
    // Tick 0 is excluded. With flashInterval 8, ticks 8, 16, 24 and so on return true.
    if ((tick != 0) && (tick % this.flashInterval == 0))
      return true;
    return false;
  }

  public void addSlot()
  {
    // The count is capped at 6, so isFull stays true once it is reached.
    this.filledSlots = ((byte)(1 + this.filledSlots));
    if (this.filledSlots > 6)
      this.filledSlots = 6;
  }

  public void clearSlots()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.filledSlots)
      {
        this.filledSlots = 0;
        return;
      }
      // Frame indices of the filled slots go back to 0 before the count drops, so cleared slots
      // draw as idle.
      this.slotFrames[i] = 0;
    }
  }

  public void animateSlots()
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.filledSlots)
        return;
      this.slotFrames[i] = ((byte)(1 + this.slotFrames[i]));
      // Wraps to 1 rather than 0, so the idle frame is skipped. With five frames the sequence runs
      // 1, 2, 3, 4, 1.
      if (this.slotFrames[i] >= this.frames.length)
        this.slotFrames[i] = 1;
    }
  }

  public boolean isFull()
  {
    if (this.filledSlots >= 6)
      return true;
    return false;
  }
}
