/*
 * Renders text in a mode fixed by the constructor: a paged box revealed one character per go()
 * call, a single line scrolling left, or a vertical roll clipped to a window. setStr splits the
 * text into rows that go() and draw() then read, so it must run first. In the text a tab plus one
 * digit selects that index of color and a newline breaks the row; neither is drawn or counted.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class DrawString {

	public static final byte COLOR_ARM_ = 1;
	public static final byte COLOR_NAME = 2;
	public static final byte COLOR_RED_ = 3;
	public static final byte COLOR_GREEN =5;

	public int[] color = { 0xC5EDC1, 0xF5AB00, 0xFFCC1E, 0xFF0000, 0xFFFFFF, 0x4FFF2C  };
	private int backColor=0;
	public String[] strArr;
	public short x;
	public short y;
	public short w;
	public short h;
	public short startX;
	public short ROWNUM;			//显示的行数
	public int startRow;	//当前开始绘出的行数
	int curChNum = 0;
	int fullChNum;
	public boolean isFinish;
	public byte sleepTime;
	private short 间隔;
	boolean isLoop;
	private byte state;
	public final static byte DFT_ = 0;
	public final static byte HOR_ = 1;
	public final static byte VER_ = 2;
	public int startY;
	private boolean isFire;
	int curColor = 0;
	private int startColor;
	/**
	 * Paged box: 间隔 splits the leftover height evenly into rowNum+1 gaps, so height 100, three
	 * rows and FontH 20 give (100-60)/4 = 10, with rows starting at vCodeX+10 and repeating every
	 * 30.
	 */
	public DrawString(int hCodeX, int vCodeX, int width, int height, int rowNum, boolean isLoop) {
		this.x = (short) hCodeX;
		this.间隔 = (short) ( ( (height - (rowNum*GameData.FontH) ) / (rowNum+1) ) );

		this.y = (short) (vCodeX + 间隔);
		this.w = (short) width;
		this.h = (short) height;
		this.ROWNUM = (short) rowNum;
		this.isLoop = isLoop;
		this.state = DFT_;
	}

	public DrawString(int hCodeX, int vCodeX, int width, boolean isLoop) {
		this.x =  (short)hCodeX;
		this.y =  (short)vCodeX;
		this.w =  (short)width;
		this.ROWNUM = 1;
		this.isLoop = isLoop;
		this.state = HOR_;
		startX =  (short)( hCodeX + width);
	}

	public DrawString(int hCodeX, int vCodeX, int width,int height, boolean isLoop) {
		this.x =  (short)hCodeX;
		this.y =  (short)vCodeX;
		this.w =  (short)width;
		this.h =  (short)height;
		initStartY();
		this.isLoop = isLoop;
		this.state = VER_;

	}

	public void initStartY() {
		startY = y +GameData.FontH;
	}

	/**
	 * Rebuilds the rows and resets reveal state; str must be non-empty, since the loop reads its
	 * first character before checking the length.
	 */
	public void setStr(String str) {
		switch (state) {
		case DFT_: 
		case VER_:
			strArr = null;
			int position=0;
			int pStart=0;
			Vector vector = new Vector();
			int lineW = 0;
			do {
				char c = str.charAt(position);
				switch (c) {
				case '\n':
					vector.addElement(str.substring(pStart, position));
					position++;
					pStart = position;
					lineW = 0;
					break;
				case '\t':
					// a tab is followed by a one-digit color index
					position += 2;
					break;
				default:
					// Wraps before the character that would exceed w; tab pairs add no width, and
					// a wrapped row starts with that character's width.
					if (lineW + GameData.font.charWidth(c) <= w) {
						lineW += GameData.font.charWidth(c);
					} else {
						vector.addElement(str.substring(pStart, position));
						pStart = position;
						lineW = GameData.font.charWidth(c);
					}
					position++;
					break;
				}
			} while (position < str.length());
			vector.addElement(str.substring(pStart, position));
			strArr = new String[vector.size()];
			for (int i = 0 ; i < strArr.length ; i ++) {
				strArr[i] = (String) vector.elementAt(i);
			}
			startRow = 0;
			fullChNum = getNextCharNum();
			curChNum = 0;
			isFinish = false;
			sleepTime = 0;
			isFire = false;
			break;
		
		case HOR_:
			strArr = null;
			position = 0;
			pStart=0;
			startColor = curColor;
			vector = new Vector();
			lineW = 0;
			do {
				char c = str.charAt(position);
				switch (c) {
				case '\n':
					vector.addElement(str.substring(pStart, position));
					position++;
					pStart = position;
					break;
				case '\t':
					position += 2;
					break;
				default:
					position++;
					break;
				}
			} while (position < str.length());
			vector.addElement(str.substring(pStart, position));
			strArr = new String[vector.size()];
			for (int i = 0 ; i < strArr.length ; i ++) {
				strArr[i] = (String) vector.elementAt(i);
			}
			startRow = 0;
			fullChNum = getNextCharNum();
			curChNum = 0;
			isFinish = false;
			sleepTime = 0;
			isFire = false;
			break;
		}
	}

	/**
	 * Makes the whole page reachable at once; draw shows only characters whose count is below
	 * curChNum, so the last one appears after the next go() call.
	 */
	public void next(){
		curChNum = fullChNum;
	}

	public void go(){
		switch (state) {
		case DFT_:
			// Looping: one character per call, and when the page is complete it waits 10 calls,
			// then shows the next ROWNUM rows, wraps to the first page if there is more than one,
			// or else finishes.
			if (isLoop == true) {
				if (sleepTime > 0) {        //当前行已显示完，正在等待下一行
					sleepTime--;
					if ( sleepTime <= 0) {
						if (startRow + ROWNUM < strArr.length) {
							curChNum = 0;	//显示新的行
							startRow += ROWNUM;
							fullChNum = getNextCharNum();
							// draw sets curColor for every tab in the shown rows, so the new page
							// starts in the last color of the old one.
							startColor = curColor;
						} else if (strArr.length > ROWNUM) { //从头再来
							startRow = 0;
							curChNum = 0;
							fullChNum = getNextCharNum();
						}
						else                                            //无需显示下一行
							isFinish = true;
					}
				} else {                         //当前行未显示完
					curChNum++;
					if (curChNum > fullChNum)       //当前行已显示完，则置等待时间 
						sleepTime = 10;
				}
			} else {                         //非循环
				// Non-looping: fire() while revealing completes the page at once, and fire() after
				// completion turns the page or finishes; isFire is cleared every call so each fire
				// acts once.
				curChNum++;
				if (curChNum > fullChNum) 
					curChNum = fullChNum + 1;	//再+1是防止当文本全部输出完了，但最后还有彩色字符的情况。
				if (isFire) {
					if (curChNum > fullChNum) {
						if (startRow + ROWNUM < strArr.length) {
							curChNum = 0;	//显示新的行
							startRow += ROWNUM;
							fullChNum = getNextCharNum();
							startColor = curColor;
						} else {
							isFinish = true;
						}
					} else {
						curChNum = fullChNum + 1;
					}
				}
				isFire = false;
				
			}
			break;
		
		case HOR_:
			startX -= 3;
			break;
		
		case VER_:
			startY--;
			// When the top row is a full FontH above y, startY snaps to y and that row is dropped:
			// with y 100 and FontH 20, startY falls from 120 to 80, then row 1 stays at 100.
			if (startY + GameData.FontH <= y) {
				startY = y;
				startRow++;
				if (startRow>=strArr.length) {
					isFinish = true;
				}
			}
			break;
		}
	}
	
	public void fire() {
		isFire = true;
	}

	/**
	 * Counts the visible characters in the ROWNUM rows from startRow, skipping each tab and the
	 * digit after it.
	 */
	public int getNextCharNum(){
		int row=0;
		String str = null;
		int chNum = 0;
		for (int i = startRow ; i < strArr.length && row < ROWNUM ; i++,row++) {
			str = strArr[i];
			for (int j=0 ; j < str.length() ; j++) {
				switch (str.charAt(j)) {
				case '\t':
					j++;
					break;
				default:
					chNum++;
					break;
				}
			}
		}
		return chNum;
	}
	
	public void draw(Graphics g){
		switch (state) {
		case DFT_:
			int row = 0 ;
			String str = null;
			int x = this.x; 
			int y = this.y;
			int chNum = 0;
			g.setColor(startColor);
			for (int i = startRow ; i < strArr.length && row < ROWNUM ; i++,row++) {
				str = strArr[i];
				for (int j=0 ; j < str.length() ; j++) {
					char c = str.charAt(j);
					switch (c) {
					case '\t':
						j++;
						curColor = color[Integer.parseInt(str.substring(j, j+1))];
						g.setColor(curColor);
						break;
					default:
						chNum++;
						// Later characters are skipped, but the loop continues so color codes
						// after the reveal point still update curColor.
						if (chNum >= curChNum)
							break;
						g.drawChar(c,  x,  y,  20);
						x +=GameData.font.charWidth(c);
						break;
					}
				}
				y += GameData.FontH+间隔;
				x = this.x;
			}
			break;
		
		case HOR_:
			int y1 = this.y;
			int x1;
			g.setColor(backColor);
			g.fillRect(this.x, y1, w, GameData.FontH+2);
			y1++;
			g.setColor(this.startColor);
			String str1 = strArr[0];
			int strLen = str1.length();
			x1 = startX;
			for (int j=0 ; j < strLen ; j++) {
				char c = str1.charAt(j);
				switch (c) {
				case '\t':
					j++;
					curColor = color[Integer.parseInt(str1.substring(j, j+1))];
					g.setColor(curColor);
					break;
				default:
					// A character is drawn while it is partly right of screen x 0 and starts
					// before the strip's end; once the last character passes x 0 the marquee
					// resets to the right and finishes.
					if (x1+GameData.font.charWidth(c) >= 0) {
						if (x1 < this.x + w)
						g.drawChar(c, x1, y1, 20);
					} else {
						if (j >= strLen -1) {
							startX = (short) (this.x + w);
							isFinish = true;
							return;
						}
					}
					x1 +=GameData.font.charWidth(c);
					break;
				}
			}
			if (x1 < 0) {
				startX = (short) (this.x + w);
				isFinish = true;
			}
			break;
		
		case VER_:
			int r= 0 ;
			String str2 = null;
			int x2 = this.x; 
			int y2 = this.startY;
			g.setColor(0xff0000);
			// Rows show below the top FontH band, and both exits restore the full 360-square clip.
			g.setClip(x2, this.y+GameData.FontH, w, h - GameData.FontH);
			g.setColor(color[0]);
			for (int i=startRow ; i < strArr.length ; i++,r++) {
				str2 = strArr[i];
				for (int j=0 ; j < str2.length() ; j++) {
					char c = str2.charAt(j);
					if (c == '\t') {
						j++;
						g.setColor(color[Integer.parseInt(str2.substring(j, j+1))]);
						continue;
					}
					g.drawChar(c,  x2,  y2,  20);
					x2 +=GameData.font.charWidth(c);
				}
				y2 += GameData.FontH;
				if (y2 > this.y + h) {
					g.setClip(0, 0, 360, 360);
					return;
				}
				x2 = this.x;
			}
			g.setClip(0, 0, 360, 360);
			break;
		}

	}
}
