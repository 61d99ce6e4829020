import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** The guitar skill and the full-MP attack on stage 1 (scene 2). */
public class PlaySpecialTest {

	static final int LEFT = -3, RIGHT = -4, SELECT = -5, RIGHT_SOFT = -7, KEY_0 = 48, KEY_5 = 53, POUND = 35;

	// '#' plays the skill of a guitar that has picks and spends one; hits fill the six MP
	// balls, and then '0' fires the full-MP attack, which strikes the enemies on screen.
	@Test
	public void guitarSkillSpendsAPickAndFullMpAttackStrikesTheEnemiesOnScreen() {
		final GameCanvas canvas = GameHarness.enterStage(1);
		final ArmEnemy player = canvas.player;
		GameHarness.key(RIGHT_SOFT);
		GameHarness.key(RIGHT);
		GameHarness.key(SELECT); // guitar 1, which starts with one pick

		GameHarness.key(POUND);
		assertTrue(player.comboPending);
		GameHarness.framesUntil("the skill's end", new GameHarness.Condition() {
			public boolean holds() {
				return !player.comboPending;
			}
		}, 50);
		GameHarness.key(POUND); // no pick left
		assertFalse(player.comboPending);

		for (int i = 0; i < 2000 && !canvas.healthBar.isFull(); i++) {
			EnemySprite enemy = PlayStageTest.nearestEnemy(player);
			int dir = enemy.posX < player.posX ? -16 : 16;
			if (Math.abs(enemy.posX - player.posX) > 50 || player.dir != dir) {
				PlayStageTest.hold(dir < 0 ? LEFT : RIGHT, 1);
			} else {
				GameHarness.key(KEY_5);
			}
		}
		assertTrue(canvas.healthBar.isFull());
		GameHarness.framesUntil("the player on the ground", new GameHarness.Condition() {
			public boolean holds() {
				return player.isOnGround();
			}
		}, 50);
		GameHarness.key(KEY_0);
		assertFalse(canvas.healthBar.isFull());
		GameHarness.frames(10);
		assertTrue(player.specialActive);
		int struck = 0;
		for (int i = 0; i < GameCanvas.actors.size(); i++) {
			EnemySprite enemy = (EnemySprite) GameCanvas.actors.elementAt(i);
			if (enemy.keyCode == 37) {
				struck++;
			}
		}
		assertTrue(struck > 0);
		GameHarness.framesUntil("the attack's end", new GameHarness.Condition() {
			public boolean holds() {
				return !player.invincible;
			}
		}, 150);
	}
}
