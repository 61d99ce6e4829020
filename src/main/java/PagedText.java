/*
 * Wraps a string into screen lines and draws one page of them at a time. setText must run first
 * because it builds lineOffsets, the start index of each line in the stored text, along with
 * lineCount. paint, scroll, canScroll and getMaxScroll all read those values. Widths are counted
 * in half-units of a wide glyph, so each line holds charsPerLine * 2 units. scrollOffset is the
 * first line shown and moves a page at a time.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Paged text renderer.
 */
public class PagedText {
	String text;
	int y;
	int x;
	int width;
	int height;
	int charsPerLine;
	int visibleLines;
	int scrollOffset;
	int lineCount;
	Vector lineOffsets;
	int charWidth;
	int lineHeight;

	/**
	 * Creates text renderer for content area.
	 */
	public PagedText(int x, int y, int width, int height) {
		this.width = width;
		this.height = height;
		// charWidth comes from a wide glyph, so charsPerLine counts wide characters, and narrow
		// ones fit two per wide slot.
		charWidth = Progress.font.charWidth('大');
		lineHeight = Progress.fontHeight;
		this.x = x;
		this.y = y;
		charsPerLine = width / charWidth;
		// Each line takes lineHeight plus a 4-pixel gap; e.g. height 200 and lineHeight 16 give
		// 200 / 20 = 10 lines.
		visibleLines = height / (lineHeight + 4);
	}

	/**
	 * Returns the number of wrapped lines, not counting an empty trailing one.
	 */
	public int getMaxScroll() {
		// A last offset equal to the text length marks a line that starts at the very end and
		// holds nothing, so it is not counted.
		if (((Integer) lineOffsets.lastElement()).intValue() == text.length())
			return lineOffsets.size() - 1;
		else
			return lineOffsets.size();
	}

	/**
	 * Scrolls by one page when available.
	 */
	public void scroll(int direction) {
		if (direction == Util.keyUp) {
			if (canScroll(Util.keyUp))
				scrollOffset -= visibleLines;
		} else if (direction == Util.keyDown) {
			if (canScroll(Util.keyDown))
				scrollOffset += visibleLines;
		}
	}

	/**
	 * Returns whether text view can scroll in given direction.
	 */
	public boolean canScroll(int direction) {
		if (direction == Util.keyDown) {
			if (scrollOffset >= lineCount - visibleLines)
				return false;
		} else if (direction == Util.keyUp) {
			if (scrollOffset <= 0)
				return false;
		}
		return true;
	}

	/**
	 * Wraps text into lines using custom per-character width heuristic.
	 * Characters in the narrow set count as one unit, all others as two;
	 * a "\r\n" pair is removed and forces a line break.
	 */
	public void setText(String txt) {
		if (lineOffsets != null)
			Util.clearVector(lineOffsets);
		lineOffsets = new Vector();
		lineOffsets.addElement(new Integer(0));
		lineCount = 1;
		scrollOffset = 0;
		// Only these count as one unit; uppercase letters, spaces and every other character count
		// as two.
		char[] validChars = { '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'0', '"', '(', ')', ':', '/', '.', '-', '@', 'a', 'b', 'c', 'd',
				'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p',
				'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
		int i = 0;
		int charCount = 0;
		boolean skipLine = false;
		while (i < txt.length()) {
			char c = txt.charAt(i);
			if (c != '\r') {
				boolean valid = false;
				for (int j = 0; j < validChars.length; j++) {
					if (c == validChars[j])
						valid = true;
				}
				if (valid)
					charCount++;
				else {
					if (charCount == charsPerLine * 2 - 1) {
						lineCount++;
						charCount = 0;
						lineOffsets.addElement(new Integer(i));
					}
					charCount += 2;
				}
				skipLine = false;
				i++;
			} else {
				// The string shrinks by the two break characters and i is not advanced, so i now
				// points at the character after the pair.
				String right = txt.substring(i + 2);
				String left = txt.substring(0, i);
				txt = left + right;
				// a break right after an automatic wrap adds no empty line
				if (charCount == 0 && !skipLine) {
					skipLine = true;
					charCount = 0;
					continue;
				}
				skipLine = true;
				// Filling the count forces the check below to start a new line at i; because
				// skipLine is now set, a second pair right after it is not dropped, so blank lines
				// survive.
				charCount = charsPerLine * 2;
			}
			// A wide character at one unit below the limit starts the next line instead; e.g. with
			// a 20-unit limit, 19 units then a wide character put it first on the new line.
			if (charCount >= charsPerLine * 2) {
				lineCount++;
				charCount = 0;
				Integer offset = new Integer(i);
				lineOffsets.addElement(offset);
			}
		}
		if (text != null)
			text = null;
		text = txt;
	}

	/**
	 * Draws current visible page lines.
	 */
	public void paint(Graphics g) {
		int i = 0;
		int j = lineHeight + 4;
		while (i < visibleLines && scrollOffset + i < lineCount) {
			int start = ((Integer) lineOffsets.elementAt(scrollOffset + i))
					.intValue();
			int end;
			// The last line has no following offset, so it runs to the end of the text.
			if (scrollOffset + 1 + i >= lineCount)
				end = text.length();
			else
				end = ((Integer) lineOffsets.elementAt(scrollOffset + i + 1))
						.intValue();
			// Anchor 0 acts as top-left in MIDP, and lines are spaced lineHeight + 4 apart,
			// matching the constructor's page size.
			g.drawString(text.substring(start, end), x, y + j * i, 0);
			i++;
		}
	}
}
