import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StoryCutsceneTest {

	/**
	 * A new game's triggers start chapter 1 (dialog with heads, tutorial buttons that wait
	 * for their key) and, after the first kill's drop, chapter 2, whose result starts stage 1.
	 */
	/** A dialog text may end with a line break: it ends in an empty line. */
	@Test
	public void dialogTextMayEndWithALineBreak() {
		GameHarness.start();
		ProgressBar box = new ProgressBar(10, 200, 220, 100, true);
		box.setText("Line one\n");
		assertEquals(2, box.lines.length);
		assertEquals("Line one", box.lines[0]);
	}

	@Test
	public void newGameChaptersTalkTeachAndMoveOn() {
		final GameCanvas canvas = GameHarness.startStepping();
		GameHarness.key(StoryPlay.SELECT); // New game
		GameHarness.untilScreen(2, 1000);
		GameHarness.key(StoryPlay.RIGHT_SOFT); // skips the intro text
		// The player drops into chapter 1's trigger area.
		GameHarness.untilScreen(5, 100);
		assertEquals(1, canvas.session.chapter);

		GameHarness.framesUntil("the first dialog typed out", new GameHarness.Condition() {
			public boolean holds() {
				return StageController.opcode == 3 && canvas.session.textBox.visibleChars > canvas.session.textBox.pageCharCount;
			}
		}, 100);
		assertNotNull(canvas.session.currentFrame); // the speaker's head
		final String line = canvas.session.textBox.lines[0];
		GameHarness.frames(30);
		assertEquals(line, canvas.session.textBox.lines[0]); // the text waits for the key
		GameHarness.key(StoryPlay.SELECT);
		GameHarness.framesUntil("the next dialog", new GameHarness.Condition() {
			public boolean holds() {
				return !line.equals(canvas.session.textBox.lines[0]);
			}
		}, 5);

		while (StageController.opcode != 14) {
			GameHarness.key(StoryPlay.SELECT);
		}
		TeachButton button = canvas.session.effect;
		assertEquals(1, button.kind); // "press 6 or 4 to walk"
		GameHarness.frames(30);
		GameHarness.key(StoryPlay.SELECT);
		assertEquals(14, StageController.opcode);
		assertFalse(button.learned);
		GameHarness.key('6');
		GameHarness.frames(2);
		assertTrue(button.learned);
		assertTrue(StageController.opcode != 14);

		StoryPlay.playChapter();
		assertEquals(2, GameCanvas.screenState); // chapter 1 has no result: play goes on
		// The player attacks the type-20 enemy in front of it; its drop starts chapter 2.
		for (int i = 0; GameCanvas.screenState == 2 && i < 300; i++) {
			GameHarness.key(StoryPlay.FIRE);
		}
		assertEquals(5, GameCanvas.screenState);
		assertEquals(2, canvas.session.chapter);
		StoryPlay.playChapter();
		assertEquals(1, GameCanvas.stage); // chapter 2's result ends the prologue
		GameHarness.untilScreen(2, 1000);
		assertEquals(2, Camera.lastTileId);
	}
}
