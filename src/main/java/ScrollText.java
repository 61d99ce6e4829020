/*
 * Draws text in a box through the MIDP Graphics API, in one of three modes fixed by the
 * constructor. In paged mode characters appear one per tick and pages turn on their own or on
 * request. In marquee mode a single line slides left, and in scroll mode lines rise through a
 * clipped box. setText must run before update or paint, since both read lines, and it resets the
 * reveal and paging state they share. Inside the text, a tab followed by one digit switches the
 * colour to that colorPalette entry and takes no width.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScrollText
{

    public static final byte STYLE_PLAIN = 1;
    public static final byte STYLE_BOLD = 2;
    public static final byte STYLE_ITALIC = 3;
    public static final byte STYLE_LARGE = 5;
    /**
     * Indexed by the digit after a tab, which paint parses with Integer.parseInt, so the valid
     * digits are 0 to 5.
     */
    public int [] colorPalette = new int [] {12971457, 16100096, 16763934, 16711680, 16777215, 5242668};
    private int highlightColor = 0;
    public String [] lines;
    public short originX;
    public short baseY;
    public short width;
    public short height;
    public short scrollOffset;
    public short visibleLines;
    /**
     * Index into lines of the top line drawn: a page turn adds visibleLines, and each scroll step
     * adds 1.
     */
    public int firstLine;
    /**
     * visibleChars counts the characters revealed so far on the current page. It is measured
     * against charsPerPage, the count that countVisibleChars returns.
     */
    int visibleChars = 0;
    int charsPerPage;
    public boolean finished;
    public byte pauseTicks;
    private short lineSpacing;
    boolean autoAdvance;
    private byte mode;
    public static final byte MODE_PAGED = 0;
    public static final byte MODE_MARQUEE = 1;
    public static final byte MODE_SCROLL = 2;
    public int lineY;
    private boolean advanceRequested;
    /**
     * penColor is the last colour a tab code chose during paint. update copies it into activeColor
     * when a page turns, so a colour set on one page carries on to the next.
     */
    int penColor = 0;
    private int activeColor;


    public ScrollText(int x, int y, int lineCount, int spacing, int lines, boolean revealMode)
    {
        originX = (short) x;
        this.lineSpacing = (short) ((spacing - lines * Progress.lineHeight) / (lines + 1));
        baseY = (short) (y + this.lineSpacing);
        this.width = (short) lineCount;
        this.height = (short) spacing;
        this.visibleLines = (short) lines;
        autoAdvance = revealMode;
        mode = MODE_PAGED;
    }

    public ScrollText(int x, int y, int width, boolean revealMode)
    {
        this.originX = (short) x;
        this.baseY = (short) y;
        this.width = (short) width;
        this.visibleLines = 1;
        autoAdvance = revealMode;
        mode = MODE_MARQUEE;
        // Starting the offset at the box's right edge puts the line just outside it, so the text
        // slides in from the right.
        scrollOffset = (short) (x + width);
    }

    public ScrollText(int x, int y, int w, int h, boolean b)
    {
        this.originX = (short) x;
        this.baseY = (short) y;
        this.width = (short) w;
        this.height = (short) h;
        // The first line starts one lineHeight below baseY, which is the top of the clip that
        // paint sets, so the text begins flush with the top of the visible area.
        resetLineY();
        this.autoAdvance = b;
        mode = MODE_SCROLL;
    }

    public void resetLineY()
    {
        lineY = baseY + Progress.lineHeight;
    }

    public void setText(String text)
    {
        int i;
        int j;
        char ch;
        Vector pages;
        int wordStart;
        int chWidth;
        // text must be non-empty. The loop reads a character before it checks the length; a
        // newline at the end leaves an empty last line.
        switch (mode)
        {
            case MODE_PAGED:
            case MODE_SCROLL:
                lines = null;
                pages = new Vector ();
                wordStart = 0;
                i = 0;
                j = 0;
                label82:
                while (true)
                {
                    ch = text.charAt (i);
                    switch (ch)
                    {
                        // A tab and the colour digit after it stay in the line but add no width,
                        // since they draw nothing.
                        case '\t':
                            i++;
                            i++;
                            break;

                        case '\n':
                            pages.addElement (text.substring (wordStart, i));
                            i++;
                            wordStart = i;
                            j = 0;
                            break;

                        default:
                            chWidth = Progress.font.charWidth (ch);
                            // Lines break at the first character that would overflow width, not at
                            // spaces, so a word can be split. With width 30 and 8-pixel
                            // characters, three fit (24 pixels); the fourth would reach 32, so the
                            // line ends before it and the next line starts with j = 8.
                            if (j + chWidth <= width)
                            {
                                j += chWidth;
                                i++;
                                break;
                            }
                            pages.addElement (text.substring (wordStart, i));
                            wordStart = i;
                            j = Progress.font.charWidth (ch);
                            i++;
                            break;
                    }
                    if (i >= text.length()) {
                        break label82;
                    }
                }
                pages.addElement (text.substring (wordStart, i));
                lines = new String [pages.size()];
                for (i = 0; i < lines.length; i++) {
                    lines [i] = (String) pages.elementAt (i);
                }
                firstLine = 0;
                charsPerPage = countVisibleChars();
                visibleChars = 0;
                finished = false;
                pauseTicks = 0;
                advanceRequested = false;
                break;
            case MODE_MARQUEE:
                lines = null;
                // Marquee lines break only at newlines, with no width check, and paint draws only
                // lines[0]. The line starts in the colour the last tab code set.
                activeColor = penColor;
                pages = new Vector ();
                wordStart = 0;
                i = 0;
                j = 0;
                label272:
                while (true)
                {
                    switch (text.charAt (i))
                    {
                        case '\t':
                            i++;
                            i++;
                            break;

                        case '\n':
                            pages.addElement (text.substring (wordStart, i));
                            i++;
                            wordStart = i;
                            break;

                        default:
                            i++;
                            break;
                    }
                    if (i >= text.length()) {
                        break label272;
                    }
                }
                pages.addElement (text.substring (wordStart, i));
                lines = new String [pages.size()];
                for (i = 0; i < lines.length; i++) {
                    lines [i] = (String) pages.elementAt (i);
                    }
                firstLine = 0;
                charsPerPage = countVisibleChars();
                visibleChars = 0;
                finished = false;
                pauseTicks = 0;
                advanceRequested = false;
                break;
        }
    }

    /**
     * After this call, the next non-auto update tick pushes visibleChars past charsPerPage. A
     * requestAdvance handled in that tick then turns the page instead of finishing the reveal.
     */
    public void revealAll()
    {
        visibleChars = charsPerPage;
    }

    public void update()
    {
        switch (mode)
        {
            case MODE_PAGED:
                // Auto mode adds one character per tick; once the count passes the page total, a
                // 10-tick pause starts, and when it runs out the next page shows. After the last
                // page, text longer than one page loops back to the first and never sets finished;
                // only text that fits on one page finishes. With 5 lines and 2 per page, firstLine
                // goes 0, 2, 4, then 0 again.
                if (autoAdvance)
                {
                    if (pauseTicks > 0)
                    {
                        pauseTicks = (byte) (pauseTicks - 1);
                        if (pauseTicks <= 0)
                        {
                            if (firstLine + visibleLines < lines.length)
                            {
                                visibleChars = 0;
                                firstLine += visibleLines;
                                charsPerPage = countVisibleChars();
                                activeColor = penColor;
                            }
                            else if (lines.length > visibleLines)
                            {
                                firstLine = 0;
                                visibleChars = 0;
                                charsPerPage = countVisibleChars();
                            }
                            else
                                finished = true;
                        }
                    }
                    else
                    {
                        visibleChars++;
                        if (visibleChars > charsPerPage)
                            pauseTicks = 10;
                    }
                }
                else
                {
                    // Manual mode stops the counter at charsPerPage + 1, the value that marks a
                    // complete page. A request made while the page is still appearing completes
                    // it; a request on a complete page turns it, or sets finished after the last
                    // page. The request is cleared either way, so each requestAdvance acts once.
                    visibleChars++;
                    if (visibleChars > charsPerPage)
                        visibleChars = charsPerPage + 1;
                    if (advanceRequested)
                    {
                        if (visibleChars > charsPerPage)
                            if (firstLine + visibleLines < lines.length)
                            {
                                visibleChars = 0;
                                firstLine += visibleLines;
                                charsPerPage = countVisibleChars();
                                activeColor = penColor;
                            }
                            else
                                finished = true;
                        else
                            visibleChars = charsPerPage + 1;
                        advanceRequested = false;
                    }
                }
                break;
            case MODE_MARQUEE:
                scrollOffset = (short) (scrollOffset - 3);
                break;
            case MODE_SCROLL:
                // The text rises one pixel a tick. When the top line is a full lineHeight above
                // baseY it is dropped and lineY returns to baseY, which leaves the next line where
                // it was, so the picture does not jump. The first pass takes 2 * lineHeight ticks
                // from where resetLineY starts it.
                lineY--;
                if (lineY + Progress.lineHeight <= baseY)
                {
                    lineY = baseY;
                    firstLine++;
                    if (firstLine >= lines.length)
                        finished = true;
                }
                break;
        }
    }

    public void requestAdvance()
    {
        advanceRequested = true;
    }

    /**
     * Counts the characters on the lines from firstLine, up to visibleLines of them, skipping each
     * tab and its digit as paint does, so this total matches paint's numbering. Scroll mode leaves
     * visibleLines at 0, so there it returns 0.
     */
    public int countVisibleChars()
    {
        int j;
        int charCount = 0;
        char ch = '\0';
        int linesShown = 0;
        String page = null;
        int lineIdx;
        for (lineIdx = firstLine; lineIdx < lines.length && linesShown < visibleLines; lineIdx++)
        {
            linesShown++;
            page = lines [lineIdx];
            j = 0;
            while (j < page.length())
            {
                ch = page.charAt (j);
                switch (ch)
                {
                    case '\t':
                        j += 2;
                        break;

                    default:
                        charCount++;
                        j++;
                        break;
                }
            }
        }
        return charCount;
    }

    public void paint(Graphics g)
    {
        int i;
        String text;
        int j;
        int k;
        char ch;
        int codeCount;
        switch (mode)
        {
            case MODE_PAGED:
                int displayedCount = 0;
                codeCount = 0;
                k = originX;
                i = baseY;
                g.setColor(activeColor);
                for (int lineIdx = firstLine; lineIdx < lines.length && displayedCount < visibleLines; lineIdx++)
                {
                    displayedCount++;
                    text = lines [lineIdx];
                    j = 0;
                    while (j < text.length())
                    {
                        ch = text.charAt (j);
                        switch (ch)
                        {
                            case '\t':
                                j++;
                                penColor = colorPalette [Integer.parseInt (text.substring (j, j + 1))];
                                g.setColor(penColor);
                                j++;
                                break;

                            default:
                                // Characters are numbered from 1, and only those below
                                // visibleChars are drawn, so with visibleChars at 3 the first two
                                // appear. Tab codes in the hidden part still run, which leaves
                                // penColor at the page's last colour.
                                codeCount++;
                                if (codeCount >= visibleChars)
                                    j++;
                                else
                                {
                                    // Anchor 20 is Graphics.TOP | Graphics.LEFT, so (k, i) is the
                                    // character's top-left corner.
                                    g.drawChar(ch, k, i, 20);
                                    k += Progress.font.charWidth(ch);
                                    j++;
                                }
                                break;
                        }
                    }
                    i += Progress.lineHeight + lineSpacing;
                    k = originX;
                }

                break;
            case MODE_MARQUEE:
                i = baseY;
                g.setColor(highlightColor);

                // Fills a band two pixels taller than a line and draws the text one pixel down
                // inside it.
                g.fillRect(originX, i, width, Progress.lineHeight + 2);
                i++;
                g.setColor(activeColor);
                text = lines [0];
                int startX = 0;
                k = scrollOffset;
                while (startX < text.length())
                {
                    ch = text.charAt (startX);
                    switch (ch)
                    {
                        case '\t':
                            startX++;
                            penColor = colorPalette [Integer.parseInt (text.substring (startX, startX + 1))];
                            g.setColor(penColor);
                            startX++;
                            break;

                        default:
                            // A character is drawn only if its right edge is at x 0 or beyond and
                            // its left edge is left of the box's right side. Once the last
                            // character has slid wholly past x 0, the offset goes back to the
                            // right edge and finished is set.
                            if (k + Progress.font.charWidth(ch) >= 0)
                            {
                                if (k < originX + width)
                                    g.drawChar(ch, k, i, 20);
                            }
                            else if (startX >= text.length() - 1)
                            {
                                scrollOffset = (short) (originX + width);
                                finished = true;
                                return;
                            }
                            k += Progress.font.charWidth(ch);
                            startX++;
                            break;
                    }
                }
                // This also resets a line that ends in a colour code, whose last character never
                // passes the check inside the loop.
                if (k < 0)
                {
                    scrollOffset = (short) (originX + width);
                    finished = true;
                }

                break;

            case MODE_SCROLL:
                int currentLine = 0;
                k = originX;
                codeCount = lineY;
                g.setColor(16711680);

                // Limits drawing to the box below its first lineHeight, so lines appear and vanish
                // at the clip edges.
                g.setClip(k, baseY + Progress.lineHeight, width, height - Progress.lineHeight);
                // Each frame starts in colorPalette[0]; a tab code changes the colour for the rest
                // of the frame, across lines.
                g.setColor(colorPalette[0]);
                for (int lineIdx = firstLine; lineIdx < lines.length; lineIdx++)
                {
                    currentLine++;
                    text = lines[lineIdx];
                    for (j = 0; j < text.length(); j++)
                    {
                        ch = text.charAt(j);
                        if (ch == '\t')
                        {
                            j++;
                            g.setColor(colorPalette [Integer.parseInt (text.substring (j, j + 1))]);
                            continue;
                        }
                        g.drawChar(ch, k, codeCount, 20);
                        k += Progress.font.charWidth(ch);
                    }

                    codeCount += Progress.lineHeight;
                    if (codeCount > baseY + height)
                        break;
                    k = originX;
                }
                // Sets a fixed 240 by 320 clip afterwards, so later drawing on g is not held to
                // the box.
                g.setClip(0, 0, 240, 320);

                break;
        }
    }

}
