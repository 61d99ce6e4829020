/*
 * Keeps the active TeachButton prompts, updates and paints them each frame, and remembers which
 * target types have been learned. addButton creates a kind 4 button for a GameEvent, using the
 * event's frameSeq as the trigger rectangle, unless the event's type is already in learnedIds.
 * update walks the list from the end so that removing finished buttons skips none. A learned
 * button whose target type passes isHighLevel adds that type to learnedIds before it is removed.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class TeachButtonList {
  public Vector learnedIds;

  public short spacing;

  private Vector buttons;

  private Vector extras;

  Actor parent;

  private Image image;
  public int elapsed;
  public boolean visible;
  public boolean active;

  public void clearAll() {
    GameUtil.clearVector(this.learnedIds);
    GameUtil.clearVector(this.buttons);
    GameUtil.clearVector(this.extras);
    this.image = null;
  }

  public TeachButtonList(Image image, int spacing) {
    this.image = image;
    this.spacing = (short) spacing;
    this.learnedIds = new Vector();
    this.extras = new Vector();
    this.buttons = new Vector();
  }

  public void update(ArmEnemy actor) {
    TeachButton btn = null;
    for (int i = this.buttons.size() - 1; i >= 0; i--) {
      btn = (TeachButton) this.buttons.elementAt(i);
      if (btn.finished) {
        if (btn.learned) {
          System.out.println("btn.sprite.name==" + btn.target.type);
          if (LevelTables.isHighLevel(btn.target.type)) {
            System.out.println("记录此道具学习完毕===");

            this.learnedIds.addElement(new Integer(btn.target.type));
            System.out.println(btn.target.type + "     任务 被删除");
          }
        }
        System.out.println("------------" + btn.kind + "     任务 被删除");
        btn.reset();
        this.buttons.removeElement(btn);
      } else {
        // elapsed is handed to each button as its key code and set to -32767 after the pass, so a
        // stored value reaches the buttons in one update only.
        btn.update(actor, elapsed);
      }
    }
    this.elapsed = -32767;
  }

  public void render(Graphics g) {
    for (int i = this.buttons.size() - 1; i >= 0; i--) {
      TeachButton btn = (TeachButton) this.buttons.elementAt(i);
      btn.paintWithOffset(g);
    }
  }

  private boolean hasLearned(int id) {
    for (int i = 0; i < this.learnedIds.size(); i++) {
      // Linear scan; learnedIds holds Integer objects, compared here by intValue.
      if (id == ((Integer) this.learnedIds.elementAt(i)).intValue()) {
        return true;
      }
    }
    return false;
  }

  public boolean isItemId(int spriteId) {
    return (spriteId == 200 || spriteId == 201 || spriteId == 202);
  }

  public boolean hasButtonFor(int spriteId) {
    TeachButton btn = null;
    for (int i = this.buttons.size() - 1; i >= 0; i--) {
      btn = (TeachButton) this.buttons.elementAt(i);
      // Matches on the target's type, so any button for that type counts.
      if (btn.target.type == spriteId) {
        return true;
      }
    }
    return false;
  }

  public void addButton(GameEvent event) {
    if (!hasLearned(event.type)) {
      System.out.println("/增加一个 学习道具按钮");
      int[] descriptor = { TeachButton.spriteId, 0, 0, 0, 0, 1 };

      int[] keys = event.frameSeq;

      this.buttons.addElement(new TeachButton(descriptor, keys, 4, event, this.spacing));
    }
  }
}
