/**
 * Scene animation whose update depends on its type. Most types simply loop their current
 * animation. Type 103 plays once, hides for a random number of ticks, then shows again.
 */
public class AnimatedActor
  extends AnimatedSprite
{
  private short idleTimer;
  private short idleCounter;

  public AnimatedActor(Level level, int[] data)
  {
    // data holds the six superclass constructor arguments, followed by the animation index.
    super(level, data[0], data[1], data[2], data[3], data[4], data[5]);
    this.animIndex = (short)data[6];
    this.visible = true;
  }

  public void updateLogic() {
    switch (this.type) {
    case 100:
      advanceFrame();
      break;
    case 101:
      advanceFrame();
      break;
    case 102:
      advanceFrame();
      break;
    case 103:
      if (this.visible) {
        advanceFrame();
        if (this.frameIndex >= this.animations[this.animIndex].length) {
          this.visible = false;
          this.idleTimer = ((short)GameUtil.randomInRange(80, 100));
          this.idleCounter = 0;
          this.frameIndex = 0;
        }
      } else {
        this.idleCounter = ((short)(this.idleCounter + 1)); if (this.idleCounter >= this.idleTimer) {
          this.idleCounter = 0; this.visible = true;
        }
      }
      break;
    case 104:
      advanceFrame();
      break;
    case 105:
      advanceFrame();
      break;
    case 107:
      advanceFrame();
      break;
    case 110:
      advanceFrame();
    }

    // Wraps to the first frame. Types not listed, such as 106, never advance and stay on their
    // frame.
    if (this.frameIndex >= this.animations[this.animIndex].length)
      this.frameIndex = 0;
  }
}
