import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import org.junit.Test;

public class GameStartTest {

	@Test
	public void startShowsTheMainMenu() {
		GameCanvas canvas = GameHarness.start();
		assertEquals(4, GameCanvas.screenState);
		assertNotNull(canvas.menu);
		assertEquals(0, canvas.menu.screenState);
	}
}
