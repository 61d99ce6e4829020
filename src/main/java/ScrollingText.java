import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class ScrollingText {
	public static final byte MODE_MARQUEE_ALT = 1;
	public static final byte MODE_SCROLL_PAGED = 2;
	public static final byte MODE_TICKER = 3;
	public static final byte MODE_FLASH = 5;
	public int[] colors = new int[] { 12971457, 16100096, 16763934, 16711680, 16777215, 5242668 };
	private int backgroundColor = 0;
	public String[] lines;
	public short left;
	public short top;
	public short width;
	public short height;
	public short scrollX;
	public short linesPerPage;
	public int firstLine;
	int visibleChars = 0;
	int totalChars;
	public boolean finished;
	public byte pauseCounter;
	private short lineSpacing;
	boolean autoAdvance;
	private byte mode;
	public static final byte MODE_WRAP = 0;
	public static final byte MODE_MARQUEE = 1;
	public static final byte MODE_SCROLL = 2;
	public int scrollY;
	private boolean pendingAdvance;
	int currentColor = 0;
	private int textColor;

	public ScrollingText(int x, int y, int width, int height, int linesPerPage, boolean autoAdvance) {
		this.left = (short) x;
		this.lineSpacing = (short) ((height - linesPerPage * GameCanvas.fontHeight) / (linesPerPage + 1));
		this.top = (short) (y + this.lineSpacing);
		this.width = (short) width;
		this.height = (short) height;
		this.linesPerPage = (short) linesPerPage;
		this.autoAdvance = autoAdvance;
		this.mode = 0;
	}

	public ScrollingText(int x, int y, int width, boolean autoAdvance) {
		this.left = (short) x;
		this.top = (short) y;
		this.width = (short) width;
		this.linesPerPage = 1;
		this.autoAdvance = autoAdvance;
		this.mode = 1;
		this.scrollX = (short) (x + width);
	}

	public ScrollingText(int x, int y, int width, int height, boolean autoAdvance) {
		this.left = (short) x;
		this.top = (short) y;
		this.width = (short) width;
		this.height = (short) height;
		this.resetScrollY();
		this.autoAdvance = autoAdvance;
		this.mode = 2;
	}

	public void resetScrollY() {
		this.scrollY = this.top + GameCanvas.fontHeight;
	}

	public void setText(String text) {
		switch (this.mode) {
		case 0:
		case 2: {
			this.lines = null;
			Vector lineList = new Vector();
			int start = 0;
			int pos = 0;
			int lineWidth = 0;

			do {
				char ch = text.charAt(pos);
				switch (ch) {
				case '\u0009':
					// a tab and its color digit are skipped together
					pos += 2;
					break;
				case '\n':
					lineList.addElement(text.substring(start, pos));
					pos++;
					start = pos;
					lineWidth = 0;
					break;
				default:
					if (lineWidth + GameCanvas.font.charWidth(ch) <= this.width) {
						lineWidth += GameCanvas.font.charWidth(ch);
					} else {
						lineList.addElement(text.substring(start, pos));
						start = pos;
						lineWidth = GameCanvas.font.charWidth(ch);
					}
					pos++;
					break;
				}
			} while (pos < text.length());

			lineList.addElement(text.substring(start, pos));
			this.lines = new String[lineList.size()];

			for (int i = 0; i < this.lines.length; i++) {
				this.lines[i] = (String) lineList.elementAt(i);
			}

			this.firstLine = 0;
			this.totalChars = this.countVisibleChars();
			this.visibleChars = 0;
			this.finished = false;
			this.pauseCounter = 0;
			this.pendingAdvance = false;
			break;
		}
		case 1: {
			this.lines = null;
			this.textColor = this.currentColor;
			Vector lineList = new Vector();
			int start = 0;
			int pos = 0;

			do {
				switch (text.charAt(pos)) {
				case '\u0009':
					pos += 2;
					break;
				case '\n':
					lineList.addElement(text.substring(start, pos));
					pos++;
					start = pos;
					break;
				default:
					pos++;
					break;
				}
			} while (pos < text.length());

			lineList.addElement(text.substring(start, pos));
			this.lines = new String[lineList.size()];

			for (int i = 0; i < this.lines.length; i++) {
				this.lines[i] = (String) lineList.elementAt(i);
			}

			this.firstLine = 0;
			this.totalChars = this.countVisibleChars();
			this.visibleChars = 0;
			this.finished = false;
			this.pauseCounter = 0;
			this.pendingAdvance = false;
			break;
		}
		default:
			break;
		}

	}

	public void resetVisibleChars() {
		this.visibleChars = this.totalChars;
	}

	public void advance() {
		switch (this.mode) {
		case 0:
			if (this.autoAdvance) {
				if (this.pauseCounter > 0) {
					if (--this.pauseCounter <= 0) {
						if (this.firstLine + this.linesPerPage >= this.lines.length) {
							if (this.lines.length > this.linesPerPage) {
								this.firstLine = 0;
								this.visibleChars = 0;
								this.totalChars = this.countVisibleChars();
							} else {
								this.finished = true;
							}
						} else {
							this.visibleChars = 0;
							this.firstLine += this.linesPerPage;
							this.totalChars = this.countVisibleChars();
							this.textColor = this.currentColor;
						}
					}
					break;
				}

				if (++this.visibleChars > this.totalChars) {
					this.pauseCounter = 10;
				}
				break;
			}
			if (++this.visibleChars > this.totalChars) {
				this.visibleChars = this.totalChars + 1;
			}
			if (this.pendingAdvance) {
				if (this.visibleChars > this.totalChars) {
					if (this.firstLine + this.linesPerPage >= this.lines.length) {
						this.finished = true;
					} else {
						this.visibleChars = 0;
						this.firstLine += this.linesPerPage;
						this.totalChars = this.countVisibleChars();
						this.textColor = this.currentColor;
					}
				} else {
					this.visibleChars = this.totalChars + 1;
				}
			}
			this.pendingAdvance = false;
			break;
		case 1:
			this.scrollX -= 3;
			break;
		case 2:
			--this.scrollY;
			if (this.scrollY + GameCanvas.fontHeight <= this.top) {
				this.scrollY = this.top;
				++this.firstLine;
				if (this.firstLine >= this.lines.length) {
					this.finished = true;
				}
			}
		}

	}

	public void requestAdvance() {
		this.pendingAdvance = true;
	}

	public int countVisibleChars() {
		int lineCount = 0;
		Object unusedRef = null;
		int count = 0;

		for (int line = this.firstLine; line < this.lines.length && lineCount < this.linesPerPage; line++, lineCount++) {
			String text = this.lines[line];

			for (int pos = 0; pos < text.length(); pos++) {
				switch (text.charAt(pos)) {
				case '\u0009':
					++pos;
					break;
				default:
					++count;
				}
			}
		}

		return count;
	}

	public void paint(Graphics g) {
		switch (this.mode) {
		case 0: {
			int lineCount = 0;
			Object unusedRef = null;
			int x = this.left;
			int y = this.top;
			int shown = 0;
			g.setColor(this.textColor);

			for (int line = this.firstLine; line < this.lines.length && lineCount < this.linesPerPage; line++, lineCount++) {
				String text = this.lines[line];

				for (int pos = 0; pos < text.length(); pos++) {
					char ch = text.charAt(pos);
					switch (ch) {
					case '\t':
						// a tab is followed by a digit selecting the color
						pos++;
						this.currentColor = this.colors[Integer.parseInt(text.substring(pos, pos + 1))];
						g.setColor(this.currentColor);
						break;
					default:
						++shown;
						if (shown >= this.visibleChars) {
							break;
						}

						g.drawChar(ch, x, y, 20);
						x += GameCanvas.font.charWidth(ch);
					}
				}

				y += GameCanvas.fontHeight + this.lineSpacing;
				x = this.left;
			}
			break;
		}
		case 1: {
			int y = this.top;
			g.setColor(this.backgroundColor);
			g.fillRect(this.left, y, this.width, GameCanvas.fontHeight + 2);
			++y;
			g.setColor(this.textColor);
			String text = this.lines[0];

			int x = this.scrollX;
			for (int pos = 0; pos < text.length(); pos++) {
				char ch = text.charAt(pos);
				switch (ch) {
				case '\t':
					++pos;
					this.currentColor = this.colors[Integer.parseInt(text.substring(pos, pos + 1))];
					g.setColor(this.currentColor);
					break;
				default:
					if (x + GameCanvas.font.charWidth(ch) >= 0) {
						if (x < this.left + this.width) {
							g.drawChar(ch, x, y, 20);
						}
					} else if (pos >= text.length() - 1) {
						this.scrollX = (short) (this.left + this.width);
						this.finished = true;
						return;
					}

					x += GameCanvas.font.charWidth(ch);
				}
			}
			if (x < 0) {
				this.scrollX = (short) (this.left + this.width);
				this.finished = true;
			}
			break;
		}
		case 2: {
			int lineCount = 0;
			Object unusedRef = null;
			int x = this.left;
			int y = this.scrollY;
			g.setColor(16711680);
			g.setClip(x, this.top + GameCanvas.fontHeight, this.width, this.height - GameCanvas.fontHeight);
			g.setColor(this.colors[0]);

			for (int line = this.firstLine; line < this.lines.length; line++) {
				String text = this.lines[line];

				for (int pos = 0; pos < text.length(); pos++) {
					char ch = text.charAt(pos);
					switch (ch) {
					case '\t':
						pos++;
						g.setColor(this.colors[Integer.parseInt(text.substring(pos, pos + 1))]);
						break;
					default:
						g.drawChar(ch, x, y, 20);
						x += GameCanvas.font.charWidth(ch);
					}
				}

				y += GameCanvas.fontHeight;
				if (y > this.top + this.height) {
					g.setClip(0, 0, 176, 208);
					return;
				}

				x = this.left;
				lineCount++;
			}

			g.setClip(0, 0, 176, 208);
			break;
		}
		default:
			break;
		}

	}
}
