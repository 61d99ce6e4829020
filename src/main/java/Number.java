/*
 * Shows an integer as digit images that count up: digits are stored ones first, each 8 pixels left
 * of the previous one, and paint raises one digit per call, most significant first, until it shows
 * its value.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Number {
	Image[] numImg;
	Vector numV = new Vector();
	int index;
	public Number(Image[] n,int i,int x,int y) {
		numImg = n;
		int k=0;
		do{
			Digit d = new Digit(i%10,(x-8*k),y);
			numV.addElement(d);
			k++;
			i=i/10;
		}while (i!=0);
		index =numV.size()-1;
	}
	public void paint(Graphics g) {
		for (int i = 0; i < numV.size(); i++) {
			Digit d=(Digit) numV.elementAt(i);
			// Digits not yet reached still draw image 0.
			if(i==index){
				d.Count++;
				if (d.Count>d.num) {
					d.Count=d.num;
					index--;
				}
			}
			d.paint(g);
		}
	}
	class Digit{
		int num,Count;
		int x;
		int y;
		public Digit(int num,int x,int y) {
			 this.num = num;
			 this.x = x;
			 this.y = y;
		}
		public void paint(Graphics g) {
			g.drawImage(numImg[Count],x,y, 0);
		}
	}
}
