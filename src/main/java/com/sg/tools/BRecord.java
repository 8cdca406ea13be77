package com.sg.tools;

/**
 * Platform side of Record: one save slot is written or read between a begin and an end call.
 */
public interface BRecord {

	/**
	 * Opens slot rms for writing; the write calls made before writeEnd form that slot's content.
	 */
	public void writeBegin(int rms);

	public void writeEnd();

	/**
	 * The result tells whether slot rms could be opened. The read calls before readEnd take back
	 * values in the order they were written.
	 */
	public boolean readBegin(int rms);

	public void readEnd();

	public void writeBoolean(boolean data);

	public void writeByte(int data);

	public void writeShort(int data);

	public void writeInt(int data);

	public void writeLong(int data);

	public void writeChar(int data);

	public void writeString(String data);

	public void writeByteArray(byte[] data);

	public void writeByteArray(byte[] buffer, int offset, int count);

	public boolean readBoolean();

	public byte readByte();

	public short readShort();

	public int readInt();

	public long readLong();

	public char readChar();

	public String readString();

	public void readByteArray(byte[] data);

	public void readByteArray(byte[] buffer, int offset, int count);
}
