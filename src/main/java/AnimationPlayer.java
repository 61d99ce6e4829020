/*
 * A Sprite with no update, move or state behaviour whose painting depends on its type: type 304
 * uses the plain paint, and every other type uses the camera-offset paint from Sprite.
 */
import javax.microedition.lcdui.Graphics;

public class AnimationPlayer extends Sprite {
    public AnimationPlayer(final Level level, final int[] descriptor) {
        super(level, descriptor);
    }
    
    @Override
    public void updateLogic() {
    }
    
    @Override
    public void moveTo(final int x, final int y) {
    }
    
    @Override
    public void setState(final short index) {
    }
    
    @Override
    public void paintWithOffset(final Graphics graphics) {
        if (this.type == 304) {
            this.paint(graphics);
        }
        else {
            super.paintWithOffset(graphics);
        }
    }
}
