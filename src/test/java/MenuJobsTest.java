import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;


import javax.microedition.lcdui.Image;
import javax.microedition.media.Player;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu's own jobs, driven by keys at the menu (screen 4) with no save. */
public class MenuJobsTest {

	static final int UP = -1, DOWN = -2, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7, KEY_5 = '5';

	static GameCanvas canvas;

	@BeforeClass
	public static void startGame() {
		canvas = GameHarness.startStepping();
	}

	/** Each test starts on the menu's list with the first item selected. */
	@Before
	public void backToFirstItem() throws Exception {
		GameHarness.key(RIGHT_SOFT);
		while (selected() != 0) {
			GameHarness.key(UP);
		}
	}

	// Up/down move over the seven items (item 1 skipped without a save, both ends wrap),
	// confirm acts on the item, right soft goes back from the sub-page.
	@Test
	public void upAndDownMoveOverTheItemsAndConfirmActs() throws Exception {
		GameHarness.key(DOWN);
		assertEquals(2, selected());
		GameHarness.key(UP);
		assertEquals(0, selected());
		GameHarness.key(UP);
		assertEquals(6, selected());
		GameHarness.key(DOWN);
		assertEquals(0, selected());
		for (int i = 0; i < 4; i++) {
			GameHarness.key(DOWN);
		}
		assertEquals(5, selected());
		GameHarness.key(SELECT);
		assertEquals(4, canvas.menu.screenState); // About
		GameHarness.key(RIGHT_SOFT);
		assertEquals(0, canvas.menu.screenState);
		assertEquals(4, GameCanvas.screenState);
	}

	// Help opens the text panel, pages with up/down, right soft returns to the list.
	@Test
	public void helpPagesWithUpAndDownAndRightSoftReturns() throws Exception {
		GameHarness.key(UP);
		GameHarness.key(UP);
		GameHarness.key(UP);
		GameHarness.key(KEY_5);
		assertEquals(3, canvas.menu.screenState);
		TextPanel help = canvas.menu.textPanel;
		assertTrue(help.lineCount > help.linesPerPage);
		GameHarness.key(DOWN);
		assertEquals(help.linesPerPage, help.scrollOffset);
		GameHarness.key(UP);
		assertEquals(0, help.scrollOffset);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(0, canvas.menu.screenState);
		assertNull(canvas.menu.textPanel);
	}

	// Menu item 3: left soft turns the menu music on and off; the icon follows.
	@Test
	public void soundItemStartsAndStopsTheMenuMusic() throws Exception {
		GameHarness.key(DOWN);
		GameHarness.key(DOWN);
		GameHarness.key(LEFT_SOFT);
		assertTrue(GameUtil.musicEnabled);
		assertEquals(Player.STARTED, GameUtil.currentPlayer.getState());
		assertEquals(icon(4), soundIconPixel());
		GameHarness.key(LEFT_SOFT);
		assertFalse(GameUtil.musicEnabled);
		assertNull(GameUtil.currentPlayer);
		assertEquals(icon(3), soundIconPixel());
	}

	// More games hands the studio's URL to the host through the MIDlet's platformRequest.
	@Test
	public void moreGamesSendsTheLinkToTheHost() throws Exception {
		final StringBuffer shown = GameHarness.hostMessages();
		GameHarness.key(DOWN);
		GameHarness.key(SELECT);
		GameHarness.waitFor("the host to get the link", new GameHarness.Condition() {
			public boolean holds() {
				return shown.toString().endsWith("http://wap.studio.example");
			}
		}, 5000);
	}

	static int selected() {
		return ((Short) GameHarness.field(canvas.menu, "selectedIndex")).intValue();
	}

	/** The colour of menu icon i (each placeholder is one flat colour). */
	static int icon(int i) throws Exception {
		int[] rgb = new int[1];
		((Image[]) GameHarness.field(canvas.menu, "itemIcons"))[i].getRGB(rgb, 0, 1, 0, 0, 1, 1);
		return rgb[0];
	}

	/** The colour the canvas paints at the sound icon (drawn at 115,177). */
	static int soundIconPixel() {
		return GameHarness.pixel(116, 178);
	}
}
