import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.launcher.Launcher;

/** Exit (menu item 6) ends the game, so it has a JVM of its own. */
public class MenuExitTest {

	static final int UP = -1, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	// Exit asks (screen 20); "no" returns to a new menu, "yes" shows the link screen (21),
	// whose left soft hands the link to the host and quits: MicroEmulator destroys the MIDlet and
	// starts its launcher (no System.exit without --quit).
	@Test
	public void exitAsksThenOpensTheLinkAndQuits() {
		final GameCanvas canvas = GameHarness.startStepping();
		MainMenu firstMenu = canvas.menu;
		GameHarness.key(UP);
		GameHarness.key(SELECT);
		assertEquals(20, GameCanvas.screenState);
		GameHarness.key(LEFT_SOFT);
		assertEquals(4, GameCanvas.screenState);
		assertNotSame(firstMenu, canvas.menu);

		final StringBuffer shown = GameHarness.hostMessages();
		GameHarness.key(UP);
		GameHarness.key(SELECT);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(21, GameCanvas.screenState);
		GameHarness.key(LEFT_SOFT);
		assertNull(GameMIDlet.instance);
		assertTrue(MIDletBridge.getCurrentMIDlet() instanceof Launcher);
		GameHarness.waitFor("the host to get the link", new GameHarness.Condition() {
			public boolean holds() {
				return shown.toString().endsWith("http://wap.games.example");
			}
		}, 5000);
	}
}
