/*
 * Reads two kinds of packed resource files: numbered array records, decoded into one-, two- or
 * three-dimensional int arrays, and bundles of encoded images, turned into Image objects.
 * decodeArray sets format, width, height and depth as a side effect, and the grid and volume
 * loaders then use those fields to reshape its flat result, so the fields always describe the most
 * recently decoded record. Each get method calls its load method and returns the field that load
 * filled. Image loading reads a size table first and keeps its stream and byte buffer in static
 * fields that all instances share.
 */
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

/**
 * 图片加载类。<BR>
 * 本类实现了从资源文件中加载图片，以及对压缩格式的数组文件进行解码的功能。
 */

public class ImageLoader {

	/**
	 * Header byte of the last record read: 1, 2 or 3 selects how many 16-bit dimensions follow it.
	 */
	byte format;

	int width;

	int height;

	int depth;

	int[] values;

	int[][] grid;

	int[][][] volume;
	
	private static byte[] buffer;

	private static InputStream stream;

	/**
	 * 每张图片所占的字节数。
	 */
	public int imageSizes[];
		/**
	 * 加载一维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 */
	public void loadValues(int offset, String filename) {
		values = decodeArray(filename, offset);
	}

	/**
	 * 加载二维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 */
	public void loadGrid(int offset, String filename) {
		int[] flatArray = decodeArray(filename, offset);
		if (flatArray == null) {
			grid = null;
		} else {
			grid = new int[width][height];
			for (int i = 0; i < flatArray.length; ++i) {
				// Elements fill the grid with the second index varying fastest; for example, with
				// height 3, i = 7 lands in grid[2][1].
				int x = i / height;
				int y = i % height;
				grid[x][y] = flatArray[i];
			}
		}
	}

	/**
	 * 加载三维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 */
	public void loadVolume(int offset, String filename) {
		int[] flatArray = decodeArray(filename, offset);
		if (flatArray == null) {
			volume = null;
			return;
		}
		int p = 0;
		volume = new int[width][height][depth];
		for (int k = 0; k < width; ++k) {
			for (int i = 0; i < height; ++i) {
				// depth is the fastest-varying index, then height, then width.
				for (int j = 0; j < depth; ++j) {
					volume[k][i][j] = flatArray[p];
					++p;
				}
			}
		}
	}

	/**
	 * 获取一维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 * @return 数组元素值。
	 */
	public int[] getValues(int offset, String filename) {
		loadValues(offset, filename);
		return values;
	}

	/**
	 * 获取二维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 * @return 数组元素值。
	 */
	public int[][] getGrid(int offset, String filename) {
		loadGrid(offset, filename);
		return grid;
	}

	/**
	 * 获取三维数组。
	 * 
	 * @param offset
	 * 要从第几张开始数。
	 * @param filename
	 * 文件名。
	 * @return 数组元素值。
	 */
	public int[][][] getVolume(int offset, String filename) {
		loadVolume(offset, filename);
		return volume;
	}

	/**
	 * 解码数组值。
	 * 
	 * @param filename
	 * 文件名。
	 * @param offset
	 * 要从第几张开始数。
	 * @return 数组元素值。
	 */
	public int[] decodeArray(String filename, int offset) {
		int[] array_buffer = null;
		DataInputStream is = new DataInputStream(getClass().getResourceAsStream(filename));
		try {
			byte b = 0;
			int number_of_bytes = 0;
			format = 0;
			// One pass per record header; offset is 1-based, so offset 3 skips the bodies of
			// records one and two and stops after reading the third header.
			do {
				// Reset on every pass so that a format-1 or format-2 record leaves unused
				// dimensions at 1.
				width = 1;
				height = 1;
				depth = 1;
				// 格式字节决定数组的维数，各尺寸均为低字节在前的16位值
				format = is.readByte();
				switch (format) {
				case 1:
					b = is.readByte();
					width = 0x0ff & b;
					b = is.readByte();
					// Dimensions are 16-bit little-endian: bytes 0x2C, 0x01 give 44 | 256 = 300;
					// the high byte is signed before the shift.
					width = width | b << 8;
					b = is.readByte();
					number_of_bytes = 0x0ff & b;
					b = is.readByte();
					number_of_bytes = number_of_bytes | b << 8;
					break;
				case 2:
					b = is.readByte();
					width = 0x0ff & b;
					b = is.readByte();
					width = width | b << 8;
					b = is.readByte();
					height = 0x0ff & b;
					b = is.readByte();
					height = height | b << 8;
					b = is.readByte();
					number_of_bytes = 0x0ff & b;
					b = is.readByte();
					number_of_bytes = number_of_bytes | b << 8;
					break;
				case 3:
					b = is.readByte();
					width = 0x0ff & b;
					b = is.readByte();
					width = width | b << 8;
					b = is.readByte();
					height = 0x0ff & b;
					b = is.readByte();
					height = height | b << 8;
					b = is.readByte();
					depth = 0x0ff & b;
					b = is.readByte();
					depth = depth | b << 8;
					b = is.readByte();
					number_of_bytes = 0x0ff & b;
					b = is.readByte();
					number_of_bytes = number_of_bytes | b << 8;
					break;
				}
				// number_of_bytes is used only to skip records; the target record's body is read
				// by element count instead.
				if (offset != 1) {
					is.skipBytes(number_of_bytes);
				}
			} while (offset-- != 1);
			int size = width * height * depth;
			array_buffer = new int[size];
			for (int index = 0; index < size; index++) {
				// A plain byte is stored sign-extended as the element value.
				byte value = is.readByte();
				// -128 为压缩段标记，其后一个字节为压缩方式
				switch (value) {
				case -128:
					byte mode = is.readByte();
					switch (mode) {
					// Mode 2 reads a count, then that many 16-bit little-endian values stored
					// consecutively; the index-- undoes the extra step so the outer loop resumes
					// right after the run, e.g. a run of 3 from index 5 fills 5 to 7 and continues
					// at 8.
					case 2:
						byte repetitions_1 = is.readByte();
						for (int r = 1; r <= repetitions_1; ++r) {
							b = is.readByte();
							int value_2 = 0x0ff & b;
							b = is.readByte();
							value_2 = value_2 | b << 8;
							array_buffer[index] = value_2;
							index++;
						}
						index--;
						break;
					case 3:
						// Mode 3 is run-length: a count, then one signed byte repeated that many
						// times.
						byte repetitions_2 = is.readByte();
						int c = is.readByte();
						for (int r = 1; r <= repetitions_2; ++r) {
							array_buffer[index] = c;
							index++;
						}
						index--;
						break;
					}
					break;
				default:
					array_buffer[index] = value;
				}
			}
		} catch (EOFException e2) {
			// A file that ends early yields null, which loadGrid and loadVolume pass on as null
			// fields.
			array_buffer = null;
		} catch (IOException e3) {
			e3.printStackTrace();
			array_buffer = null;
		} finally {
			try {
				is.close();
			} catch (IOException e4) {
				e4.printStackTrace();
			}
		}
		return array_buffer;
	}

	/**
	 * 加载图片。<BR>
	 * 加载指定文件中的同类图片。
	 * 
	 * @param images
	 * 返回加载图片的容器。
	 * @param filename
	 * 文件名。
	 * @param firstIndex
	 * 从第几张图片开始。
	 * @param count
	 * 要加载的图片数量。
	 */
	public void loadImages(Image images[], String filename, int firstIndex,
			int count) {
		try {
			stream = getClass().getResourceAsStream("" + filename);
			DataInputStream s = new DataInputStream(stream);
			// The header is one count byte, then one 16-bit little-endian size per image.
			int numImages = 0x0ff & s.readUnsignedByte();
			imageSizes = new int[numImages];
			for (int i = 0; i < numImages; ++i) {
				byte b = s.readByte();
				int low = 0x0ff & b;
				b = s.readByte();
				imageSizes[i] = low | b << 8;
			}
			for (int i = 0; i < firstIndex; ++i) {
				// Each image body is followed by one extra byte, hence the +1 here and the
				// readByte after each image is decoded.
				s.skipBytes(imageSizes[i] + 1);
			}
			for (int i = 0; i < count; ++i) {
				buffer = null;
				buffer = new byte[imageSizes[firstIndex + i]];
				s.readFully(buffer);
				// Output slots start at 0 whatever firstIndex is.
				images[i] = Image.createImage(buffer, 0, buffer.length);
				s.readByte();
			}
		} catch (Exception e) {
			// Any failure is printed and swallowed, and slots not yet reached keep their previous
			// contents.
			e.printStackTrace();
		} finally {
			try {
				if (stream != null) {
					stream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

    /**
	 * 加载图片。
	 * 
	 * @param filename
	 * 文件名。
	 * @param firstIndex
	 * 从第几张图片开始。
	 * @param count
	 * 要加载的图片数量。
	 * @return 加载的图片。
	 */
	public Image loadImage(String filename, int firstIndex,
			int count) {
		Image[] images = new Image[1];
		// The single slot receives the image at firstIndex.
		loadImages(images, filename, firstIndex, count);
		return images[0];
	}
}
