/*
 * Draws a banner image near one screen edge, positioned for a 240x320 screen, and shakes it
 * briefly after setDirection picks the edge.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BannerSlide
{
  public Image image;
  short direction = 16;

  private final short offsetLimit = 20;

  private short offset = 0;

  byte frameCount;
  private byte tickCount;
  boolean active;

  public void releaseImage()
  {
    if (image != null)
      image = null;
  }

  public BannerSlide()
  {
    ImageLoader loader = new ImageLoader();
    String imagePath = new StringBuffer().append("/drt.c").toString();
    Image[] images = new Image[1];
    loader.loadImages(images, imagePath, 0, images.length);
    this.image = images[0];
  }

  public void setDirection(short dir) {
    // Any other value is ignored and leaves the current state unchanged.
    if ((dir == -15) || (dir == 15) || (dir == 16) || (dir == -16)) {
      this.direction = dir;
      this.frameCount = 0;
      this.active = true;
      this.offset = this.offsetLimit;
    }
  }

  public void drawBanner(Graphics g) {
    if (this.active) {
      // Every third call counts one shake. After 15 shakes, 45 calls in all, active turns off and
      // nothing more is drawn.
      this.tickCount = ((byte)(this.tickCount + 1)); if (this.tickCount >= 3) {
        this.tickCount = 0;
        // offset alternates between 20 and 23 to shake the banner
        if (this.offset == this.offsetLimit)
          this.offset = ((short)(this.offset + 3));
        else
          this.offset = ((short)(this.offset - 3));
        this.frameCount = ((byte)(this.frameCount + 1)); if (this.frameCount >= 15) {
          this.active = false;
        }
      }
      switch (this.direction) {
      case -16:
        // 320 - height >> 1 parses as (320 - height) / 2, which centers the banner vertically. -16
        // mirrors the image and places it offset pixels from the left; 16 places it offset pixels
        // from the right edge.
        g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 2, this.offset, 320 - this.image.getHeight() >> 1, 20);

        break;
      case 16:
        g.drawImage(this.image, 240 - this.image.getWidth() - this.offset, 320 - this.image.getHeight() >> 1, 20);

        break;
      case -15:
        // For ±15 the image is rotated, so its height is used to center it across the screen
        // width. -15 sits offset pixels above the bottom; 15 sits offset pixels below the top.
        g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 5, 240 - this.image.getHeight() >> 1, 320 - this.image.getWidth() - this.offset, 20);

        break;
      case 15:
        g.drawRegion(this.image, 0, 0, this.image.getWidth(), this.image.getHeight(), 6, 240 - this.image.getHeight() >> 1, this.offset, 20);
      }
    }
  }
}
