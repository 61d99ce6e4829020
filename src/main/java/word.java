/*
 * Breaks a string into screen lines that fit a box, then draws one page of those lines and pages
 * up or down through them. setString measures each character in half-widths, where digits,
 * lowercase letters and a few symbols count one and anything else counts two, and records the
 * index where each line starts. Paint and getHangNum read that list and the stored string, so
 * setString must run before them. move shifts the first shown line by one page.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public class word
{
	String mStr;
	int StartY;
	int StartX;
	int W; //大小
	int H;
	int hSize;//横向能放的汉字个数
	int vSize;//纵向能放多少行
	int ScreenFirstHang;
	int HangNum;//一共有多少行
	Vector hangStartIndex;//行对应首字索引
	int ziW;
	int ziH;
	/**
	 * Example: w=176 with a 12-pixel-wide character gives hSize 14, and h=100 with a 16-pixel font
	 * gives vSize 5, since each row also takes a 4-pixel gap.
	 */
	public word(int x,int y,int w,int h)
	{
		W = w;
		H = h;
		
		ziW = GameData.font.charWidth('大');
		ziH = GameData.FontH;
		StartX = x;
		StartY = y;
		hSize = W/ziW;
		vSize = H/(ziH + 4);
	}
	public int getHangNum()
	{
		// If the last recorded start equals the string length, that last line is empty and is not
		// counted.
		if(((Integer)hangStartIndex.lastElement()).intValue() == mStr.length()) // 整除
		{
			return hangStartIndex.size() - 1;
		}
		return hangStartIndex.size();
		
	}
	public void move(int key)
	{
		if(key == Tools.DRT_UP)
		{
			if(YouHang(Tools.DRT_UP))
				ScreenFirstHang -= vSize;
		}
		else if(key ==Tools.DRT_DOWN)
		{
			if(YouHang(Tools.DRT_DOWN))
				ScreenFirstHang += vSize;			
		}
		
	}
	public boolean YouHang(int type)
	{
		if(type == Tools.DRT_DOWN)
		{
			// Paging down stops once the remaining lines fit on one page.
			if(ScreenFirstHang >=HangNum-vSize )
				return false;
		}
		else if(type == Tools.DRT_UP)
		{
			if(ScreenFirstHang <= 0)
				return false;
		}
		return true;
	}
	public void setString(String mStr1)
	{
		if(this.hangStartIndex != null)
		{
			Tools.releaseV(hangStartIndex);
		}
		hangStartIndex = new Vector();
		hangStartIndex.addElement(new Integer(0));
		HangNum = 1;//一共有多少行
		ScreenFirstHang = 0;
		
		// 只占半个汉字宽度的字符
		char narrower[] = 
		{
			 	'1','2','3','4','5','6','7','8','9','0',
			    '"','(',')',':','/','.','-','@',
			    'a','b','c','d','e','f','g','h','i','j','k','l','m','n','o','p','q','r','s','t','u','v','w','x','y','z'
		};
		int i = 0;
		int scrCount = 0;
		char isHard = 0;
		
		while(i < mStr1.length()) 
		{
			char c = mStr1.charAt(i);
			
			if(c != '\r')
			{	
				boolean b = false;
				for(char k = 0; k < narrower.length; k++)
				{
					if(c == narrower[k])
					{
						b = true;
						break;
					}
				}
				
				if(b)
				{
					scrCount ++; 
				}
				else
				{
					// With hSize 14 the line holds 28 half-widths, so a wide character arriving at
					// 27 starts a new line instead.
					if(scrCount == hSize*2 - 1)
					{
						HangNum++;//一共有多少行
						scrCount = 0;
						hangStartIndex.addElement(new Integer(i));
					}
					scrCount += 2; 
				}
				isHard = 0;
				i++;
			}
			else 
			{//找到回车
				// The '\r' and the character after it are both cut out, and i now points at the
				// next real character.
				String need = mStr1.substring(i + 2);
				String tov = mStr1.substring(0,i);
				mStr1 = tov + need;
				// A break at the start of a line is dropped once, but a second break in a row
				// forces an empty line.
				if(scrCount == 0 && isHard == 0)
				{
					isHard = 1;
					scrCount = 0;
					continue;
				}
				else
				{
					scrCount = hSize*2;
					isHard = 1;
					
				}
			}
			
			if(scrCount >= hSize*2)
			{
				HangNum++;//一共有多少行
				scrCount = 0;
				Integer in = new Integer(i);
				hangStartIndex.addElement(in);
			}
		}
		if(this.mStr != null)
		{
			this.mStr = null;
		}
		mStr = mStr1;
	
	}
	public void Paint(Graphics g)
	{
		int mhSize = 0;
		for(int i = 0;i < vSize; i++)
		{	
			String sss;
			if(ScreenFirstHang +i < HangNum)
			{
				int index = ((Integer)hangStartIndex.elementAt(ScreenFirstHang + i)).intValue();							
				int index2;
				if(ScreenFirstHang + i + 1 >= HangNum)
					index2 = mStr.length();
				else
					index2 = ((Integer)hangStartIndex.elementAt(ScreenFirstHang + i + 1)).intValue();
				sss = mStr.substring(index,index2);
				g.drawString(sss,StartX ,StartY + mhSize*i, 0);
			}
			// The first row is drawn at StartY because mhSize is still 0 on the first pass.
			mhSize = ziH + 4;//4是行间
		}
	}
}
