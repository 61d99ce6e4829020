/*
 * Shows a tutorial prompt sprite for one of eight kinds and tracks whether the player has pressed
 * the key that kind teaches. The rectangle constructor waits for the actor to enter keys before it
 * shows its hint. The second constructor has no rectangle or target, shows its hint at once, and
 * learns as soon as a matching key arrives. Each update sets learned and finished from the
 * overlap, the kind and the key, then advances the frame. The tip is created on demand and drawn
 * only while tipShown is set; the owning list removes the button once finished is set.
 */
import javax.microedition.lcdui.Graphics;

public class TeachButton extends Sprite {
  public static final byte TYPE_NONE = 0;
  public static final byte TYPE_ONE = 1;
  public static final byte TYPE_TWO = 2;
  public static final byte TYPE_THREE = 3;
  public static final byte TYPE_FOUR = 4;
  public static final byte TYPE_FIVE = 5;
  public static final byte TYPE_SIX = 6;
  public static final byte TYPE_SEVEN = 7;
  private short tipY;
  public Animation target;
  public short kind;
  public boolean learned;
  public boolean finished;
  private ProgressBar tip;
  private boolean tipShown;
  private boolean armed;
  private int[] keys;

  public static int spriteId = 400;

  /**
   * Returns null for kinds 2, 3 and 5 to 7, and for kind 4 unless the target id is 200 or 202; a
   * null hint leaves the tip hidden.
   */
  public String getHintText(int kind, int targetId) {
    String text = null;
    switch(kind) {
      case 0:
        text = "\t0这个火炉子是不是很讨厌？按\t3“3”\t0跳过去是最好的选择。";
        break;
      case 1:
        text = "\t0按\t3“6”（右键）\t0或\t3“4”（左键）\t0左右移动";
        break;
      case 4:
        if (targetId == 200) {
          text = "\t0按\t35\t0可以使用网，捕捉敌人，在一定时间内，被捕捉的敌人不能移动和攻击";
        } else if (targetId == 202) {
          text = "\t0按\t25\t0胶囊可以补充一定量的\t2[生命值]\t0，注意合理运用。";
        }
        break;
    }
    return text;
  }

  public TeachButton(int[] descriptor, int[] keyRect, int type, Animation targetAnim, int yOffset) {
    super(SpriteResource.getSprite(400), descriptor);
    System.out.println(this.posX + "     " + this.posY);
    this.tipY = (short) yOffset;
    this.keys = keyRect;
    this.kind = (short) type;
    // setAnimation takes the mapped kind, not the raw one: kind 4 shares frame state 2, 6 uses 4
    // and 7 uses 6.
    setAnimation(mapKind(type));
    this.keys = keyRect;
    this.target = targetAnim;
  }

  public TeachButton(int[] descriptor, int type, int targetId, int yOffset) {
    super(SpriteResource.getSprite(400), descriptor);
    this.tipY = (short) yOffset;
    this.kind = (short) type;
    setAnimation(mapKind(type));
    // Only this constructor seeds elapsed from the kind.
    setCooldown(type);
    String hint = getHintText(type, targetId);
    if (hint != null) {
      if (this.tip == null) {
        this.tip = new ProgressBar(0, yOffset, 240, true);
      }

      this.tip.setText(hint);
      this.tipShown = true;
    }
    this.armed = true;
  }

  /**
   * Drops the tip and target references; the list calls this just before it removes a finished
   * button.
   */
  public void reset() {
    this.tip = null;
    this.target = null;
  }

  private int mapKind(int kind) {
    int mapped = -1;
    switch (kind) {
      case 0:
        mapped = 0;
        break;
      case 1:
        mapped = 1;
        break;
      case 2:
        mapped = 2;
        break;
      case 3:
        mapped = 3;
        break;
      case 5:
        mapped = 5;
        break;
      case 6:
        mapped = 4;
        break;
      case 7:
        mapped = 6;
        break;
      case 4:
        mapped = 2;
        break;
    }

    // Any kind outside 0..7 leaves -1, which reaches setAnimation unchanged.
    if (mapped == -1) {
      System.out.println("TeachBtn  getAction(int s) { 数据异常");
    }
    return mapped;
  }

  public void moveTo(int dx, int dy) {
    this.posX += dx;
    this.posY += dy;
  }

  public void update(ArmEnemy actor, int keyCode) {
    // Without a trigger rectangle, the button learns on the first matching key and disarms.
    if (this.keys == null) {
      if (matchesKey(keyCode)) {
        System.out.println("dddddddddddfffffffff");

        this.learned = true;
        this.armed = false;
      }
    } else {
      int[] actorBounds = actor.getBounds();

      if (this.armed) {

        // The hint is fetched once per entry, because tipShown stays set until the actor leaves or
        // the kind completes.
        if (GameUtil.rectsOverlap(this.keys, actorBounds)) {
          if (!this.tipShown) {
            String hint = getHintText(this.kind, this.target.type);

            if (hint != null) {
              if (this.tip == null) {
                this.tip = new ProgressBar(0, this.tipY, 240, true);
              }
              this.tip.setText(hint);
              this.tipShown = true;
            }
          }
          // Kind 2 sits 25 pixels below its target actor until that actor dies, then completes
          // whether or not the key was pressed.
          if (this.kind == 2) {
            Actor act = (Actor) this.target;
            if (act.isDead()) {
              this.tipShown = false;
              this.armed = false;
              this.finished = true;
            } else {
              this.posX = act.posX;
              this.posY = act.posY + 25;
            }
          }

          else if (this.kind == 4) {
            if (matchesKey(keyCode)) {// 说明学习过了
              this.learned = true;
            }
            // Kind 4 completes in the same update in which its key matches; until then it tracks
            // the target's position.
            if (this.learned) {
              this.tipShown = false;
              this.armed = false;
              this.finished = true;
            } else {
              this.posX = this.target.posX;
              this.posY = this.target.posY;
            }
          } else if (matchesKey(keyCode)) {
            System.out.println("得到了 相对应的键值");
            this.learned = true;
          }
        } else {
          // Leaving the rectangle hides the tip and disarms the button; it finishes here only when
          // the target's type passes isHighLevel, and otherwise it can re-arm when the actor
          // re-enters.
          this.tipShown = false;
          if (LevelTables.isHighLevel(this.target.type)) {
            this.finished = true;
          }
          this.armed = false;
        }
      } else if (GameUtil.rectsOverlap(this.keys, actorBounds)) {
        this.armed = true;
      } else if (this.learned) {
        this.finished = true;
      }
    }
    {

      if (this.tipShown) {
        this.tip.update();
      }
    }
    // The frame wraps so the looping prompt animation never indexes past its sequence.
    advanceFrame();
    if (this.frameIndex >= this.animations[this.animIndex].length) {
      this.frameIndex = 0;
    }
  }

  public void setState(short signal) {
  }

  public void updateLogic() {
  }

  /**
   * Kind 7 never matches, and kinds 2 and 4 share key 5 and the fire key.
   */
  public boolean matchesKey(int keyCode) {
    switch (this.kind) {
      case 0:
        if (keyCode == Keys.key3) {
          return true;
        }
        break;
      case 1:
        if (keyCode == Keys.key6 || keyCode == Keys.key4) {
          return true;
        }
        break;
      case 3:
        if (keyCode == Keys.upCode || keyCode == Keys.key2) {
          return true;
        }
        break;
      case 5:
        if (keyCode == Keys.keySharp) {
          return true;
        }
        break;
      case 6:
        if (keyCode == Keys.key0) {
          return true;
        }
        break;
      case 2:
      case 4:
        if (keyCode == Keys.key5 || keyCode == Keys.fireCode) {
          return true;
        }
        break;
    }
    return false;
  }

  /**
   * Kind 7 and unknown kinds leave elapsed unchanged.
   */
  private void setCooldown(int kind) {
    switch (kind) {
      case 0:
        this.elapsed = 10;
        break;
      case 1:
        this.elapsed = 15;
        break;
      case 2:
        this.elapsed = 5;
        break;
      case 3:
        this.elapsed = 10;
        break;
      case 4:
        this.elapsed = 5;
        break;
      case 5:
        this.elapsed = 3;
        break;
      case 6:
        this.elapsed = 3;
        break;
    }
  }

  public void paintWithOffset(Graphics g) {
    super.paintWithOffset(g);
    if (this.tipShown) {
      this.tip.draw(g);
    }
  }
}
