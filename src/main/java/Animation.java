public abstract class Animation extends Sprite {
  public short keyCode;
  public short dir;
  public short turn;
  
  boolean active;
  /** Set when the object is finished and is to be removed. */
  boolean dead;

  public int[] frames;
  /** Damage of the current attack box, set by setFrames from entry 0 of the box row. */
  public int attackPower;
  public int[][] attackFrames;
  public int counter;
  public int[] frameSeq;

  public short stepSize;

  public Animation() {}

  public Animation(Level level, int spriteType, int x, int y, int direction, int frame, int initialState) {
    super(level, spriteType, x, y, direction, frame, initialState);
  }

  public Animation(Level level, int[] descriptor) {
    super(level, descriptor);
  }

  protected abstract void setFrames(int[] box);

  /**
   * Returns true if either dir or turn changed. A turn to 16 sets delay 0; a turn to -16 sets
   * delay 2, or 0 when type is 180.
   */
  public boolean setDirection(short dir, short turn) {
    boolean changed = false;
    if (this.dir != dir) {
      if (dir != 16) {
        if (dir == -16) {
          if (super.type == 180) {
            setDelay(0);
          } else {
            setDelay(2);
          }
        }
      } else {
        setDelay(0);
      }

      this.dir = dir;
      changed = true;
    }
    if (this.turn != turn) {
      this.turn = turn;
      changed = true;
    }
    return changed;
  }

  public final void setDelay(int delay) {
    // The delay is truncated to a byte.
    super.drawMode = (byte) delay;
  }

  public void setPosition(int x, int y) {
    this.posX = x;
    this.posY = y;
  }
}
