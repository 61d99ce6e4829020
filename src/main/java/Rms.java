import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordStore;

public class Rms {
	RecordStore rs;
	int ID = -1;

	public Rms() {
		rs = null;
	}

	public void Clear() {
		try {
			rs = RecordStore.openRecordStore("save", true);
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			rs.closeRecordStore();
			RecordStore.deleteRecordStore("save");
		} catch (Exception e) {
		}
	}

	public void Save(int[] a) {
		try {
			// 打开记录集
			rs = RecordStore.openRecordStore("save", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		int last = -1;
		try {
			// Record IDs start at 1 and are never reused. From the third save on, the newest
			// record is deleted once the new record has been added, while record 1 always stays.
			// If the record is already missing, the delete throws and the error is printed.
			if (rs.getNextRecordID() > 2)
				last = rs.getNextRecordID() - 1;
		} catch (Exception e) {
		}

		// 建立字节数组输出流
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// 建立数据输出流
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// 写入字节
			for (int i = 0; i < a.length; i++) {
				dos.writeInt(a[i]);
			}
		} catch (IOException e) {
		}
		// 取得字节数组
		byte[] record = baos.toByteArray();
		try {
			// 关闭数据输出流
			baos.close();
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			// 向记录集中添加一条记录
			ID = rs.addRecord(record, 0, record.length);
			if (last > 0)
				rs.deleteRecord(last);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// 关闭记录集
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int[] Load() {
		int[] result = null;
		try {
			// 打开记录集
			rs = RecordStore.openRecordStore("save", true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// A next ID of 1 means no record was ever added, so result stays null.
			if (rs.getNextRecordID() >= 2) {
				// 获得最后一条记录中的信息
				byte[] info = rs.getRecord(rs.getNextRecordID() - 1);
				// 建立字节数组输入流
				ByteArrayInputStream bais = new ByteArrayInputStream(info);
				// 建立数据输入流
				DataInputStream dis = new DataInputStream(bais);
				// Every int written by Save is read back. Trailing bytes shorter than an int
				// are ignored.
				result = new int[info.length / 4];
				try {
					// 读出存入的信息
					for (int i = 0; i < result.length; i++)
						result[i] = dis.readInt();
				} catch (IOException e) {
					e.printStackTrace();
				}
				try {
					// 关闭数据输入流
					dis.close();
					bais.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} catch (Exception e) {
		}
		try {
			// 关闭记录集
			rs.closeRecordStore();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	public boolean isNull() {
		try {
			// 打开记录集
			rs = RecordStore.openRecordStore("save", true);
			if (rs.getNumRecords() == 0) {
				rs.closeRecordStore();
				return true;
			}
		} catch (Exception e) {
			// Any failure while opening the store is reported as an empty store.
			return true;
		}
		try {
			// 关闭记录集
			rs.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

}
