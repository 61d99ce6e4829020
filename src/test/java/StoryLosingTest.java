import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryLosingTest {

	/**
	 * The shooters of scene 4 wear the idle player down; each lost life revives the player
	 * with full health, the last one shows game over (22), and confirm returns to the main menu.
	 */
	@Test
	public void lostLivesReviveThenGameOverReturnsToTheMenu() {
		final GameCanvas canvas = GameHarness.enterStage(3);
		canvas.keyPressed(StoryPlay.RIGHT);
		GameHarness.framesUntil("the player near the shooters", new GameHarness.Condition() {
			public boolean holds() {
				return canvas.player.posX >= 200;
			}
		}, 100);
		canvas.keyReleased(StoryPlay.RIGHT);
		GameHarness.framesUntil("a hit", new GameHarness.Condition() {
			public boolean holds() {
				return canvas.player.health < canvas.player.maxHealth;
			}
		}, 500);
		assertTrue(canvas.healthBar.fillWidth < canvas.healthBar.fullWidth); // the health bar shows it

		for (int lives = 2; lives >= 1; lives--) {
			GameHarness.framesUntil("reviving", new GameHarness.Condition() {
				public boolean holds() {
					return canvas.reviving;
				}
			}, 2000);
			assertEquals(lives, canvas.player.maxLives);
			assertEquals(canvas.player.maxHealth, canvas.player.health);
			GameHarness.framesUntil("play again", new GameHarness.Condition() {
				public boolean holds() {
					return !canvas.reviving;
				}
			}, 20);
		}
		GameHarness.untilScreen(22, 2000);
		GameHarness.frames(20);
		assertEquals(22, GameCanvas.screenState); // it waits for confirm
		GameHarness.key(StoryPlay.FIRE);
		assertEquals(4, GameCanvas.screenState);
		assertNotNull(canvas.menu);
		assertNull(canvas.player);
	}
}
