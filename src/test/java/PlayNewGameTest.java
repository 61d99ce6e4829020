import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Main menu item 0, New game: the loading screen, the intro over the prologue, chapter 1. */
public class PlayNewGameTest {

	static final int SELECT = -5, RIGHT_SOFT = -7;

	// The loading screen (bar and tip) loads scene 5 behind the intro picture and its
	// scrolling text; right soft skips the intro and the player falls into chapter 1.
	@Test
	public void newGameLoadsThePrologueBehindTheIntroAndStartsChapterOne() {
		final GameCanvas canvas = GameHarness.startStepping();
		GameHarness.key(SELECT); // item 0 is selected at start
		assertEquals(-10, GameCanvas.screenState);
		assertTrue(canvas.introActive);
		GameHarness.untilScreen(2, 1000);
		assertEquals(5, Camera.lastTileId);
		assertEquals(100, GameCanvas.loadProgress);

		// The text starts scrolling after 100 frames and ends the intro when its last line is gone.
		GameHarness.frames(120);
		assertTrue(canvas.introActive);
		assertTrue(canvas.introBox.scrollY < canvas.introBox.top + LevelTables.fontHeight);
		GameHarness.key(RIGHT_SOFT);
		assertFalse(canvas.introActive);

		GameHarness.framesUntil("chapter 1", new GameHarness.Condition() {
			public boolean holds() {
				return GameCanvas.screenState == 5;
			}
		}, 100);
		assertEquals(1, canvas.session.chapter);
	}
}
