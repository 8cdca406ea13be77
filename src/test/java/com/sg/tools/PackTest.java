/*
 * Builds a small pack in memory in the loaders' layout and checks Pack's readers on it. The layout
 * is a short count, a name and a running end offset for each entry, then the data back to back.
 */
package com.sg.tools;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/** Pack read the way the game's loaders read it: header, then forward skips by end offsets. */
public class PackTest {

	static final String[] NAMES = { "3", "0", "12", "5" };

	/** Entry i holds i + 1 bytes, each equal to i. */
	static DataInputStream pack() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort(NAMES.length);
		// The end offsets run 1, 3, 6, 10.
		int end = 0;
		for (int i = 0; i < NAMES.length; i++) {
			end += i + 1;
			dos.writeUTF(NAMES[i]);
			dos.writeInt(end);
		}
		for (int i = 0; i < NAMES.length; i++) {
			for (int j = 0; j <= i; j++) {
				dos.writeByte(i);
			}
		}
		return new DataInputStream(new ByteArrayInputStream(bos.toByteArray()));
	}

	@Test
	public void loadersReadTheNamedEntriesInOrder() throws IOException {
		DataInputStream dis = pack();
		Pack pack = Pack.openPack(dis);
		assertEquals(4, pack.length);
		assertEquals(13, Pack.getPackLen(pack.files));
		// The found names come back as entry indices in ascending order ("3" is 0, "5" is 3), and
		// "missing" is dropped.
		int[] order = Pack.strOrder(pack.files, new String[] { "5", "missing", "3" });
		assertArrayEquals(new int[] { 0, 3 }, order);
		// ATools.loadImages(dir, names): skip from the last entry's end to this entry's start
		int off = 0;
		for (int i : order) {
			// Once openPack has read the header, the stream sits at the data. For entry 3, start
			// is 6 and off is 1, so the skip is 5.
			int start = i == 0 ? 0 : pack.offsetArray[i - 1];
			byte[] data = new byte[pack.offsetArray[i] - start];
			dis.skip(start - off);
			dis.readFully(data);
			assertEquals(i + 1, data.length);
			assertEquals(i, data[data.length - 1]);
			off = pack.offsetArray[i];
		}
	}

	@Test
	public void searchFileStopsAtTheEntryOrAnswersMissing() throws IOException {
		DataInputStream dis = pack();
		// Stops at entry 2's data, so the next byte read is 2.
		assertEquals(2, Pack.searchFile(dis, "12"));
		assertEquals(2, dis.readByte());
		// Each call gets a fresh pack, since searchFile consumes the stream it reads.
		assertEquals(-1, Pack.searchFile(pack(), "4"));
		assertEquals(-1, Pack.searchFile(pack(), null));
	}
}
