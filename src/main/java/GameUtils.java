/*
 * Static helpers for the game: direction pairing, clipped and tiled drawing, integer geometry
 * tests on int arrays, pixel recolouring and fade frames, colour gradients, loading of text and
 * images from resources, and one shared MIDI player. Drawing helpers work against a 176x208 area:
 * the clip is reset to it and the tiling loops stop at its edges. The static instance is used only
 * to reach getClass() for resource lookups. Music goes through the single static musicPlayer:
 * playMidi releases any previous player before creating one, stopMusic halts it, and releasePlayer
 * steps it down through its states and clears the field.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Controllable;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameUtils {
    static final GameUtils instance;
    public static final byte ZERO = 0;
    public static final byte ONE = 1;
    public static int dirStep;
    public static int dirStepNeg;
    public static int moveStep;
    public static int moveStepNeg;
    public static int noDir;
    /**
     * The one shared player; playMidi replaces it, releasePlayer sets it back to null.
     */
    static Player musicPlayer;
    /**
     * Checked only by playMidi; stopMusic and releasePlayer still act on an existing player when
     * this is false.
     */
    static boolean musicEnabled;
    static Random random;

    /**
     * Pairs direction codes: 0 with 2, 1 with 3, 4 with 5, 6 with 7; any other input gives -1.
     */
    public static final int opposite(int i) {
        switch (i) {
            case 0:
                return 2;
            case 1:
                return 3;
            case 2:
                return 0;
            case 3:
                return 1;
            case 4:
                return 5;
            case 5:
                return 4;
            case 6:
                return 7;
            case 7:
                return 6;
        }
        return -1;
    }

    /**
     * Clips to the rectangle (i, i1, i2, i3) and draws the image shifted up-left by (i4, i5), so
     * the image region starting at (i4, i5) shows through that rectangle; anchor 20 is TOP|LEFT.
     */
    public static final void drawClipped(Graphics graphics, Image image, int i, int i1, int i2, int i3, int i4, int i5) {
        graphics.setClip(i, i1, i2, i3);
        graphics.drawImage(image, i - i4, i1 - i5, 20);
        // The clip must be restored to the full area, or later drawing would stay limited to the
        // rectangle.
        graphics.setClip(0, 0, 176, 208);
    }

    /**
     * Decodes a resource as 16-bit characters, low byte first, after skipping its first two bytes;
     * returns the trimmed text, or what was read before an IOException.
     */
    public static final String readText(String name) {
        int ASCII_MASK = 0x00;
        String text = "";
        InputStream inputStream = null;
        byte[] buf = new byte[1024];
        int n;

        try {
            inputStream = instance.getClass().getResourceAsStream(name);
            inputStream.skip(2);

            // Each pass reads up to 1024 bytes; a 0 count means the stream is exhausted.
            while ((n = fillBuffer(inputStream, buf)) > 0) {
                StringBuffer sb = new StringBuffer("");

                // Bytes are taken in pairs, so an odd trailing byte in a chunk is dropped.
                for (int i = 0; i + 1 < n; ) {
                    ASCII_MASK = buf[i++];
                    if (ASCII_MASK < 0) {
                        ASCII_MASK += 256;
                    }
                    int temp = buf[i++];
                    if (temp < 0) temp += 256;
                    // Example: bytes 0x41, 0x00 give 0x41 + (0x00 << 8) = 'A'; the +256 steps undo
                    // Java's signed byte values first.
                    ASCII_MASK += (temp << 8);
                    sb.append((char) ASCII_MASK);
                }

                buf = new byte[1024];
                text = text + sb.toString();
            }
            inputStream.close();
            inputStream = null;
        } catch (IOException e) {
            e.printStackTrace();
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ce) {
                }
            }
            inputStream = null;
        } finally {
            inputStream = null;
        }
        return text.trim();
    }

    /**
     * Loops until buf is full or the stream ends, because one read call may return fewer bytes
     * than asked; the result is less than buf.length only at end of stream.
     */
    private static int fillBuffer(InputStream in, byte[] buf) throws IOException {
        int total = 0;
        while (total < buf.length) {
            int r = in.read(buf, total, buf.length - total);
            if (r == -1) {
                break;
            }
            total += r;
        }
        return total;
    }

    public static void clearVector(Vector v) {
        if (v != null) {
            v.removeAllElements();
            v = null;
        }
    }

    /**
     * Newton's integer square root: each pass averages the guess with i / guess and stops once two
     * guesses differ by at most 1. Example i = 100: guesses 26, 14, 10, 10, result 10; i = 0 gives
     * 0, i = 1 gives 1.
     */
    public static final int isqrt(int i) {
        int height = 10;
        int v = i / 2;
        int width = (v + 2) / 2;

        while (height > 1 || height < -1) {
            v = (width + i / width) / 2;
            height = width - v;
            width = v;
        }

        return width;
    }

    /**
     * points is an edge {x0, y0, x1, y1} with y0 <= y1; finds where the horizontal line y = i2
     * crosses it and keeps the point only if i <= x <= i1. Example {0, 0, 10, 20} at i2 = 10: x =
     * 10 * 10 / 20 = 5, so {5, 10}.
     */
    static int[] edgeIntersectionX(int[] points, int i, int i1, int i2) {
        // A horizontal edge (y0 == y1) is excluded, which also keeps the division below from
        // dividing by zero.
        if (i2 >= points[1] && i2 <= points[3] && points[1] != points[3]) {
            int x = (i2 - points[1]) * (points[2] - points[0]) / (points[3] - points[1]) + points[0];
            if (x < i || x > i1) {
                return null;
            }
            return new int[]{x, i2};
        }
        return null;
    }

    /**
     * x must lie between edges[0] and edges[1], in either order; y follows a slope of -2/3 when
     * edges[0] < edges[1] and +2/3 otherwise, offset by edges[2], and is returned only if strictly
     * between i and i1. Example {0, 30, 50}, x = 15: y = -10 + 50 = 40.
     */
    static int[] edgeIntersectionY(int[] edges, int i, int i1, int x) {
        if (x <= edges[0] || x <= edges[1]) {
            if (x >= edges[0] || x >= edges[1]) {
                int slope = 0;
                if (edges[0] < edges[1]) {
                    slope = -2 * x / 3 + edges[2];
                } else {
                    slope = 2 * x / 3 + edges[2];
                }
                if (slope <= i || slope >= i1) {
                    return null;
                }
                return new int[]{x, slope};
            }
            return null;
        }
        return null;
    }

    /**
     * The remainder of nextInt lies in -(n-1)..n-1 for n = high - low + 1; folding negatives to
     * positive keeps low..high. Example low 3, high 5: v in -2..2, result 3..5.
     */
    public static final int randomRange(int low, int high) {
        int v = random.nextInt() % (high - low + 1);
        if (v >= 0) {
            return low + v;
        }
        return low + -v;
    }

    /**
     * Result takes the sign of nextInt, so it falls in -(i-1)..i-1.
     */
    public static final int randomBelow(int i) {
        return random.nextInt() % i;
    }

    /**
     * Once y reaches 208, the next column starts again at the first row. The loop ends when x
     * reaches the 176-pixel width.
     */
    public static void tileColumn(Graphics graphics, Image image, int x, int y) {
        // y0 keeps the starting row so each new column begins at the same height.
        int y0 = y;
        do {
            graphics.drawImage(image, x, y, 20);
            y += image.getHeight();
            if (y >= 208) {
                x += image.getWidth();
                y = y0;
                if (x >= 176) {
                    return;
                }
            }
        } while (true);
    }

    public static void tileRow(Graphics graphics, Image image, int x, int y) {
        // Starting at x mod width lets a scrolled row start at most one tile left of the screen.
        // Example width 40, x = -50: tiles at -10, 30, 70, 110, 150.
        int sx = x % image.getWidth();
        do {
            graphics.drawImage(image, sx, y, 20);
            sx += image.getWidth();
        } while (sx < 176);
    }

    /**
     * Rectangles are {left, top, right, bottom}; true when they overlap with touching edges
     * included, or when rect lies strictly inside rect2.
     */
    public static boolean rectsIntersect(int[] rect, int[] rect2) {
        return rect[0] <= rect2[2] && rect[2] >= rect2[0] && rect[1] <= rect2[3] && rect[3] >= rect2[1] || rect[0] > rect2[0] && rect[2] < rect2[2] && rect[1] > rect2[1] && rect[3] < rect2[3];
    }

    /**
     * Strict test: a point on any edge of rect is outside.
     */
    public static boolean rectContainsPoint(int[] rect, int i, int i1) {
        return i > rect[0] && i < rect[2] && i1 > rect[1] && i1 < rect[3];
    }

    /**
     * The per-axis check rejects far points before the squared distance from (i, i1) to (i2, i3)
     * is compared with i4 squared. Example centre (0, 0), radius 5: (3, 4) passes (25 <= 25), but
     * (5, 0) fails the strict axis check.
     */
    public static final boolean withinRadius(int i, int i1, int i2, int i3, int i4) {
        return Math.abs(i2 - i) < i4 && Math.abs(i3 - i1) < i4 && (i2 - i) * (i2 - i) + (i3 - i1) * (i3 - i1) <= i4 * i4;
    }

    /**
     * Lays the listed images left to right with their bottoms on the line bottom; indices pick
     * entries of images and may repeat.
     */
    public static void drawStripBottom(Graphics graphics, Image[] images, int[] indices, int x, int bottom) {
        for (int i = 0; i < indices.length; i++) {
            graphics.drawImage(images[indices[i]], x, bottom - images[indices[i]].getHeight(), 20);
            x += images[indices[i]].getWidth();
        }

    }

    /**
     * Each image is centred horizontally on the running x, which then advances by that image's
     * full width.
     */
    public static void drawStripCentered(Graphics graphics, Image[] images, int[] indices, int startX, int y) {
        int x = startX;

        for (int i = 0; i < indices.length; i++) {
            Image img = images[indices[i]];
            graphics.drawImage(img, x - (img.getWidth() >> 1), y, 20);
            x += img.getWidth();
        }
    }

    /**
     * Splits a number into decimal digits, most significant first, e.g. 307 gives {3, 0, 7}; for a
     * negative number the '-' reaches Byte.parseByte, which throws NumberFormatException.
     */
    public static int[] toDigits(int num) {
        String str = String.valueOf(num);
        int[] digits = new int[str.length()];
        for (int i = digits.length - 1; i >= 0; i--) {
            digits[i] = Byte.parseByte(str.substring(i, i + 1));
        }
        return digits;
    }

    /**
     * Every pixel with non-zero alpha becomes exactly color, alpha bits included; fully
     * transparent pixels stay unchanged.
     */
    static Image tintImage(Image img, int color) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] data = new int[w * h];
        int i = 0;
        img.getRGB(data, 0, w, 0, 0, w, h);

        for (i = 0; i < data.length; i++) {
            if ((data[i] >> 24 & 0xFF) != 0) {
                data[i] = 0 | color;
            }
        }

        return Image.createRGBImage(data, w, h, true);
    }

    /**
     * Draws img with the given transform into a fresh mutable image, which starts all white, then
     * swaps every 0xFFFFFFFF pixel for newColor; areas left uncovered by img's transparent pixels
     * are white too and so also take newColor.
     */
    static Image replaceWhitePixels(Image img, int newColor, int transform) {
        int w = img.getWidth();
        int h = img.getHeight();
        Image temp = Image.createImage(w, h);
        temp.getGraphics().drawRegion(img, 0, 0, w, h, transform, 0, 0, 20);
        int[] data = new int[w * h];
        temp.getRGB(data, 0, w, 0, 0, w, h);

        for (int i = 0; i < data.length; i++) {
            if (data[i] == -1) {
                data[i] = newColor;
            }
        }

        return Image.createRGBImage(data, w, h, true);
    }

    /**
     * Same replacement as tintImage: each pixel with any alpha becomes bgr as given.
     */
    static Image tintOpaquePixels(Image img, int bgr) {
        int w = img.getWidth();
        int h = img.getHeight();
        int[] data = new int[w * h];
        int i = 0;
        img.getRGB(data, 0, w, 0, 0, w, h);

        for (i = 0; i < data.length; i++) {
            if ((data[i] >> 24 & 0xFF) != 0) {
                data[i] = 0 | bgr;
            }
        }

        return Image.createRGBImage(data, w, h, true);
    }

    /**
     * Builds six frames from faint to full: frames 0 to 4 lower each opaque pixel's alpha by 230,
     * 180, 130, 80 and 30, clamped at 0, and the last slot holds argbData itself, not a copy.
     * Example alpha 255: 25 in frame 0, 225 in frame 4.
     */
    static int[][] makeFadeFrames(int[] argbData) {
        int[][] frames = new int[6][argbData.length];
        frames[frames.length - 1] = argbData;
        int[] alphaLevels = new int[]{230, 180, 130, 80, 30, 0};

        for (int i = 0; i < frames.length - 1; i++) {
            int al = alphaLevels[i];

            for (int j = 0; j < argbData.length; j++) {
                int a = argbData[j] >> 24 & 0xFF;
                // Fully transparent pixels are skipped and keep the array's default 0.
                if (a != 0) {
                    a -= al;
                    if (a < 0) {
                        a = 0;
                    }
                    frames[i][j] = (argbData[j] & 16777215) + (a << 24);
                }
            }
        }

        return frames;
    }

    /**
     * Every non-zero pixel becomes color's RGB with its own alpha shifted by al and clamped to
     * 0..255; zero pixels stay 0. Example alpha 200, al 100 gives 255.
     */
    static int[] adjustAlpha(int[] data, int color, int al) {
        int[] newData = new int[data.length];
        int i = 0;

        for (i = 0; i < data.length; i++) {
            if (data[i] != 0) {
                int a = (data[i] >> 24 & 0xFF) + al;
                if (a < 0) {
                    a = 0;
                } else if (a > 255) {
                    a = 255;
                }
                newData[i] = (color & 16777215) + (a << 24);
            }
        }
        return newData;
    }

    static void playMidi(String filename, int loop) {
        if (!musicEnabled) return;

        Class clazz = instance.getClass();
        VolumeControl volume = null;
        if (musicPlayer != null) {
            // Only one player may exist, so the old one is stopped and freed before a new one is
            // created.
            releasePlayer();
        }
        try {
            musicPlayer = Manager.createPlayer(clazz.getClass().getResourceAsStream("/" + filename + ".mid"), "audio/midi");
            // Prefetching acquires the MIDI resources up front; on any failure the half-built
            // player is released and nothing plays.
            musicPlayer.prefetch();
            // In MMAPI a loop count of -1 repeats forever.
            musicPlayer.setLoopCount(loop);
        } catch (Exception ex) {
            ex.printStackTrace();
            releasePlayer();
            return;
        }
        // Volume is set after creation succeeds, because the control is only fetched from a
        // working player.
        volume = (VolumeControl) ((Controllable) musicPlayer).getControl("javax.microedition.media.control.VolumeControl");
        volume.setLevel(100);

        try {
            musicPlayer.start();
        } catch (Exception x) {
        }
    }

    /**
     * Stops only a player in the STARTED state (400); the player stays allocated.
     */
    public static void stopMusic() {
        if (musicPlayer != null) {
            try {
                if (musicPlayer.getState() == 400) {
                    musicPlayer.stop();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Steps the player down in order: stop if STARTED (400), deallocate if PREFETCHED (300), then
     * close if REALIZED (200) or UNREALIZED (100); each call lowers the state the next test reads.
     */
    static void releasePlayer() {
        if (musicPlayer == null) {
            return;
        }
        try {
            if (musicPlayer.getState() == 400) {
                musicPlayer.stop();
            }
        } catch (Exception ex) {
        }

        if (musicPlayer.getState() == 300) {
            musicPlayer.deallocate();
        }

        if (musicPlayer.getState() == 200 || musicPlayer.getState() == 100) {
            musicPlayer.close();
        }

        musicPlayer = null;
    }

    /**
     * Adds a leading slash and the .png suffix to name; returns null for a null name or when
     * loading throws IOException.
     */
    static Image loadPng(String name) {
        if (name == null) return null;
        Image img = null;
        try {
            img = Image.createImage("/" + name + ".png");
        } catch (IOException e) {
            System.out.println("/" + name + ".png");
            e.printStackTrace();
        }
        return img;
    }

    /**
     * Unlike loadPng, name is used as the full resource path; the whole stream is buffered into a
     * byte array and decoded, and the stream is closed in finally.
     */
    public static Image loadImage(String name) {
        DataInputStream dis = null;
        Image img = null;
        try {
            dis = new DataInputStream(instance.getClass().getResourceAsStream(name));
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            int n;
            while ((n = dis.read(chunk)) != -1) {
                bos.write(chunk, 0, n);
            }
            byte[] data = bos.toByteArray();
            int length = data.length;
            img = Image.createImage(data, 0, length);
        } catch (IOException e) {
            System.out.println(name + "路径没有找到 ");
            e.printStackTrace();
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return img;
    }

    // Draws 2px-wide vertical strips from x to x1, blending c1 into c2.
    static void fillGradientV(Graphics g, int c1, int c2, int x, int x1, int y, int height) {
        // The low byte is treated as r, the next as g, the third as b, and the colour is packed
        // back the same way, so each byte is blended on its own.
        int w = x1 - x;
        int r = c1 & 0xFF;
        int gg = c1 >> 8 & 0xFF;
        int b = c1 >> 16 & 0xFF;
        int r2 = c2 & 0xFF;
        int g2 = c2 >> 8 & 0xFF;
        int b2 = c2 >> 16 & 0xFF;
        int dr = r2 - r;
        int dg = g2 - gg;
        int db = b2 - b;

        for (int i = x; i < x1; i += 2) {
            int i1 = i - x;
            // Example c1 = 0, c2 = 0xFF, x = 0, x1 = 10: strips at 0, 2, 4, 6, 8 get low bytes 0,
            // 51, 102, 153, 204; when x1 equals x the loop never runs, so w is never 0 here.
            g.setColor(r + dr * i1 / w | gg + dg * i1 / w << 8 | b + db * i1 / w << 16);
            g.fillRect(i, y, 2, height);
        }

    }

    /**
     * Fills 2px-high full-width rows from y up to y1, blending c1 into c2 per byte the same way as
     * fillGradientV.
     */
    static void fillGradientH(Graphics g, int c1, int c2, int y, int y1) {
        int h = y1 - y;
        int r = c1 & 0xFF;
        int gg = c1 >> 8 & 0xFF;
        int b = c1 >> 16 & 0xFF;
        int r2 = c2 & 0xFF;
        int g2 = c2 >> 8 & 0xFF;
        int b2 = c2 >> 16 & 0xFF;
        int dr = r2 - r;
        int dg = g2 - gg;
        int db = b2 - b;

        for (int i = y; i < y1; i += 2) {
            int i1 = i - y;
            g.setColor(r + dr * i1 / h | gg + dg * i1 / h << 8 | b + db * i1 / h << 16);
            g.fillRect(0, i, 176, 2);
        }
    }

    /**
     * Blends each byte by step / totalSteps: step 0 gives colorA and step == totalSteps gives
     * colorB; totalSteps must not be 0. Example 0 to 0xC8 at step 1 of 4 gives 0x32.
     */
    static int interpolateColor(int colorA, int colorB, int step, int totalSteps) {
        int r = colorA & 0xFF;
        int g = colorA >> 8 & 0xFF;
        int b = colorA >> 16 & 0xFF;
        return r + ((colorB & 0xFF) - r) * step / totalSteps + (g + ((colorB >> 8 & 0xFF) - g) * step / totalSteps << 8) + (b + ((colorB >> 16 & 0xFF) - b) * step / totalSteps << 16);
    }

    static {
        instance = new GameUtils();
        dirStep = 15;
        dirStepNeg = -15;
        moveStep = 16;
        moveStepNeg = -16;
        noDir = -1;
        random = new Random();
    }
}
