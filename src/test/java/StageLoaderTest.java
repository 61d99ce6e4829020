import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

/**
 * Loads /scene/stage2.c (stage 1) through GameCanvas.enterStage, as the level select does, and
 * checks what StageLoader built from it.
 */
public class StageLoaderTest {

	@Test
	public void enterStageBuildsTheWorldFromTheStageFile() {
		final GameCanvas canvas = GameHarness.start();
		GameCanvas.stage = 1;
		canvas.enterStage(canvas.stageOrder[1]);
		// The frame loop leaves the loading screen (-10) for play (2) once loadFinished is set.
		GameHarness.waitFor("stage 2 to load", new GameHarness.Condition() {
			public boolean holds() {
				return GameCanvas.screenState == 2;
			}
		}, 30000);

		assertEquals(2, Camera.lastTileId);
		Collision level = canvas.world.level;
		assertEquals(3800, canvas.world.mapWidth);
		assertEquals(522, canvas.world.mapHeight);
		// Layer A: one grid of tiles, each a sprite of the frame set's tile images.
		assertEquals(1, level.frontSprites.size());
		Vector tiles = (Vector) level.frontSprites.elementAt(0);
		assertTrue(tiles.size() > 0);
		assertNotNull(level.tileImages[0]);
		// Collision lines {x1, x2, y}; the player stands on the ground line.
		assertEquals(9, Collision.lookupTable.length);
		assertEquals(452, Collision.lookupTable[0][2]);
		assertEquals(452, canvas.player.posY);
		// The raft of chapter 0 and the platform it waits for are scene-layer sprites.
		assertEquals(2, Camera.sceneLayers.size());
		assertEquals(153, ((Sprite) Camera.sceneLayers.elementAt(0)).type);
		assertEquals(154, ((Sprite) Camera.sceneLayers.elementAt(1)).type);
		// The spawn table's enemies stand on their lines.
		assertEquals(LevelTables.getSpawnTable(2).length, GameCanvas.actors.size());
		Actor enemy = (Actor) GameCanvas.actors.elementAt(0);
		assertEquals(452, enemy.posY);
		assertTrue(enemy.currentRect == Collision.lookupTable[0]);
	}
}
