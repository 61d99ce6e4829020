/*
 * Abstract base: a visible flag plus per-tick and paint hooks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseSprite {
    public boolean visible;
    
    abstract void tick();
    
    abstract void paint(final Graphics graphics);
}
