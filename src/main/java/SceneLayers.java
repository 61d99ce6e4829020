/*
 * Keeps a level's sprites in three groups of layers (bottom, middle and top) and paints each
 * group. Each group is a Vector of layer Vectors that hold Sprite objects, and a sprite is drawn
 * only when its position shifted by LevelView.targetX lies near the screen. Fills and gradients
 * that depend on LevelView.zoneType paint the background and decorate the layers. updateAll ticks
 * every sprite held in updatables, and unload releases layer and tile data.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SceneLayers {
	private short currentLevel;
	public Image background;
	public Vector[] updatables;
	public int marginTop;
	public int frameCount;
	public Vector bottomLayers;
	public Vector topLayers;
	public Vector middleLayers;
	public int[][][] bottomTiles;
	public int[][][] topTiles;
	public int[][][] middleTiles;
	public int[][][] middleTileSets;
	public Image[] images;
	public short selectedIndex = -1;

	public short selectedRow = -1;
	public int scrollOffset;
	public int rowHeight;
	public int state;
	public int totalHeight;
	public int[][] tileGrid;
	/**
	 * These are static, so all instances share them; unload sets them to null rather than to empty
	 * arrays when the level changes.
	 */
	public static int[][] rowSpans = new int[0][];
	public static int[][] colSpans = new int[0][];

	/**
	 * Level-specific data (tile sets, images, the shared spans and the bottom layers) is released
	 * only when index differs from currentLevel, which starts at 0, so unload(0) on a new instance
	 * keeps it. Top and middle layers are cleared on every call but their outer Vectors are kept,
	 * and all tile arrays are always set to null.
	 */
	public void unload(int index) {
		if (index != this.currentLevel) {
			this.middleTileSets = null;
			this.images = null;
			rowSpans = null;
			colSpans = null;
			int i;
			if (this.bottomLayers != null) {
				for (i = 0; i < this.bottomLayers.size(); i++) {
					GameUtils.clearVector((Vector) this.bottomLayers.elementAt(i));
				}
			}
			GameUtils.clearVector(this.bottomLayers);
			this.bottomLayers = null;
			this.currentLevel = (short) index;
		}

		int i;
		if (this.topLayers != null) {
			for (i = 0; i < this.topLayers.size(); i++) {
				GameUtils.clearVector((Vector) this.topLayers.elementAt(i));
			}

			GameUtils.clearVector(this.topLayers);
		}

		if (this.middleLayers != null) {
			for (i = 0; i < this.middleLayers.size(); i++) {
				GameUtils.clearVector((Vector) this.middleLayers.elementAt(i));
			}

			GameUtils.clearVector(this.middleLayers);
		}

		this.topTiles = null;
		this.middleTiles = null;
		this.bottomTiles = null;
		this.tileGrid = null;
	}

	public int getScrollOffset() {
		return this.scrollOffset;
	}

	public int getRowHeight() {
		return this.rowHeight;
	}

	public int getState() {
		return this.state;
	}

	public int getTotalHeight() {
		return this.totalHeight;
	}

	/**
	 * With zone 6, a band from y 143 to 207 is filled first, so sprites paint over it. Culling
	 * example: with targetX -500, a sprite at x 600 sits at 100 and is drawn, while one at x 900
	 * sits at 400 and is skipped.
	 */
	public void paintBottomLayer(Graphics g) {
		if (LevelView.zoneType == 6) {
			g.setColor(2561575);
			g.fillRect(0, 143, 176, 65);
		}

		int i;
		if (this.bottomLayers != null) {
			for (i = 0; i < this.bottomLayers.size(); i++) {
				Vector layer = (Vector) this.bottomLayers.elementAt(i);

				for (int j = 0; j < layer.size(); j++) {
					Sprite sprite = (Sprite) layer.elementAt(j);
					// only sprites near the visible area are drawn
					if (sprite.x + LevelView.targetX > -121 && sprite.x + LevelView.targetX < 297) {
						sprite.paint(g);
					}
				}
			}
		}

	}

	public void paintTopLayer(Graphics g) {
		int i;
		if (this.topLayers != null) {
			for (i = 0; i < this.topLayers.size(); i++) {
				Vector layer = (Vector) this.topLayers.elementAt(i);

				for (int j = 0; j < layer.size(); j++) {
					Sprite sprite = (Sprite) layer.elementAt(j);
					if (sprite.x + LevelView.targetX > -121 && sprite.x + LevelView.targetX < 297) {
						sprite.paint(g);
					}
				}
			}
		}

	}

	/**
	 * Zone 6 fills a 60-pixel band at targetY behind the sprites. Zones 4 and 7 then draw three
	 * 50-pixel strips after the sprites, covering world x 0 to 979, 1195 to 1634 and 1861 to 3860,
	 * with their top at targetY + 270.
	 */
	public void paintMiddleLayer(Graphics g) {
		if (LevelView.zoneType == 6) {
			g.setColor(2561575);
			g.fillRect(0, LevelView.targetY + 0, 176, 60);
		}

		int i;
		if (this.middleLayers != null) {
			for (i = 0; i < this.middleLayers.size(); i++) {
				Vector layer = (Vector) this.middleLayers.elementAt(i);

				for (int j = 0; j < layer.size(); j++) {
					Sprite sprite = (Sprite) layer.elementAt(j);
					if (sprite.x + LevelView.targetX > -121 && sprite.x + LevelView.targetX < 297) {
						sprite.paint(g);
					}
				}
			}
		}

		if (LevelView.zoneType == 4 || LevelView.zoneType == 7) {
			g.setColor(5517582);
			g.fillRect(LevelView.targetX + 0, LevelView.targetY + 320 - 50, 980, 50);
			g.fillRect(LevelView.targetX + 1195, LevelView.targetY + 320 - 50, 440, 50);
			g.fillRect(LevelView.targetX + 1861, LevelView.targetY + 320 - 50, 2000, 50);
		}

	}

	/**
	 * Each array holds five colors, and each color blends the previous one toward targetColor with
	 * a random weight of 60 to 100 out of 100. The forward colors form arms running right of and
	 * below (x, y). The backward colors form arms running left of and above it. Because the
	 * backward array is filled from index 4 down, the first blended color sits next to the centre
	 * on every arm.
	 */
	public void paintBorderGradient(Graphics g, int targetColor, int startColor, int x, int y) {
		int[] forwardColors = new int[5];
		int[] backwardColors = new int[5];
		int color = startColor;

		int i;
		for (i = 0; i < forwardColors.length; i++) {
			color = GameUtils.interpolateColor(targetColor, color, GameUtils.randomRange(60, 100), 100);
			forwardColors[i] = color;
		}

		color = startColor;

		for (i = backwardColors.length - 1; i >= 0; i--) {
			color = GameUtils.interpolateColor(targetColor, color, GameUtils.randomRange(60, 100), 100);
			backwardColors[i] = color;
		}

		g.drawRGB(forwardColors, 0, forwardColors.length, x, y, forwardColors.length, 1, false);
		g.drawRGB(forwardColors, 0, 1, x, y, 1, forwardColors.length, false);
		g.drawRGB(backwardColors, 0, backwardColors.length, x - backwardColors.length, y, backwardColors.length, 1, false);
		g.drawRGB(backwardColors, 0, 1, x, y - backwardColors.length, 1, backwardColors.length, false);
	}

	/**
	 * Zone 8 sets black before the full-screen fill. Other zones outside 2, 4, 6 and 7 fill with
	 * whatever color g already holds. Zone 8 also needs tileGrid to be non-null, since each row
	 * supplies an x, y pair for a border gradient.
	 */
	public void paintBackground(Graphics g) {
		if (LevelView.zoneType == 8) {
			g.setColor(0);
		}

		if (LevelView.zoneType != 2 && LevelView.zoneType != 4 && LevelView.zoneType != 7) {
			if (LevelView.zoneType == 6) {
				g.setColor(663077);
				g.fillRect(0, 0, 176, 40);
				GameUtils.fillGradientH(g, 663077, 0, 40, 144);
			} else {
				g.fillRect(0, 0, 176, 208);
			}
		} else {
			g.setColor(4423167);
			g.fillRect(0, 0, 176, 80);
			GameUtils.fillGradientH(g, 4423167, 8245501, 80, 208);
		}

		int i;
		if (LevelView.zoneType == 8) {
			for (i = 0; i < this.tileGrid.length; i++) {
				this.paintBorderGradient(g, 0, 6049750, this.tileGrid[i][0], this.tileGrid[i][1]);
			}
		}

		if (this.background != null) {
			// Anchor 24 is TOP | RIGHT, so the image's right edge sits on x 176.
			g.drawImage(this.background, 176, 0, 24);
		}

	}

	public void updateAll() {

		if (this.updatables != null) {
			for (int i = 0; i < this.updatables.length; i++) {
				Vector group = this.updatables[i];

				for (int j = 0; j < group.size(); j++) {
					Sprite sprite = (Sprite) group.elementAt(j);
					sprite.update();
				}
			}
		}

	}

	public void update() {

		this.updateAll();
	}
}
