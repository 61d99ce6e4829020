/*
 * Shows a number as digit images that count up to their values one digit at a time, from the most
 * significant digit down.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class NumberDisplay {
    Image[] digitImages;
    Vector digits;
    int activeIndex;
    
    public NumberDisplay(final Image[] digitImages, int value, final int x, final int y) {
        this.digits = new Vector();
        this.digitImages = digitImages;
        int count = 0;
        // Digits are stored units first, each 8 px left of the one before. A 0 still gives one
        // digit, and 305 gives 5 at x, 0 at x - 8 and 3 at x - 16.
        do {
            this.digits.addElement(new Digit(value % 10, x - count * 8, y));
            ++count;
        } while ((value /= 10) != 0);
        this.activeIndex = this.digits.size() - 1;
    }
    
    public void draw(final Graphics graphics) {
        for (int i = 0; i < this.digits.size(); ++i) {
            final Digit digit = (Digit) this.digits.elementAt(i);
            if (i == this.activeIndex) {
                // Only the active digit steps, one image per draw: a 3 takes four draws and a 0
                // takes one before the next lower digit starts.
                ++digit.frame;
                if (digit.frame > digit.value) {
                    digit.frame = digit.value;
                    --this.activeIndex;
                }
            }
            digit.draw(graphics);
        }
    }
    
    class Digit {
        int value;
        int frame;
        int posX;
        int posY;
        
        public Digit(final int value, final int posX, final int posY) {
            this.value = value;
            this.posX = posX;
            this.posY = posY;
        }
        
        public void draw(final Graphics graphics) {
            graphics.drawImage(NumberDisplay.this.digitImages[this.frame], this.posX, this.posY, 0);
        }
    }
}
