/*
 * Saves and loads game data as private app files, one file per slot, named by Record.rmsName
 * followed by the slot number. A caller opens a session with writeBegin or readBegin, then makes
 * typed write or read calls, and closes with writeEnd or readEnd. The dos and dis fields hold the
 * open stream between those calls. Data must be read back in the same order and with the same
 * types it was written. Every I/O failure is printed and swallowed, so a failed read returns zero,
 * false or null.
 */
package com.sg.dalnefen;

import android.app.Activity;

import com.sg.tools.BRecord;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class ARecord implements BRecord {
	private int recordId;// 存档ID
	/**
	 * Slot 3 uses the file named by this prefix followed by "3".
	 */
	String rmsName = Record.rmsName;

	private Activity activity;
	private DataOutputStream dos;
	private DataInputStream dis;
	private ByteArrayOutputStream baos;
	private ByteArrayInputStream bais;

	public ARecord() {
		// The context comes from the static GMIDlet.me, so that field has to be set before
		// writeBegin or readBegin opens a file.
		activity = GMIDlet.me;
	}

	/** 写存档 进行写操作的时候必须在这个对函数执行完毕之后执行writeEnd() */
	@Override
	public void writeBegin(int rms) {
		recordId = rms;

		try {
			// MODE_PRIVATE without append replaces any existing file for this slot, so each save
			// rewrites the slot from the start. If opening fails, dos keeps its previous value.
			dos = new DataOutputStream(activity.openFileOutput(rmsName
					+ recordId, Activity.MODE_PRIVATE));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
	}

	/** 写存档结束，不写这个存档将不能保存到文件系统 */
	@Override
	public void writeEnd() {
		try {
			// Closing releases the file handle opened in writeBegin.
			dos.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读存档 与上面的函数调用时机类似 */
	@Override
	public boolean readBegin(int rms) {
		recordId = rms;

		try {
			// A missing file, such as a slot never saved, returns false, so callers can treat the
			// slot as empty.
			dis = new DataInputStream(activity.openFileInput(rmsName+recordId));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/** 读存档 与上面的函数调用时机类似 */
	@Override
	public void readEnd() {
		try {
			dis.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeBoolean(boolean data) {
		try {
			dos.writeBoolean(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeByte(int data) {
		try {
			dos.writeByte(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeShort(int data) {
		try {
			dos.writeShort(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeInt(int data) {
		try {
			dos.writeInt(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeLong(int data) {
		// The int is widened to eight bytes, so the value must be read back with readLong.
		try {
			dos.writeLong(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeChar(int data) {
		try {
			// Only the low 16 bits are stored, as two bytes, and they are read back with readChar.
			dos.writeChar(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeString(String data) {
		try {
			// writeUTF stores a two-byte length before the modified UTF-8 bytes, so only
			// readString can read the value back.
			dos.writeUTF(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeByteArray(byte[] data) {
		try {
			// Raw bytes are written with no length prefix, so the reader must already know the
			// size and pass an array of that length to readByteArray.
			dos.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 写存档 */
	@Override
	public void writeByteArray(byte[] buffer, int offset, int count) {
		try {
			dos.write(buffer, offset, count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读存档 */
	@Override
	public boolean readBoolean() {
		// If the read fails, for example past the end of the file, the default false is returned.
		boolean data = false;
		try {
			data = dis.readBoolean();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public byte readByte() {
		byte data = 0;
		try {
			data = dis.readByte();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public short readShort() {
		short data = 0;
		try {
			data = dis.readShort();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public int readInt() {
		int data = 0;
		try {
			data = dis.readInt();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public long readLong() {
		long data = 0;
		try {
			data = dis.readLong();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public char readChar() {
		char data = 0;
		try {
			data = dis.readChar();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public String readString() {
		// If the read fails, null is returned instead of a string.
		String data = null;
		try {
			data = dis.readUTF();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return data;
	}

	/** 读存档 */
	@Override
	public void readByteArray(byte[] data) {
		try {
			dis.read(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 读存档 */
	@Override
	public void readByteArray(byte[] buffer, int offset, int count) {
		try {
			dis.read(buffer, offset, count);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
