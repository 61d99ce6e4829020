/*
 * Builds and drives a fixed burst of DelayedEffect sprites that all use sprite 300: three
 * hand-placed effects on animation 0, then one jittered effect on animation 1 for each layout row.
 * moveAll forwards the same offset to every effect's tick, and renderAll paints them in insertion
 * order.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class EffectGroup {
  private Vector sprites;
  /**
   * Each row holds an x offset, a y offset, and the value passed as the last DelayedEffect
   * argument; eight rows give eight extra effects.
   */
  private int[][] layout = { { -80, -70, 10 }, { -60, -40, 15 }, { 0, -60, 20 }, { 90, -20, 25 }, { -70, -70, 28 }, { 70, -70, 30 }, { 90, -20, 33 }, { 10, -60, 36 } };

  public EffectGroup(int x, int y) {
    this.sprites = new Vector();
    DelayedEffect effect = new DelayedEffect(SpriteResource.getSprite(300), x, y, 1, 0);
    effect.setAnimation(0);
    this.sprites.addElement(effect);
    effect = new DelayedEffect(SpriteResource.getSprite(300), -90, 10, 0, 15);
    effect.setAnimation(0);
    this.sprites.addElement(effect);
    effect = new DelayedEffect(SpriteResource.getSprite(300), 80, 13, 0, 20);
    effect.setAnimation(0);
    this.sprites.addElement(effect);
    for (int i = 0; i < this.layout.length; i++) {
      // Each layout point is jittered by randomInRange(-5, 5), so row 0 lands near (-80, -70).
      x = GameUtil.randomInRange(-5, 5) + this.layout[i][0];
      y = GameUtil.randomInRange(-5, 5) + this.layout[i][1];
      effect = new DelayedEffect(SpriteResource.getSprite(300), x, y, 0, this.layout[i][2]);
      this.sprites.addElement(effect);
      effect.setAnimation(1);
    }
  }

  public void clearAll() {
    GameUtil.clearVector(this.sprites);
  }

  public void moveAll(int dx, int dy) {
    DelayedEffect sprite = null;
    for (int i = 0; i < this.sprites.size(); i++) {
      sprite = (DelayedEffect) this.sprites.elementAt(i);
      sprite.tick(dx, dy);
    }
  }

  public void renderAll(Graphics g) {
    for (int i = 0; i < this.sprites.size(); i++) {
      DelayedEffect sprite = (DelayedEffect) this.sprites.elementAt(i);
      sprite.paintWithOffset(g);
    }
  }
}
