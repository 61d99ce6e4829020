/*
 * Writes the game's resources under src/main/resources: blank placeholder art (each file one flat
 * colour, a different colour per file), the packed image files, the sprite and stage data files in
 * ImageLoader's array format, and minimal MIDI files. Run from the project's root:
 *
 *     java tools/ResourceGen.java
 *
 * Formats (as ImageLoader reads them):
 * - packed images: one byte N, N sizes as 16-bit little-endian values, then each PNG followed by
 *   one pad byte;
 * - array file: records numbered from 1, each a format byte (1, 2 or 3 dimensions), its sizes as
 *   16-bit little-endian values, the payload length as a 16-bit little-endian value, then one
 *   signed byte per value; -128 escapes a run: -128 2 n and n 16-bit values, or -128 3 n b for the
 *   byte b repeated n times.
 */
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.imageio.ImageIO;

public class ResourceGen {

	static File root = new File("src/main/resources");

	/** Next placeholder colour; each image file takes its own. */
	static int colourIndex;

	public static void main(String[] args) throws IOException {
		Art.write();
		Sprites.write();
		Stages.write();
	}

	// ========== ENCODERS ==========

	/** A flat-coloured PNG of the given size, in the next colour of the sequence. */
	static byte[] png(int width, int height) throws IOException {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		int colour = nextColour();
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				image.setRGB(x, y, colour);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	/** Spreads the hue around the colour wheel so that neighbouring files differ. */
	static int nextColour() {
		float hue = (colourIndex * 0.618034f) % 1f;
		float brightness = 0.55f + 0.4f * ((colourIndex / 7) % 2);
		colourIndex++;
		return java.awt.Color.HSBtoRGB(hue, 0.75f, brightness) & 0xffffff;
	}

	/** A placeholder PNG file. */
	static void writePng(String path, int width, int height) throws IOException {
		write(path, png(width, height));
	}

	/** A packed image file; sizes[i] = {width, height} of image i. */
	static void writePack(String path, int[][] sizes) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[][] images = new byte[sizes.length][];
		out.write(sizes.length);
		for (int i = 0; i < sizes.length; i++) {
			images[i] = png(sizes[i][0], sizes[i][1]);
			out.write(images[i].length & 0xff);
			out.write(images[i].length >> 8);
		}
		for (int i = 0; i < sizes.length; i++) {
			out.write(images[i]);
			out.write(0);
		}
		write(path, out.toByteArray());
	}

	/** A packed image file of count images, all of one size. */
	static void writePack(String path, int count, int width, int height) throws IOException {
		writePack(path, repeat(count, width, height));
	}

	/** count sizes of width x height. */
	static int[][] repeat(int count, int width, int height) {
		int[][] sizes = new int[count][];
		for (int i = 0; i < count; i++) {
			sizes[i] = new int[] { width, height };
		}
		return sizes;
	}

	/** An array file; each record is an int[] (format 1) or an int[][] (format 2, row-major). */
	static void writeArrays(String path, Vector records) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int r = 0; r < records.size(); r++) {
			Object record = records.elementAt(r);
			int[] values;
			if (record instanceof int[]) {
				values = (int[]) record;
				out.write(1);
				short16(out, values.length);
			} else {
				int[][] grid = (int[][]) record;
				int rowLength = grid.length == 0 ? 0 : grid[0].length;
				values = new int[grid.length * rowLength];
				for (int i = 0; i < grid.length; i++) {
					if (grid[i].length != rowLength) {
						throw new IllegalArgumentException(path + ": record " + (r + 1) + " has rows of unequal length");
					}
					System.arraycopy(grid[i], 0, values, i * rowLength, rowLength);
				}
				out.write(2);
				short16(out, grid.length);
				short16(out, rowLength);
			}
			byte[] payload = encode(values);
			short16(out, payload.length);
			out.write(payload);
		}
		write(path, out.toByteArray());
	}

	/** Values in -127..127 take one byte; runs of others take the 16-bit escape. */
	static byte[] encode(int[] values) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int i = 0;
		while (i < values.length) {
			if (values[i] >= -127 && values[i] <= 127) {
				out.write(values[i]);
				i++;
			} else {
				int n = 0;
				while (i + n < values.length && n < 127 && (values[i + n] < -127 || values[i + n] > 127)) {
					n++;
				}
				out.write(-128);
				out.write(2);
				out.write(n);
				for (int k = 0; k < n; k++) {
					short16(out, values[i + k]);
				}
				i += n;
			}
		}
		return out.toByteArray();
	}

	static void short16(ByteArrayOutputStream out, int value) {
		if (value < -32768 || value > 65535) {
			throw new IllegalArgumentException("value out of 16-bit range: " + value);
		}
		out.write(value & 0xff);
		out.write((value >> 8) & 0xff);
	}

	/** Records for writeArrays, in order. */
	static Vector records(Object[] list) {
		Vector v = new Vector();
		for (int i = 0; i < list.length; i++) {
			v.addElement(list[i]);
		}
		return v;
	}

	/** A minimal MIDI file: one track, one note, so that a player can be realized and started. */
	static void writeMidi(String path, int note) throws IOException {
		byte[] track = { 0x00, (byte) 0xC0, 0x00, // program change: piano
				0x00, (byte) 0x90, (byte) note, 0x40, // note on
				(byte) 0x83, 0x60, (byte) 0x80, (byte) note, 0x40, // 480 ticks later, note off
				0x00, (byte) 0xFF, 0x2F, 0x00 }; // end of track
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { 'M', 'T', 'h', 'd', 0, 0, 0, 6, 0, 0, 0, 1, 0x01, (byte) 0xE0 });
		out.write(new byte[] { 'M', 'T', 'r', 'k', 0, 0, 0, (byte) track.length });
		out.write(track);
		write(path, out.toByteArray());
	}

	static void write(String path, byte[] data) throws IOException {
		File file = new File(root, path.substring(1));
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(data);
		out.close();
	}
}

/**
 * Screen art outside /sprite/, /scene/ and /bg/: menus, loading, HUD, weapon panel, pause menu,
 * cutscene heads, results and exit screens, plus the four menu and stage tunes. Sizes follow the
 * drawing code for a 240x320 screen.
 */
class Art {

	/**
	 * Single PNGs: path, {width, height}. The first seven take the darker colours of the sequence,
	 * as text is drawn over them.
	 */
	static final Object[][] PNGS = {
			{ "/arm6.png", new int[] { 48, 50 } }, // PauseMenu panel tile (144x149 = 3x3 tiles) and SkillPanel piece 6
			{ "/diaBox.png", new int[] { 240, 60 } }, // dialog banner (DialogBox, ALIGN_TOP: bottom edge); two text lines
			{ "/last.png", new int[] { 240, 320 } }, // exit screens 20/21 background (GameCanvas.paint)
			{ "/bg1.png", new int[] { 240, 320 } }, // MainMenu background
			{ "/alpha.png", new int[] { 240, 12 } }, // band row: MainMenu level select x8, results / game over x10 (y 100..220)
			{ "/xumu.png", new int[] { 200, 140 } }, // new game intro picture, centred above the text at y 158
			{ "/over.png", new int[] { 160, 40 } }, // game over title at (120,140), HCENTER|TOP, inside the band
			{ "/leftBtn.png", new int[] { 36, 18 } }, // soft-key labels in the bottom corners during play
			{ "/rightBtn.png", new int[] { 36, 18 } },
			{ "/hpBox.png", new int[] { 80, 24 } }, // HealthBar box at (0,0): hp bar at +15,+13, MP slots from +28
			{ "/hp.png", new int[] { 48, 6 } }, // HealthBar fill, fullWidth 48
			// ImageEffect: kinds 0/1 repeat img0/img1 down a slanted column; kinds 2/3 lay img2, img3 two
			// or three times, then img4 side by side (placement offsets -172, -74, -24, 26, 76 give widths
			// 98 and 50; two effects 330 apart on scene 8 leave 82 for img4)
			{ "/effect/img0.png", new int[] { 24, 24 } },
			{ "/effect/img1.png", new int[] { 30, 30 } },
			{ "/effect/img2.png", new int[] { 98, 20 } },
			{ "/effect/img3.png", new int[] { 50, 20 } },
			{ "/effect/img4.png", new int[] { 82, 20 } }, };

	/** Cutscene heads /head/head<n>.png: StageController chapters use frameIds 0..5. */
	static final int HEADS = 6;

	/** SkillPanel band of arm6 tiles, relative to the panel centre (120,160). */
	static final int BAND_TOP = -25, BAND_HEIGHT = 50, TILE_WIDTH = 48;

	static void write() throws IOException {
		for (int i = 0; i < PNGS.length; i++) {
			int[] size = (int[]) PNGS[i][1];
			ResourceGen.writePng((String) PNGS[i][0], size[0], size[1]);
		}
		for (int n = 0; n < HEADS; n++) {
			ResourceGen.writePng("/head/head" + n + ".png", 50, 60); // drawn above the banner, slid in from a side
		}

		// MainMenu /items.c (19): [0] title at (117,10), [1] [2] decorations, [3]/[4] sound off/on at
		// (115,177), [5+2i]/[6+2i] item i normal/selected at its menu position.
		ResourceGen.writePack("/items.c", concat(new int[][] { { 110, 16 }, { 40, 40 }, { 20, 20 }, { 20, 14 }, { 20, 14 } },
				ResourceGen.repeat(14, 48, 20)));
		// /btn.c (5): [1]/[2] up arrow normal/lit, [3]/[4] down arrow; drawn at y 4 and 312 (MainMenu,
		// PauseMenu help); [0] is not drawn.
		ResourceGen.writePack("/btn.c", 5, 12, 7);
		// /loading.c (2): frame and fill of one size, centred; the fill is clipped by loadProgress.
		ResourceGen.writePack("/loading.c", 2, 80, 80);
		// /score.c (22): 0-9 digits 8 px apart, 10 separator, 11 score, 12 bonus, 13 total, 14 time,
		// 15 rank labels, 16-19 ranks at (179,176), 20/21 minute/second marks at x 187/226.
		ResourceGen.writePack("/score.c", concat(concat(ResourceGen.repeat(10, 8, 10),
				new int[][] { { 6, 10 }, { 16, 16 }, { 16, 16 }, { 32, 16 }, { 30, 16 }, { 30, 16 } }),
				concat(ResourceGen.repeat(4, 32, 32), ResourceGen.repeat(2, 8, 10))));
		// HealthBar /mpImg.c (5): empty MP slot + 4 animation frames; six slots side by side from x 28.
		ResourceGen.writePack("/mpImg.c", 5, 8, 10);
		// WeaponBar /armNum.c (28): cursor, 7 slot icons laid right to left from x 239, 10 digits,
		// 10 selected digits (the digit height sets the bar's baseY).
		ResourceGen.writePack("/armNum.c", concat(ResourceGen.repeat(8, 16, 16), ResourceGen.repeat(20, 5, 7)));
		// BannerSlide /drt.c (1): the "go this way" arrow pointing right (rotated for up/down).
		ResourceGen.writePack("/drt.c", 1, 32, 24);
		// EnemySprite /enemyHpBox.c (2): box, and the fill drawn 1 px inside it, drained from the top.
		ResourceGen.writePack("/enemyHpBox.c", new int[][] { { 6, 22 }, { 4, 20 } });
		// ArmEnemy /arm/img0.c .. img6.c: 5 guitar images per weapon, copied to player images 172..176.
		for (int v = 0; v < 7; v++) {
			ResourceGen.writePack("/arm/img" + v + ".c", 5, 32, 12);
		}
		writeWeaponPanel();

		// GameUtil.playMidi: "other" in the menu, "one" stages 0-2, "two" 3-5, "three" 6.
		String[] tunes = { "other", "one", "two", "three" };
		for (int i = 0; i < tunes.length; i++) {
			ResourceGen.writeMidi("/" + tunes[i] + ".mid", 60 + 4 * i);
		}
	}

	/**
	 * SkillPanel: /arm.c holds pieces 0..5 (piece 6 is /arm6.png): 0 arrow (mirrored for the right
	 * one), 1 frame behind the middle guitar, 2/3 top/bottom edge of the band, 4/5 its left/right
	 * cap. /armUI.c record 1 is the draw list {piece, dx, dy, transform} around (120,160), drawn in
	 * order before the three guitars (80 px columns at y 160).
	 */
	static void writeWeaponPanel() throws IOException {
		ResourceGen.writePack("/arm.c", new int[][] { { 10, 18 }, { 64, 48 }, { 240, 3 }, { 240, 3 }, { 3, BAND_HEIGHT },
				{ 3, BAND_HEIGHT } });
		int tiles = 240 / TILE_WIDTH;
		int[][] rows = new int[tiles + 7][];
		for (int i = 0; i < tiles; i++) {
			rows[i] = new int[] { 6, -120 + i * TILE_WIDTH, BAND_TOP, 0 };
		}
		rows[tiles] = new int[] { 2, -120, BAND_TOP - 3, 0 };
		rows[tiles + 1] = new int[] { 3, -120, BAND_TOP + BAND_HEIGHT, 0 };
		rows[tiles + 2] = new int[] { 4, -120, BAND_TOP, 0 };
		rows[tiles + 3] = new int[] { 5, 117, BAND_TOP, 0 };
		rows[tiles + 4] = new int[] { 1, -32, -24, 0 };
		rows[tiles + 5] = new int[] { 0, -116, -9, 0 };
		rows[tiles + 6] = new int[] { 0, 106, -9, 2 }; // javax.microedition.lcdui.game.Sprite.TRANS_MIRROR
		ResourceGen.writeArrays("/armUI.c", ResourceGen.records(new Object[] { rows }));
	}

	static int[][] concat(int[][] a, int[][] b) {
		int[][] all = new int[a.length + b.length][];
		System.arraycopy(a, 0, all, 0, a.length);
		System.arraycopy(b, 0, all, a.length, b.length);
		return all;
	}
}

/*
 * Sprites under /sprite/, read by SpriteResource.getSprite(id):
 * - data<id>.c: {imageId, imageCount}, {n}, n part lists (rows {image, dx, dy, transform}), {m} and
 *   m animations (rows {part list, duration, dx, dy});
 * - img<imageId>.c: the packed images (ImageLoader.loadImages), cached by image id;
 * - the player, sprite 0, is split: data0_0.c ({0, 172}, {n}, the first part lists), data0_1.c
 *   ({n}, the other part lists, indexed after the first ones) and data0_2.c ({m}, the animations).
 *   Its image array gets 5 spare slots at 172..176 that ArmEnemy fills from /arm/img<v>.c.
 * Placeholders: animation a plays part list a, one part showing image a (its own colour), placed
 * by the sprite's anchor so that posX/posY is the point the code assumes (the foot point for
 * actors and items); every frame lasts one tick, so each frame index is seen on exactly one tick.
 */
class Sprites {

	/** Anchors: image above the foot point, centred on it, hanging below it, or at its top-left. */
	static final int FOOT = 0, CENTRE = 1, TOP = 2, CORNER = 3;

	/**
	 * {id, animations, width, height, anchor}. The animation count is the highest index the code
	 * passes to setAnimation / animIndex for the type, plus one (see the comments).
	 */
	static final int[][] SPRITES = {
			// player (ArmEnemy: 0..34; 13, 19..21 from GameCanvas, 29 from EnemySprite's effect),
			// 44x60 as ArmEnemy width/height; its vehicle on scene 3 (ArmEnemy.createSprite, loops 0)
			{ 0, 35, 44, 60, FOOT }, { 2, 1, 48, 70, FOOT },
			// enemies (LevelTables; EnemySprite.setState per type, Fighter, Walker, Settings);
			// sizes from the stats halfWidth/hitHeight
			{ 20, 7, 24, 45, FOOT }, { 21, 5, 40, 60, FOOT }, { 22, 8, 50, 19, FOOT },
			{ 30, 13, 24, 45, FOOT }, // sub-type 4 uses 0..4, sub-type 5 uses 9..12
			{ 31, 4, 40, 40, FOOT }, { 40, 8, 20, 40, FOOT }, { 41, 8, 40, 30, FOOT },
			{ 50, 15, 30, 60, FOOT }, // Fighter 0..14 (comboTable, setState)
			{ 51, 2, 50, 80, FOOT }, { 52, 12, 36, 60, FOOT }, // Walker 0..11
			{ 53, 14, 36, 40, FOOT }, { 54, 14, 36, 40, FOOT }, { 55, 14, 36, 40, FOOT }, // Settings 0..13
			{ 80, 4, 30, 26, FOOT },
			// scenery (AnimatedActor, animIndex = descriptor[6] = 0)
			{ 100, 1, 32, 40, FOOT }, { 101, 1, 32, 40, FOOT }, { 102, 1, 32, 40, FOOT },
			{ 103, 1, 40, 40, FOOT }, { 104, 1, 32, 40, FOOT }, { 105, 1, 32, 40, FOOT },
			{ 106, 1, 32, 40, FOOT }, { 107, 1, 32, 40, FOOT }, { 108, 1, 32, 40, FOOT },
			{ 109, 1, 32, 40, FOOT }, { 110, 1, 32, 40, FOOT },
			// level objects (EnemySprite2); platforms hang below their line at posY
			{ 150, 5, 88, 16, TOP }, { 151, 4, 120, 16, TOP }, { 152, 4, 160, 16, TOP },
			{ 153, 2, 88, 16, TOP }, { 154, 2, 88, 16, TOP }, // 154: StageController chapter 0 row {7,154,..,1}
			{ 155, 1, 30, 30, FOOT }, { 160, 3, 60, 80, FOOT }, { 161, 3, 40, 40, FOOT },
			{ 165, 2, 25, 45, FOOT }, // never drawn; its tables dress the type-210 object it spawns
			{ 166, 1, 52, 16, TOP }, { 180, 6, 40, 60, FOOT }, { 181, 3, 80, 50, FOOT },
			// items, drops and projectiles (GameEvent: setAnimation and the variants flags[6] selects)
			{ 200, 7, 40, 50, FOOT }, { 201, 3, 6, 14, FOOT }, { 202, 1, 22, 22, FOOT },
			{ 203, 1, 22, 22, FOOT }, { 204, 1, 32, 40, FOOT }, { 205, 1, 32, 40, FOOT },
			{ 206, 1, 20, 24, FOOT }, { 207, 1, 40, 40, FOOT },
			{ 208, 6, 24, 24, FOOT }, // PathMover: weapon slot 1..6 -> animation 0..5
			{ 209, 3, 30, 30, FOOT }, { 210, 2, 25, 45, FOOT }, { 211, 2, 20, 8, FOOT },
			{ 212, 2, 16, 16, FOOT }, { 213, 2, 24, 20, FOOT }, { 214, 4, 20, 20, FOOT },
			{ 215, 4, 20, 20, FOOT }, { 216, 5, 16, 16, FOOT }, { 310, 3, 36, 40, FOOT },
			// effects: 300 EffectGroup burst, 301 kill marker, 302/303 hits (303: 0..3), 304 weapon
			// bar flash, 305/306 chapter 1 intro (305: 0..3, 306: 0..1), 307 dust, 308 MP (random
			// 0..3, drawn at the screen bottom), 309 stun stars, 311 (0 loops, 1 plays once)
			{ 300, 2, 40, 40, CENTRE }, { 301, 1, 20, 20, CENTRE }, { 302, 1, 30, 30, CENTRE },
			{ 303, 4, 30, 30, CENTRE }, { 304, 1, 24, 24, FOOT }, { 305, 4, 40, 60, CENTRE },
			{ 306, 2, 80, 80, CENTRE }, { 307, 1, 40, 16, FOOT }, { 308, 4, 24, 24, FOOT },
			{ 309, 1, 24, 12, FOOT }, { 311, 2, 36, 20, CENTRE },
			// TeachButton (mapKind 0..6) and the pause menu bar at the panel's top-left
			{ 400, 7, 24, 24, FOOT }, { 401, 1, 144, 8, CORNER }, };

	/** Frames per animation unless listed in LONG. */
	static final int FRAMES = 4;

	/** {id, animation, frames}: animations whose logic waits for a frame number. */
	static final int[][] LONG = {
			// ArmEnemy: hit box on frame 3 of 6..9, frame 8 of combo 31/33, frame 6 of 32
			{ 0, 6, 6 }, { 0, 7, 6 }, { 0, 8, 6 }, { 0, 9, 6 }, { 0, 31, 10 }, { 0, 32, 8 }, { 0, 33, 10 },
			// EnemySprite attack state 6: 20 frames 3-4, 22 frames 2-3, 30 frames 1 and 3 (sub 4),
			// 40 frames 7-9, 41 frames 3-7, 51 frames 3-4
			{ 20, 2, 6 }, { 22, 2, 5 }, { 30, 3, 5 }, { 40, 3, 12 }, { 41, 3, 10 }, { 51, 1, 6 },
			// Fighter: 0 waits past frame 2, 1 uses frames 1, 2 then its last, 2 frames 2-4 then its last
			{ 50, 0, 5 }, { 50, 1, 5 }, { 50, 2, 7 },
			// Walker: 5 frames 3-4; 7 frame 10 (GameCanvas starts chapter 6 on stage 5)
			{ 52, 5, 6 }, { 52, 7, 12 },
			// Settings: 3 throws on frames 3 and 17, 4 hits on frames 7..13, 5 throws on frame 6
			{ 53, 3, 20 }, { 53, 4, 15 }, { 53, 5, 8 }, { 54, 3, 20 }, { 54, 4, 15 }, { 54, 5, 8 },
			{ 55, 3, 20 }, { 55, 4, 15 }, { 55, 5, 8 },
			// EnemySprite2: 152 opens when frame 14 is reached, 155 fires on frame 7, 160 at length - 3
			{ 152, 2, 16 }, { 155, 0, 9 }, { 160, 0, 6 }, { 160, 1, 6 }, { 160, 2, 6 }, };

	/** {id, image id}: sprites drawn from another id's images (SpriteResource.releaseImage). */
	static final int[][] SHARED = { { 207, 103 }, { 204, 105 }, { 205, 105 } };

	/**
	 * {id, image count} where it is not one image per animation: the player's array must reach slot
	 * 172, and SkillPanel also loads 7 images from img305.c.
	 */
	static final int[][] IMAGES = { { 0, 172 }, { 305, 7 } };

	/** Part lists of the player in data0_0.c; the rest go to data0_1.c. */
	static final int PLAYER_FIRST_PARTS = 18;

	static void write() throws IOException {
		for (int i = 0; i < SPRITES.length; i++) {
			int[] s = SPRITES[i];
			int id = s[0], count = s[1];
			int imageId = lookup(SHARED, id, id);
			int images = lookup(IMAGES, id, count);
			int[] part = anchor(s[2], s[3], s[4]);
			int[][][] parts = new int[count][][];
			int[][][] animations = new int[count][][];
			for (int a = 0; a < count; a++) {
				parts[a] = new int[][] { { a % images, part[0], part[1], 0 } };
				animations[a] = new int[frames(id, a)][];
				for (int f = 0; f < animations[a].length; f++) {
					animations[a][f] = new int[] { a, 1, 0, 0 };
				}
			}
			if (id == 0) {
				writePlayer(images, parts, animations);
			} else {
				Vector v = new Vector();
				v.addElement(new int[] { imageId, images });
				add(v, parts, 0, count);
				add(v, animations, 0, count);
				ResourceGen.writeArrays("/sprite/data" + id + ".c", v);
			}
			// A shared image file is written by its owner, which has the same image count and size.
			if (imageId == id) {
				ResourceGen.writePack("/sprite/img" + id + ".c", images, s[2], s[3]);
			}
		}
	}

	/** SpriteResource's layout for id 0: header and first part lists, more part lists, animations. */
	static void writePlayer(int images, int[][][] parts, int[][][] animations) throws IOException {
		Vector v = new Vector();
		v.addElement(new int[] { 0, images });
		add(v, parts, 0, PLAYER_FIRST_PARTS);
		ResourceGen.writeArrays("/sprite/data0_0.c", v);
		v = new Vector();
		add(v, parts, PLAYER_FIRST_PARTS, parts.length);
		ResourceGen.writeArrays("/sprite/data0_1.c", v);
		v = new Vector();
		add(v, animations, 0, animations.length);
		ResourceGen.writeArrays("/sprite/data0_2.c", v);
	}

	/** A count record, then grids from..to-1. */
	static void add(Vector v, int[][][] grids, int from, int to) {
		v.addElement(new int[] { to - from });
		for (int i = from; i < to; i++) {
			v.addElement(grids[i]);
		}
	}

	/** Part offset {dx, dy} of a w x h image for the anchor. */
	static int[] anchor(int w, int h, int anchor) {
		switch (anchor) {
		case FOOT:
			return new int[] { -w / 2, -h };
		case CENTRE:
			return new int[] { -w / 2, -h / 2 };
		case TOP:
			return new int[] { -w / 2, 0 };
		default:
			return new int[] { 0, 0 };
		}
	}

	static int frames(int id, int animation) {
		for (int i = 0; i < LONG.length; i++) {
			if (LONG[i][0] == id && LONG[i][1] == animation) {
				return LONG[i][2];
			}
		}
		return FRAMES;
	}

	/** Second column of the row whose first column is id, or fallback. */
	static int lookup(int[][] table, int id, int fallback) {
		for (int i = 0; i < table.length; i++) {
			if (table[i][0] == id) {
				return table[i][1];
			}
		}
		return fallback;
	}
}

/**
 * Stage files /scene/stage<s>.c for the seven scenes of GameCanvas.stageOrder (5, 2, 3, 4, 6, 7, 8),
 * in the record order GameCanvas.StageLoader reads them; each scene's frame set /scene/frm<s>.c
 * with its tile images /scene/img<s>.c, and the sky pictures /bg/f_<s>.png of scenes 2, 5 and 8
 * (the scenes Collision.drawScene gives no fill colour). Positions follow the code that waits on
 * them: LevelTables (spawn rows snap onto a line at most 12 px below them, camera regions),
 * EventTable (trigger rectangles), the StageController chapters and GameCanvas.updateGame.
 */
class Stages {

	/** Tile strip (frame 0 of every frame set) laid along each collision line to show it. */
	static final int STRIP_WIDTH = 40, STRIP_HEIGHT = 8;

	static final int[][] NONE = new int[0][];

	static void write() throws IOException {
		// Scene 5, prologue (stage 0). The player starts in the air (ArmEnemy.setLevel(5) does not snap)
		// and falls into x 0..200, where chapter 1 starts; its walks and the type-20 enemies stand on
		// y 225. The first kill's drop arms chapter 2, whose result (2) ends the stage: no exit area.
		stage(5, 2700, 320, 40, 100, NONE, new int[] { 20, 305, 306, 307, 400 }, 5,
				new int[][] { { 0, 2700, 225 } }, null, NONE);

		// Scene 2, stage 1 (the sprite list is replaced by the code's own). Ground 452 (spawn y 451),
		// a stair of 70 px steps to the upper walk 172 (the camera triggers need y < 200 at x 1600..1800;
		// the type-21 pair at y 163), which drops to the boss floor 245 (type 50 at y 240, trigger of
		// chapter 4 at x 2378..2500, y 240..300). Fighter jumps between lookupTable rows 1, 3 and 4, so
		// those are the floor and its two ledges. The floor ends at 2800 so that the player falls through
		// the camera trigger at y 245..320 onto the dock 452 (chapter 0 at x 2890..3000, respawn at
		// 2759,400). Chapter 0 walks to 3020, jumps onto the type-153 raft (surface y 495) that waits
		// at 3098,503, rides it past 3650 and needs type 154 past 3550. The stage ends with chapter 0.
		stage(2, 3800, 522, 40, 440, NONE, new int[] { -1 }, 2,
				new int[][] { { 0, 1800, 452 }, { 2300, 2800, 245 }, { 1480, 1600, 382 }, { 2400, 2500, 175 },
						{ 2600, 2700, 175 }, { 1560, 1680, 312 }, { 1640, 1760, 242 }, { 1700, 2330, 172 },
						{ 2700, 3060, 452 } },
				null, new int[][] { { 153, 3098, 503, 0, 0, 1, 0 }, { 154, 3600, 452, 0, 0, 1, 0 } });

		// Scene 3, stage 2: the vertical climb. The view starts at the bottom (camera region 0..1200)
		// and scrolls up; side walls keep the player in the 320 px shaft; the exit is above the top,
		// reached once the view has stopped. The line at the bottom only keeps Collision.lookupTable
		// set for the EnemySprite constructor (kill marker 301).
		stage(3, 320, 1200, 160, 1100, new int[][] { { 0, -300, 320, 0 } }, new int[] { 51, 209 }, -1,
				new int[][] { { 0, 320, 1190 } }, new int[][] { { -50, -400, 50, 1700 }, { 320, -400, 50, 1700 } },
				NONE);

		// Scenes 4 and 6, stages 3 and 4: ground 225 for the type-30 rows (type 31 hangs at y 180 and
		// needs no line), exit at the right end of the last camera region.
		stage(4, 1380, 320, 40, 215, new int[][] { { 1360, 0, 1400, 320 } }, new int[] { 30, 31 }, -1,
				new int[][] { { 0, 1380, 225 } }, null, NONE);
		stage(6, 1800, 320, 40, 215, new int[][] { { 1770, 0, 1820, 320 } }, new int[] { 30, 31 }, -1,
				new int[][] { { 0, 1800, 225 } }, null, NONE);

		// Scene 7, stage 5: camera regions start at x 1260. Ground 240 holds the rows at y 231 and lies
		// inside chapter 5's trigger (y 240..320); it reaches x 2000 for chapter 6's walk. Chapter 5
		// sets the first scene-layer sprite moving (type 154 here); the scene stack stays empty for the
		// type 180 it adds. The type-52 kill leads to chapter 6, whose result ends the stage.
		stage(7, 2000, 320, 1290, 230, NONE, new int[] { 30, 31, 52, 154, 180, 213, 215 }, -1,
				new int[][] { { 1200, 2000, 240 } }, null,
				new int[][] { { 154, 1700, 240, 0, 0, 1, 0 } });

		// Scene 8, stage 6: ground 270 holds the rows at y 260..266 and lies inside both trigger
		// rectangles (chapter 10 at x 0..300, chapter 7 at x 1300..1380, y 270..320). No scene layers,
		// so chapter 8's type 181 is the first one. Chapter 8's result ends the stage.
		stage(8, 1800, 320, 40, 260, NONE, new int[] { 40, 41, 53, 54, 55, 181, 311 }, 8,
				new int[][] { { 0, 1800, 270 } }, null, NONE);
	}

	/**
	 * Writes /scene/stage<s>.c (frame set s; map width x height; start point in pixels; exit areas
	 * {l,t,r,b}; sprites to preload; sky picture id or -1; lines {x1,x2,y}; walls {x,y,w,h} or null;
	 * scene-layer descriptor rows), then frm<s>.c and img<s>.c, and /bg/f_<sky>.png. Each scene has
	 * its own frame set and image file: Collision.reset drops both on a stage change, and StageLoader
	 * rereads them only when the id differs from the previous stage's. Every scene lists at least one
	 * sprite (SpriteResource.releaseUnused fails on none after scene 2's list) and one line (reset
	 * leaves lookupTable null, which EnemySprite's constructor reads).
	 */
	static void stage(int s, int width, int height, int startX, int startY, int[][] exits, int[] sprites, int sky,
			int[][] lines, int[][] walls, int[][] sceneLayers) throws IOException {
		Vector r = new Vector();
		r.addElement(new int[] { s, width, height, startX, startY });
		r.addElement(exits);
		r.addElement(sprites);
		r.addElement(new int[] { 0 }); // no object layers
		r.addElement(new int[] { sky }); // /bg/f_<id>.png
		r.addElement(new int[] { -1 }); // no /bg/c_<id>.png
		r.addElement(new int[] { 1 }); // layer A: one grid of tiles {frame, x, y}
		r.addElement(strips(lines));
		r.addElement(new int[] { 0 }); // layer B
		r.addElement(new int[] { 0 }); // layer C
		r.addElement(new int[] { lines.length }); // Collision.lookupTable
		r.addElement(lines);
		if (walls == null) {
			r.addElement(new int[] { -1 }); // Collision.lookupTableB
		} else {
			r.addElement(new int[] { walls.length });
			r.addElement(walls);
		}
		r.addElement(new int[] { 0 }); // Camera.sceneStack
		r.addElement(new int[] { sceneLayers.length }); // Camera.sceneLayers, one row each
		for (int i = 0; i < sceneLayers.length; i++) {
			r.addElement(sceneLayers[i]);
		}
		r.addElement(new int[] { 0 }); // sceneObjects
		r.addElement(new int[] { 0 }); // foregroundObjects
		ResourceGen.writeArrays("/scene/stage" + s + ".c", r);

		// Frame set: [imageFileId, imageCount], [frameCount], frame 0 = one part {img, dx, dy, transform}.
		ResourceGen.writeArrays("/scene/frm" + s + ".c",
				ResourceGen.records(new Object[] { new int[] { s, 1 }, new int[] { 1 }, new int[][] { { 0, 0, 0, 0 } } }));
		ResourceGen.writePack("/scene/img" + s + ".c", 1, STRIP_WIDTH, STRIP_HEIGHT);
		if (sky >= 0) {
			ResourceGen.writePng("/bg/f_" + sky + ".png", 240, 320);
		}
	}

	/** Tiles {0, x, y} covering each line from x1 to x2, their tops on the line. */
	static int[][] strips(int[][] lines) {
		Vector v = new Vector();
		for (int i = 0; i < lines.length; i++) {
			int[] line = lines[i];
			int last = Math.max(line[0], line[1] - STRIP_WIDTH);
			for (int x = line[0];; x += STRIP_WIDTH) {
				v.addElement(new int[] { 0, Math.min(x, last), line[2] });
				if (x >= last) {
					break;
				}
			}
		}
		int[][] tiles = new int[v.size()][];
		v.copyInto(tiles);
		return tiles;
	}
}
