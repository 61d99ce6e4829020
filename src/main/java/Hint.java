/*
 * Shows one tutorial hint: an animated icon from resource 400 whose animation state depends on the
 * hint kind, plus optional scrolling text from getHint. The first constructor binds the hint to a
 * trigger array and a target Mover, and updateHint waits for the hero's hit box to match that
 * array. The second constructor shows its text at once. updateHint runs each frame: it moves the
 * icon with its target, watches for the key that fits the kind, and sets triggered and done, which
 * HintTracker reads to drop the hint.
 */
import javax.microedition.lcdui.Graphics;

public class Hint extends Entity
{
  public static int baseImageId = 400;
  public static final byte TYPE_NONE = 0;
  public static final byte TYPE_ONE = 1;
  public static final byte TYPE_TWO = 2;
  public static final byte TYPE_THREE = 3;
  public static final byte TYPE_FOUR = 4;
  public static final byte TYPE_FIVE = 5;
  public static final byte TYPE_SIX = 6;
  public static final byte TYPE_SEVEN = 7;
  private ScrollText hintView;
  private boolean hintShown;
  private int[] targets;
  public Mover target;
  public short hintKind;
  public boolean triggered;
  public boolean done;
  private short hintY;
  
  public String getHint(int kind, int p)
  {
    // Only kinds 0, 1 and 4 have text, and kind 4 only for p 200 or 202; any other input returns
    // null, which callers treat as no text to show.
    String s = null;
    switch (kind)
    {
    case 0: 
      s = "\t0这个火炉子是不是很讨厌？按\t3“3”\t0跳过去是最好的选择。";
      
      break;
    case 4: 
      if (p == 200) {
        s = "\t0按\t35\t0可以使用网，捕捉敌人，在一定时间内，被捕捉的敌人不能移动和攻击";
      } else if (p == 202) {
        s = "\t0按\t25\t0胶囊可以补充一定量的\t2[生命值]\t0，注意合理运用。";
      }
      break;
    case 1: 
      s = "\t0按\t3“6”（右键）\t0或\t3“4”（左键）\t0左右移动";
      
      break;
    }
    return s;
  }
  
  public Hint(int[] gliph, int[] targets, int kind, Mover target, int y)
  {
    super(Resources.load(400), gliph);
    hintY = ((short)y);
    this.targets = targets;
    hintKind = ((short)kind);
    // toFrame maps the kind to an animation state; unknown kinds give -1.
    int frame = toFrame(kind);
    setState(frame);
    this.targets = targets;
    this.target = target;
  }
  
  public Hint(int[] gliph, int kind, int p, int y)
  {
    super(Resources.load(400), gliph);
    hintY = ((short)y);
    hintKind = ((short)kind);
    int status = toFrame(kind);
    setState(status);
    // Only this constructor gives the hint a stateTimer.
    setDuration(kind);
    String hint = getHint(kind, p);
    if (hint != null)
    {
      if (hintView == null) {
        // The text box spans 240 pixels of width at the given y.
        hintView = new ScrollText(0, y, 240, true);
      }
      hintView.setText(hint);
      hintShown = true;
    }
    active = true;
  }
  
  public void release()
  {
    hintView = null;
    target = null;
  }
  
  private int toFrame(int kind)
  {
    // Kinds 2 and 4 share state 2, kind 6 uses state 4 and kind 7 uses state 6; kinds 0, 1, 3 and
    // 5 map to themselves.
    int frame = -1;
    switch (kind)
    {
    case 1: 
      frame = 1;
      break;
    case 0: 
      frame = 0;
      break;
    case 2: 
      frame = 2;
      break;
    case 3: 
      frame = 3;
      break;
    case 5: 
      frame = 5;
      break;
    case 6: 
      frame = 4;
      break;
    case 4: 
      frame = 2;
      break;
    case 7: 
      frame = 6;
      break;
    }
    return frame;
  }
  
  public void move(int offsetX, int offsetY)
  {
    posX += offsetX;
    posY += offsetY;
  }
  
  public void updateHint(ArmHero target, int keyCode)
  {
    // Without a trigger array the hint only waits for its key, then marks itself triggered and
    // inactive.
    if (targets == null)
    {
      if (matchesKind(keyCode)) {
        triggered = true;
        active = false;
      }
    }
    else
    {
      int[] box = target.getHitBox();
      if (active)
      {
        // While the hero's hit box matches the trigger, the text is created on first contact, with
        // the target's kind choosing it.
        if (Util.sameArray(targets, box))
        {
          if (!hintShown)
          {
            String hint = getHint(hintKind, this.target.kind);
            if (hint != null)
            {
              if (hintView == null) {
                hintView = new ScrollText(0, hintY, 240, true);
              }
              hintView.setText(hint);
              hintShown = true;
            }
          }
          // Kind 2 follows a Monster, 25 pixels below its position, until it dies; kind 4 follows
          // its target until its key is pressed; other kinds only record the key press.
          if (hintKind == 2)
          {
            // For kind 2 the target must be a Monster, or this cast fails.
            Monster monster = (Monster)this.target;
            if (monster.isDead())
            {
              hintShown = false;
              active = false;
              done = true;
            }
            else
            {
              posX = monster.posX;
              posY = (monster.posY + 25);
            }
          }
          else if (hintKind == 4)
          {
            if (matchesKind(keyCode)) {
              triggered = true;
            }
            if (triggered)
            {
              hintShown = false;
              active = false;
              done = true;
            }
            else
            {
              posX = this.target.posX;
              posY = this.target.posY;
            }
          }
          else
          {
            if (matchesKind(keyCode)) {
              triggered = true;
            }
          }
        }
        else
        {
          // Leaving the trigger hides the text; the hint is finished only if the target's kind is
          // already learned, otherwise it waits to be entered again.
          hintShown = false;
          if (Progress.isLearned(this.target.kind)) {
            done = true;
          }
          active = false;
        }
      }
      else if (Util.sameArray(targets, box)) {
        active = true;
      } else if (triggered) {
        done = true;
      }
    }
    if (hintShown) {
      hintView.update();
    }
    advanceFrame();
    if (frameIndex >= stateFrames[state].length) {
      frameIndex = 0;
    }
  }
  
  public void reset() {}
  
  public boolean matchesKind(int keyCode)
  {
    // Each kind accepts one key or a pair of keys from Keys; kind 7 and unknown kinds never match.
    switch (hintKind)
    {
    case 2:
    case 4: 
      if ((keyCode == Keys.useKey) || (keyCode == Keys.useAltKey)) {
        return true;
      }
      break;
    case 0: 
      if (keyCode == Keys.jumpKey) {
        return true;
      }
      break;
    case 3: 
      if ((keyCode == Keys.typeThreeKey) || (keyCode == Keys.typeThreeAltKey)) {
        return true;
      }
      break;
    case 1: 
      if ((keyCode == Keys.rightKey) || (keyCode == Keys.leftKey)) {
        return true;
      }
      break;
    case 5: 
      if (keyCode == Keys.typeFiveKey) {
        return true;
      }
      break;
    case 6: 
      if (keyCode == Keys.typeSixKey) {
        return true;
      }
      break;
    }
    return false;
  }
  
  public void onAnimEnd(short state) {}
  
  private void setDuration(int kind)
  {
    switch (kind)
    {
    case 2: 
      stateTimer = 5;
      break;
    case 4: 
      stateTimer = 5;
      break;
    case 3: 
      stateTimer = 10;
      break;
    case 0: 
      stateTimer = 10;
      break;
    case 1: 
      stateTimer = 15;
      break;
    case 5: 
    case 6: 
      stateTimer = 3;
      break;
    }
  }
  
  public void paint(Graphics g)
  {
    super.paint(g);
    if (hintShown) {
      hintView.paint(g);
    }
  }
}
