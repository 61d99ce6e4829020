/*
 * Animates a horizontal slide-in offset and computes a vertical anchor relative to a bottom panel
 * of GameCanvas.panelHeight. setup picks the start offset from the direction and the anchor from
 * the mode, and update, called once per frame, steps offsetX to 0 and sets finished on arrival.
 * paint fills the panel strip and reads neither offsetX nor targetY.
 */
import javax.microedition.lcdui.Graphics;

public class SlideCurtain
{
    public short offsetX;
    public short targetY;
    public short baseOffsetX;
    private short speed;
    public short direction;
    private byte phase;
    private short maxSpeed;
    public boolean finished;
    public static final byte MODE_BOTTOM = 0;
    public static final byte MODE_CENTER = 1;
    public static final byte MODE_ABSOLUTE = 2;

    public SlideCurtain(final byte b, final int n, final int n2) {
        this.speed = 30;
        this.maxSpeed = 60;
        this.setup(b, n, n2);
    }
    
    /**
     * Direction -16 starts at 176, 16 at -176 and -1 at 0; any other direction keeps offsetX and
     * only sets the base to 0. Mode 0 puts targetY n pixels below the panel top (208 -
     * panelHeight), mode 1 n pixels below half that, and mode 2 at n. It also rewinds phase and
     * clears finished, so a curtain can be restarted.
     */
    public void setup(final byte b, final int n, final int direction) {
        this.direction = (short)direction;
        if (direction == -16) {
            this.offsetX = 176;
            this.baseOffsetX = this.offsetX;
        }
        else if (direction == 16) {
            this.offsetX = -176;
            this.baseOffsetX = this.offsetX;
        }
        else if (direction == -1) {
            this.offsetX = 0;
            this.baseOffsetX = 0;
        }
        else {
            this.baseOffsetX = 0;
        }
        switch (b) {
            case 0: {
                this.targetY = (short)(208 - GameCanvas.panelHeight + n);
                break;
            }
            case 1: {
                this.targetY = (short)((208 - GameCanvas.panelHeight >> 1) + n);
                break;
            }
            case 2: {
                this.targetY = (short)n;
                break;
            }
        }
        this.phase = 0;
        this.finished = false;
    }
    
    /**
     * For -16 the offset goes 176, then 60 (maxSpeed), then 30, then 0 with finished set, which
     * takes four calls; 16 mirrors this with negative values, and -1 finishes on the first call at
     * 0. Once finished, further calls move nothing.
     */
    public void update() {
        switch (this.direction) {
            case -16: {
                switch (this.phase) {
                    case 0: {
                        this.offsetX = 176;
                        ++this.phase;
                        break;
                    }
                    case 1: {
                        this.offsetX = this.maxSpeed;
                        ++this.phase;
                        break;
                    }
                    case 2: {
                        this.offsetX -= this.speed;
                        if (this.offsetX <= 0) {
                            this.offsetX = 0;
                            ++this.phase;
                            this.finished = true;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
            case -1: {
                switch (this.phase) {
                    case 0: {
                        this.finished = true;
                        break;
                    }
                }
                break;
            }
            case 16: {
                switch (this.phase) {
                    case 0: {
                        this.offsetX = -176;
                        ++this.phase;
                        break;
                    }
                    case 1: {
                        this.offsetX = (short)(-this.maxSpeed);
                        ++this.phase;
                        break;
                    }
                    case 2: {
                        this.offsetX += this.speed;
                        if (this.offsetX >= 0) {
                            this.offsetX = 0;
                            ++this.phase;
                            this.finished = true;
                            break;
                        }
                        break;
                    }
                }
                break;
            }
        }
    }
    
    /**
     * Fills the panel strip ending at y 208 and outlines it twice, the second outline one pixel up
     * and to the left.
     */
    public void paint(final Graphics graphics) {
        graphics.setColor(7475304);
        graphics.fillRect(0, 208 - GameCanvas.panelHeight, 176, GameCanvas.panelHeight);
        graphics.setColor(7630248);
        graphics.drawRect(0, 208 - GameCanvas.panelHeight, 176, GameCanvas.panelHeight);
        graphics.drawRect(-1, 208 - GameCanvas.panelHeight - 1, 176, GameCanvas.panelHeight);
    }
}
