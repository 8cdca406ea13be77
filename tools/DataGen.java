import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Random;

/**
 * Writes the data assets under src/main/assets: data/db.pak, data/mapData.pak, data/effect.pak
 * and gameInfo.txt. Run from the project root: java tools/DataGen.java
 * The byte layouts are the ones Data.loadDB, Record.readMapPak and Data.loadEffData read.
 */
public class DataGen {
	static final String OUT = "src/main/assets/";
	/**
	 * The achievements below depend on this count: all 82 passed, and 246 = 82 * 3 stars.
	 */
	static final int RANKS = 82;

	// Grid geometry, handed to PPMatrixData.createMatrix through the map entries.
	static final int W = 11;   // columns; odd rows sit half a cell (14 px) to the right
	static final int H = 15;   // rows, the last one at Y_F + 24 * 14 = 390, just above the cannon at 418
	static final int X_F = 20; // centre of row 0, col 0; odd rows' last cell (x 314) lies past the wall and stays empty
	static final int Y_F = 54; // row 0 spans 40..68, below the in-play top bar

	public static void main(String[] args) throws IOException {
		new File(OUT + "data").mkdirs();
		ArrayList<String> mapNames = new ArrayList<String>();
		ArrayList<byte[]> maps = new ArrayList<byte[]>();
		ByteArrayOutputStream rankBytes = new ByteArrayOutputStream();
		DataOutputStream rank = new DataOutputStream(rankBytes);
		rank.writeShort(RANKS);
		for (int r = 0; r < RANKS; r++) {
			int[][] grid = makeGrid(r);
			mapNames.add("pplmap" + (1001 + r));
			maps.add(mapEntry(grid));
			writeRank(rank, r, grid);
		}
		writePak(OUT + "data/mapData.pak", mapNames, maps);

		ArrayList<String> dbNames = new ArrayList<String>();
		ArrayList<byte[]> db = new ArrayList<byte[]>();
		dbNames.add("rankdata");
		db.add(rankBytes.toByteArray());
		dbNames.add("achieve");
		db.add(achieveEntry());
		writePak(OUT + "data/db.pak", dbNames, db);

		writeEffects();
		writeInfo();
		System.out.println("done");
	}

	/** Header of count, names and end offsets, then the entries back to back. */
	static void writePak(String path, ArrayList<String> names, ArrayList<byte[]> data) throws IOException {
		// Offsets are cumulative ends, so entry i spans end[i - 1]..end[i], counted from the first
		// byte after the header.
		DataOutputStream dos = new DataOutputStream(new FileOutputStream(path));
		dos.writeShort(names.size());
		int end = 0;
		for (int i = 0; i < names.size(); i++) {
			end += data.get(i).length;
			dos.writeUTF(names.get(i));
			dos.writeInt(end);
		}
		for (int i = 0; i < data.size(); i++) {
			dos.write(data.get(i));
		}
		dos.close();
	}

	/** A short byte count and the UTF-8 bytes, as the loaders read strings. */
	static void writeStr(DataOutputStream dos, String s) throws IOException {
		// This writes plain UTF-8, not writeUTF's modified form. The byte count must fit in 16
		// bits.
		byte[] b = s.getBytes("UTF-8");
		dos.writeShort(b.length);
		dos.write(b);
	}

	// ---------------------------------------------------------------- maps

	static int rows(int r) {
		// Index 41 gives 4 + 246 / 82 = 7 rows.
		return 4 + r * 6 / RANKS; // 4 rows at rank 1, 9 rows at the last ranks
	}

	static int colours(int r) {
		return r < 5 ? 3 : r < 18 ? 4 : r < 40 ? 5 : 6;
	}

	/** grid[row][col]: -1 empty, 0..5 colour, 18..23 coin of that colour. */
	static int[][] makeGrid(int r) {
		// A fixed seed per rank makes every run write the same maps. Reordering or removing any
		// draw below, even rank 0's unused nextDouble, shifts all later draws.
		Random rnd = new Random(7919L * (r + 1));
		int rows = rows(r);
		int k = colours(r);
		// Index 0 is a full rectangle without noise, giving the 42 bubbles the rank-load test
		// expects.
		int shape = r == 0 ? 0 : r % 6;
		int cw = r < 10 ? 2 : r < 40 ? 3 : 2; // colour block width
		int ch = r < 20 ? 2 : 1;              // colour block height
		double noise = r == 0 ? 0 : 0.05 + 0.25 * r / (RANKS - 1);
		int[][] g = new int[H][W];
		// One block more than the quotient each way covers every i / ch and j / cw. For example,
		// 11 / 3 = 3 gives 4 blocks for columns 0..10.
		int[][] block = new int[rows / ch + 1][W / cw + 1];
		for (int i = 0; i < block.length; i++) {
			for (int j = 0; j < block[i].length; j++) {
				int c;
				do {
					c = rnd.nextInt(k);
				} while ((j > 0 && c == block[i][j - 1]) || (i > 0 && c == block[i - 1][j]));
				block[i][j] = c;
			}
		}
		for (int i = 0; i < H; i++) {
			for (int j = 0; j < W; j++) {
				g[i][j] = -1;
				// Odd rows leave their last cell empty.
				if (i < rows && inShape(shape, i, j, rows) && (i % 2 == 0 || j < W - 1)) {
					g[i][j] = rnd.nextDouble() < noise ? rnd.nextInt(k) : block[i / ch][j / cw];
				}
			}
		}
		// Runs before the coins, so coins land only on bubbles that stay.
		keepConnected(g);
		// Coins from the fourth rank on: a few bubbles in the lower half become coins of their colour.
		if (r >= 3) {
			// One coin from index 3, two from 30 and three from 60. After 200 tries, fewer may be
			// placed.
			int coins = 1 + r / 30;
			for (int tries = 0; coins > 0 && tries < 200; tries++) {
				// Picks rows rows / 2 .. rows - 1, for example 3..6 for 7 rows.
				int i = rows / 2 + rnd.nextInt(rows - rows / 2);
				int j = rnd.nextInt(W);
				// Only plain colours 0..5 become coins, so no coin is raised twice.
				if (g[i][j] >= 0 && g[i][j] < 6) {
					g[i][j] += 18;
					coins--;
				}
			}
		}
		return g;
	}

	static boolean inShape(int shape, int i, int j, int rows) {
		int mid = W / 2;
		switch (shape) {
		case 1: // hanging triangle
			// Narrows by one column on each side every two rows.
			return Math.abs(j - mid) <= mid - i / 2;
		case 2: // pillars under a band
			return i < 2 || (j / 2) % 2 == 0;
		case 3: // holes
			return i == 0 || (i + j) % 4 != 0;
		case 4: // two wings
			return i == 0 || Math.abs(j - mid) >= i - 1;
		case 5: // steps of three columns
			return i < rows - 2 * ((j / 3) % 2);
		default:
			return true;
		}
	}

	/** Hex neighbours as in Sprite.bombPP: even rows pair with col-1 and col, odd rows with col and col+1. */
	static int[][] neighbours(int i, int j) {
		int a = i % 2 == 0 ? j - 1 : j;
		return new int[][] { { i - 1, a }, { i - 1, a + 1 }, { i, j - 1 }, { i, j + 1 }, { i + 1, a }, { i + 1, a + 1 } };
	}

	/** Clears every bubble that no path of bubbles joins to row 0. */
	static void keepConnected(int[][] g) {
		boolean[][] seen = new boolean[H][W];
		ArrayList<int[]> todo = new ArrayList<int[]>();
		for (int j = 0; j < W; j++) {
			if (g[0][j] != -1) {
				seen[0][j] = true;
				todo.add(new int[] { 0, j });
			}
		}
		while (!todo.isEmpty()) {
			int[] c = todo.remove(todo.size() - 1);
			for (int[] n : neighbours(c[0], c[1])) {
				// Neighbours of edge cells fall outside the grid and are skipped here.
				if (n[0] >= 0 && n[0] < H && n[1] >= 0 && n[1] < W && !seen[n[0]][n[1]] && g[n[0]][n[1]] != -1) {
					seen[n[0]][n[1]] = true;
					todo.add(n);
				}
			}
		}
		for (int i = 0; i < H; i++) {
			for (int j = 0; j < W; j++) {
				if (!seen[i][j]) {
					g[i][j] = -1;
				}
			}
		}
	}

	static int count(int[][] g) {
		int n = 0;
		for (int[] row : g) {
			for (int v : row) {
				if (v != -1) {
					n++;
				}
			}
		}
		return n;
	}

	/** Record.readMapData: w, h, fulcrum row, col, x, y, id-matrix rows, cols, then a byte a cell row by row. */
	static byte[] mapEntry(int[][] g) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeInt(W);
		dos.writeInt(H);
		dos.writeInt(0);
		dos.writeInt(0);
		dos.writeInt(X_F);
		dos.writeInt(Y_F);
		dos.writeInt(H); // matrix_pp_id_w holds the first index, which Engine uses as the row
		dos.writeInt(W);
		for (int i = 0; i < H; i++) {
			for (int j = 0; j < W; j++) {
				// -1 is written as byte 0xFF. Coins 18..23 also fit in a byte.
				dos.writeByte(g[i][j]);
			}
		}
		return bos.toByteArray();
	}

	// ---------------------------------------------------------------- rank data

	/**
	 * One row of Data.loadRankData. Scores: every popped or dropped bubble is worth 10, every
	 * dropped bubble and every shot left at the end falls as a ball worth about 400 in the baskets.
	 */
	static void writeRank(DataOutputStream dos, int r, int[][] g) throws IOException {
		int n = count(g);
		int k = colours(r);
		double t = r / (double) (RANKS - 1);
		// Index 0 has n 42, k 3 and t 0, giving round(26.04 + 15) = 41 shots. Even a full 165-cell
		// grid gives at most 126, which fits the byte written below.
		int shots = (int) Math.round(n * (0.62 - 0.2 * t) + 3 * k + 6);
		double used = n * 0.35 + 2 * k;
		double left = Math.max(0, shots - used);
		double good = 10 * (n + used) + 400 * (n * 0.25 + 5) + 400 * Math.max(0, left - 8);
		// For index 0: s0 = max(200, 294 / 100 * 100) = 200. used is 20.7 and left is 20.3, so
		// good = 627 + 6200 + 4920 = 11747. Then s2 = round(93.98) * 100 = 9400 and s1 = 9600 /
		// 200 * 100 = 4800.
		int s0 = Math.max(200, n * 7 / 100 * 100);
		int s2 = (int) Math.round(good * (0.8 + 0.1 * t) / 100) * 100;
		// s1 is the mean of s0 and s2, rounded down to a hundred.
		int s1 = (s0 + s2) / 200 * 100;
		dos.writeByte(shots);
		writeStr(dos, s0 + "," + s1 + "," + s2);
		writeStr(dos, rankItems(r));
		// The lucky indices are 0, 2, 4, 5, 8, 11 and every third after that.
		boolean luck = r == 0 || r == 4 || r % 3 == 2;
		writeStr(dos, luck ? luckSpeeds(r) : "0");
		// This is 1 exactly when speeds were written.
		dos.writeInt(luck ? 1 : 0);
		writeStr(dos, fireColours(r, k));
	}

	/** The start-rank items unlocked by this rank: aim line at 1, double score at 5, drums at 10, more bubbles at 20. */
	static String rankItems(int r) {
		String s = "";
		int[] item = { 4, 2, 3, 0 };
		int[] from = { 1, 5, 10, 20 };
		for (int i = 0; i < item.length; i++) {
			if (r >= from[i]) {
				// Index 0 unlocks nothing and writes an empty string.
				s += (s.length() > 0 ? "," : "") + item[i];
			}
		}
		return s;
	}

	/** Length 1 = random colours from the grid; a few ranks shoot a fixed cycle of their colours. */
	static String fireColours(int r, int k) {
		// Fixed cycles fall on indices 6, 13, 20 and every seventh after that.
		if (r < 6 || r % 7 != 6) {
			return "0";
		}
		String s = "";
		for (int i = 0; i < 2 * k; i++) {
			// For k = 4 this gives "0,1,2,3,3,2,1,0". There are always 2k ≥ 6 entries, so the list
			// is never read as random.
			s += (i > 0 ? "," : "") + (i < k ? i : 2 * k - 1 - i); // 0..k-1, then back down
		}
		return s;
	}

	/** Sector UI.getLuck gives when UI.drawLuck spins with top speed max (first spin of a session). */
	static int luckSector(int max) {
		// This must follow UI.drawLuck frame by frame. Any change there moves the sectors found
		// here.
		int[] motion = { 22, 24, 26, 28, 32, 36, 38, 42, 46, -5, +4, -3, 2, 0, 0, 0, 0, 0 };
		// luckindex starts at 200, so the still wheel before the spin never counts as a stop.
		int luckindex = 200, ration = 0, angle = 0, moveIndex = 0, lucknum = 1;
		for (int frame = 0; frame < 2000; frame++) {
			if (moveIndex < motion.length - 1) {
				moveIndex++;
			}
			// The spin starts on the 11th frame, once moveIndex passes 10.
			if (moveIndex > 10 && lucknum > 0) {
				luckindex = 0;
				lucknum = 0;
			}
			// The wheel speeds up for 100 frames, holds until frame 120, then slows by one a
			// frame.
			if (luckindex < 100) {
				ration = Math.min(ration + 1, max);
				angle += ration;
			}
			if (luckindex > 120) {
				ration = Math.max(ration - 1, 0);
			}
			angle += ration;
			if (angle % 30 < 3) {
				angle++;
			}
			if (ration == 0 && luckindex < 199) {
				// There are twelve 30° sectors, numbered 0..11.
				return angle % 360 / 30;
			}
			if (++luckindex > 200) {
				luckindex = 200;
			}
		}
		// -1 means the wheel did not stop within 2000 frames. No good sector matches it.
		return -1;
	}

	/** Up to three top speeds in 25..50 whose spins stop on an item or gold sector; UI.initLuck takes one as its max. */
	static String luckSpeeds(int r) {
		int[] good = { 2, 4, 5, 7, 8, 10, 11 };
		String s = "";
		int found = 0;
		for (int i = 0; i < 26 && found < 3; i++) {
			// 5 and 26 share no factor, so 26 tries visit each speed in 25..50 once.
			int speed = 25 + (r * 7 + i * 5) % 26;
			int sector = luckSector(speed);
			for (int gs : good) {
				if (sector == gs) {
					s += (found > 0 ? "," : "") + speed;
					found++;
					break;
				}
			}
		}
		// "30" is written unchecked when no speed stops on a good sector.
		return found > 0 ? s : "30";
	}

	// ---------------------------------------------------------------- achievements

	// condition, operator (0 ==, 1 >=), operand, reward type (1 gold, 2..8 item type-2), amount, text
	static Object[][] ACHIEVE = {
		{ 0, 1, 1, 1, 500, "赢得一次关卡胜利" },
		{ 14, 1, 1, 3, 1, "第一次在关卡中使用道具" },
		{ 15, 1, 1, 1, 1000, "第一次在关卡中拿到三颗星" },
		{ 2, 0, 1, 1, 300, "通过第1关" },
		{ 2, 0, 5, 1, 500, "累计通过5个关卡" },
		{ 2, 0, 10, 6, 1, "累计通过10个关卡" },
		{ 2, 0, 20, 1, 1500, "累计通过20个关卡" },
		{ 2, 0, 30, 8, 1, "累计通过30个关卡" },
		{ 2, 0, 42, 1, 3000, "通过蛋糕地图的全部42关" },
		{ 2, 0, 60, 7, 1, "累计通过60个关卡" },
		{ 2, 0, 82, 1, 10000, "通过全部82个关卡" },
		{ 7, 1, 10, 1, 500, "累计获得10颗星星" },
		{ 7, 1, 30, 4, 1, "累计获得30颗星星" },
		{ 7, 1, 60, 1, 2000, "累计获得60颗星星" },
		{ 7, 1, 100, 8, 1, "累计获得100颗星星" },
		{ 7, 1, 150, 1, 4000, "累计获得150颗星星" },
		{ 7, 1, 200, 7, 1, "累计获得200颗星星" },
		{ 7, 1, 246, 1, 10000, "集齐全部246颗星星" },
		{ 1, 1, 3, 1, 300, "一局中达成3连击" },
		{ 1, 1, 6, 3, 1, "一局中达成6连击" },
		{ 1, 1, 10, 1, 2000, "一局中达成10连击" },
		{ 3, 1, 5000, 1, 500, "单关得分达到5000" },
		{ 3, 1, 10000, 2, 1, "单关得分达到10000" },
		{ 3, 1, 20000, 1, 3000, "单关得分达到20000" },
		{ 4, 1, 100, 1, 300, "一个落下的泡泡得到100分" },
		{ 4, 1, 300, 5, 1, "一个落下的泡泡得到300分" },
		{ 4, 1, 800, 1, 2000, "一个落下的泡泡得到800分" },
		{ 5, 1, 2, 1, 500, "一关中同时拥有2个小鼓" },
		{ 5, 1, 4, 5, 1, "一关中同时拥有4个小鼓" },
		{ 9, 1, 3, 1, 800, "一关中同时拥有3个红色小鼓" },
		{ 6, 1, 2, 1, 1000, "一关中拥有2个金色小鼓" },
		{ 8, 1, 1, 1, 1000, "只使用2个初始小熊道具完成关卡" },
		{ 11, 1, 1, 1, 1000, "只使用瞄准线道具完成关卡" },
		{ 12, 1, 1, 1, 1000, "只使用添加泡泡道具完成关卡" },
	};

	/** Data.loadAchieveData: short count, then five ints and a string a row. */
	static byte[] achieveEntry() throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(bos);
		dos.writeShort(ACHIEVE.length);
		for (Object[] a : ACHIEVE) {
			for (int i = 0; i < 5; i++) {
				// The first five cells must be int literals. Anything else fails this cast.
				dos.writeInt((Integer) a[i]);
			}
			writeStr(dos, (String) a[5]);
		}
		return bos.toByteArray();
	}

	// ---------------------------------------------------------------- effects

	/**
	 * One entry per effect type, named by the type. Each is motion-only (Data.getSpecialData tag
	 * 'm'): motion 0 has one frame that draws the whole image effect slot = type, centred on the
	 * effect's point, for a few frames. Effect.drawEffect draws it with the left-bottom anchor at
	 * x - left, y - top, so left = w/2 and top = -h/2.
	 */
	static void writeEffects() throws IOException {
		int[][] size = effectImageSizes();
		int[] delay = { 10, 6, 8, 12, 8, 10, 8, 8, 8, 10 };
		ArrayList<String> names = new ArrayList<String>();
		ArrayList<byte[]> data = new ArrayList<byte[]>();
		for (int type = 0; type < delay.length; type++) {
			int w = size[type][0], h = size[type][1];
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			DataOutputStream dos = new DataOutputStream(bos);
			dos.writeByte(1);     // one block
			dos.writeChar('m');   // motion data
			dos.writeByte(1);     // one motion
			dos.writeByte(0);     // motion number 0
			dos.writeByte(1);     // one frame
			dos.writeByte(0);     // clip index (unused without clip data)
			// Delay has five bits, so it must stay below 32.
			dos.writeByte(delay[type] << 2); // no flip, delay in bits 2..6
			// These are four 10-bit fields. Bit 9 (512) marks top as negative, so h / 2 must stay
			// below 512 and w / 2 below 1024.
			long left = w / 2, right = w / 2, top = 512 | (h / 2), bottom = 0;
			long v = (left << 30) | (right << 20) | (top << 10) | bottom;
			// The 40 bits go out as five bytes, high byte first.
			for (int s = 32; s >= 0; s -= 8) {
				dos.writeByte((int) (v >> s));
			}
			names.add("" + type);
			data.add(bos.toByteArray());
		}
		writePak(OUT + "data/effect.pak", names, data);
	}

	/** Sizes of images/effect.pak slots 0..9 read from the PNG headers, 48x48 where there is none. */
	static int[][] effectImageSizes() {
		int[][] size = new int[10][];
		for (int i = 0; i < size.length; i++) {
			size[i] = new int[] { 48, 48 };
		}
		File f = new File(OUT + "images/effect.pak");
		if (!f.exists()) {
			System.out.println("no images/effect.pak: effects centred as 48x48");
			return size;
		}
		try {
			DataInputStream dis = new DataInputStream(new FileInputStream(f));
			int n = dis.readShort();
			String[] names = new String[n];
			int[] end = new int[n];
			for (int i = 0; i < n; i++) {
				names[i] = dis.readUTF();
				end[i] = dis.readInt();
			}
			for (int i = 0; i < n; i++) {
				byte[] b = new byte[end[i] - (i == 0 ? 0 : end[i - 1])];
				dis.readFully(b);
				int slot = Integer.parseInt(names[i]);
				if (slot < size.length && b.length > 24) {
					// A PNG holds its width and height as big-endian ints at bytes 16..23, inside
					// the IHDR chunk.
					DataInputStream png = new DataInputStream(new ByteArrayInputStream(b, 16, 8));
					size[slot] = new int[] { png.readInt(), png.readInt() };
				}
			}
			dis.close();
		} catch (Exception e) {
			System.out.println("images/effect.pak unreadable, effects centred as 48x48: " + e);
		}
		return size;
	}

	// ---------------------------------------------------------------- text

	static void writeInfo() throws IOException {
		String s = "sleepTime=40\n"
			+ "<help\n"
			+ "拖动屏幕瞄准，松手发射泡泡。\n"
			+ "三个或更多同色泡泡相连就会消除，\n"
			+ "失去连接的泡泡会落下。\n"
			+ "落下的泡泡掉进底部的篮子得分，\n"
			+ "中间的篮子分数最高。\n"
			+ "消除到只剩几个泡泡即可过关，\n"
			+ "剩下的泡泡会自动发射换取奖励分。\n"
			+ "点击下一个泡泡可以交换颜色。\n"
			+ "分数越高，获得的星星越多。\n"
			+ "/>\n"
			+ "<about\n"
			+ "泡泡大冒险\n"
			+ "游戏类型：休闲射击\n"
			+ "版本：1.0\n"
			+ "/>\n"
			+ "<game\n"
			+ "糖果农场\n"
			+ "星空跳跳熊\n"
			+ "海底寻宝记\n"
			+ "/>\n"
			+ "<dis\n"
			+ "种下糖果树，收获甜蜜果实，把小农场经营成糖果王国。\n"
			+ "帮小熊踩着星星一路向上跳，看看能跳多高。\n"
			+ "驾驶小潜艇探索海底，躲开章鱼，找回沉没的宝箱。\n"
			+ "/>\n"
			+ "<load\n"
			+ "小提示：瞄准墙壁可以让泡泡反弹。\n"
			+ "小提示：一次打落越多泡泡，得分越高。\n"
			+ "小提示：过关时剩余的泡泡会变成奖励分。\n"
			+ "小提示：签到可以领取每日奖励。\n"
			+ "/>\n";
		FileOutputStream fos = new FileOutputStream(OUT + "gameInfo.txt");
		// Written as UTF-8 whatever the platform's default charset.
		fos.write(s.getBytes("UTF-8"));
		fos.close();
	}
}
