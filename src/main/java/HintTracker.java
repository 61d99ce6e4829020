/*
 * Keeps the active tutorial hints, updates and paints them, and records which item kinds the
 * player has finished learning, so addHint does not show those kinds again. The key code for the
 * current frame sits in sequenceTick during update, is passed to every hint, and is then
 * overwritten, so each key reaches the hints only once.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class HintTracker
{
  public int sequenceTick;
  public Vector learned;
  private Vector archive;
  private Vector activeHints;
  
  Monster owner;
  public boolean paused;
  public boolean flag;
  public short stageId;
  
 public void clearAll()
  {
    Util.clearList(learned);
    Util.clearList(activeHints);
    Util.clearList(archive);
  }
  
  public HintTracker(int stageKind)
  {
    stageId = ((short)stageKind);
    learned = new Vector();
    int[][] required = (int[][])null;
    archive = new Vector();
    activeHints = new Vector();
  }
  
  public void update(ArmHero target)
  {
    // Walks from the end so that removing a finished hint does not skip the next one.
    for (int i = activeHints.size() - 1; i >= 0; i--)
    {
      Hint hint = (Hint)activeHints.elementAt(i);
      if (hint.done)
      {
        // A kind is recorded as learned only when the hint was triggered and Progress also reports
        // the kind learned.
        if ((hint.triggered) && (Progress.isLearned(hint.target.kind)))
        {
          System.out.println("记录此道具学习完毕===");
          learned.addElement(new Integer(hint.target.kind));
        }
        hint.release();
        activeHints.removeElement(hint);
      }
      else
      {
        hint.updateHint(target, sequenceTick);
      }
    }
    // -32767 clears the key for the next frame.
    sequenceTick = -32767;
  }
  
  public void paint(Graphics g)
  {
    for (int i = activeHints.size() - 1; i >= 0; i--) {
      ((Hint)activeHints.elementAt(i)).paint(g);
    }
  }
  
  private boolean isLearned(int target)
  {
    for (int i = 0; i < learned.size(); i++) {
      if (target == ((Integer)learned.elementAt(i)).intValue()) {
        return true;
      }
    }
    return false;
  }
  
  public boolean isSpecial(int target)
  {
    if ((target == 201) || (target == 202)) {
      return true;
    }
    return false;
  }
  
  public boolean hasHintFor(int target)
  {
    Hint h = null;
    for (int i = activeHints.size() - 1; i >= 0; i--) {
      if (((Hint)activeHints.elementAt(i)).target.kind == target) {
        return true;
      }
    }
    return false;
  }
  
  public void addHint(Arrow target)
  {
    if (isLearned(target.kind)) {
      return;
    }
    int[] icon = { Hint.baseImageId, 0, 0, 0, 0, 1 };
    int[] offsets = target.offsets;
    // Creates a kind 4 hint that uses the target's offsets as its trigger and stageId as the text
    // y.
    activeHints.addElement(new Hint(icon, offsets, 4, target, stageId));
  }
}
