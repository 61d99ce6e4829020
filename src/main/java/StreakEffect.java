/*
 * Draws straight streaks that rush inward toward a moving target point. A fixed pool of Streak
 * objects moves between idleStreaks and activeStreaks. Each paint advances every active streak and
 * returns finished ones to the idle pool. It then writes the area centre into the next slot of the
 * trail ring and moves up to four idle streaks onto a circle around that centre, each bound to
 * that slot. shiftTrail offsets every stored target, and nothing is drawn until start sets active,
 * which the constructor does.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class StreakEffect extends BaseSprite
{
  int boundX;
  int boundY;
  int boundWidth;
  int boundHeight;
  /**
   * Ring of ten [x, y] target points. A streak keeps the slot index it was spawned with and heads
   * for that point until the slot is rewritten ten paints later.
   */
  int[][] trail;
  int trailIndex;
  int areaWidth;
  int areaHeight;
  final int offValue;
  final int onValue;
  int speed;
  int phase;
  boolean active;
  Vector activeStreaks;
  Vector idleStreaks;

  public StreakEffect(int count, int width, int height)
  {
    this.offValue = 0;
    this.onValue = 1;
    this.areaWidth = width;
    this.areaHeight = height;
    this.trail = new int[10][2];
    this.active = false;
    this.activeStreaks = new Vector();
    this.idleStreaks = new Vector();
    // The pool size is fixed here. Streaks are recycled between the two vectors and never created
    // later.
    for (int i = 0; ; i++)
    {
      if (i >= count)
      {
        start();
        return;
      }
      Streak streak = new Streak();
      this.idleStreaks.addElement(streak);
    }
  }

  public void release()
  {
    GameUtil.clearVector(this.activeStreaks);
    GameUtil.clearVector(this.idleStreaks);
  }

  public void paint(Graphics graphics)
  {
    if (!this.active)
      return;
    graphics.setColor(7840989);
    for (int i = 0; ; i++)
    {
      if (i >= this.activeStreaks.size())
      {
        // The index advances before the slot is written, so streaks spawned in this paint target
        // the fresh slot while older streaks keep their own.
        this.trailIndex = (1 + this.trailIndex);
        if (this.trailIndex >= this.trail.length)
          this.trailIndex = 0;
        // Every paint writes the plain area centre. Stored points differ only through shiftTrail
        // calls made after they were written.
        this.trail[this.trailIndex][0] = (this.areaWidth / 2);
        this.trail[this.trailIndex][1] = (this.areaHeight / 2);
        for (int j = 0; ; j++)
        {
          if (j >= 4)
            break;
          if (this.idleStreaks.size() > 0)
          {
            Streak spawned = (Streak)this.idleStreaks.firstElement();
            // spawn on a circle around the center of the area
            int radius = this.areaHeight / 2 + GameUtil.randomInRange(0, 50);
            spawned.posX = GameUtil.randomInRange(-radius, radius);
            if (GameUtil.randomInRange(0, 1) == 0)
              spawned.posY = GameUtil.sqrt(radius * radius - spawned.posX * spawned.posX);
            else
              spawned.posY = (-GameUtil.sqrt(radius * radius - spawned.posX * spawned.posX));
            spawned.posX += this.areaWidth / 2;
            spawned.posY += this.areaHeight / 2;
            spawned.speed = GameUtil.randomInRange(20, 40);
            spawned.tailLength = GameUtil.randomInRange(30, 100);
            this.activeStreaks.addElement(spawned);
            // Index 0 is the same element firstElement just returned.
            this.idleStreaks.removeElementAt(0);
            spawned.trailSlot = this.trailIndex;
          }
        }
        break;
      }
      Streak streak = (Streak)this.activeStreaks.elementAt(i);
      boolean alive = streak.advance(graphics);
      if (!alive)
      {
        this.idleStreaks.addElement(streak);
        this.activeStreaks.removeElementAt(i);
        // Stepping back keeps the element that shifted into index i from being skipped.
        i--;
      }
    }
  }

  public void shiftTrail(int dx, int dy)
  {
    for (int i = 0; ; i++)
    {
      if (i >= this.trail.length)
        return;
      this.trail[i][0] += dx;
      this.trail[i][1] += dy;
    }
  }

  public void start()
  {
    this.active = true;
  }

  public void setBounds(int x, int y, int width, int height)
  {
    this.boundX = x;
    this.boundY = y;
    this.boundWidth = width;
    this.boundHeight = height;
  }

  class Streak
  {
    int posX;
    int posY;
    int trailSlot;
    int stepSize;
    int speed;
    int isHorizontal;
    int tailLength;

    public Streak()
    {
    }

    /**
     * Moves the head a quarter of the way along the line toward its target and draws a segment
     * trailing back toward the start. It returns false once the gap left beyond tailLength is used
     * up, which lets paint recycle the streak.
     */
    public boolean advance(Graphics graphics)
    {
      int dy = this.posY - StreakEffect.this.trail[this.trailSlot][1];
      int dx = this.posX - StreakEffect.this.trail[this.trailSlot][0];
      int tailY;
      int tailX;
      // The axis with the larger distance drives the step, so the division by dy or dx below never
      // uses the shorter leg.
      if (Math.abs(dy) >= Math.abs(dx))
        this.isHorizontal = 1;
      else
        this.isHorizontal = 0;
      if (this.isHorizontal == 1)
      {
        if (this.posY > StreakEffect.this.trail[this.trailSlot][1])
        {
          // Example: dy 200, dx 100 and tailLength 50 give step (200 - 50 + 10)/4 = 40. The new x
          // is the target x plus 100*160/200 = 80, which keeps the head on the line to the target.
          this.stepSize = ((dy - this.tailLength + 10) / 4);
          this.posX = ((dx * (dy - this.stepSize) + StreakEffect.this.trail[this.trailSlot][0] * dy) / dy);
          this.posY -= this.stepSize;
          // Continuing the example, the new gap is 160, so the segment length is (160 - 50)/3 = 36
          // and the tail ends at posY + 36.
          this.speed = ((this.posY - StreakEffect.this.trail[this.trailSlot][1] - this.tailLength) / 3);
          if (this.speed <= 0)
            return false;
          tailY = this.posY + this.speed;
        }
        else
        {
          // Reaching here with equal y means both gaps are zero. Returning avoids dividing by a
          // zero dy.
          if (this.posY >= StreakEffect.this.trail[this.trailSlot][1])
            return false;
          this.stepSize = ((-dy - this.tailLength + 10) / 4);
          this.posX = ((dx * (dy + this.stepSize) + StreakEffect.this.trail[this.trailSlot][0] * dy) / dy);
          this.posY += this.stepSize;
          this.speed = ((StreakEffect.this.trail[this.trailSlot][1] - this.posY - this.tailLength) / 3);
          if (this.speed <= 0)
            return false;
          tailY = this.posY - this.speed;
        }
        int newDx = this.posX - StreakEffect.this.trail[this.trailSlot][0];
        int newDy = this.posY - StreakEffect.this.trail[this.trailSlot][1];
        // The tail x comes from the same line through the moved head. newDy is nonzero because a
        // positive segment length needs a gap larger than tailLength.
        tailX = ((tailY - StreakEffect.this.trail[this.trailSlot][1]) * newDx + newDy * StreakEffect.this.trail[this.trailSlot][0]) / newDy;
      }
      else
      {
        if (this.posX > StreakEffect.this.trail[this.trailSlot][0])
        {
          // This mirrors the vertical branch with the roles of x and y swapped.
          this.stepSize = ((dx - this.tailLength + 10) / 4);
          this.posY = ((dy * (dx - this.stepSize) + StreakEffect.this.trail[this.trailSlot][1] * dx) / dx);
          this.posX -= this.stepSize;
          this.speed = ((this.posX - StreakEffect.this.trail[this.trailSlot][0] - this.tailLength) / 3);
          if (this.speed <= 0)
            return false;
          tailX = this.posX + this.speed;
        }
        else
        {
          // Equal x here means both gaps are zero, so returning avoids dividing by a zero dx.
          if (this.posX >= StreakEffect.this.trail[this.trailSlot][0])
            return false;
          this.stepSize = ((-dx - this.tailLength + 10) / 4);
          this.posY = ((dy * (dx + this.stepSize) + StreakEffect.this.trail[this.trailSlot][1] * dx) / dx);
          this.posX += this.stepSize;
          this.speed = ((StreakEffect.this.trail[this.trailSlot][0] - this.posX - this.tailLength) / 3);
          if (this.speed <= 0)
            return false;
          tailX = this.posX - this.speed;
        }
        int newDx = this.posX - StreakEffect.this.trail[this.trailSlot][0];
        int newDy = this.posY - StreakEffect.this.trail[this.trailSlot][1];
        tailY = ((tailX - StreakEffect.this.trail[this.trailSlot][0]) * newDy + newDx * StreakEffect.this.trail[this.trailSlot][1]) / newDx;
      }
      // Draws in the colour that paint set before looping over the streaks.
      graphics.drawLine(this.posX, this.posY, tailX, tailY);
      return true;
    }
  }
}
