/*
 * Shows a direction arrow at one screen edge that bobs briefly. setDrt picks the edge and restarts
 * the animation, and each draw() call advances it until it stops itself.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class Drt {
	public Image drtImg;
	short drt = 16;
	private final short DRT_PAD = 20;
	private short drtPad = 0;
	byte cnt;
	private byte jSQ;
	boolean isDraw;
	
	public void release(){
		drtImg = null;
	}
	
	public Drt(){
		GameTools tools = new GameTools();
		Image[] image = new Image[1];
		tools.createImage(image, "/drt.c", 0, image.length);
		drtImg = image[0];
	}
	
	public void setDrt(short drt) {
		// Only ±15 and ±16 are accepted; other values leave the current arrow unchanged.
		if (drt == -15 
		|| drt == 15 
		|| drt == 16
		|| drt == -16) {
			this.drt = drt;
			cnt = 0;
			isDraw = true;
			drtPad = DRT_PAD;
		}
	}
	public void draw(Graphics g) {
		if (isDraw) {
			jSQ++;
			if (jSQ >= 3) {
				jSQ = 0;
				// Every third call drtPad toggles between 20 and 23, and after 15 toggles (45
				// calls) drawing stops.
				if (drtPad == DRT_PAD) {
					drtPad+=3;
				} else {
					drtPad-=3;
				}
				cnt++;
				if (cnt >= 15) isDraw = false;
			}
			
			switch (drt) {
			case -16:
				g.drawRegion(drtImg, 0, 0, drtImg.getWidth(), drtImg.getHeight(), Sprite.TRANS_MIRROR, drtPad, (360-drtImg.getHeight())>>1, 20);
				break;
			case -15:
				// When rotated, the image's height is its on-screen width, so that value centres
				// x.
				g.drawRegion(drtImg, 0, 0, drtImg.getWidth(), drtImg.getHeight(), Sprite.TRANS_ROT90, (360-drtImg.getHeight())>>1, 360-drtImg.getWidth()-drtPad, 20);
				break;
			case 15:
				g.drawRegion(drtImg, 0, 0, drtImg.getWidth(), drtImg.getHeight(), Sprite.TRANS_ROT270, (360-drtImg.getHeight())>>1, drtPad, 20);
				break;
			case 16:
				g.drawImage(drtImg, 360-drtImg.getWidth()-drtPad, (360-drtImg.getHeight())>>1, 20);
				break;
			}
		}
		
	}
}
