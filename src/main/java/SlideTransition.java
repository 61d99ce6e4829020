/*
 * A panel that slides in horizontally on a 240-wide, 320-high screen. setup places it off one side
 * and sets its vertical anchor. step is called repeatedly and moves it through three phases until
 * it rests at x 0 and sets finished. paint draws two end images with three nested colored bars
 * between them.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class SlideTransition {

	public Image[] panelImages;
	public Image image;
	public short posX;
	public short posY;
	public short targetX;

	private short slideStep = 30;

	public short direction;
	private byte phase;
	private short slideRange = 60;

	public boolean finished;

	public static final byte PHASE_START = 0;
	public static final byte PHASE_SLIDE = 1;
	public static final byte PHASE_HOLD = 2;

	/**
	 * The x parameter selects the vertical anchor using the phase constants: 0 aligns the panel's
	 * bottom to 320, 1 centres it, and 2 uses y as given. Example: a height of 40 with mode 1 and
	 * y 0 gives posY 140.
	 */
	public SlideTransition( byte x, int y, int dir, Image[] frameSequence ) {

		panelImages = frameSequence;
		setup( x, y, dir );
	}

	public void setup( byte x, int y, int dir ) {
		direction = (short) dir;
		if ( dir == -16 ) {
			posX = 240;
			targetX = posX;
		} else if ( dir == 16 ) {
			posX = -240;
			targetX = posX;
		} else if ( dir == -1 ) {
			posX = 0;
			targetX = 0;
		} else {
			targetX = 0;
		}
		switch ( x ) {
		case PHASE_START:
			posY = (short) ( 320
					- panelImages[0].getHeight() + y );
			break;
		case PHASE_SLIDE:
			posY = (short) ( ( ( 320
					- panelImages[0].getHeight() ) >> 1 ) + y );
			break;
		case PHASE_HOLD:
			posY = (short) y;
			break;
		}
		phase = PHASE_START;
		finished = false;
	}

	public void step() {
		switch ( direction ) {
		// From the right, x goes 240, then 60, then 30, then 0, at which point finished is set.
		case -16:
			switch ( phase ) {
			case PHASE_START:
				posX = 240;
				phase++;
				break;

			case PHASE_SLIDE:
				posX = slideRange;
				phase++;
				break;

			case PHASE_HOLD:
				posX -= slideStep;
				if ( posX <= 0 ) {
					posX = 0;
					phase++;
					finished = true;
				}
				break;

			}
			break;

		// Direction -1 finishes on the first call without moving.
		case -1:
			switch ( phase ) {
			case PHASE_START:
				finished = true;
			}
			break;

		case 16:
			switch ( phase ) {
			case PHASE_START:
				posX = -240;
				phase++;
				break;

			case PHASE_SLIDE:
				posX = (short) ( -slideRange );
				phase++;
				break;

			case PHASE_HOLD:
				posX += slideStep;
				if ( posX >= 0 ) {
					posX = 0;
					phase++;
					finished = true;
				}
			}
			break;
		}
	}

	/**
	 * Anchor 20 is TOP|LEFT and 24 is TOP|RIGHT, so the right image ends at 240 + posX. The three
	 * bars, each inset one more pixel vertically, fill the gap between the end images.
	 */
	public void paint( Graphics g ) {
		g.drawImage( panelImages[0], posX, posY, 20 );
		g.drawImage( panelImages[1], 240 + posX, posY, 24 );
		g.setColor( 0x746DA8 );
		g.fillRect( posX + panelImages[0].getWidth(), posY,
				240 - (panelImages[0].getWidth() << 1),
				panelImages[0].getHeight() );
		g.setColor( 0x2B2132 );
		g.fillRect( posX + panelImages[0].getWidth(), posY + 1,
				240 - (panelImages[0].getWidth() << 1),
				panelImages[0].getHeight() - 2 );
		g.setColor( 0x721068 );
		g.fillRect( posX + panelImages[0].getWidth(), posY + 2,
				240 - (panelImages[0].getWidth() << 1),
				panelImages[0].getHeight() - 4 );
	}

}
