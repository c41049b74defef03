/*
 * Keeps all save data in one byte array that is mirrored to record 1 of a record store, with a
 * static cursor that every read and write advances. initread loads the record if one exists,
 * update stores the whole array back, and format zeroes the array and stores it. Callers place the
 * cursor with set or skip, then read or write fields in the same order used to lay them out.
 * Multi-byte values are big-endian.
 */
import javax.microedition.rms.RecordStore;

/**
 * データ保存用クラス。スコア情報などのセーブデータ情報だけでなく、
 * 仲間や武器の使用フラグ、作戦フラグなどゲームをまたいで持っておく
 * べき情報を全てこのクラスで扱う
 */
public class ScratchPad {

	/** セーブデータ格納サイズ */
	final static int SAVE_SIZE = 34613;
	/** セーブデータ名 */
	final static String fileName = "musou";

	/** セーブデータ */
	private static byte[] data = new byte[SAVE_SIZE];
	/** セーブデータアクセス位置 */
	private static int offset = 0;

	/**
	 * セーブデータの読み込み
	 */
	public static void initread() throws Exception {
		RecordStore store = null;
		// true creates the store if it is missing; when it has no records, data keeps its current
		// contents.
		store = RecordStore.openRecordStore(fileName,true);
		int nod = store.getNumRecords();
		if(nod>0) {
				// The array is replaced by the stored record, whose length is whatever was last
				// saved.
				data = store.getRecord(1);
		}
		store.closeRecordStore();
	}

	/**
	 * セーブデータのフォーマット(初期化)
	 */
	public static void format() {
		for(int iLoop=0;iLoop<data.length;iLoop++) {
			data[iLoop]=0;
		}

		// Errors are logged through Gb.tr rather than rethrown.
		try {
			update();
		} catch(Exception e) {
			Gb.tr("format err : "+e.toString());
		}
	}

	/**
	 * セーブデータの更新
	 */
	public static void update() throws Exception {
		RecordStore store = null;
		// データベースがなければ作る。
		store = RecordStore.openRecordStore(fileName,true);
		try {
		int nod = store.getNumRecords();
		if(nod>0) {
				// Record 1 is the one initread reads; when the store is empty, addRecord creates
				// it as the first record.
				store.setRecord(1,data,0,data.length);
		} else {
			store.addRecord(data,0,data.length);
		}
		} finally {
			// Closes the store even if setRecord or addRecord throws.
			store.closeRecordStore();
		}
	}

	/**
	 * No bounds check here; the next read or write checks against SAVE_SIZE.
	 */
	public static void set(int v) throws Exception {
		offset = v;
	}

	public static void skip(int v) throws Exception {
		checkDataSize(v);
		offset += v;
	}

	public static void checkDataSize(int size) throws Exception {
		// For example, offset 34610 with size 4 gives 34614 >= 34613, so it throws.
		if(offset+size>=SAVE_SIZE) {
			throw new  Exception("データがありません");
		}
	}

	public static byte[] getBytes() {
		return data;
	}

	public static boolean readBoolean() throws Exception {
		checkDataSize(1);

		// Only the byte value 1 reads as true; any other value reads as false.
		if(data[offset++]==1) {
			return true;
		}

		return false;
	}

	public static byte readByte() throws Exception {
		checkDataSize(1);

		return data[offset++];
	}

	public static short readShort() throws Exception {
		checkDataSize(2);

		// High byte first: bytes 0x12, 0x34 give 0x1234 = 4660, and bytes 0xFF, 0xFE give -2 after
		// the short cast.
		return (short)( ( (int)(
				(0xffff) &
				((data[offset++]<<8)&0xff00) |
				(data[offset++]&0xff)
			)
		) &0xffff);
	}

	public static int readInt() throws Exception {
		checkDataSize(4);

		// High byte first: bytes 00 00 01 00 give 256. The masks stop each byte's sign extension
		// from spilling into the other bytes.
		return
			(
				((data[offset++]<<24)&0xff000000) |
				((data[offset++]<<16)&0x00ff0000) |
				((data[offset++]<<8)&0x0000ff00) |
				 (data[offset++]&0xff)
			);
	}

	public static void writeBoolean(boolean v) throws Exception {
		checkDataSize(1);

		if(v) {
			data[offset++] = 1;
		} else {
			data[offset++] = 0;
		}
	}

	public static void writeByte(int v) throws Exception {

		// Keeps only the low 8 bits, so 300 is stored as 44.
		writeByte((byte)v);
	}

	public static void writeByte(byte v) throws Exception {
		checkDataSize(1);

		data[offset++] = v;
	}

	public static void writeShort(int v) throws Exception {
		// Keeps only the low 16 bits.
		writeShort((short)v);
	}

	public static void writeShort(short v) throws Exception {
		checkDataSize(2);

		data[offset++] = (byte)( (v>>8)&0xff);
		data[offset++] = (byte)(v&0xff);
	}

	public static void writeInt(int v) throws Exception {
		checkDataSize(4);

		data[offset++] = (byte)((v>>24)&0xff);
		data[offset++] = (byte)((v>>16)&0xff);
		data[offset++] = (byte)((v>>8)&0xff);
		data[offset++] = (byte)(v&0xff);
	}

	public static float readFloat() throws Exception {
		checkDataSize(4);

		// The float's raw bit pattern is stored as an int, so writeFloat and readFloat round-trip
		// the exact value.
		return Float.intBitsToFloat(readInt());
	}

	public static void writeFloat(float v) throws Exception {
		checkDataSize(4);

		writeInt(Float.floatToIntBits(v));
	}
}
