/*
 * Renders a multi-part object from frame tables inherited from Obj, placing each image part
 * relative to the scene-shifted position. With TRANS_MIRROR each part is flipped and its x is
 * reflected about the object's x, and any other non-zero transform draws nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.Sprite;

public class Builder extends Obj {

	public Builder(SpriteRes sr, int level, int x, int y, int evil, int type, int building) {
		super(sr, level, x, y, evil, type, building);
	}

	public void draw(Graphics g) {
		if (!isVisible) return;
		int i, j, h;
		// In the action frame row, slot 0 picks the frame and slots 2 and 3 add an x/y offset;
		// each part row holds image index, x, y and transform.
		int f = actionData[curAction][curFrame][0];
		int[][] fd = frameData[f];
		int dPx = x + Scene.x;
		int dPy = y + Scene.y;
		switch (transform) {
		case 0:
			for (j = 0; j < fd.length; j++) {
				if (fd[j][3] == 0) {
					g.drawImage(npcImg[fd[j][0]], dPx+actionData[curAction][curFrame][2]+fd[j][1], dPy+actionData[curAction][curFrame][3]+fd[j][2],  20);
				} else {
					g.drawRegion(npcImg[fd[j][0]], 0, 0, npcImg[fd[j][0]].getWidth(), npcImg[fd[j][0]].getHeight(), fd[j][3],  dPx+actionData[curAction][curFrame][2]+fd[j][1], dPy+actionData[curAction][curFrame][3]+fd[j][2],  20);
				}
			}
			break;
		case Sprite.TRANS_MIRROR:
			int iw=0;
			int ih=0;
			for (j = 0; j < fd.length; j++) {
				i = Tools.getTransMirror(fd[j][3]);
				// rotated by 90 or 270 degrees: width and height are swapped
				switch (i) {
				case Sprite.TRANS_MIRROR_ROT90:
				case Sprite.TRANS_MIRROR_ROT270:
				case Sprite.TRANS_ROT270:
				case Sprite.TRANS_ROT90:
					h=npcImg[fd[j][0]].getHeight();
					break;
				default:
					h=npcImg[fd[j][0]].getWidth();
					break;
				}
				// The reflected left edge is dPx minus both offsets minus the on-screen width h,
				// so a part at +10 with width 30 spans dPx-40 to dPx-10.
				g.drawRegion(npcImg[fd[j][0]], 0, 0, npcImg[fd[j][0]].getWidth(), npcImg[fd[j][0]].getHeight(), i,  dPx-actionData[curAction][curFrame][2]-fd[j][1]-h, dPy+actionData[curAction][curFrame][3]+fd[j][2],  20);
			}
			break;
		}
	}

	public void move(int dX, int dY) {
	}

	public void go() {
	}

	public void setState(short s) {
	}
}
