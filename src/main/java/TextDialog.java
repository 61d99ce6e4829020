/*
 * Wraps a string into lines and draws one page of them inside a fixed box. setText measures each
 * character in half-cell units, strips line-break pairs and records where every line starts in
 * lineOffsets. paint draws from topLine, which scroll moves a page at a time within the bounds
 * canScroll checks. setText must run before paint or pageCount, which read text and lineOffsets.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextDialog {

    String text;
    int y;
    int x;
    int width;
    int height;
    int charsPerRow;
    int linesPerPage;
    int topLine;
    int lineCount;
    Vector lineOffsets;
    int charWidth;
    int lineHeight;

    public TextDialog(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        // Cell width comes from one fixed wide glyph, and each row takes lineHeight plus 4 pixels.
        // For example, height 100 with lineHeight 16 gives 5 lines per page.
        this.charWidth = GameTables.font.charWidth('\u5927');
        this.lineHeight = GameTables.fontHeight;
        this.x = x;
        this.y = y;
        this.charsPerRow = width / this.charWidth;
        this.linesPerPage = height / (this.lineHeight + 4);
    }

    public int pageCount() {
        // Counts the lines that hold text. When the last offset equals the text length, the last
        // row was filled exactly, and the empty line after it is left out.
        return ((Integer) this.lineOffsets.lastElement()).intValue()
                == this.text.length()
                ? this.lineOffsets.size() - 1
                : this.lineOffsets.size();
    }

    public void scroll(int direction) {
        if (direction == GameUtils.dirStep) {
            if (this.canScroll(GameUtils.dirStep)) {
                this.topLine -= this.linesPerPage;
            }
        } else if (direction == GameUtils.dirStepNeg
                && this.canScroll(GameUtils.dirStepNeg)) {
            this.topLine += this.linesPerPage;
        }

    }

    public boolean canScroll(int direction) {
        if (direction == GameUtils.dirStepNeg) {
            // Forward paging stops once topLine reaches lineCount minus linesPerPage. For example,
            // 12 lines at 5 per page allow topLine 0, 5 and 10.
            if (this.topLine >= this.lineCount - this.linesPerPage) {
                return false;
            }
        } else if (direction == GameUtils.dirStep && this.topLine <= 0) {
            return false;
        }

        return true;
    }

    public void setText(String newText) {
        if (this.lineOffsets != null) {
            GameUtils.clearVector(this.lineOffsets);
        }

        this.lineOffsets = new Vector();
        this.lineOffsets.addElement(new Integer(0));
        this.lineCount = 1;
        this.topLine = 0;
        // characters counted as half width; all others take two units
        char[] narrowChars = new char[]{'1', '2', '3', '4', '5', '6', '7', '8', '9',
                '0', '"', '(', ')', ':', '/', '.', '-', '@', 'a', 'b', 'c',
                'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o',
                'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z'};
        int pos = 0;
        int rowWidth = 0;
        boolean afterBreak = false;

        while (pos < newText.length()) {
            char ch = newText.charAt(pos);
            if (ch != '\r') {
                boolean narrow = false;

                for (int i = 0; i < narrowChars.length; ++i) {
                    if (ch == narrowChars[i]) {
                        narrow = true;
                        break;
                    }
                }

                if (narrow) {
                    ++rowWidth;
                } else {
                    if (rowWidth == this.charsPerRow * 2 - 1) {
                        ++this.lineCount;
                        rowWidth = 0;
                        this.lineOffsets.addElement(new Integer(pos));
                    }
                    rowWidth += 2;
                }
                afterBreak = false;
                ++pos;
            } else {
                // remove the line break pair and start a new line
                String tail = newText.substring(pos + 2);
                String head = newText.substring(0, pos);
                newText = head + tail;
                // A break right after an automatic wrap only sets afterBreak, so it adds no empty
                // line. Any other break forces rowWidth to the limit, so a new line starts at pos.
                // pos stays put because removing the pair moves the next character into it, so
                // offsets index the edited string kept in text.
                if (rowWidth == 0 && !afterBreak) {
                    afterBreak = true;
                    rowWidth = 0;
                    continue;
                }

                afterBreak = true;
                rowWidth = this.charsPerRow * 2;
            }

            // The limit is checked after a character is counted. With a 20-unit row, a wide
            // character arriving at 19 starts the next line instead, so no line passes the limit.
            if (rowWidth >= this.charsPerRow * 2) {
                ++this.lineCount;
                rowWidth = 0;
                Integer offset = new Integer(pos);
                this.lineOffsets.addElement(offset);
            }
        }

        if (this.text != null) {
            this.text = null;
        }

        this.text = newText;
    }

    public void paint(Graphics g) {
        int rowHeight = this.lineHeight + 4;

        for (int line = 0; line < this.linesPerPage
                && this.topLine + line < this.lineCount; ++line) {
            int start = ((Integer) this.lineOffsets.elementAt(this.topLine
                    + line)).intValue();
            int end;
            if (this.topLine + 1 + line >= this.lineCount) {
                end = this.text.length();
            } else {
                end = ((Integer) this.lineOffsets.elementAt(this.topLine
                        + line + 1)).intValue();
            }

            // Anchor 0 places each line by its top-left corner, and the last line ends at the text
            // length.
            g.drawString(this.text.substring(start, end), this.x,
                    this.y + rowHeight * line, 0);
        }

    }
}
