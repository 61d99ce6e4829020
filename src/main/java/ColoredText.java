/*
 * Lays out and draws scrolling text in two modes. The first constructor parses marked-up text into
 * matching rows of per-character colors and characters in fixed-width cells, and reveals them like
 * a typewriter: advance shows one cell per call, setPage loads the next row's length, and
 * drawColoredText draws what is shown so far. The second constructor word-wraps plain text into
 * string rows for drawLines. scroll and moveBy share scrollIndex, the first row shown, and clamp
 * it so a full window of visibleLines rows stays in range.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public class ColoredText
{
  private String text;
  private int columnGap;
  private int lineHeight;
  /**
   * Holds the text color for drawLines with the second constructor, but the characters-per-row
   * count with the first.
   */
  private int color;
  /**
   * Rows shown at once. Both constructors cap it at the row count, so the scroll limit size -
   * visibleLines never goes negative.
   */
  private int visibleLines;
  Font font = Font.getFont(0, 0, 8);

  private int scrollIndex = 0;
  private boolean animating = true;
  private Vector[] lines;
  private int x;
  /**
   * Number of cells in the row currently being revealed.
   */
  private int rowLength;
  /**
   * Rows the reveal covers: visibleLines, or fewer when fewer rows remain after scrollIndex.
   */
  private int pageCount;
  private int charIndex;
  /**
   * Rows being revealed, counting the one that is only partly shown; the reveal starts at 1.
   */
  private int pageIndex;

  public ColoredText(String text, Font font, int columnBorder, int colWidth, int lineH, int w, int h, boolean animate)
  {
    columnGap = colWidth;
    lineHeight = lineH;
    animating = animate;
    if (font != null)
      this.font = font;
    this.text = text;
    // Characters per row. For example, w 176 with a 12-pixel wide glyph and a gap of 4 gives 176 /
    // 16 = 11 cells.
    color = computeColumns(this.font, colWidth, w);
    visibleLines = computeRows(h, lineH);
    try {
      // lines[0] holds the color rows and lines[1] the matching character rows; '^' ends a row and
      // '<' starts a color code.
      lines = parseColored(this.text, color, '^', '<');
    } catch (Exception ex) {
      System.out.println(String.valueOf(ex.getMessage()).concat("   字符串参数错误"));
      lines = new Vector[] { new Vector(0, 1), new Vector(0, 1) };
      lines[0].addElement(new Vector(0, 1));
      lines[1].addElement(new Vector(0, 1));
    }
    int lineCount = lines[0].size();
    if (visibleLines > lineCount)
      visibleLines = lineCount;
    pageIndex = 1;
    setPage(0);
  }

  public ColoredText(int outerWidth, int innerWidth, int maxHeight, int textColor, String content, Font f) {
    // Left margin that centers the inner width inside the outer one, e.g. (240 - 200) / 2 = 20.
    x = (outerWidth - innerWidth) / 2;
    lines = new Vector[1];
    if (f != null)
      font = f;
    lines[0] = wrapLines(content, innerWidth, '^', font);
    color = textColor;
    // Rows that fit at 22 pixels each, capped at the number of wrapped rows.
    visibleLines = maxHeight / 22;
    if (visibleLines >= lines[0].size())
      visibleLines = lines[0].size();
  }

  /**
   * Typewriter step, one cell per call while animating. When the row is complete, pageIndex moves
   * on and setPage loads the next row's length. Once pageIndex passes pageCount the reveal ends
   * and drawColoredText draws whole rows. With pageCount 3, for example: rows 1 and 2 are loaded
   * in turn; when row 2 finishes, pageIndex becomes 4 and animating turns off.
   */
  public void advance() {
    if (animating) {
      charIndex += 1;
      if (charIndex > rowLength - 1)
      {
        pageIndex += 1;
        if (pageIndex > pageCount) {
          animating = false;
        }
        else setPage(pageIndex - 1 + scrollIndex);
      }
    }
  }

  /**
   * Draws the string rows from the second constructor, visibleLines of them starting at
   * scrollIndex, 20 pixels apart at the centered x. It uses the system font, not the font field.
   */
  public void drawLines(Graphics g, int y) {
    g.setColor(color);

    g.setFont(Font.getFont(0, 0, 8));
    for (int i = scrollIndex; (i < this.scrollIndex + visibleLines) && (i < lines[0].size()); i++) {
      g.drawString((String)lines[0].elementAt(i), x, y + 20 * (i - this.scrollIndex), 0);
    }
  }

  public void drawColoredText(Graphics g, int x, int y)
  {
    // Reveal mode: rows before the last revealed one are drawn whole, and the last one shows only
    // its first charIndex cells.
    if (animating) {
      for (int i = scrollIndex; i < pageIndex + scrollIndex; i++) {
        Vector colverColor = (Vector)lines[0].elementAt(i);
        Vector chars = (Vector)lines[1].elementAt(i);
        int count = colverColor.size();
        if (i == pageIndex + scrollIndex - 1) {
          for (int j = 0; j < charIndex; j++)
          {
            Integer color = (Integer)colverColor.elementAt(j);
            String c = (String)chars.elementAt(j);
            if (color != null)
              g.setColor(color.intValue());
            // Each cell is one wide glyph plus columnGap, so cell j starts at x + j * (glyph width
            // + gap) whatever the real character's width.
            g.drawString(c, x + (columnGap + font.charWidth('大')) * j, y + lineHeight * (i - scrollIndex), 0);
          }
        } else {
          for (int j = 0; j < count; j++)
          {
            Integer color = (Integer)colverColor.elementAt(j);
            String c = (String)chars.elementAt(j);
            if (color != null)
              g.setColor(color.intValue());
            g.drawString(c, x + (columnGap + font.charWidth('大')) * j, y + lineHeight * (i - scrollIndex), 0);
          }
        }
      }
      return;
    }

    // Finished mode: every visible row is drawn in full.
    for (int i = scrollIndex; i < visibleLines + scrollIndex; i++) {
      Vector eachColvectorColor = (Vector)lines[0].elementAt(i);
      Vector eachColvectorChar = (Vector)lines[1].elementAt(i);
      int count = eachColvectorColor.size();
      for (int j = 0; j < count; j++) {
        Integer color = (Integer)eachColvectorColor.elementAt(j);
        String c = (String)eachColvectorChar.elementAt(j);
        if (color != null)
          g.setColor(color.intValue());
        g.drawString(c, x + (columnGap + font.charWidth('大')) * j, y + lineHeight * (i - scrollIndex), 0);
      }
    }
  }

  public void stop()
  {
    if (animating)
      animating = false;
  }

  /**
   * The parameter is a row index, not the pageIndex field. The method resets charIndex, takes that
   * row's cell count, and recomputes pageCount from the current scrollIndex.
   */
  public void setPage(int pageIndex)
  {
    int paragraphCount = lines[0].size();
    rowLength = ((Vector)lines[0].elementAt(pageIndex)).size();
    charIndex = 0;
    if (paragraphCount - scrollIndex > visibleLines)
      pageCount = visibleLines;
    else
      pageCount = (paragraphCount - scrollIndex);
  }

  /**
   * Clamped to the range 0 through size - visibleLines; unlike moveBy, this leaves the reveal
   * animation as it is.
   */
  public void scroll(int direction)
  {
    scrollIndex += direction;
    if (scrollIndex > lines[0].size() - visibleLines) {
      scrollIndex = (lines[0].size() - visibleLines);
    }if (scrollIndex < 0)
      scrollIndex = 0;
  }

  /**
   * Moves by delta rows, or by delta windows when byPage is set. If already at the end in that
   * direction it returns true and changes nothing. Otherwise it clamps, restarts the reveal from
   * the new top row and returns false. With 10 rows, 4 visible and scrollIndex 4, moveBy(1, true)
   * gives 8, which is clamped to 6.
   */
  public boolean moveBy(int delta, boolean byPage)
  {
    int offset;
    if (!byPage)
      offset = delta;
    else
      offset = visibleLines * delta;
    int totalLines = lines[0].size();
    if (offset > 0) {
      if (totalLines - scrollIndex <= visibleLines)
        return true;
    } else if ((offset < 0) && 
      (scrollIndex <= 0)) {
      return true;
    }

    scrollIndex += offset;
    if (scrollIndex > totalLines - visibleLines)
      scrollIndex = (totalLines - visibleLines);
    else if (scrollIndex < 0)
      scrollIndex = 0;
    animating = true;
    pageIndex = 1;
    setPage(scrollIndex);
    return false;
  }

  public void setFont(Font font) {
    this.font = font;
  }

  // Splits text into rows of colors and characters; the separator breaks a row,
  // the start char is followed by an 8-character hex color for the next characters.
  public static final Vector[] parseColored(String allText, int maxColCount, char separator, char startchar)
    throws Exception
  {
    // keyTable[0] collects finished rows as [colors, chars]; keyTable[1] is the row being built,
    // in the same layout.
    Vector[][] keyTable = new Vector[2][2];

    for (int i = 0; i < keyTable.length; i++) {
      for (int j = 0; j < keyTable[i].length; j++) {
        keyTable[i][j] = new Vector(0, 1);
      }
    }

    // Characters before the first color marker are stored with a null color.
    Integer color = null;
    for (int i = 0; i < allText.length(); i++) {
      char c = allText.charAt(i);
      // A separator always closes the current row, even an empty one.
      if (c == separator) {
        keyTable[0][0].addElement(keyTable[1][0]);
        keyTable[0][1].addElement(keyTable[1][1]);
        keyTable[1][0] = new Vector(0, 1);
        keyTable[1][1] = new Vector(0, 1);
      } else if (c == startchar) {
        // The 8 characters after the marker must be a color such as 0xRRGGBB; i skips past them so
        // they are not drawn as text.
        color = parseHexColor(allText.substring(i + 1, i + 9));
        i += 8;
      } else {
        keyTable[1][0].addElement(color);
        keyTable[1][1].addElement(allText.substring(i, i + 1));
        // A row also closes when it reaches maxColCount cells or at the last character, so a
        // trailing partial row is kept.
        if ((keyTable[1][0].size() >= maxColCount) || (i == allText.length() - 1)) {
          keyTable[0][0].addElement(keyTable[1][0]);
          keyTable[0][1].addElement(keyTable[1][1]);
          keyTable[1][0] = new Vector(0, 1);
          keyTable[1][1] = new Vector(0, 1);
        }
      }
    }
    return keyTable[0];
  }

  /**
   * Splits s at '^' (only when that is the separator) and where the text since the row start
   * reaches maxWidth pixels; a maxWidth of -1 turns width wrapping off. On overflow the stored row
   * drops the last character of the too-wide text, and the next row starts at that character.
   */
  public static Vector wrapLines(String s, int maxWidth, char separator, Font font)
  {
    Vector vector = new Vector(0, 1);
    int i = 0;
    for (int j = 0; j < s.length(); j++) {
      int k = 0;

      if (separator == '^')
      {
        if (s.charAt(j) == separator) {
          vector.addElement(s.substring(i, j));
          k = 1;
          // The next row starts after the separator; when the separator is the last character no
          // final row follows.
          i = j + 1;
        }
      }

      if ((maxWidth != -1) && (k == 0) && (font.stringWidth(s.substring(i, j)) >= maxWidth))
      {
        vector.addElement(s.substring(i, j - 1));
        i = Math.min(j - 1, s.length() - 1);
      }
    }

    // Whatever follows the last break becomes the final row.
    if (i < s.length()) {
      vector.addElement(s.substring(i));
    }
    return vector;
  }

  /**
   * Parses 0x or 0X followed by up to six lowercase hex digits, read from the right with weights
   * 16^0 to 16^5. For example, 0x00ff00 gives 15*256 + 15*4096 = 65280. Input longer than 8
   * characters, a missing prefix or any other character throws.
   */
  public static final Integer parseHexColor(String input)
    throws Exception
  {
    int[] hexWeights = { 1, 16, 256, 4096, 65536, 1048576 };
    char[] digits = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };

    int inputLen = input.length();
    if (inputLen > 8) {
      throw new Exception("NumberFormatException1");
    }
    char firstChar = input.charAt(0);
    char valChar = input.charAt(1);
    if ((valChar != 'x') && (valChar != 'X') || (firstChar != '0'))
    {
      throw new Exception("NumberFormatException2");
    }

    String hexPart = input.substring(2, inputLen);
    int result = 0;
    int order = 0;

    for (int i = hexPart.length() - 1; i >= 0; i--) {
      char ch = hexPart.charAt(i);
      boolean skip = true;

      for (int j = 0; j < digits.length; j++) {
        if (digits[j] == ch) {
          result += j * hexWeights[order];
          order++;
          skip = false;
        }
      }

      if (skip) {
        throw new Exception("NumberFormatException3");
      }
    }

    return new Integer(result);
  }

  private int computeRows(int h, int lineH)
  {
    // Counts only whole rows; a lineH of zero throws ArithmeticException.
    return h / lineH;
  }

  private int computeColumns(Font font, int colWidth, int w)
  {
    return w / (font.charWidth('大') + colWidth);
  }
}
