/*
 * Abstract base: a finished flag plus release and paint hooks.
 */
import javax.microedition.lcdui.Graphics;

public abstract class BaseSprite {
    public boolean finished;
    
    abstract void release();
    
    abstract void paint(final Graphics graphics);
}
