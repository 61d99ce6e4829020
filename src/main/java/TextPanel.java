/*
 * Wraps a string into lines by a width budget and draws one page of those lines. setText walks the
 * text, counting digits, lowercase letters and a few punctuation marks as one unit and every other
 * character as two, and records where each line starts in lineOffsets. draw prints linesPerPage
 * lines starting at line scrollOffset, and scroll moves that offset one page at a time within the
 * bounds that canScroll checks. setText must run before getLineCount or draw.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextPanel {
    String text;
    int x;
    int y;
    int width;
    int charsPerLine;
    int linesPerPage;
    Vector lineOffsets;
    int charWidth;
    int lineHeight;
    int height;
    int lineCount;
    int scrollOffset;

    public TextPanel(int x, int y, int width, int height) {
        this.width = width;
        this.height = height;
        // charWidth is the width of a full-width glyph, so charsPerLine counts full-width
        // characters and setText allows twice that many units per line. For example, width 176 and
        // charWidth 12 give 14 characters, a 28-unit budget.
        this.charWidth = LevelTables.font.charWidth('大');
        this.lineHeight = LevelTables.fontHeight;
        this.y = y;
        this.x = x;
        this.charsPerLine = width / this.charWidth;
        // The 4-pixel gap matches the line spacing that draw uses.
        this.linesPerPage = height / (this.lineHeight + 4);
    }

    /**
     * Counts lines, leaving out a final empty line whose offset equals the text length, which
     * appears when the text ends exactly at a wrap.
     */
    public int getLineCount() {
        if (((Integer)this.lineOffsets.lastElement()).intValue() == this.text.length()) {
            return this.lineOffsets.size() - 1;
        }
        return this.lineOffsets.size();
    }

    public void scroll(int direction) {
        if (direction == GameUtil.stepPositive) {
            if (this.canScroll(GameUtil.stepPositive)) {
                // stepPositive moves back toward the first line and stepNegative moves forward, a
                // whole page each time.
                this.scrollOffset -= this.linesPerPage;
            }
        } else if (direction == GameUtil.stepNegative && this.canScroll(GameUtil.stepNegative)) {
            this.scrollOffset += this.linesPerPage;
        }
    }

    public boolean canScroll(int direction) {
        if (direction == GameUtil.stepNegative) {
            if (this.scrollOffset >= this.lineCount - this.linesPerPage) {
                return false;
            }
        } else if (direction == GameUtil.stepPositive && this.scrollOffset <= 0) {
            return false;
        }
        return true;
    }

    public void setText(String text) {
        if (this.lineOffsets != null) {
            GameUtil.clearVector(this.lineOffsets);
        }
        this.lineOffsets = new Vector();
        this.lineOffsets.addElement(new Integer(0));
        this.lineCount = 1;
        this.scrollOffset = 0;

        char[] allowedChars = new char[] {
            '1', '2', '3', '4', '5', '6', '7', '8', '9', '0',
            '"', '(', ')', ':', '/', '.', '-', '@',
            'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j',
            'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't',
            'u', 'v', 'w', 'x', 'y', 'z'
        };

        int lineLength = 0;
        boolean afterBreak = false;

        int i = 0;
        while (i < text.length()) {
            boolean allowedChar = false;
            char ch = text.charAt(i);

            if (ch == '\r') {
                // Drop the two-character line break; the next character moves to index i
                String leftPart = text.substring(0, i);
                String rightPart = text.substring(i + 2);
                text = leftPart + rightPart;

                // The first line break at the start of a line is only dropped, so a break right
                // after a wrap adds no blank line. Otherwise lineLength jumps to the full budget,
                // which records a new line at i; a second break in a row does the same and yields
                // a blank line.
                if (lineLength == 0 && !afterBreak) {
                    afterBreak = true;
                    lineLength = 0;
                    continue;
                }
                afterBreak = true;
                lineLength = this.charsPerLine * 2;
            } else {
                // Space, uppercase letters and anything else not listed count as two units.
                for (int j = 0; j < allowedChars.length; j++) {
                    if (ch == allowedChars[j]) {
                        allowedChar = true;
                        break;
                    }
                }

                if (allowedChar) {
                    lineLength++;
                } else {
                    if (lineLength == this.charsPerLine * 2 - 1) {
                        this.lineCount++;
                        lineLength = 0;
                        this.lineOffsets.addElement(new Integer(i));
                    }
                    lineLength += 2;
                }
                afterBreak = false;
                i++;
            }

            // The recorded offset is i after the increment, the index of the next character. A
            // two-unit character at budget minus one starts the next line instead, so no line
            // passes the budget.
            if (lineLength >= this.charsPerLine * 2) {
                this.lineCount++;
                lineLength = 0;
                this.lineOffsets.addElement(new Integer(i));
            }
        }

        if (this.text != null) {
            this.text = null;
        }
        // Offsets refer to this copy with the line breaks removed, not to the argument as passed.
        this.text = text;
    }

    public void draw(Graphics g) {
        int lineSpacing = this.lineHeight + 4;

        for (int i = 0; i < this.linesPerPage; i++) {
            if (this.scrollOffset + i < this.lineCount) {
                int start = ((Integer)this.lineOffsets.elementAt(this.scrollOffset + i)).intValue();
                int end;

                if (this.scrollOffset + 1 + i >= this.lineCount) {
                    end = this.text.length();
                } else {
                    end = ((Integer)this.lineOffsets.elementAt(this.scrollOffset + i + 1)).intValue();
                }

                // Anchor 0 is treated as top-left.
                g.drawString(this.text.substring(start, end), this.x, this.y + lineSpacing * i, 0);
            }
        }
    }
}
