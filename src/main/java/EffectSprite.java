/*
 * Wraps an animation player for a one-shot or looping visual effect. paint both draws the
 * animation and steps it on each call, and the effect type decides when it loops, hides or blinks.
 */
import javax.microedition.lcdui.Graphics;

public class EffectSprite
  extends BaseSprite
{
  Sprite animator;
  private int loopCount = 0;

  public EffectSprite(int type, boolean infinite)
  {
    int loopFlag = 0;
    if (infinite)
      loopFlag = 1;
    // The type comes first and the loop flag sixth; every other entry, including the last, starts
    // at zero.
    int[] effectData = { type, 0, 0, 0, 0, loopFlag, 0 };
    this.animator = new AnimationPlayer(SpriteResource.getSprite(type), effectData);
  }

  void paint(Graphics g) {
    switch (this.animator.type) {
    // Plays once, then hides the animator and rewinds it.
    case 303:
    case 307:
      this.animator.paintWithOffset(g);
      if (this.animator.visible) {
        this.animator.advanceFrame();
        if (this.animator.frameIndex >= this.animator.animations[this.animator.animIndex].length) {
          this.animator.frameIndex = 0;
          this.animator.visible = false;
        }
      }
      break;
    case 308:
      this.animator.paint(g);
      if (this.animator.visible) {
        this.animator.advanceFrame();
        if (this.animator.frameIndex >= this.animator.animations[this.animator.animIndex].length) {
          // The first time the end is reached, the frame is set back to the last one. The second
          // time, the effect sets its own finished flag and hides the animator.
          this.loopCount = this.loopCount + 1; if (this.loopCount >= 2) {
            this.finished = true; this.animator.visible = false;
          } else { this.animator.frameIndex = (byte)(this.animator.animations[this.animator.animIndex].length - 1); }

        }

      }

      break;
    case 309:
      if (this.animator.visible) {
        this.animator.paintWithOffset(g);
        this.animator.advanceFrame();
        if (this.animator.frameIndex >= this.animator.animations[this.animator.animIndex].length) {
          this.animator.frameIndex = 0;
        }
      }

      // blinks: toggles visibility every 25 ticks
      this.loopCount = this.loopCount + 1;
      if (this.loopCount >= 25) {
        this.loopCount = 0;
        this.animator.visible = (!this.animator.visible);
      }
      break;
    // Animation 0 loops; animation 1 plays once and then hides.
    case 311:
      this.animator.paintWithOffset(g);
      if (this.animator.visible) {
        this.animator.advanceFrame();
        if (this.animator.animIndex == 0) {
          if (this.animator.frameIndex >= this.animator.animations[this.animator.animIndex].length) {
            this.animator.frameIndex = 0;
          }
        } else if ((this.animator.animIndex == 1) && (this.animator.frameIndex >= this.animator.animations[this.animator.animIndex].length)) {
          this.animator.frameIndex = 0;
          this.animator.visible = false;
        }
      }

      break;
    // Any other type loops for as long as paint is called.
    default:
      this.animator.paintWithOffset(g);
      this.animator.advanceFrame();
      if (this.animator.frameIndex < this.animator.animations[this.animator.animIndex].length) break;
      this.animator.frameIndex = 0;
    }
  }

  /**
   * Drops the animator, so paint must not be called afterwards.
   */
  void release()
  {
    this.animator = null;
  }
}
