import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/** The weapon (guitar) panel on stage 1 (scene 2), started as the level select starts it. */
public class PlayWeaponTest {

	static final int LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7;

	// Right soft opens the panel on the current guitar; left/right browse the seven (and
	// wrap), confirm arms the player with the chosen one and its images; right soft cancels.
	@Test
	public void weaponPanelSwitchesTheGuitar() {
		final GameCanvas canvas = GameHarness.enterStage(1);
		ArmEnemy player = canvas.player;
		assertEquals(0, player.variant);

		GameHarness.key(RIGHT_SOFT);
		assertEquals(3, GameCanvas.screenState);
		GameHarness.key(RIGHT);
		GameHarness.key(RIGHT);
		GameHarness.key(LEFT);
		assertEquals(1, canvas.weaponPanel.index);
		GameHarness.key(LEFT);
		GameHarness.key(LEFT);
		assertEquals(6, canvas.weaponPanel.index);
		GameHarness.key(SELECT);
		assertEquals(2, GameCanvas.screenState);
		assertEquals(6, player.variant);
		assertSame(ArmEnemy.images[6][0], ((Sprite) player).images[172]);

		GameHarness.key(RIGHT_SOFT);
		GameHarness.key(RIGHT);
		GameHarness.key(RIGHT_SOFT);
		assertEquals(2, GameCanvas.screenState);
		assertEquals(6, player.variant);
	}
}
