/*
 * Base for items with a visible flag, paint and update.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Drawable {

	public Drawable() {
		
	}
	public boolean visible;
	abstract void paint(Graphics g);
	abstract void update();
}
