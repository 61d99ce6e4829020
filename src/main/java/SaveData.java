/*
 * Persists an int array in a MIDP record store named "save", opening and closing the store on
 * every call. saveData writes each int as four big-endian bytes into a new record, loadData reads
 * back the record with the highest issued ID, and clearSave and isEmpty inspect or delete the
 * whole store. Failures are mostly printed or swallowed, so callers get null or a default answer
 * rather than an exception.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class SaveData {
	RecordStore store;
	int lastRecordId;

	public SaveData() {
		lastRecordId = -1;
		store = null;
	}

	// Only the newest record is kept: the previous one is deleted after the new one is added.
	public void saveData(int[] data) {
		try {
			store = RecordStore.openRecordStore("save", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int oldRecordId = -1;
		try {
			// Record IDs start at 1, so a next ID above 2 means at least two records have been
			// added; the one with the highest ID is deleted once the new record is stored.
			if (store.getNextRecordID() > 2) {
				oldRecordId = store.getNextRecordID() - 1;
			}
		} catch (Exception ec) {

		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream outD = new DataOutputStream(out);
		try {
			for (int i = 0; i < data.length; i++) {
				outD.writeInt(data[i]);
			}
		} catch (IOException ex) {
		}
		byte[] record = out.toByteArray();
		try {
			out.close();
			outD.close();
		} catch (IOException ex) {
			ex.printStackTrace();
		}
		try {
			lastRecordId = store.addRecord(record, 0, record.length);
			if (oldRecordId > 0) {
				store.deleteRecord(oldRecordId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void clearSave() {
		try {
			store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() == 0) {
				store.closeRecordStore();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			store.closeRecordStore();
			// Deleting the whole store also restarts record IDs at 1 the next time it is created.
			RecordStore.deleteRecordStore("save");
		} catch (Exception ex) {
		}
	}

	public int[] loadData() {
		int[] data;
		ByteArrayInputStream in;
		data = null;
		try {
			store = RecordStore.openRecordStore("save", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A next ID below 2 means no record was ever added, and data stays null.
			if (store.getNextRecordID() >= 2) {
				byte[] record = store.getRecord(store.getNextRecordID() - 1);
				in = new ByteArrayInputStream(record);
				DataInputStream inD = new DataInputStream(in);
				data = new int[record.length / 4];
				try {
					for (int i = 0; i < data.length; i++) {
						data[i] = inD.readInt();
					}
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				try {
					inD.close();
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
			}
		} catch (Exception ec) {

		}
		try {
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return data;
	}

	public boolean isEmpty() {
		try {
			store = RecordStore.openRecordStore("save", true);
			if (store.getNumRecords() == 0) {
				store.closeRecordStore();
				return true;
			}
		} catch (Exception e) {
			return true;
		}
		try {
			store.closeRecordStore();
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return false;
	}
}
