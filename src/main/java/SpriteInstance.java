/*
 * Action that draws its current animation frame as image parts placed relative to the camera;
 * setState, setPosition and update do nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class SpriteInstance extends Action {
	
	public SpriteInstance(Asset a, int fx, int fy, int fanim, int fdir, int fstyle, int fid) {
		super(a, fx, fy, fanim, fdir, fstyle, fid);
	}
	
	public void setState(short fstate) {}
	
	public void draw(Graphics g) {
		if ( !visible ) return;
		// animTable[anim][dir] holds the frame index at 0 and the frame's x and y offset at 2 and
		// 3. Each part row holds an image index, x, y and a Sprite transform.
		int[][] parts = frameParts[animTable[anim][dir][0]];
		int drawX = x + Camera.targetX;
		int drawY = y + Camera.targetY;
		switch ( drawMode ) {
		case 0:// forward
			for (int i=0; i<parts.length; i++) {
				// Transform 0 draws the image as is; any other transform goes through drawRegion.
				if ( parts[i][3] == 0 ) { 
					g.drawImage(images[parts[i][0]], 
							drawX + animTable[anim][dir][2] + parts[i][1], 
							drawY + animTable[anim][dir][3] + parts[i][2], 
							g.TOP | g.LEFT);
				} else { 
					g.drawRegion(images[parts[i][0]], 0, 0, images[parts[i][0]].getWidth(), images[parts[i][0]].getHeight(), 
							parts[i][3], 
							drawX + animTable[anim][dir][2] + parts[i][1], 
							drawY + animTable[anim][dir][3] + parts[i][2], 
							g.TOP | g.LEFT);
				}
			}				
			break;
		case 2: // mirror
			// Mirror mode reflects each part about drawX: offsets are negated and the drawn width
			// subtracted, so offset 5 and width 10 span drawX-15 to drawX-5. Any drawMode other
			// than 0 or 2 draws nothing.
			int w = 0;
				
			for (int i=0; i<parts.length; i++) {
				int source = GameUtil.opposite(parts[i][3]);
				// rotated parts span their height horizontally
				switch ( source ) {
				case Sprite.TRANS_ROT90 : case Sprite.TRANS_ROT270 :
				case Sprite.TRANS_MIRROR_ROT90 : case Sprite.TRANS_MIRROR_ROT270 : 
					w = images[parts[i][0]].getHeight();
					break;
				default:
					w = images[parts[i][0]].getWidth();
					break;
				}				
					
				g.drawRegion(images[parts[i][0]], 0, 0, images[parts[i][0]].getWidth(), images[parts[i][0]].getHeight(), source, 
						drawX - animTable[anim][dir][2] - parts[i][1] - w, drawY + animTable[anim][dir][3] + parts[i][2], g.TOP | g.LEFT);		
					
			}
			break;
		}				
	}
	
	public void setPosition(int fx, int fy) {}
	
	public void update() {}

}
