/*
 * Lays out and animates text in one of three modes fixed by the constructor: a box revealing
 * characters page by page, a single line scrolling left, or a clipped page scrolling upward.
 * setText splits text into lines, tick advances the animation, requestAdvance lets input finish or
 * turn a page, and paint draws the current state. A tab followed by one digit selects a palette
 * color; counting and drawing skip both characters, so they never count toward the reveal. setText
 * has to run before tick or paint, since both read lines.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class Dialog {
	
	public static final byte STYLE_PLAIN  = 1;
	public static final byte STYLE_BOLD   = 2;	
	public static final byte STYLE_ITALIC = 3;
	public static final byte STYLE_SMALL  = 5;

	public int palette[] = new int[] { 
		0xc5edc1, 	// white
		0xf5ab00, 	// yellow
		0xffcc1e,
		0xFF0000, 	// red
		0xFFFFFF,	// brighter-white
		0x4fff2c	// green
	};
	private int backgroundColor = 0x000000;
	
	public String[] lines;
	public short x;
	public short y;
	public short width;
	public short height;
	public short scrollOffset;
	
	public short visibleLines;
	public int firstLine; // first displayed line
	int revealLimit = 0; // number of visible characters
	int charCount; // total number of visible characters
	public boolean finished;
	public byte pauseTicks;
	
	private short lineSpacing;
	boolean autoAdvance;
	
	private byte mode;
	public static final byte MODE_STATIC = 0;
	public static final byte MODE_SCROLL = 1;
	public static final byte MODE_PAGED = 2;
	public int scrollY;
	
	public Dialog(int fx, int fy, int fw, int fh, int fv, boolean aFlag) {
		x = (short) fx;
		// Spreads leftover height evenly into fv+1 gaps; e.g. fh=60, fv=2 and a line height of 16
		// give (60-32)/3 = 9, and the first line starts one gap below fy.
		lineSpacing = (short) ((fh - fv * FontInfo.lineHeight) / (fv + 1));
		y = (short) (fy + lineSpacing);
		width = (short) fw;
		height = (short) fh;
		visibleLines = (short) fv;
		autoAdvance = aFlag;
		mode = MODE_STATIC;
		
	}
	
	private boolean pendingAdvance;
	public Dialog(int fx, int fy, int fw, boolean aFlag) {
		x = (short) fx;
		y = (short) fy;
		width = (short) fw;
		visibleLines = 1;
		autoAdvance = aFlag;	
		mode = MODE_SCROLL;
		// The line starts at the right edge of the box and tick moves it left from there.
		scrollOffset = (short) (x + fw);
	}
	
	public Dialog(int fx, int fy, int fw, int fh, boolean aFlag) {
		x = (short) fx;
		y = (short) fy;
		width = (short) fw;
		height = (short) fh;
		resetScroll();
		autoAdvance = aFlag;	
		mode = MODE_PAGED;
	}
	
	public void resetScroll() {
		// Paged text starts one line below y, the top of the clip area set in paint.
		scrollY = y + FontInfo.lineHeight;
	}
	
	int currentColor = 0x000000;
	private int lastColor;
	public void setText(String text) {
		switch (mode) {
		case MODE_STATIC: case MODE_PAGED:
			lines = null;
			int lineStart = 0;
			int lineBytes = 0;
			int bytePos = 0;
			Vector ltemp = new Vector();
			do {
				// Breaks are per character: when the next glyph would push the line past width
				// pixels, the line ends before it, even mid-word. A newline ends a line and is not
				// kept.
				switch (text.charAt(bytePos)) {
				case 0x0a: 
					ltemp.addElement(text.substring(lineStart, bytePos));
					bytePos ++;
					lineStart = bytePos;
					lineBytes = 0;
					break;
				case 0x09:
					// Skipping two keeps a tab and its color digit together on one line and adds
					// no width.
					bytePos += 2;
					break;
				default:
					if ( lineBytes + FontInfo.font.charWidth(text.charAt(bytePos)) <= width) {
						lineBytes += FontInfo.font.charWidth(text.charAt(bytePos));
					} else {
						ltemp.addElement(text.substring(lineStart, bytePos));
						lineStart = bytePos;
						lineBytes = FontInfo.font.charWidth(text.charAt(bytePos));
					}
					bytePos ++;
					break;
				}
			} while ( bytePos < text.length() );
			// Text after the last break becomes the final line, which is empty if the text ends
			// with a newline.
			ltemp.addElement(text.substring(lineStart, bytePos));
			lines = new String[ltemp.size()];
			for (int i=0; i<lines.length; i++) {
				lines[i] = (String) ltemp.elementAt(i);
			}
			firstLine = 0;
			charCount = countVisibleChars();
			revealLimit = 0;
			finished = false;
			pauseTicks = 0;
			pendingAdvance = false;
			break;
		case MODE_SCROLL:
			lines = null;
			// Snapshots the active color so the new line starts in the color the previous text
			// ended with.
			lastColor = currentColor;
			lineStart = 0;
			lineBytes = 0;
			bytePos = 0;
			ltemp = new Vector();
			// Scroll mode splits only on newlines, and paint draws only lines[0].
			do {
				switch (text.charAt(bytePos)) {
				case 0x0a: 
					ltemp.addElement(text.substring(lineStart, bytePos));
					bytePos ++;
					lineStart = bytePos;
					break;
				case 0x09:
					bytePos += 2;
					break;
				default:
					bytePos ++;
					break;
				}
			} while ( bytePos < text.length() );
			ltemp.addElement(text.substring(lineStart, bytePos));
			lines = new String[ltemp.size()];
			for (int i=0; i<lines.length; i++) {
				lines[i] = (String) ltemp.elementAt(i);
			}
			firstLine = 0;
			charCount = countVisibleChars();
			revealLimit = 0;
			finished = false;
			pauseTicks = 0;
			pendingAdvance = false;
			break;
		}	
	}
	
	public void revealAll() {
		revealLimit = charCount;
	}
	
	public void tick() { 
		switch(mode) {
		
			case MODE_STATIC:
				// Auto mode reveals one character per tick, then waits 10 ticks and turns the
				// page. At the last page it restarts from the top when there are more lines than
				// fit on one page, otherwise it sets finished; e.g. 5 lines, 2 per page: pages
				// start at 0, 2 and 4, then loop.
				if ( autoAdvance ) {
					if ( pauseTicks > 0 ) {
						pauseTicks --;
						if ( pauseTicks <= 0 ) {	
							if( ( firstLine + visibleLines >= lines.length ) ) {
								if (lines.length > visibleLines) { // loop
									firstLine = 0;
									revealLimit = 0;
									charCount = countVisibleChars();
								} else finished = true;
							} else {
								revealLimit = 0;
								firstLine += visibleLines;
								charCount = countVisibleChars();
								// Carries the color active at the end of the page into the start
								// of the next one.
								lastColor = currentColor;
							}
						}
					} else {
						revealLimit ++;
						if ( revealLimit > charCount ) {							
							pauseTicks = 10;							
						}
					}
					break;
				}				
				// else !autoAdvance
				revealLimit ++; // advanceCharacter
				// Manual mode caps revealLimit at charCount+1, the value at which paint shows
				// every character of the page.
				if ( revealLimit > charCount ) {	
									
					revealLimit = charCount + 1;
				}
				// A pending request first completes a partly revealed page. Only on a fully shown
				// page does it turn the page, or set finished on the last. The request is cleared
				// every tick either way.
				if ( pendingAdvance ) {
					if ( revealLimit > charCount ) {						
						if ( firstLine + visibleLines >= lines.length ) finished = true;
						else {
							revealLimit = 0;
							firstLine += visibleLines;
							charCount = countVisibleChars();
							lastColor = currentColor;
						}
					} else {
						revealLimit = charCount + 1;
					}				
				}
				pendingAdvance = false;
				break;
			case MODE_SCROLL:
				// Moves 3 pixels left per tick; paint detects when the line has fully left the
				// screen.
				scrollOffset -= 3;
				break;
			case MODE_PAGED:
				// Moves up one pixel per tick. With a line height of 16, the first line drops
				// after 32 ticks, and each later one after 16, as scrollY resets to y and
				// firstLine advances.
				scrollY --;
				if ( scrollY + FontInfo.lineHeight <= y ) {
					scrollY = y;
					firstLine ++;	
					if ( firstLine >= lines.length )
						finished = true;
				}
					
				break;
		}
	}	
	
	public void requestAdvance() {
		pendingAdvance = true;
	}
	
	/**
	 * Counts only the current page: up to visibleLines lines from firstLine, skipping each tab and
	 * its digit.
	 */
	public int countVisibleChars() {
		int lineIdx = 0;
		int limitedLines = 0;
		String lineText = null;
		int totalChars = 0;
		for (lineIdx = firstLine; lineIdx < lines.length && limitedLines < visibleLines; lineIdx++, limitedLines++) {
			lineText = lines[lineIdx];
			for (int charIdx = 0; charIdx < lineText.length(); charIdx++) {
				switch (lineText.charAt(charIdx)) {
				case 0x09: charIdx ++; break;
				default: totalChars ++;
				}
			}
		}
		return totalChars;
	}
	
	public void paint(Graphics g) {
		switch (mode) {
		case MODE_STATIC:
			int lineIdx = 0;
			int limitedLines = 0;
			String lineText = null;
			int currentX = x;
			int currentY = y;
			int charsDrawn = 0;
			
			g . setColor ( lastColor );
			for (lineIdx = firstLine; lineIdx < lines.length && limitedLines < visibleLines; lineIdx++, limitedLines++) {
				lineText = lines[lineIdx];
				for (int charIdx = 0; charIdx < lineText.length(); charIdx++) {
					char c = lineText.charAt(charIdx);
					switch (c) {
					case 0x09: 
						charIdx ++;
						// The digit indexes palette, so it must be 0 to 5.
						currentColor = palette[Integer.parseInt(lineText.substring(charIdx, charIdx+1))];
						g . setColor ( currentColor );
						break;
					default: 
						charsDrawn ++;
						// charsDrawn counts from 1, so revealLimit n shows the first n-1
						// characters; e.g. 3 shows two.
						if ( charsDrawn < revealLimit ) {
							g.drawChar(c, currentX, currentY,  Graphics.LEFT | Graphics.TOP);
							currentX += FontInfo.font.charWidth(c);
						} else break;
						break;
					}					
				}
				currentY += FontInfo.lineHeight + lineSpacing;
				currentX = x;
			}
			break;
		case MODE_SCROLL:
			currentY = y;			
			
			g.setColor(backgroundColor);
			// Clears a strip two pixels taller than a line, then draws the text one pixel lower.
			g.fillRect(x, currentY, width, FontInfo.lineHeight + 2);
			currentY ++;
			
			lineText = lines[0];
			g . setColor ( lastColor );
			currentX = scrollOffset;
			for (charsDrawn = 0; charsDrawn < lineText.length(); charsDrawn++) {
				char c = lineText.charAt(charsDrawn);
				switch (c) {
				case 0x09: 
					charsDrawn ++;
					currentColor = palette[Integer.parseInt(lineText.substring(charsDrawn, charsDrawn+1))];
					g . setColor ( currentColor );
					break;
				default:
					// Glyphs wholly left of 0 are skipped, and glyphs past the right edge still
					// advance currentX without drawing. Once the last character is off the left
					// edge, the offset resets and finished is set.
					if ( currentX + FontInfo.font.charWidth(c) >= 0 ) {
						if ( currentX < x + width )
							g.drawChar(c, currentX, currentY,  Graphics.LEFT | Graphics.TOP);
					} else if ( charsDrawn >= lineText.length() - 1 ) {
						scrollOffset = (short) (x + width);
						finished = true;
						return;
					}
					currentX += FontInfo.font.charWidth(c);
					break;
				}					
			}
			// Also ends the run when the line closes with a color code or is empty, cases the
			// glyph check above never reaches.
			if ( currentX < 0 ) {
				scrollOffset = (short) (x + width);
				finished = true;
			}
			break;
		case MODE_PAGED:
			lineIdx = 0;
			limitedLines = 0;
			lineText = null;
			currentX = x;
			currentY = scrollY;
			
			// Saves the caller's clip, then clips to the box below its first line, so text
			// scrolling up vanishes there.
			int clipX = g.getClipX();
			int clipY = g.getClipY();
			int clipW = g.getClipWidth();
			int clipH = g.getClipHeight();
			g.setColor(0xFF0000);
			g.setClip(currentX, y + FontInfo.lineHeight, width, height - FontInfo.lineHeight);
		
			// Each paint restarts from palette[0], and a color code carries into later lines of
			// the same paint.
			g . setColor ( palette[0] );
			for (lineIdx = firstLine; lineIdx < lines.length; lineIdx++) {
				lineText = lines[lineIdx];
				for (int charIdx = 0; charIdx < lineText.length(); charIdx++) {
					char c = lineText.charAt(charIdx);
					if ( c == 0x09 ) {
						charIdx ++;
						g . setColor ( palette[Integer.parseInt(lineText.substring(charIdx, charIdx+1))] );
						continue;
					}
					g.drawChar(c, currentX, currentY,  Graphics.LEFT | Graphics.TOP);
					currentX += FontInfo.font.charWidth(c);
				}
				// Stops once the next line would start below the bottom of the box.
				currentY += FontInfo.lineHeight;
				// The previous clip is restored on both exits.
				if ( currentY > y + height ) { g.setClip(clipX, clipY, clipW, clipH); return; }
				currentX = x;
			}
			g.setClip(clipX, clipY, clipW, clipH);
			break;
		}
	}
	
}
