/*
 * Shows a non-negative number as digit images that count up one frame per draw, one digit at a
 * time, from the leftmost digit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberSprite {
	Image[] digitImages;
	Vector digits = new Vector();
	int activeDigit;
	
	public NumberSprite(Image[] fimages, int number, int fx, int fy) {
		digitImages = fimages;
		int bitCount = 0;
		// The do-while gives zero one digit. Digits sit 8 pixels apart leftward from fx; e.g. 305
		// puts 5 at fx, 0 at fx-8 and 3 at fx-16.
		do {			
			DigitSprite d = new DigitSprite(number % 10, fx - bitCount * 8, fy);
			digits.addElement(d);
			
			bitCount ++;
			number /= 10;
		} while ( number != 0 );
		
		activeDigit = digits.size() - 1;
	}
	
	public void draw(Graphics g) {
		DigitSprite d;
		for (int i=0; i<digits.size(); i++) {
			d = (DigitSprite) digits.elementAt(i);
			// When the active digit's frame passes its value, it is clamped and the digit to its
			// right takes over.
			if ( i == activeDigit ) {
				d.frame ++;
				if ( d.frame > d.digit ) {
					d.frame = d.digit;
					activeDigit --;
					
				}
			}
			d.draw(g);
		}
	}
	
	class DigitSprite {
		int digit;
		int frame;
		int x;
		int y;
		
		public DigitSprite(int fdigit, int fx, int fy) {
			digit = fdigit;
			x = fx;
			y = fy;
		}
		
		public void draw(Graphics g) {
			g.drawImage(digitImages[frame], x, y, 0);
		}
	}	
}
