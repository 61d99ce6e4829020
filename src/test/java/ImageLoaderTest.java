import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;

/** ImageLoader's packed array records, read from a file the test writes onto the class path. */
public class ImageLoaderTest {

	static final String FILE = "/loader-test.c";

	@BeforeClass
	public static void writeFile() throws Exception {
		byte[] data = {
				// record 1: format 1, width 3, 3 payload bytes
				1, 3, 0, 3, 0, 1, -2, 5,
				// record 2: format 2, 2 x 3, 12 payload bytes; -128 2: two 16-bit values,
				// -128 3: the byte 7 three times, then a plain 9
				2, 2, 0, 3, 0, 12, 0, -128, 2, 2, 0x2C, 0x01, 0x70, (byte) 0xFE, -128, 3, 3, 7, 9,
				// record 3: format 1, width 258 (a 16-bit size), 12 payload bytes
				1, 2, 1, 12, 0, -128, 3, 127, 1, -128, 3, 127, 2, 3, 3, 3, 3 };
		File root = new File(ImageLoaderTest.class.getResource("/").toURI());
		FileOutputStream out = new FileOutputStream(new File(root, FILE.substring(1)));
		out.write(data);
		out.close();
	}

	@Test
	public void readsOneDimensionalRecord() {
		assertArrayEquals(new int[] { 1, -2, 5 }, new ImageLoader().getValues(1, FILE));
	}

	@Test
	public void readsGridWithSixteenBitAndRepeatEscapes() {
		int[][] grid = new ImageLoader().getGrid(2, FILE);
		assertArrayEquals(new int[] { 300, -400, 7 }, grid[0]);
		assertArrayEquals(new int[] { 7, 7, 9 }, grid[1]);
	}

	@Test
	public void skipsToTheNthRecordWithSixteenBitSizes() {
		int[] values = new ImageLoader().getValues(3, FILE);
		int[] expected = new int[258];
		for (int i = 0; i < 258; i++) {
			expected[i] = i < 127 ? 1 : i < 254 ? 2 : 3;
		}
		assertArrayEquals(expected, values);
	}

	@Test
	public void missingRecordGivesNull() {
		assertNull(new ImageLoader().getValues(4, FILE));
	}
}
