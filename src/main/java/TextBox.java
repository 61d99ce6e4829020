/*
 * Wraps a string into lines that fit a pixel box and draws one page of them at a time. setText
 * must run first: it builds lineStarts, the index where each line begins, and lineCount, which
 * drawText, scroll and canScroll then read. scrollIndex is the first line shown and moves a whole
 * page per key.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class TextBox {
	String text;
	int top;
	int left;
	int width;
	int height;
	int charsPerLine;
	int visibleLines;
	int scrollIndex;
	int lineCount;
	Vector lineStarts;
	int charWidth;
	int lineHeight;

	public TextBox(int x, int y, int w, int h1) {
		width = w;
		height = h1;
		charWidth = MainCanvas.font.charWidth('\u5927');
		lineHeight = MainCanvas.fontHeight;
		left = x;
		top = y;
		charsPerLine = w / charWidth;
		// Each line takes lineHeight plus 4 pixels; a box 100 high with 16-pixel lines shows 5.
		visibleLines = h1 / (lineHeight + 4);
	}

	public int getPageCount() {
		// A last start equal to the text length marks an empty trailing line, which is not
		// counted.
		if (((Integer) lineStarts.lastElement()).intValue() == text.length()) {
			return lineStarts.size() - 1;
		}
		return lineStarts.size();
	}

	public void scroll(int direction) {
		if (direction == GameState.KEY_UP) {
			if (canScroll(GameState.KEY_UP)) {
				scrollIndex -= visibleLines;
			}
		} else if (direction == GameState.KEY_DOWN) {
			if (canScroll(GameState.KEY_DOWN)) {
				scrollIndex += visibleLines;
			}
		}
	}

	public boolean canScroll(int direction) {
		if (direction == GameState.KEY_DOWN) {
			// With 12 lines and 5 per page, scrollIndex goes 0, 5, 10 and stops there, since 10 is
			// not below 7.
			if (scrollIndex >= lineCount - visibleLines) {
				return false;
			}
		} else if (direction == GameState.KEY_UP) {
			if (scrollIndex <= 0) {
				return false;
			}
		}
		return true;
	}

	// Splits the text into lines; the listed narrow characters count as half width, and each
	// "\r\n" pair is removed and forces a line break.
	public void setText(String str) {
		if (lineStarts != null) {
			GameState.clearVector(lineStarts);
		}
		lineStarts = new Vector();
		lineStarts.addElement(new Integer(0));
		lineCount = 1;
		scrollIndex = 0;
		char[] reserved = {'1', '2', '3', '4', '5', '6', '7', '8',
			'9', '0', '"', '(', ')', ':', '/', '.', '-', '@', 'a', 'b',
			'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm',
			'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w',
			'x', 'y', 'z'};
		// Widths are counted in half cells: a listed character costs 1, any other 2, and a line
		// closes at charsPerLine * 2, so 10 cells fit 20 digits or 10 wide characters.
		int charCount = 0;
		boolean flag = false;
		int len = 0;
		char c;
		while (len < str.length()) {
			c = str.charAt(len);
			if (c != '\r') {
				boolean flag2 = false;
				for (int i = 0; i < reserved.length; i++) {
					if (c == reserved[i]) {
						flag2 = true;
						i = reserved.length;
					}
				}
				if (flag2) {
					charCount++;
				} else {
					if (charCount == charsPerLine * 2 - 1) {
						lineCount++;
						charCount = 0;
						lineStarts.addElement(new Integer(len));
					}
					charCount += 2;
				}
				flag = false;
				len++;
			} else {
				String before = str.substring(len + 2);
				String after = str.substring(0, len);
				str = after + before;
				// A break on a still-empty line adds no line unless the previous character was
				// also a break; otherwise charCount is forced to the limit so a new line starts at
				// len.
				if (charCount == 0 && !flag) {
					flag = true;
					charCount = 0;
					continue;
				}
				flag = true;
				charCount = charsPerLine * 2;
			}
			if (charCount >= charsPerLine * 2) {
				lineCount++;
				charCount = 0;
				Integer lineNumber = new Integer(len);
				lineStarts.addElement(lineNumber);
			}
		}
		if (text != null) {
			text = null;
		}
		text = str;
	}

	public void drawText(Graphics g) {
		String text;
		int startIndex;
		int yPos = lineHeight + 4;
		for (int i = 0; (i < visibleLines) && (scrollIndex + i < lineCount); i++) {
			startIndex = ((Integer) lineStarts.elementAt(scrollIndex + i)).intValue();
			int endIndex;
			if (scrollIndex + 1 + i >= lineCount) {
				endIndex = this.text.length();
			} else {
				endIndex = ((Integer) lineStarts.elementAt(scrollIndex + i + 1)).intValue();
			}
			text = this.text.substring(startIndex, endIndex);
			// Anchor 0 places the string by its top-left corner, one lineHeight plus 4 below the
			// line before.
			g.drawString(text, left, top + yPos * i, 0);
		}
	}
}
