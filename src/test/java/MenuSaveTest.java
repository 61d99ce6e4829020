import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Save and continue through the record store "save" (MicroEmulator's memory store here). */
public class MenuSaveTest {

	static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	// With no save the menu offers no stages; a save from an earlier run (stage 3 reached)
	// shows item 1 once the menu is built again; its level select keeps to 1..3 and loads the stage
	// chosen; entering stage 4 stores 4, which the menu offers when built again.
	@Test
	public void continueOffersTheStagesReachedAndEnteringOneStoresIt() {
		GameCanvas canvas = GameHarness.startStepping();
		assertEquals(-1, canvas.menu.maxLevel);
		new SaveData().saveData(new int[] { 3 });
		GameHarness.key(UP); // exit, then "no": the menu is built again
		GameHarness.key(SELECT);
		GameHarness.key(LEFT_SOFT);
		assertEquals(3, canvas.menu.maxLevel);

		GameHarness.key(DOWN);
		GameHarness.key(SELECT);
		assertEquals(1, canvas.menu.screenState);
		GameHarness.key(UP);
		assertEquals(1, canvas.menu.level);
		for (int i = 0; i < 3; i++) {
			GameHarness.key(DOWN);
		}
		assertEquals(3, canvas.menu.level);
		GameHarness.key(SELECT);
		GameHarness.untilScreen(2, 500);
		assertEquals(3, GameCanvas.stage);

		// The stage's exit leads on to stage 4 as updateGame does there (crossing the stage is
		// gameplay); entering it stores 4.
		GameCanvas.stage++;
		canvas.enterStage(canvas.stageOrder[GameCanvas.stage]);
		assertArrayEquals(new int[] { 4 }, new SaveData().loadData());
		GameHarness.untilScreen(2, 500);

		GameHarness.key(LEFT_SOFT); // pause menu, "back to main menu", confirm
		GameHarness.key(UP);
		GameHarness.key(SELECT);
		GameHarness.key(LEFT_SOFT);
		assertEquals(4, GameCanvas.screenState);
		assertEquals(4, canvas.menu.maxLevel);
	}
}
