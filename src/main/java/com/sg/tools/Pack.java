package com.sg.tools;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Reader of the .pak container: a short entry count, then per entry its name (writeUTF) and its
 * end offset (int, counted from the first data byte), then the entries' bytes back to back.
 */
public class Pack {
	public String[] files;
	public int[] offsetArray;
	public int length;

	/**
	 * Reads the header and leaves the stream at the first data byte.
	 */
	public static Pack openPack(DataInputStream dis) throws IOException {
		Pack pack = new Pack();
		// The count is a signed short, so a header can hold at most 32767 entries.
		pack.length = dis.readShort();
		pack.files = new String[pack.length];
		pack.offsetArray = new int[pack.length];
		for (int i = 0; i < pack.length; i++) {
			pack.files[i] = dis.readUTF();
			// This is an end offset. Entry i spans from offsetArray[i-1] (0 for the first entry)
			// up to offsetArray[i]. For example, ends 100 and 250 give entry 1 the bytes 100 to
			// 249.
			pack.offsetArray[i] = dis.readInt();
		}
		return pack;
	}

	/**
	 * Largest numeric entry name plus one: the slot count for packs whose names are slot numbers.
	 */
	public static int getPackLen(String[] files) {
		// Starting at -1 makes an empty list give 0 slots. A name that is not a number throws
		// NumberFormatException.
		int max = -1;
		for (int i = 0; i < files.length; i++) {
			max = Math.max(max, Integer.parseInt(files[i]));
		}
		return max + 1;
	}

	/**
	 * Indexes of the entries of files that appear in names, ascending.
	 */
	public static int[] strOrder(String[] files, String[] names) {
		int[] found = new int[files.length];
		int count = 0;
		// The walk goes over files, not names, so the result follows file order and holds each
		// index at most once, even when names repeats.
		for (int i = 0; i < files.length; i++) {
			for (int j = 0; j < names.length; j++) {
				if (files[i].equals(names[j])) {
					found[count++] = i;
					break;
				}
			}
		}
		int[] order = new int[count];
		System.arraycopy(found, 0, order, 0, count);
		return order;
	}

	/**
	 * Reads the header and skips to the named entry; returns its index, or -1 when it is missing.
	 */
	public static int searchFile(DataInputStream dis, String name) {
		if (dis == null || name == null) {
			return -1;
		}
		try {
			Pack pack = openPack(dis);
			for (int i = 0; i < pack.length; i++) {
				if (pack.files[i].equals(name)) {
					// Entry i starts where the entry before it ends.
					int skip = i == 0 ? 0 : pack.offsetArray[i - 1];
					while (skip > 0) {
						// skip may move fewer bytes than asked, so this loops until the whole
						// distance is passed.
						skip -= dis.skip(skip);
					}
					return i;
				}
			}
		} catch (IOException e) {
			// A read failure is reported the same way as a missing entry.
			e.printStackTrace();
		}
		return -1;
	}
}
