/*
 * Abstract base: a finished flag plus per-tick and paint hooks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseSprite {
    public boolean finished;
    
    abstract void tick();
    
    abstract void paint(final Graphics graphics);
}
