/*
 * Keeps save data in the "save" record store, and each call opens and closes the store itself.
 * saveData writes the whole array as big-endian ints into a new record, then deletes the previous
 * newest record when the next id was above 2. loadData reads back every int of the newest record.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class SaveStorage {
  RecordStore store;
  int idx = -1;

  public SaveStorage()
  {
    this.store = null;
  }

  /**
   * Opens the store, creating it if missing, and deletes it only when it holds records; an empty
   * store is just closed.
   */
  public void deleteStore() {
    try {
      this.store = RecordStore.openRecordStore("save", true);
      if (this.store.getNumRecords() == 0) {
        this.store.closeRecordStore();
        return;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      this.store.closeRecordStore();
      RecordStore.deleteRecordStore("save");
    }
    catch (Exception e) {
    }
  }

  public void saveData(int[] data) {
    try {
      this.store = RecordStore.openRecordStore("save", true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    int oldIdx = -1;
    try {
      // Record IDs are not reused, so nextID - 1 is the newest record. Trace: the first save adds
      // 1, the second adds 2, the third adds 3 and then deletes 2, leaving records 1 and 3.
      // Failures here are ignored.
      if (this.store.getNextRecordID() > 2)
      {
        oldIdx = this.store.getNextRecordID() - 1;
      }
    }
    catch (Exception e1)
    {
    }

    ByteArrayOutputStream aos = new ByteArrayOutputStream();
    DataOutputStream dos = new DataOutputStream(aos);
    try {
      for (int i = 0; i < data.length; i++)
        dos.writeInt(data[i]);
    } catch (IOException e) {
    }
    byte[] b = aos.toByteArray();
    try {
      aos.close();
      dos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    try
    {
      this.idx = this.store.addRecord(b, 0, b.length);
      if (oldIdx > 0)
        this.store.deleteRecord(oldIdx);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      this.store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public int[] loadData() {
    int[] datas = (int[])null;
    try {
      this.store = RecordStore.openRecordStore("save", true);
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      if (this.store.getNextRecordID() >= 2) {
        byte[] b = this.store.getRecord(this.store.getNextRecordID() - 1);
        ByteArrayInputStream aif = new ByteArrayInputStream(b);
        DataInputStream dif = new DataInputStream(aif);
        datas = new int[b.length / 4];
        try {
          for (int i = 0; i < datas.length; i++)
            datas[i] = dif.readInt();
        } catch (IOException e) {
          e.printStackTrace();
        }
        try {
          dif.close();
          aif.close();
        } catch (IOException e) {
          e.printStackTrace();
        }
      }
    }
    catch (Exception e) {
    }
    try {
      this.store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Null when the store had no record yet or the record lookup failed.
    return datas;
  }

  // returns true when the store holds no records or cannot be opened
  public boolean hasSavedData() {
    try {
      this.store = RecordStore.openRecordStore("save", true);
      if (this.store.getNumRecords() == 0) {
        this.store.closeRecordStore();
        return true;
      }
    } catch (Exception e) {
      return true;
    }
    try {
      this.store.closeRecordStore();
    } catch (Exception e) {
      e.printStackTrace();
    }
    // Reached only when the store opened and holds at least one record.
    return false;
  }
}
