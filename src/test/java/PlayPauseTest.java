import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The pause menu on stage 1 (scene 2); its sound item is covered by MenuPauseTest. */
public class PlayPauseTest {

	static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	// Left soft pauses the stage; resume goes back to play, help shows the key list until
	// right soft, and back to the main menu asks first: right soft says no, left soft yes.
	@Test
	public void pauseMenuResumesShowsHelpAndQuitsToTheMenuAfterItsConfirm() throws Exception {
		final GameCanvas canvas = GameHarness.enterStage(1);
		GameHarness.key(LEFT_SOFT);
		assertEquals(6, GameCanvas.screenState);
		GameHarness.key(SELECT); // item 0, resume
		assertEquals(2, GameCanvas.screenState);

		GameHarness.key(LEFT_SOFT);
		PauseMenu pause = pauseMenu(canvas);
		GameHarness.key(UP);
		GameHarness.key(UP); // item 0 wraps to 3, then 2: help
		GameHarness.key(SELECT);
		assertEquals(3, pause.state);
		GameHarness.key(DOWN); // scrolls the help (one page here) instead of moving the selection
		assertEquals(2, pause.selectedItem);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(0, pause.state);
		assertEquals(6, GameCanvas.screenState);

		GameHarness.key(DOWN); // item 3, back to the main menu
		GameHarness.key(SELECT);
		assertEquals(4, pause.state);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(0, pause.state);
		GameHarness.key(SELECT);
		GameHarness.key(LEFT_SOFT);
		assertEquals(4, GameCanvas.screenState);
		assertNull(canvas.player);
		assertEquals(0, canvas.menu.screenState);
	}

	static PauseMenu pauseMenu(GameCanvas canvas) {
		return (PauseMenu) GameHarness.field(canvas, "pauseMenu");
	}
}
