/*
 * Shows text in a box in one of three modes fixed by the constructor: paged typewriter text, a
 * one-line marquee moving left, or lines scrolling upward. setText splits the string into lines
 * and resets state; update advances the reveal, page or scroll each tick; draw paints the result,
 * so the two share visibleChars, firstLine and the scroll positions. A colour change is written
 * inline as a tab followed by one palette digit. Callers poll finished to learn when the text is
 * done.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ProgressBar {
    /**
     * Values of mode. The constructors set only 0, 1 and 2, and only those are handled by setText,
     * update and draw.
     */
    public static final byte MODE_PAGED = 0;
    public static final byte MODE_MARQUEE = 1;
    public static final byte MODE_VERTICAL = 2;
    public static final byte MODE_FADE = 3;
    public static final byte MODE_SCROLL = 1;
    public static final byte MODE_WRAP = 2;
    public static final byte MODE_STATIC = 5;
    /**
     * Colours chosen by the single digit after a tab in the text, so that digit must be 0 to 5.
     */
    public int[] palette;
    public short left;
    public short top;
    public short width;
    public short height;
    public String[] lines;
    public short linesPerPage;
    public short scrollX;
    public int scrollY;
    public int firstLine;
    public boolean finished;
    public byte pauseTicks;
    /**
     * The last colour chosen by a tab code; it is copied into textColor when a page turns or a
     * marquee text is set, so the next page or every marquee pass starts in it.
     */
    int currentColor;
    private int textColor;
    /**
     * How many of the page's characters are revealed; pageCharCount holds the page total from
     * countVisibleChars.
     */
    int visibleChars;
    int pageCharCount;
    private boolean pendingAdvance;
    private short lineSpacing;
    private byte mode;
    private int backgroundColor;
    boolean autoAdvance;
    
    /**
     * Paged typewriter box. The free height is shared among linesPerPage + 1 equal gaps: height
     * 60, two lines and font height 16 give (60 - 32) / 3 = 9, and the first line starts one gap
     * below top.
     */
    public ProgressBar(final int left, final int top, final int width, final int height, final int linesPerPage, final boolean autoAdvance) {
        this.palette = new int[] { 12971457, 16100096, 16763934, 16711680, 16777215, 5242668 };
        this.currentColor = 0;
        this.backgroundColor = 0;
        this.left = (short)left;
        this.lineSpacing = (short)((height - linesPerPage * LevelTables.fontHeight) / (linesPerPage + 1));
        this.top = (short)(top + this.lineSpacing);
        this.width = (short)width;
        this.height = (short)height;
        this.linesPerPage = (short)linesPerPage;
        this.autoAdvance = autoAdvance;
        this.mode = 0;
    }
    
    /**
     * Single-line marquee. scrollX starts at the right edge, so the text enters from the right.
     */
    public ProgressBar(final int left, final int top, final int width, final boolean autoAdvance) {
        this.palette = new int[] { 12971457, 16100096, 16763934, 16711680, 16777215, 5242668 };
        this.currentColor = 0;
        this.backgroundColor = 0;
        this.left = (short)left;
        this.top = (short)top;
        this.width = (short)width;
        this.linesPerPage = 1;
        this.autoAdvance = autoAdvance;
        this.mode = 1;
        this.scrollX = (short)(left + width);
    }
    
    /**
     * Vertical scroller. The first line starts one font height below top, which is the top edge of
     * the clip draw uses.
     */
    public ProgressBar(final int left, final int top, final int width, final int height, final boolean autoAdvance) {
        this.palette = new int[] { 12971457, 16100096, 16763934, 16711680, 16777215, 5242668 };
        this.currentColor = 0;
        this.backgroundColor = 0;
        this.left = (short)left;
        this.top = (short)top;
        this.width = (short)width;
        this.height = (short)height;
        this.resetScroll();
        this.autoAdvance = autoAdvance;
        this.mode = 2;
    }
    
    public void resetScroll() {
        this.scrollY = this.top + LevelTables.fontHeight;
    }
    
    /**
     * Splits s into lines and restarts paging; s must hold at least one character, because
     * charAt(0) is read before the length is checked. In modes 0 and 2, lines also break where the
     * next character would overflow width, measured with LevelTables.font, and a tab with its
     * digit takes no width.
     */
    public void setText(final String s) {
        switch (this.mode) {
            case 0:
            case 2: {
                this.lines = null;
                final Vector<String> vector = new Vector<String>();
                int lineStart = 0;
                int pos = 0;
                int lineWidth = 0;
                do {
                    switch (s.charAt(pos)) {
                        case '\n': {
                            vector.addElement(s.substring(lineStart, pos));
                            lineStart = ++pos;
                            lineWidth = 0;
                            continue;
                        }
                        case '\t': {
                            // a tab is followed by a one-digit palette index
                            pos += 2;
                            continue;
                        }
                        default: {
                            // Breaks before the first character that overflows: with 8 px
                            // characters and width 100, twelve fit (96 px) and the thirteenth
                            // starts a new line.
                            if (lineWidth + LevelTables.font.charWidth(s.charAt(pos)) <= this.width) {
                                lineWidth += LevelTables.font.charWidth(s.charAt(pos));
                            }
                            else {
                                vector.addElement(s.substring(lineStart, pos));
                                lineStart = pos;
                                lineWidth = LevelTables.font.charWidth(s.charAt(pos));
                            }
                            ++pos;
                            continue;
                        }
                    }
                } while (pos < s.length());
                vector.addElement(s.substring(lineStart, pos));
                this.lines = new String[vector.size()];
                for (int i = 0; i < this.lines.length; ++i) {
                    this.lines[i] = (String)vector.elementAt(i);
                }
                // Paging restarts on the first page with nothing revealed.
                this.firstLine = 0;
                this.pageCharCount = this.countVisibleChars();
                this.visibleChars = 0;
                this.finished = false;
                this.pauseTicks = 0;
                this.pendingAdvance = false;
                break;
            }
            // Marquee text splits only at newlines, and draw shows lines[0] alone.
            case 1: {
                this.lines = null;
                this.textColor = this.currentColor;
                final Vector<String> vector = new Vector<String>();
                int lineStart = 0;
                int pos = 0;
                do {
                    switch (s.charAt(pos)) {
                        case '\n': {
                            vector.addElement(s.substring(lineStart, pos));
                            lineStart = ++pos;
                            continue;
                        }
                        case '\t': {
                            pos += 2;
                            continue;
                        }
                        default: {
                            ++pos;
                            continue;
                        }
                    }
                } while (pos < s.length());
                vector.addElement(s.substring(lineStart, pos));
                this.lines = new String[vector.size()];
                for (int j = 0; j < this.lines.length; ++j) {
                    this.lines[j] = (String)vector.elementAt(j);
                }
                this.firstLine = 0;
                this.pageCharCount = this.countVisibleChars();
                this.visibleChars = 0;
                this.finished = false;
                this.pauseTicks = 0;
                this.pendingAdvance = false;
                break;
            }
        }
    }
    
    /**
     * Shows the page at once by setting the count to the page total. The next update adds one,
     * which is what the page-complete checks in update wait for.
     */
    public void resetVisible() {
        this.visibleChars = this.pageCharCount;
    }
    
    public void update() {
        switch (this.mode) {
            case 0: {
                // Auto mode reveals one character per tick, pauses 10 ticks, then turns the page.
                // After the last page, text longer than one page starts over from the first page,
                // while text of one page sets finished.
                if (this.autoAdvance) {
                    if (this.pauseTicks > 0) {
                        --this.pauseTicks;
                        if (this.pauseTicks <= 0) {
                            if (this.firstLine + this.linesPerPage >= this.lines.length) {
                                if (this.lines.length > this.linesPerPage) {
                                    this.firstLine = 0;
                                    this.visibleChars = 0;
                                    this.pageCharCount = this.countVisibleChars();
                                }
                                else {
                                    this.finished = true;
                                }
                            }
                            else {
                                this.visibleChars = 0;
                                this.firstLine += this.linesPerPage;
                                this.pageCharCount = this.countVisibleChars();
                                this.textColor = this.currentColor;
                            }
                        }
                    }
                    else {
                        ++this.visibleChars;
                        if (this.visibleChars > this.pageCharCount) {
                            this.pauseTicks = 10;
                        }
                    }
                }
                else {
                    // Manual mode reveals one character per tick and holds the count at one past
                    // the total once the page is done.
                    ++this.visibleChars;
                    if (this.visibleChars > this.pageCharCount) {
                        this.visibleChars = this.pageCharCount + 1;
                    }
                    // A request is handled once, on this update. A fully shown page turns, or sets
                    // finished if it is the last page, while a page still typing is shown in full
                    // instead.
                    if (this.pendingAdvance) {
                        if (this.visibleChars > this.pageCharCount) {
                            if (this.firstLine + this.linesPerPage >= this.lines.length) {
                                this.finished = true;
                            }
                            else {
                                this.visibleChars = 0;
                                this.firstLine += this.linesPerPage;
                                this.pageCharCount = this.countVisibleChars();
                                this.textColor = this.currentColor;
                            }
                        }
                        else {
                            this.visibleChars = this.pageCharCount + 1;
                        }
                    }
                    this.pendingAdvance = false;
                    break;
                }
                break;
            }
            case 1: {
                // Moves 3 px left per tick; draw detects when the text has gone.
                this.scrollX -= 3;
                break;
            }
            case 2: {
                // Moves up one pixel per tick. When the first line is a full font height above
                // top, scrollY resets to top and that line is dropped. With font height 16, the
                // first drop comes after 32 ticks and each later one after 16.
                --this.scrollY;
                if (this.scrollY + LevelTables.fontHeight <= this.top) {
                    this.scrollY = this.top;
                    ++this.firstLine;
                    if (this.firstLine >= this.lines.length) {
                        this.finished = true;
                        break;
                    }
                    break;
                }
                break;
            }
        }
    }
    
    /**
     * Only sets a flag, which manual paged mode reads on its next update and then clears.
     */
    public void requestAdvance() {
        this.pendingAdvance = true;
    }
    
    /**
     * Counts the characters on the current page, from firstLine for up to linesPerPage lines,
     * skipping each tab and the digit after it: "ab", a tab, "3", "cd" counts 4.
     */
    public int countVisibleChars() {
        int lineCount = 0;
        int count = 0;
        for (int i = this.firstLine; i < this.lines.length && lineCount < this.linesPerPage; ++i, ++lineCount) {
            final String s = this.lines[i];
            for (int j = 0; j < s.length(); ++j) {
                switch (s.charAt(j)) {
                    default: {
                        ++count;
                        continue;
                    }
                    case '\t': {
                        // skip the palette index after the tab
                        ++j;
                        continue;
                    }
                }
            }
        }
        return count;
    }
    
    public void draw(final Graphics graphics) {
        switch (this.mode) {
            case 0: {
                int lineCount = 0;
                int left = this.left;
                int top = this.top;
                int charNumber = 0;
                graphics.setColor(this.textColor);
                for (int i = this.firstLine; i < this.lines.length && lineCount < this.linesPerPage; ++i, ++lineCount) {
                    final String s = this.lines[i];
                    for (int j = 0; j < s.length(); ++j) {
                        final char ch = s.charAt(j);
                        switch (ch) {
                            default: {
                                ++charNumber;
                                // Characters are numbered from 1, and one is drawn only while its
                                // number is below visibleChars, so a count of 3 shows two. Tabs
                                // are read even in hidden text, so currentColor ends at the page's
                                // last colour.
                                if (charNumber >= this.visibleChars) {
                                    continue;
                                }
                                graphics.drawChar(ch, left, top, 20);
                                left += LevelTables.font.charWidth(ch);
                                continue;
                            }
                            case '\t': {
                                ++j;
                                // The digit after the tab indexes palette.
                                this.currentColor = this.palette[Integer.parseInt(s.substring(j, j + 1))];
                                graphics.setColor(this.currentColor);
                                continue;
                            }
                        }
                    }
                    // Each line steps down by the font height plus the spacing worked out in the
                    // constructor.
                    top += LevelTables.fontHeight + this.lineSpacing;
                    left = this.left;
                }
                break;
            }
            case 1: {
                int y = this.top;
                graphics.setColor(this.backgroundColor);
                // Wipes a band one font height plus 2 px tall, so the previous frame's text is
                // erased; the text sits 1 px inside it.
                graphics.fillRect(this.left, y, this.width, LevelTables.fontHeight + 2);
                ++y;
                graphics.setColor(this.textColor);
                final String line = this.lines[0];
                final int length = line.length();
                int x = this.scrollX;
                for (int k = 0; k < length; ++k) {
                    final char ch = line.charAt(k);
                    switch (ch) {
                        default: {
                            // Draws only characters that are at least partly right of x 0 and
                            // start left of the box's right edge.
                            if (x + LevelTables.font.charWidth(ch) >= 0) {
                                if (x < this.left + this.width) {
                                    graphics.drawChar(ch, x, y, 20);
                                }
                            }
                            x += LevelTables.font.charWidth(ch);
                            continue;
                        }
                        case '\t': {
                            ++k;
                            this.currentColor = this.palette[Integer.parseInt(line.substring(k, k + 1))];
                            graphics.setColor(this.currentColor);
                            continue;
                        }
                    }
                }
                // the whole text has scrolled out on the left, also when it ends with a tab code
                if (x < 0) {
                    this.scrollX = (short)(this.left + this.width);
                    this.finished = true;
                }
                break;
            }
            case 2: {
                int x = this.left;
                int scrollY = this.scrollY;
                graphics.setColor(16711680);
                // Clips to the box below its top font-height band, so a line rising into that band
                // disappears before update drops it.
                graphics.setClip(x, this.top + LevelTables.fontHeight, this.width, this.height - LevelTables.fontHeight);
                graphics.setColor(this.palette[0]);
                for (int k = this.firstLine; k < this.lines.length; ++k) {
                    final String line = this.lines[k];
                    for (int j = 0; j < line.length(); ++j) {
                        final char ch = line.charAt(j);
                        if (ch == '\t') {
                            ++j;
                            graphics.setColor(this.palette[Integer.parseInt(line.substring(j, j + 1))]);
                            continue;
                        }
                        graphics.drawChar(ch, x, scrollY, 20);
                        x += LevelTables.font.charWidth(ch);
                    }
                    scrollY += LevelTables.fontHeight;
                    // Stops once the next line would start below the bottom of the box.
                    if (scrollY > this.top + this.height) {
                        break;
                    }
                    x = this.left;
                }
                // Restores a full 240 by 320 clip rather than the caller's previous clip.
                graphics.setClip(0, 0, 240, 320);
                break;
            }
        }
    }
}
