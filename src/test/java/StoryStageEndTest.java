import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

public class StoryStageEndTest {

	/**
	 * On scene 7 the type-52 boss's fall starts chapter 6, whose end shows stage 5's results
	 * (score, bonus, total, time); confirm plays chapter 13 on black, then stage 6 loads.
	 * Chapter 6 waits for its reader however long the dead boss lies looping.
	 */
	@Test
	public void bossDownShowsTheResultsThenTheNextStage() {
		final GameCanvas canvas = GameHarness.enterStage(5);
		final EnemySprite boss = (EnemySprite) GameCanvas.actors.lastElement(); // type 52
		assertEquals(52, boss.type);
		for (int i = 0; i < GameCanvas.actors.size() - 1; i++) {
			((EnemySprite) GameCanvas.actors.elementAt(i)).dead = true; // the first region's guards go down
		}
		canvas.keyPressed(StoryPlay.RIGHT); // held: walks into chapter 5's trigger
		GameHarness.untilScreen(5, 200);
		assertEquals(5, canvas.session.chapter);
		StoryPlay.playChapter();

		boss.health = 1; // one blow from the end
		canvas.keyPressed(StoryPlay.RIGHT);
		GameHarness.framesUntil("the boss in reach", new GameHarness.Condition() {
			public boolean holds() {
				return boss.posX - canvas.player.posX < 60;
			}
		}, 200);
		canvas.keyReleased(StoryPlay.RIGHT);
		for (int i = 0; !boss.isDead() && i < 100; i++) {
			GameHarness.key(StoryPlay.FIRE);
		}
		GameCanvas.score = 12;
		GameCanvas.bonus = 7;
		GameHarness.untilScreen(5, 200); // the fall ends on state 7, frame 10
		assertEquals(6, canvas.session.chapter);
		StageController chapter = canvas.session;
		GameHarness.frames(600); // a slow reader: the dead boss loops state 7 meanwhile
		assertSame(chapter, canvas.session);
		StoryPlay.playChapter();

		assertEquals(15, GameCanvas.screenState);
		int seconds = canvas.playTime / 10;
		int[] shown = { 12, 7, 12 * 4 + 7, seconds / 60, seconds % 60 };
		Vector numbers = canvas.hudItems;
		assertEquals(shown.length, numbers.size());
		for (int i = 0; i < shown.length; i++) {
			assertEquals(shown[i], value((NumberDisplay) numbers.elementAt(i)));
		}
		GameHarness.frames(10);
		GameHarness.key(StoryPlay.FIRE);
		assertEquals(18, GameCanvas.screenState);
		assertEquals(13, canvas.session.chapter);
		StoryPlay.playChapter();
		assertEquals(6, GameCanvas.stage);
		GameHarness.untilScreen(2, 1000);
		assertEquals(8, Camera.lastTileId);
	}

	/**
	 * On scene 2, chapter 0 brings the raft back to its dock at x 3098 before the player
	 * rides it, also when it has drifted right of the dock, and the ride ends in the results.
	 */
	@Test
	public void raftComesBackToItsDockAndTheRideEndsInTheResults() {
		final GameCanvas canvas = GameHarness.enterStage(1);
		Sprite raft = (Sprite) Camera.sceneLayers.elementAt(0);
		assertEquals(153, raft.type);
		raft.posX = 3150;
		Camera.currentIndex = (byte) (Camera.bounds.length - 1); // the dock's camera region
		canvas.player.setPosition(2950, 451);
		canvas.startSession(0);
		StoryPlay.playChapter();
		assertEquals(15, GameCanvas.screenState); // the results
	}

	static int value(NumberDisplay number) {
		int value = 0;
		for (int i = number.digits.size() - 1; i >= 0; i--) {
			value = value * 10 + ((NumberDisplay.Digit) number.digits.elementAt(i)).value;
		}
		return value;
	}
}
