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
		int[][] sizes = new int[count][];
		for (int i = 0; i < count; i++) {
			sizes[i] = new int[] { width, height };
		}
		writePack(path, sizes);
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
