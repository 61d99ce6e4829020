/*
 * Wraps one sprite, built as an Animation from SpriteCache.getSprite(bitmapId), and draws then
 * advances it on each paint call. Types 303 and 307 play once and stop on frame 0, type 311 loops
 * animation 0 but plays animation 1 once, and other types loop; release drops the sprite.
 */
import javax.microedition.lcdui.Graphics;

public class SpriteView extends Drawable {
   Sprite sprite;
   private int frameIndex = 0;

   public SpriteView(int bitmapId, boolean playAll) {
      int action = 0;
      if (playAll) {
         action = 1;
      }

      // playAll only changes the sixth entry, 1 instead of 0.
      int[] sequence = new int[]{bitmapId, 0, 0, 0, 0, action, 0};
      this.sprite = new Animation(SpriteCache.getSprite(bitmapId), sequence);
   }

   @Override
   void paintSprite(Graphics g) {
      // Painting comes before advancing, so a stopped sprite is still drawn, held on frame 0 since
      // frameTick was reset.
      switch (this.sprite.type) {
         case 303:
         case 307:
            this.sprite.paint(g);
            if (this.sprite.active) {
               this.sprite.advance();
               if (this.sprite.frameTick >= this.sprite.animFrames[this.sprite.animIndex].length) {
                  this.sprite.frameTick = 0;
                  this.sprite.active = false;
               }
            }
            break;
         case 311:
            this.sprite.paint(g);
            if (this.sprite.active) {
               this.sprite.advance();
               if (this.sprite.animIndex == 0) {
                  if (this.sprite.frameTick >= this.sprite.animFrames[this.sprite.animIndex].length) {
                     this.sprite.frameTick = 0;
                  }
               } else if (this.sprite.animIndex == 1
                  && this.sprite.frameTick >= this.sprite.animFrames[this.sprite.animIndex].length) {
                  this.sprite.frameTick = 0;
                  this.sprite.active = false;
               }
            }
            break;
         default:
            this.sprite.paint(g);
            this.sprite.advance();
            if (this.sprite.frameTick >= this.sprite.animFrames[this.sprite.animIndex].length) {
               this.sprite.frameTick = 0;
            }
      }
   }

   @Override
   void release() {
      this.sprite = null;
   }
}
