/*
 * Static helpers for the game: direction opposites, clipped and tiled drawing on a 240x320 screen,
 * loading of text, PNG and raw image resources, integer math and hit tests, per-pixel recolouring
 * and alpha fades, and MIDI playback. INSTANCE only supplies the Class used for resource lookups.
 * Music state is shared in the static currentPlayer, and playMidi calls releasePlayer before
 * creating a new player. stopMusic halts playback and keeps the player.
 */
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public class GameUtil {
   static final GameUtil INSTANCE = new GameUtil();
   public static final byte MODE_NONE = 0;
   public static final byte MODE_ALT = 1;
   public static int stepPositive = 15;
   public static int stepNegative = -15;
   public static int fadeStep = 16;
   public static int fadeStepNegative = -16;
   public static int noIndex = -1;
   static Player currentPlayer;
   /**
    * playMidi does nothing while this is false, and false is its default.
    */
   static boolean musicEnabled;
   /**
    * Each row pairs a direction with opposite(direction).
    */
   public static final int[][] DIRECTION_PAIRS = new int[][]{{0, 2}, {2, 0}, {5, 4}, {3, 1}, {6, 7}, {4, 5}, {1, 3}, {7, 6}};
   static Random random = new Random();

   /**
    * Pairs 0-2, 1-3, 4-5 and 6-7; any other value gives -1.
    */
   public static final int opposite(int direction) {
      switch(direction) {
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
      default:
         return -1;
      }
   }

   /**
    * Puts the image's point (srcOffsetX, srcOffsetY) at (clipX, clipY) and shows a clipW by clipH
    * window of it. Afterwards the clip is reset to the full 240x320 screen, so later draws are not
    * clipped.
    */
   public static final void drawClippedImage(Graphics gfx, Image image, int clipX, int clipY, int clipW, int clipH, int srcOffsetX, int srcOffsetY) {
      gfx.setClip(clipX, clipY, clipW, clipH);
      gfx.drawImage(image, clipX - srcOffsetX, clipY - srcOffsetY, Graphics.TOP | Graphics.LEFT);
      gfx.setClip(0, 0, 240, 320);
   }

   // Reads a little-endian UTF-16 text resource, skipping its 2-byte byte order mark
   public static final String readTextResource(String filename) {
      InputStream in = null;
      StringBuffer content = new StringBuffer("");
      byte[] buf = new byte[1024];

      try {
         in = INSTANCE.getClass().getResourceAsStream(filename);
         in.skip(2L);

         int n;
         while((n = in.read(buf)) != -1) {
            // After an odd count, one more byte is read so both bytes of the last character fall
            // in the same chunk.
            if((n & 1) != 0 && in.read(buf, n, 1) == 1) {
               ++n;
            }

            StringBuffer sb = new StringBuffer("");

            // Reads two bytes per character, low byte first: bytes 0x41, 0x00 give 'A'. Only the
            // bytes actually read are decoded.
            for(int i = 0; i < n; ++i) {
               // Java bytes are signed, so 0xE9 reads as -23 and is shifted back to 233.
               int a = buf[i++] < 0?256 + buf[i - 1]:buf[i - 1];
               int b = buf[i] < 0?256 + buf[i]:buf[i];
               sb.append((char)(a + (b << 8)));
            }

            buf = new byte[1024];
            content = new StringBuffer((new StringBuffer()).append(content.toString()).append(sb.toString()).toString());
         }

         in.close();
         in = null;
      } catch (IOException e) {
         e.printStackTrace();
         if(in != null) {
            try {
               in.close();
            } catch (IOException ce) {
            }
         }
      }

      // The trim removes any leading or trailing whitespace.
      return content.toString().trim();
   }

   /**
    * Empties the vector in place; setting the parameter to null changes only the local copy, so
    * callers still hold the emptied vector.
    */
   public static void clearVector(Vector vec) {
      if(vec != null) {
         vec.removeAllElements();
         vec = null;
      }

   }

   // Integer square root by Newton iteration
   public static final int sqrt(int n) {
      // The loop stops once two estimates differ by at most 1. Example: 2500 goes 626, 314, 160,
      // 87, 57, 50, 50, giving 50; 0 gives 0.
      int x = (n / 2 + 2) / 2;
      int delta = 10;

      do {
         int nx = (x + n / x) / 2;
         delta = x - nx;
         x = nx;
      } while(delta > 1 || delta < -1);

      return x;
   }

   /**
    * edge is {x0, y0, x1, y1} with y0 not above y1; this finds where it crosses y = targetY.
    * Example: {0, 0, 30, 60} at y 20 gives x 10. It returns null for horizontal edges, a y outside
    * the edge, or an x outside xMin..xMax.
    */
   static int[] intersectX(int[] edge, int xMin, int xMax, int targetY) {
      if(targetY >= edge[1] && targetY <= edge[3] && edge[1] != edge[3]) {
         int ix = (targetY - edge[1]) * (edge[2] - edge[0]) / (edge[3] - edge[1]) + edge[0];
         if(ix >= xMin && ix <= xMax) {
            return new int[]{ix, targetY};
         }
      }

      return null;
   }

   /**
    * Here edge[0] and edge[1] bound x (endpoints included) and edge[2] is a y base, with slope
    * -2/3 when edge[0] < edge[1] and +2/3 otherwise. Example: {0, 30, 100} at x 15 gives 100 - 10
    * = 90. y must lie strictly between yMin and yMax.
    */
   static int[] intersectY(int[] edge, int yMin, int yMax, int targetX) {
      if(targetX > edge[0] && targetX > edge[1] || targetX < edge[0] && targetX < edge[1]) {
         return null;
      } else {
         int iy = 0;
         if(edge[0] < edge[1]) {
            iy = -2 * targetX / 3 + edge[2];
         } else {
            iy = 2 * targetX / 3 + edge[2];
         }

         if(iy > yMin && iy < yMax) {
            return new int[]{targetX, iy};
         } else {
            return null;
         }
      }
   }

   public static final int randomInRange(int min, int max) {
      // The remainder lies within -(span-1)..span-1, and negative values are folded, so the result
      // is within min..max. Example: min 3, max 5, remainder -2 gives 5.
      int r = random.nextInt() % (max - min + 1);
      return r >= 0?r + min:-r + min;
   }

   public static final int randomBelow(int max) {
      // Negative values are not folded, so the result is within -(max-1)..max-1; max 0 throws
      // ArithmeticException.
      return random.nextInt() % max;
   }

   /**
    * Fills the screen to the right and down from (x, y), one column at a time; each column starts
    * again at the original y. Anchor 20 is TOP|LEFT.
    */
   public static void tileVertically(Graphics gfx, Image tile, int x, int y) {
      int top = y;
      do {
         gfx.drawImage(tile, x, y, 20);
         // At the bottom, the next column starts again at the first row; the loop ends once x has
         // passed 240.
         if((y += tile.getHeight()) >= 320) {
            y = top;
            if((x += tile.getWidth()) >= 240) {
               return;
            }
         }
      } while(true);
   }

   public static void tileHorizontally(Graphics gfx, Image tile, int scrollX, int y) {
      // Java's % keeps the sign: scrollX 70 with width 32 starts at 6 (6, 38, ... 230), and -70
      // starts at -6.
      int x = scrollX % tile.getWidth();

      do {
         gfx.drawImage(tile, x, y, 20);
         x += tile.getWidth();
      } while(x < 240);
   }

   /**
    * Rects are {left, top, right, bottom}, and the first clause counts touching edges, so {0, 0,
    * 10, 10} and {10, 10, 20, 20} overlap at a corner.
    */
   public static boolean rectsOverlap(int[] rectA, int[] rectB) {
      return rectA[0] <= rectB[2] && rectA[2] >= rectB[0] && rectA[1] <= rectB[3] && rectA[3] >= rectB[1] || rectA[0] > rectB[0] && rectA[2] < rectB[2] && rectA[1] > rectB[1] && rectA[3] < rectB[3];
   }

   public static boolean rectContainsPoint(int[] rect, int px, int py) {
      // Points on an edge are outside.
      return px > rect[0] && px < rect[2] && py > rect[1] && py < rect[3];
   }

   public static final boolean withinDistance(int x1, int y1, int x2, int y2, int threshold) {
      // The per-axis test runs before the squared distance, which is compared with threshold
      // squared, so no root is taken. With threshold 5, (3, 4) passes at exactly 5, but (5, 0)
      // fails the strict per-axis test.
      return Math.abs(x2 - x1) < threshold && Math.abs(y2 - y1) < threshold && (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1) <= threshold * threshold;
   }

   /**
    * sequence indexes frames; frames are drawn left to right with bottoms on y, and x advances by
    * each width.
    */
   public static void drawSequenceAbove(Graphics gfx, Image[] frames, int[] sequence, int x, int y) {
      for(int i = 0; i < sequence.length; ++i) {
         gfx.drawImage(frames[sequence[i]], x, y - frames[sequence[i]].getHeight(), 20);
         x += frames[sequence[i]].getWidth();
      }

   }

   public static void drawSequenceCentered(Graphics gfx, Image[] frames, int[] sequence, int x, int y) {
      for(int i = 0; i < sequence.length; ++i) {
         Image frame = frames[sequence[i]];
         // Each frame is centred on the running x, and x then advances by the full width.
         gfx.drawImage(frame, x - (frame.getWidth() >> 1), y, 20);
         x += frame.getWidth();
      }

   }

   /**
    * Gives decimal digits with the most significant first, printing each one: 305 gives {3, 0, 5}.
    * A negative value makes parseInt fail on the minus sign.
    */
   public static int[] digitsOf(int value) {
      String digitString = String.valueOf(value);
      int[] digits = new int[digitString.length()];

      for(int i = digits.length - 1; i >= 0; --i) {
         digits[i] = (byte)Integer.parseInt(digitString.substring(i, i + 1));
         System.out.println(digits[i]);
      }

      return digits;
   }

   /**
    * Every pixel with nonzero alpha becomes rgba, including its alpha byte, while fully
    * transparent pixels stay, giving a solid silhouette.
    */
   static Image recolorOpaque(Image img, int rgba) {
      int w = img.getWidth();
      int h = img.getHeight();
      int[] pixels = new int[w * h];
      img.getRGB(pixels, 0, w, 0, 0, w, h);

      for(int i = 0; i < pixels.length; ++i) {
         int a = pixels[i] >> 24 & 255;
         if(a != 0) {
            pixels[i] = 0 | rgba;
         }
      }

      return Image.createRGBImage(pixels, w, h, true);
   }

   /**
    * Draws img with the given transform into a new mutable image, which MIDP starts as opaque
    * white, then swaps every 0xFFFFFFFF pixel for fillRgba. Uncovered areas and genuine white
    * pixels are both replaced.
    */
   static Image shiftedCopyReplacingWhite(Image img, int fillRgba, int transform) {
      int w = img.getWidth();
      int h = img.getHeight();
      Image shifted = Image.createImage(w, h);
      shifted.getGraphics().drawRegion(img, 0, 0, w, h, transform, 0, 0, 20);
      int[] pixels = new int[w * h];
      shifted.getRGB(pixels, 0, w, 0, 0, w, h);

      for(int i = 0; i < pixels.length; ++i) {
         if(pixels[i] == -1) {
            pixels[i] = fillRgba;
         }
      }

      return Image.createRGBImage(pixels, w, h, true);
   }

   /**
    * Gives the same result as recolorOpaque: pixels that are not fully transparent become rgba.
    */
   static Image tintOpaque(Image img, int rgba) {
      int w = img.getWidth();
      int h = img.getHeight();
      int[] pixels = new int[w * h];
      img.getRGB(pixels, 0, w, 0, 0, w, h);

      for(int i = 0; i < pixels.length; ++i) {
         int a = pixels[i] >> 24 & 255;
         if(a != 0) {
            pixels[i] = 0 | rgba;
         }
      }

      return Image.createRGBImage(pixels, w, h, true);
   }

   /**
    * Returns six frames, the last being the source array itself. Frame k subtracts alphaSteps[k]
    * from each alpha, with a floor of 0; an alpha of 255 gives 25, 75, 125, 175, 225, then 255.
    * Transparent pixels stay 0. The final 0 step is never used, since the loop stops before the
    * last frame.
    */
   static int[][] buildFadeFrames(int[] source) {
      int[][] frames = new int[6][source.length];
      frames[frames.length - 1] = source;
      int[] alphaSteps = new int[]{230, 180, 130, 80, 30, 0};

      int step;
      for(step = 0; step < frames.length - 1; ++step) {
         int alpha = alphaSteps[step];

         for(int i = 0; i < source.length; ++i) {
            int origAlpha = source[i] >> 24 & 255;
            if(origAlpha != 0) {
               int newAlpha = origAlpha - alpha;
               if(newAlpha < 0) {
                  newAlpha = 0;
               }

               // 16777215 is 0xFFFFFF, which keeps the colour bits under the new alpha.
               frames[step][i] = (source[i] & 16777215) + (newAlpha << 24);
            }
         }
      }

      return frames;
   }

   /**
    * Pixels equal to 0 stay 0; others take rgb with their alpha moved by delta and clamped to
    * 0..255, so alpha 200 with delta 100 becomes 255.
    */
   static int[] adjustAlpha(int[] source, int rgb, int delta) {
      int[] result = new int[source.length];

      for(int i = 0; i < source.length; ++i) {
         if(source[i] != 0) {
            int a = (source[i] >> 24 & 255) + delta;
            if(a < 0) {
               a = 0;
            } else if(a > 255) {
               a = 255;
            }

            result[i] = (rgb & 16777215) + (a << 24);
         }
      }

      return result;
   }

   /**
    * Loads "/" + midiName + ".mid". A failure while creating or prefetching releases the player
    * and returns without starting. loops goes to setLoopCount, where -1 loops forever.
    */
   static void playMidi(String midiName, int loops) {
      if(musicEnabled) {
         Class host = INSTANCE.getClass();
         if(currentPlayer != null) {
            releasePlayer();
         }

         try {
            currentPlayer = Manager.createPlayer(host.getClass().getResourceAsStream((new StringBuffer()).append("/").append(midiName).append(".mid").toString()), "audio/midi");
            currentPlayer.prefetch();
            currentPlayer.setLoopCount(loops);
         } catch (Exception e) {
            e.printStackTrace();
            releasePlayer();
            return;
         }

         // The player was created and prefetched here.
         VolumeControl vc = (VolumeControl)currentPlayer.getControl("VolumeControl");
         vc.setLevel(100);

         try {
            // Start failures are ignored and leave the prefetched player in currentPlayer.
            currentPlayer.start();
         } catch (Exception e) {
         }
      }

   }

   /**
    * Halts playback but keeps currentPlayer; releasePlayer frees it.
    */
   public static void stopMusic() {
      if(currentPlayer != null) {
         try {
            if(currentPlayer.getState() == Player.STARTED) {
               currentPlayer.stop();
            }
         } catch (Exception e) {
         }
      }

   }

   /**
    * Steps the player down through its states: STARTED is stopped, PREFETCHED is deallocated and
    * REALIZED or UNREALIZED is closed, then the field is cleared.
    */
   static void releasePlayer() {
      if(currentPlayer != null) {
         try {
            if(currentPlayer.getState() == Player.STARTED) {
               currentPlayer.stop();
            }
         } catch (Exception e) {
         }

         // deallocate drops it back to REALIZED.
         if(currentPlayer.getState() == Player.PREFETCHED) {
            currentPlayer.deallocate();
         }

         // Closing the player frees it.
         if(currentPlayer.getState() == Player.REALIZED || currentPlayer.getState() == Player.UNREALIZED) {
            currentPlayer.close();
         }

         currentPlayer = null;
      }
   }

   /**
    * Loads "/" + name + ".png"; it returns null for a null name, or after printing the path when
    * loading fails.
    */
   static Image loadPng(String name) {
      if(name == null) {
         return null;
      } else {
         Image img = null;

         try {
            img = Image.createImage((new StringBuffer()).append("/").append(name).append(".png").toString());
         } catch (IOException e) {
            System.out.println((new StringBuffer()).append("/").append(name).append(".png").toString());
            e.printStackTrace();
         }

         return img;
      }
   }

   /**
    * Unlike loadPng, name is used as given, with no prefix or extension. It returns null after an
    * IOException, and the stream is closed in every case.
    */
   public static Image loadImageData(String name) {
      DataInputStream in = null;
      Image image = null;

      try {
         in = new DataInputStream(INSTANCE.getClass().getResourceAsStream(name));
         // Reads the whole resource until the end of the stream.
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         byte[] chunk = new byte[1024];
         int n;
         while((n = in.read(chunk)) != -1) {
            bytes.write(chunk, 0, n);
         }
         byte[] data = bytes.toByteArray();
         image = Image.createImage(data, 0, data.length);
      } catch (IOException e) {
         System.out.println((new StringBuffer()).append(name).append("路径没有找到 ").toString());
         e.printStackTrace();
      } finally {
         if(in != null) {
            try {
               in.close();
            } catch (IOException closeError) {
               closeError.printStackTrace();
            }
         }

      }

      return image;
   }

   // Draws a horizontal colour gradient in 2-pixel-wide strips
   static void fillGradient(Graphics gfx, int fromRgb, int toRgb, int xStart, int xEnd, int y, int height) {
      // Each byte of the colour is interpolated separately and packed back into the same position.
      // Example: low byte 0 to 255 across xStart 0 and xEnd 100 gives 127 at x 50. When xEnd is at
      // most xStart, nothing is drawn.
      int range = xEnd - xStart;
      int r1 = fromRgb & 255;
      int g1 = fromRgb >> 8 & 255;
      int b1 = fromRgb >> 16 & 255;
      int r2 = toRgb & 255;
      int g2 = toRgb >> 8 & 255;
      int b2 = toRgb >> 16 & 255;
      int dr = r2 - r1;
      int dg = g2 - g1;
      int db = b2 - b1;

      for(int x = xStart; x < xEnd; x += 2) {
         int t = x - xStart;
         int c = r1 + dr * t / range + (g1 + dg * t / range << 8) + (b1 + db * t / range << 16);
         gfx.setColor(c);
         gfx.fillRect(x, y, 2, height);
      }

   }
}
