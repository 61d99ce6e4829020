import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

/** The /sprite/ resources as SpriteResource reads them. */
public class SpriteResourceTest {

	@BeforeClass
	public static void startGame() {
		GameHarness.start();
	}

	/**
	 * Sprite 0 comes from data0_0/0_1/0_2.c: the animations ArmEnemy plays (0..34, with enough
	 * frames for the frames its attacks wait for) and 172 images plus ArmEnemy's 5 weapon slots.
	 */
	@Test
	public void loadsThePlayersSplitSprite() {
		Level player = SpriteResource.getSprite(0);
		assertEquals(35, player.extraParts.length);
		assertTrue(player.frameParts.length > 18); // part lists from both data0_0.c and data0_1.c
		assertEquals(172 + 5, player.frames.length);
		for (int i = 0; i < 172; i++) {
			assertNotNull("image " + i, player.frames[i]);
		}
		assertNull(player.frames[172]); // ArmEnemy.copyImages fills 172..176
		assertTrue(player.extraParts[6].length > 3); // hit box on frame 3 of attacks 6..9
		assertTrue(player.extraParts[31].length > 8); // frame 8 of combo attacks 31 and 33
		assertTrue(player.extraParts[32].length > 6);
		assertTrue(player.extraParts[16].length > 1); // the landing starts at frame 1
		checkTables(player);
	}

	/** A plain sprite: enemy 20 with its 7 animations, the attack long enough for frames 3 and 4. */
	@Test
	public void loadsAPlainSprite() {
		Level enemy = SpriteResource.getSprite(20);
		assertEquals(7, enemy.extraParts.length);
		assertEquals(7, enemy.frames.length);
		assertTrue(enemy.extraParts[2].length > 4);
		checkTables(enemy);
	}

	/** Every frame names a part list, and every part an image that loaded. */
	static void checkTables(Level sprite) {
		for (int a = 0; a < sprite.extraParts.length; a++) {
			for (int f = 0; f < sprite.extraParts[a].length; f++) {
				int[] frame = sprite.extraParts[a][f];
				assertEquals(4, frame.length);
				int[][] parts = sprite.frameParts[frame[0]];
				for (int p = 0; p < parts.length; p++) {
					assertNotNull(sprite.frames[parts[p][0]]);
				}
			}
		}
	}
}
