/*
 * Checks SaveData against MicroEmulator's in-memory record store. An empty store gives no save,
 * saved int arrays of any length come back whole, and a later save replaces earlier ones. Each
 * test begins with a fresh store.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.microemu.app.Common;
import org.microemu.util.MemoryRecordStoreManager;

/** SaveData through MIDP's RecordStore, as MicroEmulator's memory record store provides it. */
public class SaveDataTest {

	@Before
	public void freshStore() {
		// A new memory manager before each test means a save written by one test cannot leak into
		// another test and break its empty-store checks.
		new Common(null).setRecordStoreManager(new MemoryRecordStoreManager());
	}

	@Test
	public void emptyStoreHasNoSave() {
		SaveData save = new SaveData();
		assertTrue(save.isEmpty());
		assertNull(save.loadData());
	}

	@Test
	public void savedStageIsReadBack() {
		SaveData save = new SaveData();
		save.saveData(new int[] { 2 });
		assertFalse(save.isEmpty());
		assertArrayEquals(new int[] { 2 }, save.loadData());
		save.saveData(new int[] { 3, 120, 7 });
		assertArrayEquals(new int[] { 3, 120, 7 }, save.loadData()); // every saved int comes back
	}

	@Test
	public void newestSaveWinsOverEarlierOnes() {
		SaveData save = new SaveData();
		save.saveData(new int[] { 1 });
		save.saveData(new int[] { 3 });
		save.saveData(new int[] { 5 });
		assertArrayEquals(new int[] { 5 }, save.loadData());
	}
}
