/*
 * Lays out a string as lines in a box and draws them. The eight-argument constructor splits the
 * text into lines of one-character cells, each cell with an optional colour set by '<' codes.
 * upData then reveals one cell per call, through CrossTemp, RowTemp and initCount, and
 * drawString(g, x, y) draws what has been revealed. fire shows the whole page at once, and move
 * scrolls nowIndex by lines or pages. The six-argument constructor instead splits by pixel width
 * into plain String lines drawn in one colour by drawString(g, y). The two forms fill Storer
 * differently, so each drawString overload fits only its own constructor.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * 文件名称：drawText 类
 * <p>
 * 文件功能：对文本框的抽象，根据输入的数据绘制相应文本
 * <p>
 * 使用说明：
 * <pre>
 *  1.此类主要对文本框进行抽象，根据文本框的长宽以及字体字间距、行间距等
 *    自动计算一页可以显示的文字个数；
 *  2.对文本框中的文字可以自动控制换行，也可以根据样本设置字符串中文字参数，
 *    如^表示换行，最为常用就是在一段文字进行转行时；
 *    <0xRRGGBB     表示其后文字的颜色，'<'后面八个字符为十六进制颜色值
 * </pre>
 */
public class drawText {
    private String paintStr; //绘制的字符串
    private int StrSpaceW;   //字间距
    private int StrSpaceH;   //行间距
    /**
     * The six-argument constructor stores the text colour here instead, and drawString(g, y) uses
     * it.
     */
    private int DrawStrNum;  //一行输出的字数
    private int DrawStrRow;   //行输出字符串行数;
    Font font = Font.getFont(0, 0, Font.SIZE_SMALL); //输出字符串使用的字体;
    /**
     * Index of the first line shown in the box; move keeps it within [0, line count - DrawStrRow].
     */
    private int nowIndex = 0;
    /**
     * While true, drawString(g, x, y) shows only the cells revealed so far.
     */
    private boolean IsPlay = true;
    // [0] 每行的颜色组, [1] 每行的字符组
    private Vector[] Storer;
    /**
     * Left x of every line in drawString(g, y), set so the text block is centred.
     */
    private int paintX;
    //当前行的字数
    private int CrossCount;
    //本页要显示的行数
    private int RowCount;
    //当前行已显示的字数
    private int CrossTemp;
    //已显示的行数
    private int RowTemp;

    /**
     * 类的构造方法
     *
     * @param paintStr     String 要绘制的字符串
     * @param F            Font 要绘制的字符串所使用的字体，如果字体为空取Small字体
     * @param ColorForINT  int 未使用
     * @param spaceW       int 文字和文字间间距
     * @param spaceH       int 行间距
     * @param boxWidth     int 一行文字最大宽度
     * @param BoxHeight    int 文本框高度
     * @param charByChar   boolean 是否逐字显示
     */
    public drawText(String paintStr, Font F, int ColorForINT,
                    int spaceW, int spaceH, int boxWidth, int BoxHeight,
                    boolean charByChar) {
        //每个字之间的距离
        StrSpaceW = spaceW;
        //行间距
        StrSpaceH = spaceH;
        // With charByChar false, the whole first page shows at once.
        IsPlay = charByChar;
        //font存在就赋成
        if (F != null) {
            font = F;
        }

        this.paintStr = paintStr;

        //一行可显示的字数
        DrawStrNum = GetDrawStrNum(font, spaceW, boxWidth);

        // spaceH must not be 0, or the division throws.
        DrawStrRow = getDrawStrRow(BoxHeight, spaceH);
        try {
            Storer = resolve_String(this.paintStr, DrawStrNum, '^', '<');
        } catch (Exception e) {
            System.out.println(String.valueOf(e.getMessage()).concat("   字符串参数错误"));
            Storer = new Vector[] {new Vector(0, 1), new Vector(0, 1)};
            Storer[0].addElement(new Vector(0, 1));
            Storer[1].addElement(new Vector(0, 1));
        }

        int lineCount = Storer[0].size();
        // Keeps the page height no larger than the number of lines, which keeps nowIndex +
        // DrawStrRow within Storer.
        if (DrawStrRow > lineCount) {
            DrawStrRow = lineCount;
        }
        RowTemp = 1;
        initCount(0);
    }

    /**
     * 类的构造方法
     *
     * @param width       int 绘制的文本框长度
     * @param strChar     int 一行文字的最大宽度
     * @param height      int 绘制的文本框高度
     * @param color       int 文字颜色
     * @param str         String 绘制的字符串 需要换行时按^
     * @param F           Font 需要绘制的字体
     */
    public drawText(int width, int strChar, int height, int color,
                    String str, Font F) {
        // For width 240 and strChar 200, lines start at x = 20.
        paintX = (width - strChar) / 2;
        Storer = new Vector[1];
        if (F != null) {
            font = F;
        }
        // strChar is passed as the pixel width at which lines wrap.
        Storer[0] = resolve_String(str, strChar, '^', font);
        DrawStrNum = color;
        // Counts rows as 22 pixels each, so a height of 110 gives 5, and then caps the result at
        // the number of lines.
        DrawStrRow = height / 22;
        if (DrawStrRow >= Storer[0].size()) {
            DrawStrRow = Storer[0].size();
        }
    }

    /**
     * Called once per frame; reveals one more cell. For rows of 3 and 2 cells, the third call
     * moves to row 2 and resets its counts. The fifth call passes the last row, sets IsPlay to
     * false, and from then on the whole page is drawn.
     */
    public void upData() {
        if (IsPlay == true) {
            CrossTemp++;
            if (CrossTemp > CrossCount - 1) {
                RowTemp++;
                if (RowTemp > RowCount) {
                    IsPlay = false;
                } else
                    initCount(RowTemp - 1 + nowIndex);
            }
        }
    }


    /**
     * 根据Y轴坐标在制定位置绘制字符串
     *
     * @param g Graphics 绘制所使用的Graphic对象
     * @param y int y坐标值
     */
    public void drawString(Graphics g, int y) {
        // Always uses the small default font rather than font. Rows are 20 pixels apart, and
        // anchor 0 is treated as TOP|LEFT.
        g.setColor(DrawStrNum);
        g.setFont(Font.getFont(0,0, Font.SIZE_SMALL));
        for (int i = nowIndex; i < nowIndex + DrawStrRow; ++i) {
            if (i >= Storer[0].size())
                break;
            g.drawString( (String) Storer[0].elementAt(i),
                         paintX, y + (i - nowIndex) * 20, 0);
        }
    }

    /**
     * 根据X Y轴坐标在制定位置绘制字符串
     *
     * @param g Graphics 绘制所使用的Graphic对象
     * @param x int x坐标值
     * @param y int y坐标值
     */
    public void drawString(Graphics g, int x, int y) {
        // Each cell gets a fixed width of charWidth('大') + StrSpaceW and rows are StrSpaceH apart.
        // A null colour keeps whatever colour g already has.
        if (IsPlay == true) {
            for (int i = nowIndex; i < RowTemp + nowIndex; i++) {
                Vector TempColor = (Vector) Storer[0].elementAt(i);
                Vector TempStr = (Vector) Storer[1].elementAt(i);
                int TempStrInt = TempColor.size();
                // Only the row being revealed is cut to its first CrossTemp cells; the rows above
                // it are drawn whole.
                if (i == RowTemp + nowIndex - 1) {
                    for (int m = 0; m < CrossTemp; m++) {
                        Object TemObj = TempColor.elementAt(m);
                        int TemInt = TemObj == null ? g.getColor() :
                            ( (Integer) TemObj).intValue();
                        String TemStr = (String) TempStr.elementAt(m);
                        g.setColor(TemInt);
                        g.
                            drawString(TemStr,
                                       x + (StrSpaceW + font.charWidth('大')) *
                                       m,
                                       y + StrSpaceH * (i - nowIndex), 0);
                    }
                } else {
                    for (int m = 0; m < TempStrInt; m++) {
                        Object TemObj = TempColor.elementAt(m);
                        int TemInt = TemObj == null ? g.getColor() :
                            ( (Integer) TemObj).intValue();
                        String TemStr = (String) TempStr.elementAt(m);
                        g.setColor(TemInt);
                        g.
                            drawString(TemStr,
                                       x + (StrSpaceW + font.charWidth('大')) *
                                       m,
                                       y + StrSpaceH * (i - nowIndex), 0);
                    }
                }
            }
        } else {
            // Draws DrawStrRow full rows; the caps in the constructor and in move keep these
            // indices inside Storer.
            for (int i = nowIndex; i < DrawStrRow + nowIndex; i++) {
                Vector TempColor = (Vector) Storer[0].elementAt(i);
                Vector TempStr = (Vector) Storer[1].elementAt(i);
                int TempStrInt = TempColor.size();
                for (int m = 0; m < TempStrInt; m++) {
                    Object TemObj = TempColor.elementAt(m);
                    int TemInt = TemObj == null ? g.getColor() :
                        ( (Integer) TemObj).intValue();
                    String TemStr = (String) TempStr.elementAt(m);
                    g.setColor(TemInt);
                    g.
                        drawString(TemStr,
                                   x + (StrSpaceW + font.charWidth('大')) * m,
                                   y + StrSpaceH * (i - nowIndex), 0);
                }
            }
        }
    }

    /**
     * 结束逐字显示，直接显示整页文字
     */
    public void fire() {
        if (IsPlay == true) {
            IsPlay = false;
        }
    }

    /**
     * 设置字符串未显示完成时状态参数，用于记录标识和工作用临界维护
     */
    public void initCount(int index) {
        // CrossCount becomes the cell count of line index. RowCount becomes the smaller of
        // DrawStrRow and the lines after nowIndex: with 10 lines, nowIndex 8 and DrawStrRow 4, it
        // is 2.
        int StrSize = Storer[0].size();
        CrossCount = ( (Vector) Storer[0].elementAt(index)).size();
        CrossTemp = 0;
        int linesLeft = StrSize - nowIndex;
        if (linesLeft > DrawStrRow) {
            RowCount = DrawStrRow;
        } else {
            RowCount = linesLeft;
        }

    }

    /**
     * 设置字符串显示到很多行时未显示部分是否可以屏幕滑动偏移，方便后续文字显示
     * 点触后或按按键后的处理工作
     */
    public void move(int dY) {
        // Scrolls without restarting the reveal. The upper limit is applied first, then the floor
        // of 0.
        nowIndex = nowIndex + dY;
        if (nowIndex > Storer[0].size() - DrawStrRow) {
            nowIndex = Storer[0].size() - DrawStrRow;
        }
        if (nowIndex < 0)
            nowIndex = 0;
    }

    /**
     * In page mode the step is num pages of DrawStrRow lines. It returns true without moving when
     * already on the last page going forward, or at the top going back. Otherwise it scrolls,
     * restarts the reveal at the new top and returns false. With 10 lines, DrawStrRow 4 and
     * nowIndex 4, move(1, true) lands on 6, and the next call returns true.
     */
    public boolean move(int num, boolean ISPage) {
        int dY = num;
        if (ISPage == true)  {
            dY = num * DrawStrRow;
        }
        int StrSize = Storer[0].size();
        if (dY > 0) {
            if ( (StrSize - nowIndex) <= DrawStrRow)
                return true;
        } else if (dY < 0) {
            if (nowIndex <= 0) {
                return true;
            }
        }
        nowIndex = nowIndex + dY;
        if (nowIndex > StrSize - DrawStrRow) {
            nowIndex = StrSize - DrawStrRow;
        } else {
            if (nowIndex < 0) {
                nowIndex = 0;
            }
        }
        IsPlay = true;
        RowTemp = 1;
        initCount(nowIndex);
        return false;
    }

    /**
     * 设置字符串输出的字体
     *
     * @param F Font 要设定的字体对象
     */
    public void setFont(Font F) {
        // Changes the cell width in drawString(g, x, y) only; the line breaks and cells per line
        // worked out in the constructor stay the same.
        font = F;
    }

    /**
     * 对字符串进行解析，返回包含两个Vector向量的组,分别为每行的字颜色和每行的字
     *
     * @param paintStr String 需要进行绘制的字符串
     * @param maxChars int 一行最多的字数
     * @param controlCode char 行标识符
     * @param colorCode char 颜色标识符
     * @return Vector[] [0]为每行的字颜色, [1]为每行的字
     * @throws Exception 字符串解析错误的其它异常信息
     */
    public static final Vector[] resolve_String(String paintStr, int maxChars,
        char controlCode, char colorCode) throws
        Exception {
        // TempStorer[0] collects finished lines (colours, characters), and TempStorer[1] is the
        // line being built. '^' closes the current line even if it is empty. A line also closes at
        // maxChars characters or at the string's last character.
        Vector TempStorer[][] = new Vector[2][2];
        for (int i = 0; i < TempStorer.length; i++) {
            for (int m = 0; m < TempStorer[i].length; m++) {
                TempStorer[i][m] = new Vector(0, 1);
            }
        }

        // Stays null until the first '<' code, and a colour then lasts for the rest of the string,
        // across lines.
        Integer color = null;
        for (int i = 0; i < paintStr.length(); i++) {
            char temp = paintStr.charAt(i);
            // For "ab^c" with maxChars 10, '^' closes [a, b], and 'c', being the last character,
            // closes a second line.
            if (temp == controlCode) {
                TempStorer[0][0].addElement(TempStorer[1][0]);
                TempStorer[0][1].addElement(TempStorer[1][1]);
                TempStorer[1][0] = new Vector(0, 1);
                TempStorer[1][1] = new Vector(0, 1);
            } else if (temp == colorCode) {
                //颜色标识符之后的8个字符
                String tempHex = paintStr.substring(i + 1, i + 9);
                // Together with the loop's own step, this moves past all eight characters.
                i = i + 8;    //str向后推8位
                color = getHexString(tempHex);
            } else {
                TempStorer[1][0].addElement(color);
                TempStorer[1][1].addElement(paintStr.substring(i, i +1));
                if (TempStorer[1][0].size() >= maxChars ||
                    i == paintStr.length() - 1) {
                    TempStorer[0][0].addElement(TempStorer[1][0]);
                    TempStorer[0][1].addElement(TempStorer[1][1]);
                    TempStorer[1][0] = new Vector(0, 1);
                    TempStorer[1][1] = new Vector(0, 1);
                }
            }
        }

        return TempStorer[0];

    }

    /**
     * Splits on '^' only when controlCode is '^', and a boxWidth of -1 turns off width wrapping.
     * When the text from TempStart up to i reaches boxWidth, the line ends before character i-1,
     * which opens the next line.
     */
    public static Vector resolve_String(String paintStr, int boxWidth,
                                        char controlCode, Font F
                                        ) {
        Vector V = new Vector(0, 1);
        String TempStr;

        int StrLen = paintStr.length();

        int TempStart = 0;
        for (int i = 0; i < StrLen; i++) {
            // Set when the line was split at '^', so the width test skips that character.
            int splitAtCode = 0;
            if (controlCode == '^') {
                if (paintStr.charAt(i) == controlCode) {
                    TempStr = paintStr.substring(TempStart, i);
                    V.addElement(TempStr);
                    TempStart = i + 1;
                    splitAtCode = 1;
                }
            }
            if (boxWidth != -1) {
                if (splitAtCode == 0) {
                    TempStr = paintStr.substring(TempStart, i);
                    int Len = (F.stringWidth(TempStr));
                    // With boxWidth 30 and 10-pixel characters, "abcdef" reaches 30 at i = 3 with
                    // "abc", so "ab" is stored and the next line starts at 'c'. The result is
                    // "ab", "cd", "ef".
                    if (Len >= boxWidth) {
                        TempStr = paintStr.substring(TempStart, i - 1);
                        V.addElement(TempStr);
                        // min keeps the start inside the string.
                        TempStart = Math.min(i - 1, StrLen - 1);
                    }
                }
            }
        }

        // Adds what is left after the last split; nothing is added when the text ends right after
        // a split.
        if (TempStart < StrLen) {
            TempStr = paintStr.substring(TempStart);
            V.addElement(TempStr);
        }
        return V;
    }

    /**
     * 对字符串中的十六进制数字进行解析并转化为代表颜色的数值
     *
     * @param charStr String 形如0xRRGGBB的颜色字符串
     * @return Integer 转化后的Integer对象即代表颜色的数值
     * @throws Exception 字符串解析错误的其它异常信息
     */
    public static final Integer getHexString(String charStr) throws Exception {
        // Reads the digits after "0x" from right to left, multiplying each by a power of 16. Only
        // lowercase a to f match, and Pow allows at most six digits. "0x00ff00" gives 15 * 256 +
        // 15 * 4096 = 65280. A string shorter than two characters throws from charAt(1).
        int hex1 = 0;
        int Pow[] = {
            1, 16, 16 * 16, 16 * 16 * 16, 16 * 16 * 16 * 16,
            16 * 16 * 16 * 16 * 16,
        };
        char TepChar[] = {
            '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b',
            'c', 'd', 'e', 'f'};
        int StrLen = charStr.length();
        if (StrLen > 8)
            throw new Exception("NumberFormatException1"); //长度越界异常

        char temp = charStr.charAt(0);
        char temp1 = charStr.charAt(1);

        if ( (temp1 == 'x' || temp1 == 'X') && temp == '0') {
            String TempHStr = charStr.substring(2, StrLen);
            int HLen = TempHStr.length();

            for (int j = HLen - 1, k = 0; j >= 0; j--, k++) {
                char digit = TempHStr.charAt(j);
                boolean notHex = true;
                for (int h = 0; h < TepChar.length; h++) {
                    if (TepChar[h] == digit) {
                        hex1 += h * Pow[k];
                        notHex = false;
                    }
                }
                if (notHex)
                    throw new Exception("NumberFormatException3"); //非十六进制字符
            }
        } else {
            throw new Exception("NumberFormatException2"); //缺少0x前缀
        }
        return new Integer(hex1);
    }

    private int getDrawStrRow(int boxHeight, int rowHeight) {
        // Integer division: a 100-pixel box with 18-pixel rows holds 5 rows.
        return boxHeight / rowHeight;
    }

    private int GetDrawStrNum(Font F, int spaceW, int boxLen) {
        // Every cell is as wide as '大' plus the spacing, so with 12 plus 2 a 170-pixel box holds
        // 12 cells.
        int W = F.charWidth('大') + spaceW;
        return boxLen / W;
    }
}
