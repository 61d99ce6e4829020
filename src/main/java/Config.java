/*
 * Holds a level's scenery: three layers of Action rows, a background fill with back and fore
 * images, and a separate array of rows whose actions are updated each frame. Each layer is a
 * Vector of row Vectors of Action objects. The three draw methods are separate, so a caller
 * decides what it draws between them, and all three read the shared Camera offsets. release drops
 * tile data and layer contents, but it keeps layerA, tilesD, tileImages and the static caches
 * while the flag passed in equals the stored one.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Config {
	/**
	 * Flag from the last release that cleared layerA; release compares against it to decide
	 * whether layerA and the shared caches survive.
	 */
	private short stateFlag;
	public Image backImage;
	public Image foreImage;
	/**
	 * Static parallax offset shared by every Config; scroll keeps it at or below zero.
	 */
	static int scrollX;
	static int baseY = 62;
	
	public Vector[] rows;
	public int spacing;
	
	public int cursor;
	public Vector layerA;
	public Vector layerB;
	public Vector layerC;
	public int[][][] tilesA;
	public int[][][] tilesB;
	public int[][][] tilesC;
	public int[][][] tilesD; 
	public short indexA = -1;
	public short indexB = -1;
	public short indexC = -1;
	public short indexD = -1;
	
	public Image[] tileImages;
	public int offsetX;
	public int offsetY;
	public int width;
	public int height;
	public static int[][] cacheA = new int[0][];
	public static int[][] cacheB = new int[0][];
	
	/**
	 * layerA, tilesD, tileImages and both static caches are dropped only when the flag changes,
	 * and cacheA and cacheB are static, so every instance loses them.
	 */
	public void release(int currentFlag) {
		if ( currentFlag != stateFlag ) {
			tilesD = null;
			tileImages = null;
			cacheA = null;
			cacheB = null;
			for (int i=0; i<layerA.size(); i++) {
				GameUtil.clearVector((Vector) layerA.elementAt(i));
			}
			GameUtil.clearVector(layerA);
			layerA = null;
			stateFlag = (short) currentFlag;
		}
		// layerB and layerC are passed to clearVector, but the fields themselves stay non-null.
		if ( layerB != null ) {
			for (int i=0; i<layerB.size(); i++) {
				GameUtil.clearVector((Vector) layerB.elementAt(i));
			}
			GameUtil.clearVector(layerB);
		}
		if ( layerC != null ) {
			for (int i=0; i<layerC.size(); i++) {
				GameUtil.clearVector((Vector) layerC.elementAt(i));
			}
			GameUtil.clearVector(layerC);
		}
		tilesB = null;
		tilesC = null;
		tilesA = null;
	}
	public int getOffsetX() { return offsetX;	}
	public int getOffsetY() { return offsetY; }
	public int getWidth() { return width; }
	public int getHeight() { return height; }
	
	public void drawLayerA(Graphics g) {
		if ( Camera.stage == 6 ) {
			g.setColor(0x271627);
			g.fillRect(0, 175, 320, 65);	
		}
		if ( layerA != null ) {
			for (int i=0; i<layerA.size(); i++) {
				Vector row = (Vector) layerA.elementAt(i);				
				for (int j=0; j<row.size(); j++) {
					Action a = (Action) row.elementAt(j);
					// Horizontal culling: an action is drawn only if its screen x lies strictly
					// between -200 and 520; e.g. x=600 with targetX=-100 gives 500, which is
					// drawn.
					if ( a.x + Camera.targetX > -200 && a.x + Camera.targetX < 520 )
						a.draw(g);
				}
			}
		}
		if ( Camera.stage == 5 ) {
			g.setColor(0x000000);
			g.fillRect(500 + Camera.targetX, 0, 1000, 95);
		}
	}	
	public void drawLayerB(Graphics g) {
		if ( layerB != null ) {
			for (int i=0; i<layerB.size(); i++) {
				Vector row = (Vector) layerB.elementAt(i);				
				for (int j=0; j<row.size(); j++) {
					Action a = (Action) row.elementAt(j);
					if ( a.x + Camera.targetX > -200 && a.x + Camera.targetX < 520 )
						a.draw(g);
				}
			}
		}
	}
	
	public void drawLayerC(Graphics g) {
		if ( Camera.stage == 6 ) {
			g.setColor(0x271627);
			g.fillRect(0, Camera.targetY + 0, 320, 60);	
		}
		if ( layerC != null ) {
			for (int i=0; i<layerC.size(); i++) {
				Vector row = (Vector) layerC.elementAt(i);				
				for (int j=0; j<row.size(); j++) {
					Action a = (Action) row.elementAt(j);
					// layerC also culls vertically, keeping screen y strictly between 0 and 440.
					if ( a.y + Camera.targetY > 0 && a.y + Camera.targetY < 440
							&& a.x + Camera.targetX > -200 && a.x + Camera.targetX < 520 
							)
						a.draw(g);
				}
			}
		}
		
		if ( Camera.stage == 4 || Camera.stage == 7 ) {	
			g.setColor(0x54310e);
			g.fillRect(0 + Camera.targetX, 320 - 50 + Camera.targetY, 980, 50);
			g.fillRect(1195 + Camera.targetX, 320 - 50 + Camera.targetY, 440, 50);
			g.fillRect(1861 + Camera.targetX, 320 - 50 + Camera.targetY, 2000, 50);
		}
	}
	
	public void drawBackground(Graphics g) {
		if ( Camera.stage == 4 || Camera.stage == 7 ) {
			g.setColor(0x67454d);
		} else 
		if ( Camera.stage == 6 ) {
			g.setColor(0x0a1e25);
		}
		// The 320x240 fill happens on every stage; stages other than 4, 6 and 7 get whatever color
		// the Graphics already held.
		g.fillRect(0, 0, 320, 240);
		
		if ( backImage != null )
			g.drawImage(backImage, 0, 0, g.TOP | g.LEFT);
		if ( foreImage != null ) {
			// Stages 4 and 7 draw the fore image twice, at scrollX+200 and scrollX+800; other
			// stages tile it so its bottom edge sits at baseY plus targetY.
			if ( Camera.stage == 4 || Camera.stage == 7 ) {				
				g.drawImage(foreImage, scrollX + 200, 0 + Camera.targetY, 0);
				g.drawImage(foreImage, scrollX + 800, 0 + Camera.targetY, 0);	
				
			} else GameUtil.tileHorizontal(g, foreImage, scrollX, baseY - foreImage.getHeight() + Camera.targetY);
		}
		
	}
	
	public void scroll(int targetX, int targetY) {
		// Adds half the difference by arithmetic shift, e.g. (10, 4) adds 3 and (4, 7) adds -2,
		// then clamps so scrollX never goes above zero.
		scrollX += (targetX - targetY) >> 1;
		if ( scrollX > 0 ) scrollX = 0;
	}
	
	public void updateAll() {
		// rows is separate from the three draw layers; when it is null, nothing is updated.
		if ( rows != null ) {
			for (int i=0; i<rows.length; i++) {
				Vector row = rows[i];
				for (int j=0; j<row.size(); j++) {
					Action a = (Action) row.elementAt(j);
					a.update();
				}
			}
		}
	}
	
	public void update() {
		updateAll();
	}	
}
