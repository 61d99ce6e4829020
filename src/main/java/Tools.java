/*
 * Static helpers for a fixed 360 by 360 screen: clipping and tiling images, drawing digit images,
 * recolouring pixels, simple collision tests, random numbers, an integer square root, and loading
 * image, text and MIDI resources. Resource loads go through the class of the shared instance self.
 * The sound methods share the static mPlayer and isSound. InitGameSound does nothing while isSound
 * is false, and otherwise releases any earlier player through defplayer before it builds a new
 * one. The image recolouring methods return new images or arrays rather than changing the pixels
 * of their source images.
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

public class Tools {
    /**
     * The shown code uses this instance only to reach getClass() when loading resources.
     */
    static final Tools self = new Tools();
    public static final byte 
    DIR_UP = 0,
    DIR_DOWN = 1;
    //移动方向
    public static int
    DRT_UP = 15,
    DRT_DOWN = -15,
    DRT_LEFT =16,
    DRT_RIGHT = -16,
    NO = -1;
    /**
     * Holds the same pairing as getTransMirror, one {index, partner} pair per index 0 to 7, though
     * not in index order.
     */
    public static final int[][] TRANS_MIRROR_ARR = {{0, 2}, {2, 0}, {5, 4}, {3, 1}, {6, 7}, {4, 5}, {1, 3}, {7, 6}};
    /**
     * Swaps the indices 0 to 7 in the pairs 0/2, 1/3, 4/5 and 6/7; any other value gives -1.
     */
    public static final int getTransMirror(int i){
        switch(i){
            case 0: return 2;
            case 1: return 3;
            case 2: return 0;
            case 3: return 1;
            case 4: return 5;
            case 5: return 4;
            case 6: return 7;
            case 7: return 6;
            default: return -1;
        }
    }
    /**
     * Shows the w by h window of imgcha that starts at (offsetX, offsetY), placed at screen point
     * (x, y), by shifting the whole image up and left by the offset and clipping to the window;
     * anchor 20 is TOP|LEFT.
     */
    public static final void ClipImg(Graphics g,Image imgcha,int x,int y,int w,int h,int offsetX,int offsetY){
        g.setClip(x,y,w,h);
        g.drawImage(imgcha, x - offsetX, y -offsetY, 20);
        // Resets the clip to the whole 360 by 360 screen so later draws are not cut off, which
        // replaces any clip the caller had set.
        g.setClip(0,0,360,360);
    }
     /**
      * Skips the first two bytes and decodes the rest as 16-bit units, low byte first, so bytes
      * 0x41 0x00 give 'A'. Each full 1024-byte chunk yields 512 characters.
      */
     public static final String readStr(String path){
   byte[] b=new byte[1024];
   Object ss=null;
   StringBuffer ddd=null;
   String ccc="";
   try{
    ss=self.getClass().getResourceAsStream(path);
    ((InputStream)ss).skip(2);
    int k;
    while((k=((InputStream)ss).read(b))!=-1){
     // An odd count takes one more byte so the pairs stay aligned.
     if((k&1)!=0&&((InputStream)ss).read(b,k,1)==1)
      k++;
     ddd=new StringBuffer("");
     for(int i=0;i<k;i++){  
                      // The index moves twice for each character: once here for the low byte and
                      // once by the for loop after the high byte.
                      int n=b[i++];
         if(n<0){
          // Bytes are signed in Java, so 256 is added to give the unsigned value 0 to 255.
          n+=256;
         }
         int m=b[i];
         if(m<0){
          m+=256;
         }
         // For example, n = 0x2D and m = 0x4E give the character 0x4E2D.
         ddd.append((char)(n+(m<<8)));
     }
     // Only the bytes actually read are decoded.
     b=new byte[1024];
     ccc+=ddd.toString();
    }
    ((InputStream)ss).close();
    ss=null;
   }catch(IOException e){
    // Text decoded before the failure is kept and still returned.
    e.printStackTrace();
    if(ss!=null)
     try{((InputStream)ss).close();}catch(IOException ce){}
   }
   // trim removes leading and trailing characters at or below U+0020, including a trailing zero
   // character.
   return ccc.trim();
  }
	/**
	 * Empties the vector in place, so anyone holding the same reference sees it empty; null is
	 * ignored.
	 */
	public static void releaseV(Vector v) {
		if(v!=null){
			v.removeAllElements();
			v=null;
		}
	}
    /**
     * Newton iteration that stops once two estimates differ by at most 1, so the result can be one
     * off from the exact floor. For n = 100 the steps are 26, 14, 10, 10. n is expected to be
     * non-negative.
     */
    public static final int sqrt(int n)
    {
        int t = 10, tmp;
        int res = tmp = (n / 2 + 2) / 2;
        while(t > 1 || t < -1)
        {
            tmp = (res + n / res) / 2;
            t = res - tmp;
            res = tmp;
        }

        return res;
    }
    /**
     * seg is {x1, y1, x2, y2} with y1 no greater than y2, and a horizontal segment never matches.
     * For seg {0, 0, 10, 20} and y = 10, x = 10 * 10 / 20 + 0 = 5, and {5, 10} is returned only if
     * 5 lies in [xLeft, xRight].
     */
    static int[] CollLineSeg(int[] seg,int xLeft,int xRight,int y){
        if(y >= seg[1] && y <= seg[3] && seg[1] != seg[3]){
            //满足y的位置
            int newX = (y-seg[1]) * (seg[2]-seg[0]) / (seg[3]-seg[1]) + seg[0];
            if(newX >= xLeft && newX <= xRight){
                return new int[]{newX,y};
            }
        }
        return null;
    }
    /**
     * x must lie between seg[0] and seg[1]. y is taken on a line with slope -2/3 when seg[0] <
     * seg[1], or 2/3 otherwise, with seg[2] as its value at x = 0. For seg {0, 30, 50} and x = 15,
     * newY = -30 / 3 + 50 = 40.
     */
    static int[] CollLineSegEx(int[] seg,int up,int down,int x){
        if((x > seg[0]) && (x > seg[1])) return null;
        if((x < seg[0]) && (x < seg[1])) return null;
        int newY = 0;
        if(seg[0] < seg[1]){
            newY =-2 *x / 3 + seg[2];
        }
        else{
            newY = 2 * x/ 3 + seg[2];
        }
        // Both bounds are exclusive.
        if(newY <= up || newY >= down) return null;
        return new int[]{x,newY};
    }
    static Random ran1 = new Random();
    /**
     * The remainder lies strictly between -(range) and range, and a negative remainder is
     * mirrored, so the result is begin + |rand|, within [begin, end]. For begin 3 and end 7, a
     * rand of -2 gives 5.
     */
    public static final int GetRandom(int begin,int end){
        int rand = ran1.nextInt() % (end - begin + 1);
        if(rand >= 0) return begin + rand;
        else return  begin - rand;
    }
    /**
     * The result can be negative, within (-i, i); an i of 0 throws ArithmeticException.
     */
    public static final int GetRandom(int i){
        return ran1.nextInt() % i;
    }
    /**
     * Fills columns from (x, y0) down to y = 360, then steps right by the image width until x
     * reaches 360. The image needs a positive width and height for the loop to end.
     */
    public static void drawRoller(Graphics g,Image oriImg, int x, int y){
        int y0 = y;
        for(;;){
            g.drawImage(oriImg, x, y, 20);
            y+=oriImg.getHeight();
            if(y>=360){
                x+=oriImg.getWidth();
                y = y0;
                if(x>=360)
                    return;
                
            }
        }
    }
    public static void drawRollerH(Graphics g,Image oriImg, int x,int y){
        // Starts at x modulo the width so the tiles follow a scroll offset. With width 50 and x =
        // 120, tiles go at 20, 70, and so on up to 320.
        for(int i = x % oriImg.getWidth();;){
            g.drawImage(oriImg, i, y, 20);
            i+=oriImg.getWidth();
            if(i>=360)
                return;
            
        }
    }
    /**
     * Rects are {left, top, right, bottom}; the first test counts overlap with edges included, so
     * rects that only touch still collide.
     */
    public static boolean collRect(int[] rect1,int[] rect2){
        if(rect1[0]<=rect2[2]&&rect1[2]>=rect2[0]&&rect1[1]<=rect2[3]&&rect1[3]>=rect2[1])
            return true;
        else if(rect1[0]>rect2[0]&&rect1[2]<rect2[2]&&rect1[1]>rect2[1]&&rect1[3]<rect2[3])
            return true;
        return false;
    }

    public static boolean collPointRect(int[] rect,int x,int y){
        // The comparisons are strict, so a point on the border is outside.
        if(x>rect[0]&&x<rect[2]&&y>rect[1]&&y<rect[3])
            return true;
        else
            return false;
    }
    
    public static final boolean CollCircle(int x1, int y1, int x2, int y2, int range)
    {
        // The cheap box test runs before the squared distance. The box test is strict, so (0, 0)
        // to (5, 0) with range 5 is rejected, while (3, 4) passes because 25 <= 25.
        if(Math.abs(x2 - x1) < range && Math.abs(y2- y1) < range &&
            (x2 - x1)*(x2 - x1) + (y2 - y1)*(y2 - y1) <=range * range)
            return true;
        else
            return false;
    }
    public static void drawNumLeft(Graphics g,Image imgNum[],int[] sorNum,int x,int y){
        for(int i=0;i<sorNum.length;i++){
            // Each digit's bottom rests on y, and x moves right by that digit's width.
            g.drawImage(imgNum[sorNum[i]], x, y-imgNum[sorNum[i]].getHeight(), 20);
            x+=imgNum[sorNum[i]].getWidth();
        }
    }

    public static void drawNumMiddle(Graphics g,Image imgNum[],int[] sorNum,int x,int y){
        Image img=null;
        for(int i=0;i<sorNum.length;i++){
            img=imgNum[sorNum[i]];
            // Each digit is centred on the running x with its top at y, and x then moves on by the
            // full width.
            g.drawImage(img, x-(img.getWidth()>>1), y, 20);
            x+=img.getWidth();
        }
    }
    
    /**
     * Splits the decimal digits in order, so 305 gives {3, 0, 5}; a negative number makes parseInt
     * fail on '-'.
     */
    public static int[] transNum(int number){
        String num=String.valueOf(number);
            int[] sorNum=new int[num.length()];
            for(int i=sorNum.length-1;i>=0;i--){
                sorNum[i]=(byte)(Integer.parseInt(num.substring(i, i+1)));
                System.out.println(sorNum[i]);
            }
            return sorNum;
    }

    static Image TransAlphaBlackEx(Image imgSrc, int newColor) {
        int len = imgSrc.getWidth();
        int height = imgSrc.getHeight();

        int[] data = new int[len * height];
        int j, argb;
        imgSrc.getRGB(data, 0, len, 0, 0, len, height);
        
        for (j = 0; j < data.length; j++) {
            argb = (data[j] >> 24) & 0xff;
            if (argb != 0) {
                // Clearing with & 0 and then OR-ing makes the pixel exactly newColor, alpha bits
                // included. Fully transparent pixels are left alone.
                data[j] = data[j] & 0;
                data[j] = data[j] | newColor;
            }
        }

        Image ret = null;
        ret = Image.createRGBImage(data, len, height, true);
        return ret;
    }

    static Image Trans(Image imgSrc, int newColor, int dividLine) {
        int len = imgSrc.getWidth();
        int height = imgSrc.getHeight();
        // A mutable image from createImage starts opaque white, so transparent parts of the source
        // end up as white here.
        Image ret = Image.createImage(len, height);
        // dividLine is passed as the drawRegion transform argument.
        ret.getGraphics().drawRegion(imgSrc, 0, 0, len, height, dividLine,
                                     0, 0, 20);

        int[] data = new int[len * height];
        int j;
        ret.getRGB(data, 0, len, 0, 0, len, height);
        for (j = 0; j < data.length; j++) {
            // Only opaque pure white pixels take newColor, and that includes those from
            // transparent areas of the source.
            if (data[j] == 0xffffffff) {
                data[j] = newColor;
            }
        }

        ret = Image.createRGBImage(data, len, height, true);
        return ret;
    }

    static Image TransColor(Image imgSrc, int newColor) {
        int len = imgSrc.getWidth();
        int height = imgSrc.getHeight();

        int[] data = new int[len * height];
        int j, argb;
        imgSrc.getRGB(data, 0, len, 0, 0, len, height);
        for (j = 0; j < data.length; j++) {
            argb = (data[j] >> 24) & 0xff;
            if (argb != 0) {
                // Like TransAlphaBlackEx, every pixel with non-zero alpha becomes exactly
                // newColor.
                data[j] = data[j] & 0;
                data[j] = data[j] | newColor;
            }
        }

        Image ret = null;
        ret = Image.createRGBImage(data, len, height, true);
        return ret;
    }

    /**
     * Builds six frames of growing opacity. Frames 0 to 4 lower each pixel's alpha by 230, 180,
     * 130, 80 and 30, stopping at 0, so alpha 255 becomes 25 in frame 0 and 225 in frame 4. Slot 5
     * is the input array itself, not a copy.
     */
    static int[][] TransTo(int[] data) {
            int[][] value = new int[6][data.length];
            value[value.length - 1] = data;

            int[] decArgb = {230, 180, 130, 80, 30, 0};
            for (int i = 0; i < value.length - 1; i++) {
                int dArgb = decArgb[i];
                for (int j = 0; j < data.length; j++) {
                    int argb = (data[j] >> 24) & 0xff;
                    // Fully transparent pixels stay 0 because new int arrays start zeroed.
                    if (argb != 0) {
                        argb = argb - dArgb;
                        if (argb < 0) {
                            argb = 0;
                        }
                        value[i][j] = (data[j] & 0xffffff) + (argb << 24);
                    }
                }
            }
            return value;
        }

    /**
     * Pixels equal to 0 stay 0. Every other pixel takes newColor's RGB, with its own alpha shifted
     * by dArgb and held within 0 to 255. For example, alpha 200 with dArgb 80 gives 255.
     */
    static int[] TransColor(int[] data,int newColor,int dArgb){
        int[] ret = new int[data.length];
        for(int i = 0;i < data.length;i++){
            if(data[i] != 0){
                int argb = (data[i] >> 24) & 0xff;
                argb += dArgb;
                if(argb < 0) argb = 0;
                else if(argb > 255) argb = 255;
                ret[i] = (newColor & 0xffffff) + (argb << 24);
            }
        }
        return ret;
    }

    static Player mPlayer;
    /**
     * While this is false, InitGameSound returns at once; it starts false.
     */
    static boolean isSound;
    /**
     * Plays "/" + soundName + ".mid" as MIDI. loop is passed to setLoopCount before start, which
     * MMAPI requires.
     */
    static void InitGameSound(String soundName,int loop) {
        if(isSound==false)
            return;
        Class cls=self.getClass();
        if (mPlayer != null)
            defplayer();
        try {
            mPlayer = Manager.createPlayer(cls.getClass().
                                           getResourceAsStream("/" + soundName +
                ".mid"), "audio/midi");

            mPlayer.prefetch();
            mPlayer.setLoopCount(loop);
        } catch (Exception A) {
            A.printStackTrace();
            // A failed create or prefetch releases the partly built player, and the method returns
            // before setting the volume or starting.
            defplayer();
            return;
        }
        VolumeControl volume = (VolumeControl)
                               (mPlayer.getControl(
                "javax.microedition.media.control.VolumeControl"));
        // 100 is the top of the MMAPI volume range.
        volume.setLevel(100);

        try {
            mPlayer.start();
        } catch (Exception A) {

        }
    }

    public static void PausePlayer() {
        if (mPlayer != null) {
            try {
                // 400 is Player.STARTED; stop leaves the player PREFETCHED, so start can resume
                // it.
                if (mPlayer.getState() == 400)
                    mPlayer.stop();
            } catch (Exception e) {
            }
        }
    }

    static void defplayer() {
        if (mPlayer == null)
            return;

        try {
            if (mPlayer.getState() == 400)
                mPlayer.stop();
        } catch (Exception A) {
        }

        // 300 is PREFETCHED and deallocate drops it to REALIZED, so the next check closes it. 200
        // and 100 are REALIZED and UNREALIZED.
        if (mPlayer.getState() == 300)
            mPlayer.deallocate();
        if (mPlayer.getState() == 200 || mPlayer.getState() == 100)
            mPlayer.close();
        mPlayer = null;
    }
    /**
     * Adds a leading '/' and a ".png" suffix; a null name or a failed load gives null.
     */
    static Image loadPNG(String nameStr){
        //nameStr是含路径的文件
        if (nameStr != null) {
            Image img = null;
            try {
                img = Image.createImage("/" + nameStr + ".png");
            } catch (IOException e) {
                System.out.println("/" + nameStr + ".png");
                e.printStackTrace();
            }
            return img;
        }
        return null;

    }
    
    /**
     * Uses path as given, with no prefix or suffix added. Reads the whole resource in 1 KB chunks
     * and then decodes it; available() only sizes the first buffer. An IOException gives null.
     */
    public static Image readImg(String path) {
        DataInputStream input = null;
        Image gIcon=null;
        try {
            input = new DataInputStream(self.getClass().getResourceAsStream(path));
            int length = input.available();
            byte[] buff=new byte[1024];
            ByteArrayOutputStream bos = new ByteArrayOutputStream(length > 0 ? length : 1024);
            int n;
            while ((n = input.read(buff)) != -1)
                bos.write(buff, 0, n);
            buff = bos.toByteArray();
            length = buff.length;
            gIcon = Image.createImage(buff, 0, length);
        } catch (IOException ex) {
            System.out.println(path + "路径没有找到 ");
            ex.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ex1) {
                    ex1.printStackTrace();
                }
            }
        }
        return gIcon;
    }
    
    static void DrawBackH(Graphics g, int src, int dest,
                          int nX1, int nX2, int nY, int nH) {
        int w = nX2 - nX1;

        int r1 = src & 0xff;
        int g1 = (src >> 8) & 0xff;
        int b1 = (src >> 16) & 0xff;

        int r2 = dest & 0xff;
        int g2 = (dest >> 8) & 0xff;
        int b2 = (dest >> 16) & 0xff;

        for (int i = nX1; i < nX2; i += 2) {
            int r = (i - nX1) * (r2 - r1) / w + r1;
            int gr = (i - nX1) * (g2 - g1) / w + g1;
            int b = (i - nX1) * (b2 - b1) / w + b1;
            g.setColor((b << 16) + (gr << 8) + r);
            g.fillRect(i, nY, 2, nH);
        }
    }
    
    
}
