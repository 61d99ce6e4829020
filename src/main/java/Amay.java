/*
 * Draws a streak effect in which line segments spawn on a circle around the screen centre and rush
 * inward, shortening until they vanish. Lz objects move between the aliveV and deathV pools; each
 * draw paints the live streaks and retires finished ones, writes the screen centre into the next
 * of ten ring slots, then revives up to four pooled streaks. Each streak keeps the ring slot it
 * was born with, and move offsets every slot.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

class Amay extends Effect {
	public Amay(int num,int sw,int sh) {
		SW=sw;SH=sh;
		center = new int[10][2];
		isalive = false;
		aliveV = new Vector();
		deathV=new Vector();
		for(int i=0;i<num;i++){
			Lz lz = new Lz();
			deathV.addElement(lz);
		}
		relive();
	}
	public void Release(){
		Tools.releaseV(aliveV);
		Tools.releaseV(deathV);
	}
	public void draw(Graphics g){
		if(!isalive)return;
		g.setColor(0x77A4DD);
		for(int i=0;i<aliveV.size();i++){
			Lz lz = (Lz)aliveV.elementAt(i);
			// Removing at i shifts later streaks down, so i steps back to avoid skipping one.
			if(!(lz.paint(g))){
					deathV.addElement(lz);
					aliveV.removeElementAt(i);
					i--;
			}
		}
		centerIndex++;
		centerIndex=centerIndex>=center.length?0:centerIndex;
		center[centerIndex][0]=SW/2;
		center[centerIndex][1]=SH/2;
		for(int i=0;i<4;i++){
			if(deathV.size()>0){
				Lz lz = (Lz)deathV.firstElement();
				// rx is SH/2 plus up to 50; x is random within it and y is the matching circle
				// height with a random sign, e.g. SH 320, rx 180 and x 108 give y ±144.
				int rx = SH/2+Tools.GetRandom(0, 50);
				lz.x = Tools.GetRandom(-rx, rx);
				if(Tools.GetRandom(0, 1)==0) lz.y = Tools.sqrt(rx*rx-lz.x*lz.x);
				else lz.y = -Tools.sqrt(rx*rx-lz.x*lz.x);
				lz.x+=SW/2;
				lz.y+=SH/2;
				lz.length = Tools.GetRandom(20, 40);
				lz.deadDis = Tools.GetRandom(30, 100);
				aliveV.addElement(lz);
				deathV.removeElementAt(0);
				lz.centerOrder = centerIndex;
			}
		}
	}
	final int X=0;
	final int Y=1;
	class Lz{
		int x;
		int y;
		int centerOrder;
		int speed;
		int length;
		int XorY;
		int deadDis;
		public Lz() {}
		public boolean paint(Graphics g){
			int y0 = y - center[centerOrder][Y];
			int x0 = x - center[centerOrder][X];
			int x1=0,y1=0;
			// Steps along the axis with the larger offset, so the division below uses the bigger
			// of x0 and y0.
			if(Math.abs(y0)>=Math.abs(x0))XorY=Y;
			else XorY=X;
			if(XorY==Y){
				if(y > center[centerOrder][Y]){
					// Speed is a quarter of the gap left beyond deadDis, plus 10, so streaks slow
					// near the stop radius, e.g. y0 200 and deadDis 40 give 42; x is rescaled to
					// stay on the ray to the centre.
					speed = (y0 - deadDis + 10)/4;
					x =  (x0*(y0-speed) + center[centerOrder][X]*y0)/y0;
					y -= speed;
					// Tail length is a third of the remaining gap; at zero or below, the streak is
					// retired.
					length= (y - center[centerOrder][Y] - deadDis)/3;
					if(length<=0)return false;
					else y1 = y + length;
				}else if(y < center[centerOrder][Y]){
					speed = (-y0 - deadDis + 10)/4;
					x =  (x0*(y0+speed) + center[centerOrder][X]*y0)/y0;
					y += speed;
					length= (center[centerOrder][Y]-y  - deadDis)/3;
					if(length<=0)return false;
					else y1 = y - length;
				}else{
					return false;
				}
				x0=(x - center[centerOrder][X]);
				y0=(y - center[centerOrder][Y]);
				x1 = ((y1 - center[centerOrder][Y])*x0 + y0 * center[centerOrder][X])/y0;
			}else{
				if(x > center[centerOrder][X]){
					speed = (x0 - deadDis + 10)/4;
					y =  (y0*(x0-speed) + center[centerOrder][Y]*x0)/x0;
					x -= speed;
					length= (x-center[centerOrder][X]   - deadDis)/3;
					if(length<=0)return false;
					else x1 = x + length;
				}else if(x < center[centerOrder][X]){
					speed = (-x0 - deadDis + 10)/4;
					y =  (y0*(x0+speed) + center[centerOrder][Y]*x0)/x0;
					x += speed;
					length= (center[centerOrder][X]-x  - deadDis)/3;
					if(length<=0)return false;
					else x1 = x - length;
				}else{
					return false;
				}
				x0=(x - center[centerOrder][X]);
				y0=(y - center[centerOrder][Y]);
				y1 = ((x1 - center[centerOrder][X])*y0 + x0 * center[centerOrder][Y])/x0;
			}
			g.drawLine(x, y, x1, y1);
			return true;
		}
	}
	Vector aliveV;
	Vector deathV;
	int [][]center;
	int centerIndex;

	int SW,SH;
	int speedMax;
	int acc;
	public void move(int dx,int dy){
		for(int i=0;i<center.length;i++){
			center[i][X]+=dx;
			center[i][Y]+=dy;
		}
	}
	public void relive() {isalive = true;}	
	
	public void Setxywh(int x,int y,int w,int h){
		ox = x; oy = y; this.w = w;this.h = h;
	}
	int ox,oy,w,h;
	boolean isalive;
}
