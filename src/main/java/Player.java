/*
 * A player built from an animation template and a data array, whose update and input handlers do
 * nothing and whose painting differs from the inherited one only for type 0x130.
 */
import javax.microedition.lcdui.Graphics;

public class Player extends Effect {

    public Player(
            Animation template,
            int[] data) {
        super(template,data);
    }

    @Override
    public void update() {
    }
    
    public void onDrag(int dx, int dy) {
    }
    
    public void onKey(short type) {
    }
    
    public void paint(Graphics g) {
        // type 304 draws its own frame instead of the inherited painting
        if (type == 0x130) {
            drawFrame(g);
            return;
        }
        
        super.paint(g);
    }
}
