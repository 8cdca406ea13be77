/*
 * Saves and restores game progress through the shared BRecord store, and loads bubble-map layouts
 * into mapEdit's static fields. writeDB and readDB walk the same static fields of Engine,
 * gameData, SMS, rankData, Achieve, Item, Sign, UI and Teach in one fixed order with no length
 * prefixes. The two methods must therefore change together, and every array must have the same
 * length when read as when written. Map layouts come from a named file, from one pack entry, or
 * from a record slot offset by 1000, and all three readers parse the same ints followed by a byte
 * matrix.
 */
package com.sg.dalnefen;

import com.sg.tools.BRecord;
import com.sg.tools.Pack;

import java.io.DataInputStream;
import java.io.IOException;

public final class Record {
	/**
	 * Shared store behind every read and write here; it must be assigned before any method runs,
	 * and each method wraps its work in a begin and an end call on it.
	 */
	public static BRecord record;
	public static String rmsName = "pplmap";
	static byte RECORDMAX = 2;
	static byte[][] saveTime = new byte[RECORDMAX][4];
	static short[][] saveTeam = new short[RECORDMAX][];
	static byte[][] saveLevel = new byte[RECORDMAX][];

	/**
	 * Writes the whole progress state to slot id in the order readDB expects, and returns true
	 * because no result from the store is checked.
	 */
	public static boolean writeDB(int id, int end) {
		record.writeBegin(id);
		record.writeByte(Engine.gameRank);
		record.writeInt(gameData.life);
		record.writeInt(gameData.gameScore);
		record.writeInt(gameData.gem);
		// Arrays are written element by element without their length, so resizing any of them
		// shifts every later value in the layout.
		for (int i = 0; i < gameData.scoreList.length; i++) {
			record.writeInt(gameData.scoreList[i]);
		}

		for (int i = 0; i < SMS.smsData.length; i++) {
			record.writeByte(SMS.smsData[i]);
		}
		for (int i = 0; i < rankData.rankPassData.length; i++) {
			record.writeByte(rankData.rankPassData[i]);
		}
		for (int i = 0; i < rankData.scoreMax.length; i++) {
			record.writeInt(rankData.scoreMax[i]);
		}
		for (int i = 0; i < Achieve.achieveIsGet.length; i++) {
			record.writeInt(Achieve.achieveIsGet[i]);
		}
		for (int i = 0; i < Item.item.length; i++) {
			record.writeShort(Item.item[i]);
		}
		for (int i = 0; i < rankData.isLuck.length; i++) {
			record.writeShort(rankData.isLuck[i]);
		}
		// -----------------保存签到信息------------------
		for (int i = 0; i < Sign.signData.length; i++) {
			// Sign's arrays hold ints but are stored as single bytes, so a value outside -128 to
			// 127 wraps: 200 comes back as -56.
			record.writeByte((byte) Sign.signData[i]);
		}
		for (int i = 0; i < Sign.perSignData.length; i++) {
			record.writeByte((byte) Sign.perSignData[i]);
		}
		for (int i = 0; i < Sign.perSignReward.length; i++) {
			record.writeByte((byte) Sign.perSignReward[i]);
		}

		// ----------------保存是否解锁忍者-----------------
		for (int i = 0; i < UI.isUnLockData.length; i++) {
			record.writeByte((byte) UI.isUnLockData[i]);
		}
		for (int i = 0; i < Teach.teach_isPlay.length; i++) {
			record.writeByte((byte) Teach.teach_isPlay[i]);
		}
		record.writeInt(gameData.gold);
		record.writeInt(gameData.rmb);
		record.writeInt(Sign.month_first);
		record.writeInt(Sign.day_first);
		record.writeInt(Sign.year_first);
		record.writeInt(Sign.signDay_one);
		record.writeInt(Sign.signMonth_one);
		record.writeInt(Sign.signYear_one);
		record.writeInt(Sign.signDayNum);
		record.writeInt(Sign.signCurMonth);

		// -----------------保存UI显示-----------------
		for (int i = 0; i < UI.showMapBeginData.length; i++) {
			record.writeByte(UI.showMapBeginData[i]);
		}
		record.writeEnd();
		return true;
	}

	/*
	 * 读取档案
	 */
	public static boolean readDB(int id, boolean isExp) {
		boolean isExit = record.readBegin(id);
		if (isExit) {
			Engine.gameRank = record.readByte();
			gameData.life = record.readInt();
			gameData.gameScore = record.readInt();
			gameData.gem = record.readInt();
			for (int i = 0; i < gameData.scoreList.length; i++) {
				gameData.scoreList[i] = record.readInt();
			}
			for (int i = 0; i < SMS.smsData.length; i++) {
				SMS.smsData[i] = record.readByte();
			}
			for (int i = 0; i < rankData.rankPassData.length; i++) {
				rankData.rankPassData[i] = record.readByte();
			}
			for (int i = 0; i < rankData.scoreMax.length; i++) {
				rankData.scoreMax[i] = record.readInt();
			}
			for (int i = 0; i < Achieve.achieveIsGet.length; i++) {
				Achieve.achieveIsGet[i] = record.readInt();
			}
			for (int i = 0; i < Item.item.length; i++) {
				Item.item[i] = record.readShort();
			}
			for (int i = 0; i < rankData.isLuck.length; i++) {
				rankData.isLuck[i] = record.readShort();
			}
			for (int i = 0; i < Sign.signData.length; i++) {
				Sign.signData[i] = record.readByte();
			}
			for (int i = 0; i < Sign.perSignData.length; i++) {
				Sign.perSignData[i] = record.readByte();
			}
			for (int i = 0; i < Sign.perSignReward.length; i++) {
				Sign.perSignReward[i] = record.readByte();
			}
			for (int i = 0; i < UI.isUnLockData.length; i++) {
				UI.isUnLockData[i] = record.readByte();
			}
			for (int i = 0; i < Teach.teach_isPlay.length; i++) {
				Teach.teach_isPlay[i] = record.readByte();
			}
			gameData.gold = record.readInt();
			gameData.rmb = record.readInt();
			Sign.month_first = record.readInt();
			Sign.day_first = record.readInt();
			Sign.year_first = record.readInt();
			Sign.signDay_one = record.readInt();
			Sign.signMonth_one = record.readInt();
			Sign.signYear_one = record.readInt();
			Sign.signDayNum = record.readInt();
			Sign.signCurMonth = record.readInt();
			// -----------------读取UI显示-----------------
			for (int i = 0; i < UI.showMapBeginData.length; i++) {
				UI.showMapBeginData[i] = record.readByte();
			}
			record.readEnd();
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 地图编辑的档案
	 */
	public static boolean writeMapEditDB(int id, int end) {
		// Slot id + 1000 keeps map records apart from progress slots, so id 3 here is record 1003;
		// nothing is written between begin and end.
		record.writeBegin(id + 1000);
		record.writeEnd();
		return true;
	}

	/**
	 * Walks the pack's entries in order and parses only the entry named after the next level,
	 * skipping the bytes of every other entry. ishave starts true, so it stays true when no entry
	 * matches, and an exception is printed rather than thrown.
	 */
	public static boolean readMapPak(String file) {
		boolean ishave = true;
		DataInputStream dis = Tools.openFile(file);
		try {
			Pack pack = Pack.openPack(dis);
			for (int i = 0; i < pack.files.length; i++) {
				String curMapName;
				// The number after the prefix is gameRank + 1 padded to four digits: rank 4 gives
				// pplmap1005 and rank 11 gives pplmap1012.
				if (Engine.gameRank + 1 < 10) {
					curMapName = "pplmap100" + (Engine.gameRank + 1);
				} else {
					curMapName = "pplmap10" + (Engine.gameRank + 1);
				}
				if (pack.files[i].equals(curMapName)) {
					ishave = readMapData(dis);
				} else {
					// offsetArray holds each entry's end offset, so entry i spans offsetArray[i]
					// minus the previous end; with ends 40 and 100 the second entry is 60 bytes.
					int skipSize = (i == 0 ? 0 : pack.offsetArray[i - 1]);
					skipSize = pack.offsetArray[i] - skipSize;
					skip(dis, skipSize);
				}
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("读取地图数据出错");
		}
		return ishave;
	}

	/**
	 * Loops because skip may pass fewer bytes than asked, subtracting each call's count until
	 * nothing is left.
	 */
	public static void skip(DataInputStream dis, int skipSize) throws IOException {
		do {
			skipSize -= dis.skip(skipSize);
		} while (skipSize > 0);
	}

	/**
	 * Calls read repeatedly until b is full, advancing off and shrinking len by whatever each call
	 * returned.
	 */
	public static void readArray(DataInputStream dis, byte[] b) throws IOException {
		int off = 0;
		int len = b.length;
		do {
			int l = dis.read(b, off, len);
			off += l;
			len -= l;
		} while (len > 0);
	}

	/**
	 * Parses one layout from an open stream: w, h, pivot row and column, pivot x and y, matrix
	 * width and height, then width times height bytes. It closes the stream on success and returns
	 * false for a null stream or an IOException.
	 */
	public static boolean readMapData(DataInputStream dis) {
		if (dis == null) {
			return false;
		}
		try {
			// -----读取整体数据-----
			mapEdit.w = dis.readInt(); // 矩阵宽
			mapEdit.h = dis.readInt(); // 矩阵高
			System.out.println("矩阵宽：" + mapEdit.w + "矩阵高：" + mapEdit.h);
			// -----读取满点支撑矩阵数据-----
			mapEdit.row_f = dis.readInt(); // 支点行
			mapEdit.col_f = dis.readInt(); // 支点列
			System.out.println("支点所在行：" + mapEdit.row_f + "列：" + mapEdit.col_f);
			mapEdit.x_f = dis.readInt();
			mapEdit.y_f = dis.readInt();
			System.out.println("支点所在位置x：" + mapEdit.x_f + "列：" + mapEdit.y_f);
			// -----读取泡泡模型数据-----
			mapEdit.matrix_pp_id_w = dis.readInt(); // 泡泡ID矩阵宽
			mapEdit.matrix_pp_id_h = dis.readInt(); // 泡泡ID矩阵高
			// The outer index runs over matrix_pp_id_w and the inner over matrix_pp_id_h, which is
			// the order the bytes are read; each byte is sign-extended into its int cell.
			mapEdit.matrix_pp_id = new int[mapEdit.matrix_pp_id_w][mapEdit.matrix_pp_id_h];
			for (int i = 0; i < mapEdit.matrix_pp_id.length; i++) {
				for (int j = 0; j < mapEdit.matrix_pp_id[i].length; j++) {
					mapEdit.matrix_pp_id[i][j] = dis.readByte();
				}
			}
			// -----结束读取-----
			dis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Same layout as the stream reader, but it opens the named file through Tools.openFile and
	 * returns false when that gives null.
	 */
	public static boolean readMapData(String name) {
		DataInputStream dis = Tools.openFile(name);
		System.out.println("读取当前关卡数据" + name);
		if (dis == null) {
			return false;
		}
		try {
			// -----读取整体数据-----
			mapEdit.w = dis.readInt(); // 矩阵宽
			mapEdit.h = dis.readInt(); // 矩阵高
			System.out.println("矩阵宽：" + mapEdit.w + "矩阵高：" + mapEdit.h);
			// -----读取满点支撑矩阵数据-----
			mapEdit.row_f = dis.readInt(); // 支点行
			mapEdit.col_f = dis.readInt(); // 支点列
			System.out.println("支点所在行：" + mapEdit.row_f + "列：" + mapEdit.col_f);
			mapEdit.x_f = dis.readInt();
			mapEdit.y_f = dis.readInt();
			System.out.println("支点所在位置x：" + mapEdit.x_f + "列：" + mapEdit.y_f);
			// -----读取泡泡模型数据-----
			mapEdit.matrix_pp_id_w = dis.readInt(); // 泡泡ID矩阵宽
			mapEdit.matrix_pp_id_h = dis.readInt(); // 泡泡ID矩阵高
			mapEdit.matrix_pp_id = new int[mapEdit.matrix_pp_id_w][mapEdit.matrix_pp_id_h];
			for (int i = 0; i < mapEdit.matrix_pp_id.length; i++) {
				for (int j = 0; j < mapEdit.matrix_pp_id[i].length; j++) {
					mapEdit.matrix_pp_id[i][j] = dis.readByte();
				}
			}
			// -----结束读取-----
			dis.close();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	/*
	 * 读取地图编辑的档案
	 */
	public static boolean readMapEditDB(int id, boolean isExp) {
		boolean isExit = record.readBegin(id + 1000);
		System.out.println("读取当前关卡数据" + (id + 1000));
		if (isExit) {
			// -----读取整体数据-----
			mapEdit.w = record.readInt(); // 矩阵宽
			mapEdit.h = record.readInt(); // 矩阵高
			System.out.println("矩阵宽：" + mapEdit.w + "矩阵高：" + mapEdit.h);
			// -----读取满点支撑矩阵数据-----
			mapEdit.row_f = record.readInt(); // 支点行
			mapEdit.col_f = record.readInt(); // 支点列
			System.out.println("支点所在行：" + mapEdit.row_f + "列：" + mapEdit.col_f);
			mapEdit.x_f = record.readInt();
			mapEdit.y_f = record.readInt();
			System.out.println("支点所在位置x：" + mapEdit.x_f + "列：" + mapEdit.y_f);
			// -----读取泡泡模型数据-----
			mapEdit.matrix_pp_id_w = record.readInt(); // 泡泡ID矩阵宽
			mapEdit.matrix_pp_id_h = record.readInt(); // 泡泡ID矩阵高
			mapEdit.matrix_pp_id = new int[mapEdit.matrix_pp_id_w][mapEdit.matrix_pp_id_h];
			for (int i = 0; i < mapEdit.matrix_pp_id.length; i++) {
				for (int j = 0; j < mapEdit.matrix_pp_id[i].length; j++) {
					mapEdit.matrix_pp_id[i][j] = record.readByte();
				}
			}
			// -----结束读取-----
			record.readEnd();
			return true;
		}
		return false;
	}

}
