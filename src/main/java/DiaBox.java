/*
 * Slides a dialog image horizontally into place on a 360-pixel screen. init picks the start side
 * and the vertical position, then each go() call advances a small state machine until x reaches 0
 * and isFinish is set. draw() paints the image at the current x, y with a top-left anchor.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class DiaBox {
	public Image diaImg = Image.createImage(240,48);
	public short x;
	public short y;
	public short END_X;
	private short spd = 30;
	public short drtX;
	private byte state;
	private short pad = 60;
	public boolean isFinish;
	public final static byte V_BUTTOM = 0;
	public final static byte V_CENTER = 1;
	public final static byte V_TOP = 2;

	public DiaBox(byte vPosition, int y, int xDirection, Image i) {
		diaImg = i;
		init(vPosition,y,xDirection);
	}

	public void init(byte vPosition, int vOffset, int xDirection) {
		this.drtX = (short) xDirection;
		if (xDirection == -16) {
			x = 360;
			END_X = x;
		} else if (xDirection == 16) {
			x = -360;
			END_X = x;
		} else if (xDirection == -1) {
			x = 0;
			END_X = x;
		} else {
			System.out.println("public DiaBox(int x, int y , int drtX) {   drtX 数据异常");
			END_X = 0;
		}
		switch (vPosition){
		case V_BUTTOM:
			y = (short) (360 - diaImg.getHeight()  + vOffset);
			break;
		case V_CENTER:
			// Shift binds looser than minus, so centre is (360 - height) / 2 + vOffset, and a
			// 48-high image centres at 156.
			y = (short) ((360 - diaImg.getHeight() >> 1) + vOffset);
			break;
		case V_TOP:
			y = (short) (vOffset);
			break;
		}
		state = 0;
		isFinish = false;
	}
	
	public void go() {
		switch (drtX) {
		case -16:
			switch (state) {
			case 0:
				x = 360;
				state++;
				break;
			case 1:
				x = pad;
				state++;
				break;
			// Starting from pad 60 at 30 per call, x goes to 30 and then 0, so it finishes on the
			// second call in this state.
			case 2:
				x -= spd;
				if (x <= 0) {
					x = 0;
					state++;
					isFinish = true;
				}
				break;
			}
			break;
		case -1:
			switch (state) {
			case 0:
				isFinish = true;
				break;
			}
			break;
		case 16:
			switch (state) {
			case 0:
				x = -360;
				state++;
				break;
			case 1:
				x = (short) -pad;
				state++;
				break;
			case 2:
				x += spd;
				if (x >= 0) {
					x = 0;
					state++;
					isFinish = true;
				}
				break;
			}
			break;
		}
	}

	public void draw(Graphics g) {
		g.drawImage( diaImg,x,y,20);
	}
}
