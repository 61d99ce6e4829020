import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Playing a stage: stage 3 (scene 4), started as the level select starts it. */
public class PlayStageTest {

	static final int KEY_2 = 50, KEY_5 = 53, KEY_6 = 54, LEFT = -3, RIGHT = -4;

	// '6' walks, '2' jumps back onto the ground; '5' beats the spawn table's enemies, whose
	// kills drop a pick for the weapon bar and coins for score and bonus; after three kills the
	// camera moves on to its next region and the arrow points the way.
	@Test
	public void playerWalksJumpsAndFightsIntoTheNextCameraRegion() throws Exception {
		final GameCanvas canvas = GameHarness.enterStage(3);
		ArmEnemy player = canvas.player;
		int startX = player.posX, groundY = player.posY;
		hold(KEY_6, 5);
		assertEquals(startX + 50, player.posX);
		GameHarness.key(KEY_2);
		GameHarness.frames(2);
		assertTrue(player.posY < groundY);
		GameHarness.frames(10);
		assertEquals(groundY, player.posY);

		int picks = picks(canvas);
		for (int i = 0; i < 800 && Camera.currentIndex == 0; i++) {
			EnemySprite enemy = nearestEnemy(player);
			int dir = enemy.posX < player.posX ? -16 : 16;
			if (Math.abs(enemy.posX - player.posX) > 50 || player.dir != dir) {
				hold(dir < 0 ? LEFT : RIGHT, 1);
			} else {
				GameHarness.key(KEY_5);
			}
		}
		assertEquals(1, Camera.currentIndex);
		assertTrue(canvas.hud.active);
		assertEquals(16, canvas.hud.direction);
		assertTrue(Camera.focusX < 0); // the camera followed the player
		GameHarness.frames(20);
		assertTrue(GameCanvas.score + GameCanvas.bonus > 0);
		assertTrue(picks(canvas) > picks);

		// A walk toward a point (the stunned player's slide) ends with a zero step when the player
		// already stands on the point before the distance has run out.
		player.setTarget(player.posX + 30, player.posY);
		player.posX += 30;
		assertArrayEquals(new int[] { 0, 0 }, player.stepTowardTarget());
	}

	static void hold(int key, int frames) {
		GameHarness.canvas.keyPressed(key);
		GameHarness.frames(frames);
		GameHarness.canvas.keyReleased(key);
	}

	static EnemySprite nearestEnemy(ArmEnemy player) {
		EnemySprite nearest = null;
		for (int i = 0; i < GameCanvas.actors.size(); i++) {
			EnemySprite e = (EnemySprite) GameCanvas.actors.elementAt(i);
			if (!e.isDead() && (nearest == null || Math.abs(e.posX - player.posX) < Math.abs(nearest.posX - player.posX))) {
				nearest = e;
			}
		}
		return nearest;
	}

	/** The picks held for all seven guitars, as the weapon bar counts them. */
	static int picks(GameCanvas canvas) throws Exception {
		WeaponBar bar = (WeaponBar) GameHarness.field(canvas, "weaponBar");
		int sum = 0;
		for (short w = 0; w < 7; w++) {
			sum += bar.getLevel(w);
		}
		return sum;
	}
}
