import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryEndingTest {

	/**
	 * After the last stage's results, confirm plays chapter 14 on black, the ending text
	 * scrolls (screen 16) on its own, and the game returns to the main menu.
	 */
	@Test
	public void endingScrollsThenReturnsToTheMenu() {
		GameCanvas canvas = GameHarness.enterStage(6);
		GameHarness.untilScreen(5, 100); // chapter 10 greets the player at the start
		StoryPlay.playChapter();
		// The three bosses take turns by a shared lock; the full-MP attack (state 37) or a hit
		// that sends one away (state 35) in the middle of its attack releases it.
		Settings boss = (Settings) GameCanvas.actors.lastElement();
		for (short state = 35; state <= 37; state += 2) {
			boss.setAnimation(5);
			assertTrue(Settings.busy);
			boss.setState(state);
			assertFalse(Settings.busy);
		}
		canvas.setScreen(15, 0); // as chapter 8's result does once the three bosses are down
		GameHarness.frames(10);
		GameHarness.key(StoryPlay.FIRE);
		assertEquals(14, canvas.session.chapter);
		StoryPlay.playChapter();

		assertEquals(16, GameCanvas.screenState);
		ProgressBar text = canvas.introBox;
		GameHarness.frames(60);
		assertEquals(16, GameCanvas.screenState);
		int line = text.firstLine, scrollY = text.scrollY;
		GameHarness.frames(1);
		assertTrue(text.scrollY < scrollY || text.firstLine > line); // it scrolls up on its own
		GameHarness.untilScreen(4, 1000);
		assertNotNull(canvas.menu);
		assertNull(canvas.world); // the game is released
		GameHarness.frames(10);
		assertEquals(4, GameCanvas.screenState);
	}
}
