/*
 * Builds a burst of Jazz sprites. One starts at (x, y) with no delay. The others sit at fixed
 * relative offsets, jittered by Tools.GetRandom(-5, 5), with staggered delays. go passes lx, ly to
 * every sprite, and each delayed sprite adds them once when its delay ends.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class JazzEffect
{
	private Vector effect;
	/**
	 * Each row holds an x offset, a y offset and a delay, counted in go calls.
	 */
	private int[][] data = { { -80, -70, 10 }, { -60, -40, 15 }, { 0, -60, 20 }, { 90, -20, 25 }, { -70, -70, 28 },
			{ 70, -70, 30 }, { 90, -20, 33 }, { 10, -60, 36 } };

	public JazzEffect(int x, int y)
	{
		effect = new Vector();
		Jazz jazz = null;
		jazz = new Jazz(SpriteRes111.getSpriteRes(300), x, y, 1, 0);
		jazz.setAction(0);
		effect.addElement(jazz);

		jazz = new Jazz(SpriteRes111.getSpriteRes(300), -90, 10, 0, 15);
		jazz.setAction(0);
		effect.addElement(jazz);

		jazz = new Jazz(SpriteRes111.getSpriteRes(300), 80, 13, 0, 20);
		jazz.setAction(0);
		effect.addElement(jazz);

		for(int i = 0; i < data.length; i++)
		{
			int tx = Tools.GetRandom(-5, 5) + data[i][0];
			int ty = Tools.GetRandom(-5, 5) + data[i][1];
			jazz = new Jazz(SpriteRes111.getSpriteRes(300), tx, ty, 0, data[i][2]);
			effect.addElement(jazz);
			jazz.setAction(1);
		}
	}
	
	public void release()
	{
		Tools.releaseV(effect);
	}

	
	public void go(int lx, int ly)
	{
		Jazz jazz = null;
		for(int i = 0; i < effect.size(); i++)
		{
			jazz = (Jazz)effect.elementAt(i);
			jazz.go(lx, ly);
		}
	}
	
	public void draw(Graphics g)
	{
		for(int i = 0; i < effect.size(); i++)
		{
			((Jazz)effect.elementAt(i)).draw(g);
		}
	}
}
