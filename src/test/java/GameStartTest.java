import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class GameStartTest {

	/** GameMIDlet shows the canvas and starts the game: the main menu, drawn with its items. */
	@Test
	public void startShowsTheMainMenu() {
		GameCanvas canvas = GameHarness.start();
		assertEquals(4, GameCanvas.screenState);
		assertNotNull(canvas.menu);
		assertEquals(0, canvas.menu.screenState);
		canvas.paint(Image.createImage(240, 320).getGraphics());
	}
}
