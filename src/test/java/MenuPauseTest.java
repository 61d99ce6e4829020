import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** Sound and pausing inside a stage: the prologue (stage 0), its intro skipped. */
public class MenuPauseTest {

	static final int DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	static GameCanvas canvas;

	@BeforeClass
	public static void startNewGame() {
		canvas = GameHarness.startStepping();
		GameHarness.key(SELECT);
		GameHarness.untilScreen(2, 500);
		GameHarness.key(RIGHT_SOFT);
	}

	/** Each test starts in play, not in the system pause a failed test may leave. */
	@Before
	public void playing() {
		if (canvas.paused) {
			canvas.keyPressed(SELECT);
		}
	}

	// Pause menu item 1: it turns the stage music on and off and its label follows.
	@Test
	public void pauseMenuSoundItemTogglesTheStageMusic() {
		GameUtil.musicEnabled = false;
		GameHarness.key(LEFT_SOFT);
		assertEquals(6, GameCanvas.screenState);
		GameHarness.key(DOWN);
		GameHarness.key(SELECT);
		assertTrue(GameUtil.musicEnabled);
		assertEquals(Player.STARTED, GameUtil.currentPlayer.getState());
		assertEquals("\u58f0\u97f3 \u5f00", pauseMenu().menuItems[1]);
		GameHarness.key(SELECT);
		assertFalse(GameUtil.musicEnabled);
		assertNull(GameUtil.currentPlayer);
		assertEquals("\u58f0\u97f3 \u5173", pauseMenu().menuItems[1]);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(2, GameCanvas.screenState);
	}

	// When the host hides the canvas the pause overlay shows and the music stops; after the
	// canvas is back, left soft resumes play and music (and opens no pause menu).
	@Test
	public void hidingTheCanvasPausesUntilConfirm() throws Exception {
		GameUtil.musicEnabled = true; // as the sound item leaves it
		GameUtil.playMidi("one", -1);
		Display display = Display.getDisplay(GameMIDlet.instance);
		display.setCurrent(new Form("incoming call"));
		GameHarness.waitFor("the system pause", new GameHarness.Condition() {
			public boolean holds() {
				return canvas.paused;
			}
		}, 5000);
		assertEquals(Player.PREFETCHED, GameUtil.currentPlayer.getState());
		assertEquals(0xff000000, GameHarness.pixel(5, 300)); // the overlay's black instead of the stage
		display.setCurrent(canvas);
		GameHarness.sleep(300);
		assertTrue(canvas.paused);

		canvas.keyPressed(LEFT_SOFT);
		canvas.keyReleased(LEFT_SOFT);
		assertFalse(canvas.paused);
		assertEquals(Player.STARTED, GameUtil.currentPlayer.getState());
		GameHarness.frames(1);
		assertEquals(2, GameCanvas.screenState);
		assertTrue(GameHarness.pixel(5, 300) != 0xff000000);
	}

	static PauseMenu pauseMenu() {
		return (PauseMenu) GameHarness.field(canvas, "pauseMenu");
	}
}
