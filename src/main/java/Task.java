/*
 * Hands out scripted triggers for the current map, one row per trigger, built from a per-map table
 * of short arrays. A caller polls go each update, which counts down the delay of active rows and
 * returns the first one ready; collision rows keep coming back so the caller can test them with
 * isColl, while other kinds are marked removed as they fire. trigger turns waiting rows on by type
 * and value, and removeTask retires a row, on maps 1 and 6 also waking the second row.
 */
import java.util.Vector;

public class Task {

	public short trigger;
	public static final byte COLLRECT_TRIGGER		= 0;
	public static final byte KILL_ENEMY_NUM_TRIGGER	= 1;
	public static final byte SPRITE_TRIGGER			= 2;

	public static final byte START_DUT_		= 0;
	public static final byte DIS_SCENE_		= 1;
	
	/**
	 * Stores the row arrays themselves, so go, trigger and removeTask change a row's delay and
	 * state in place.
	 */
	private Vector totalData = new Vector();

	// row: [0] trigger type, [1] trigger value, [2] delay, [3] state (-1 removed, 1 active), [6..9] trigger rect
	public static final short[][] getTask(int mapNum) {
		short[][] data = null;
		// Maps without a case return null, leaving the task list empty.
		switch (mapNum) {
		case 2:
			data = new short[][] {
					{ COLLRECT_TRIGGER, 0, 0, 1, START_DUT_, 4,
							2358, 240, 2500, 260, -1 },
					{ COLLRECT_TRIGGER, 0, 0, 0, 0, 0,
							2890, 400, 3000, 457, -1 }, };
			break;
		case 5:
			data = new short[][] { 
					{ COLLRECT_TRIGGER, 0, 0, 1, START_DUT_, 1, 0,
							-50, 200, 320, -1 }, 
					{ 2, 20, 0, 0, 0, 2, -1 }, };
			break;
		case 7:
			data = new short[][] {
							{ COLLRECT_TRIGGER, 0, 0, 1, START_DUT_, 5, 1551, 240,
									1650, 320, -1 }, };
			break;
         case 8:
        	 data = new short[][] {
        			 {0,0,0, 1, 0, 10, 0, 270, 300, 320, -1},
        			 {0,0,0, 0, 0, 7, 1300, 270, 1380, 320, -1},
        			 		};
        	 break;
		}
		return data;
	}

	public Task(int mapNum) {
		short data[][] = getTask(mapNum);
		if (data != null) {
			for (int i = 0; i < data.length; i++) {
				totalData.addElement(data[i]);
			}
		}
	}

	public void release() {
		Tools.releaseV(totalData);
		totalData = null;
	}

	public short[] go() {
		short[] task = null;
		// Scans from the last row back, so when several rows are ready the later one wins and
		// earlier rows are not decremented on that call.
		for (int i = totalData.size() - 1; i >= 0; i--) {
			task = (short[]) totalData.elementAt(i);
			if (task[3] == 1) {
				if (task[2] <= 0) {
					// Collision rows stay active and come back on every call; other kinds fire
					// once and are retired here.
					if (task[0] != COLLRECT_TRIGGER) {
						removeTask(task);
					}
					return task;
				} else {
					task[2]--;
				}
			}
		}
		return null;
	}

	public void trigger(int tri, int tri_) {
		short[] task = null;
		for (int i = 0; i < totalData.size(); i++) {
			task = (short[]) totalData.elementAt(i);
			// Removed rows are never reactivated; a match needs type and value, e.g. trigger(2,
			// 20) wakes the map 5 row {2, 20, ...}.
			if (task[3] != -1)
				if (tri == task[0] && tri_ == task[1]) {
					task[3] = 1;
				}
		}
	}

	public boolean isColl(MySprite sprite, short[] task) {

		if (task[3] == -1)
			return false;

		int x = sprite.x;
		int y = sprite.y;

		int[] rect = new int[4];

		for (int i = 0; i < rect.length; i++) {
			// Skips the first six fields; the rect is left, top, right, bottom, inclusive on every
			// side.
			rect[i] = task[i + 5 + 1];
		}

		if (x >= rect[0] && x <= rect[2] && y >= rect[1] && y <= rect[3]) {
			return true;
		} else {
			return false;
		}

	}

	public void removeTask(short[] task) {
		task[3] = -1;

		// On maps 1 and 6 retiring any row also activates the second row if it is still waiting,
		// so those maps need at least two rows.
		if (GameCanvas.mNo == 1 || GameCanvas.mNo == 6) {
			task = (short[]) totalData.elementAt(1);
			if (task[3] == 0)
				task[3] = 1;
		}
	}
}
