/*
 * Action whose setState, setPosition and update do nothing; draw uses drawSpecial for id 304, else
 * inherited drawing.
 */
import javax.microedition.lcdui.Graphics;

public class ActorImpl extends Action {
	public ActorImpl(Asset a, int[] fargs) {
		super(a, fargs);
	}
	
	public void setState(short fstate) {
	}
	
	public void setPosition(int fx, int fy) {}
	
	public void update() {}
	
	public void draw(Graphics g) { 
		if ( id == 304 ) {
			drawSpecial(g);
		} else super.draw(g);
		
	}
}
