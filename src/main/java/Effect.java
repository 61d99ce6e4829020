/*
 * Abstract base for effects that draw themselves and can be revived.
 */
import javax.microedition.lcdui.Graphics;

public abstract class Effect {
	public boolean isRelease;      //效果是否释放
	abstract void draw(Graphics g); 
	abstract void relive();
}
