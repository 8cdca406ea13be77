/*
 * Holds a layered tile map, the camera offset and decoration records for a scene, mostly in static
 * fields shared by every instance. loadMap reads the layers from /data/map.pak; each tile byte
 * packs a table index in its low 6 bits and a transform in its top 2 bits. inMapData, canRun and
 * setTile look tiles up by pixel position in a column-major grid. adjustScreen and moveSrceen keep
 * setOffX/setOffY clamped to the map, and drawing queues images through Tools.addImage with depth
 * keys built from the L_ constants. fileName must be set before loadMapDat, and decName before
 * initMap.
 */
package com.sg.dalnefen;

import com.sg.tools.Pack;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class Map {

	/**
	 * Maps a decoration depth code to a base depth key: 0, 1 and 2 give L_BG, L_ROLE and L_EFECT,
	 * and any other value gives L_MAX.
	 */
	public static short getLayer(int dl) {
		int level;
		switch (dl) {
		case 0:
			level = L_BG;
			break;

		case 1:
			level = L_ROLE;
			break;

		case 2:
			level = L_EFECT;
			break;

		default:
			level = L_MAX;
			break;
		}

		return (short) level;
	}

	/**
	 * Depth keys passed as the last argument of Tools.addImage; offsets such as L_EFECT + 200 or
	 * L_ROLE + y place an image between two bases.
	 */
	public static final short L_BG = 0;
	public static final short L_ROLE = 1000;
	public static final short L_EFECT = 2000;
	public static final short L_MASK = 5000;
	public static final short L_FG = 3000;
	public static final short L_INTERFACE = 10000;
	public static final short L_TALK = 11000;
	public static final short L_INFO = 12000;
	public static final short L_MAX = 20000;

	public static final byte TILE_EMPTY = 0; // 空白( 不绘图 )
	public static final byte TILE_HIT = 1; // 碰撞
	public static final byte TILE_LD_REBOUND = 2; // 边缘反弹
	public static final byte TILE_NULL = 3; // 空,不透明矩形

	public static final byte TILE_RB_PASS_B = 4; // 右下穿透下边
	public static final byte TILE_RB_PASS_T = 5; // 右下穿透上边
	public static final byte TILE_RB_PASS_LR = 6; // 右下穿透左右边

	public static final byte TILE_RT_PASS_B = 7; // 右上穿透下边
	public static final byte TILE_RT_PASS_T = 8; // 右上穿透上边
	public static final byte TILE_RT_PASS_LR = 9; // 右上穿透左右边

	public static final byte TILE_LB_PASS_B = 10; // 左下穿透下边
	public static final byte TILE_LB_PASS_T = 11; // 左下穿透上边
	public static final byte TILE_LB_PASS_LR = 12; // 左下穿透左右边

	public static final byte TILE_DECK = 13; // 按y坐标与角色层一起排序绘制
	public static final byte TILE_TOP = 14; // 在所有层之后绘制背景
	public static final byte TILE_PASS = 15; // 可穿透 

	/**
	 * Top two bits of a tile byte, used as the draw transform; for 0xC5 this gives 3.
	 */
	public static int getTrans(int v) {
		return (v >> 6 & 0x03);
	}

	/**
	 * Shifting left 1 and then right 7 leaves bit 6 of v.
	 */
	public static int get2nd(int v) {
		return (v << 1 >> 7 & 0x01);
	}

	/**
	 * Low six bits of a tile byte index the layer's mName/mProperties tables; for 0xC5 this gives
	 * 5.
	 */
	public static int getLow(int v) {
		return (v & 0x3f);
	}

	public static int mapW;
	public static int mapH;

	/**
	 * mapW/mapH start at the screen size, so before a map is loaded the clamp in adjustScreen pins
	 * the offset to 0.
	 */
	public Map(Engine en, int sw, int sh) {
		screenWidth = sw;
		mapW = sw;
		screenHeight = sh;
		mapH = sh;

		setOff(0, 0);
		engine = en;
	}

	public void free() {
		mData = null;
		mProperties = null;
		mName = null;

		System.gc();
	}

	public void init() {
		showIndex = 0;
		showMapName = false;

		setOff(0, 0);
	}

	/**
	 * Clears the tile data and decorations, then puts the camera anchor at the screen centre, 20
	 * px lower, so the followed point sits below the middle.
	 */
	public void initMap() {
		free();
		decData = null;

		adjustX = screenWidth / 2;
		adjustY = screenHeight / 2 + 20;

		loadDecorationDat();
	}

	void loadDecorationDat() {
		decData = null;

		decData = Data.readArray("/data/deck.pak", decName);

		loadDeckImg();
	}

	/**
	 * Map pixel size comes from whichever layer loadMap read last, because every layer overwrites
	 * mapSize and the tile size; 30 columns of 16 px give mapW = 480.
	 */
	void loadMapDat() {
		System.out.println("mapDat  " + fileName);

		loadMap(fileName);
		Tools.createImage(mName);

		mapW = mapSize[0] * tileWidth;
		mapH = mapSize[1] * tileHight;
	}

	/**
	 * Stream layout: an unsigned layer count, then for each layer an unsigned column and row
	 * count, a signed tile width and height, columns*rows tile bytes, a short entry count and that
	 * many pairs of length-prefixed name bytes and a short property mask.
	 */
	public void loadMap(String file) {
		DataInputStream dis = Tools.openFile("/data/map.pak");
		int index = Pack.searchFile(dis, file);

		try {
			// An unknown file name leaves the earlier arrays, sizes and layer count as they were.
			if (index != -1) {
				layer = bToi(dis.readByte());

				mData = new byte[layer][];
				mProperties = new short[layer][];
				mName = new String[layer][];

				for (int i = 0; i < layer; i++) {
					mapSize[0] = bToi(dis.readByte());
					mapSize[1] = bToi(dis.readByte());

					tileWidth = dis.readByte();
					tileHight = dis.readByte();

					int size = mapSize[0] * mapSize[1];
					mData[i] = new byte[size];

					dis.readFully(mData[i]);

					int len = dis.readShort();

					mName[i] = new String[len];
					mProperties[i] = new short[len];

					for (int j = 0; j < len; j++) {
						int nameLen = dis.readByte();

						byte[] names = new byte[nameLen];
						dis.readFully(names);

						mName[i][j] = new String(names);
						mProperties[i][j] = dis.readShort();
					}
				}

				dis.close();
			} else {
				dis.close();
			}

		} catch (IOException e) {
			System.out.println("************* Read Map Error !!! ******************");
		}
	}

	public void paint() {
		drawMapBG(setOffX, setOffY, 0);
	}

	/**
	 * Queues a fixed set of background pieces relative to (x, y), and only while mapEdit.edit is
	 * false.
	 */
	public void drawMapBG(int x, int y, int lay) {
		if (!mapEdit.edit) {
			// When Game.mapIndex equals Game.map_蛋糕, image 8 replaces image 0 as the base picture.
			if (Game.mapIndex == Game.map_蛋糕) {
				Tools.addImage(Tools.D_BG, 8, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, L_BG);
			} else {
				Tools.addImage(Tools.D_BG, 0, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, L_BG);
			}
			Tools.addImage(Tools.D_BG, 3, x + screenWidth + 5, y + 36, Tools.RIGHT_TOP, Tools.TRANS_HORIZONTAL, L_BG);
			Tools.addImage(Tools.D_BG, 3, x - 5, y + 36, Tools.LEFT_TOP, Tools.TRANS_NONE, L_BG);
			Tools.addImage(Tools.D_BG, 1, x, y + 15, Tools.LEFT_TOP, Tools.TRANS_NONE, L_EFECT + 199);
			Tools.addImage(Tools.D_BG, 2, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, L_EFECT + 199);
			Tools.addImage(Tools.D_BG, 4, x + 3, y + screenHeight - 20 - 7, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, L_EFECT);
			Tools.addImage(Tools.D_BG, 5, x, y + screenHeight - 20, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, L_EFECT + 200);
			Tools.addImage(Tools.D_BG, 7, x, y + screenHeight, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, L_EFECT + 200);

			UI.drawPanda(0);
		}
	}

	void showMapName() {
		showMapName = true;
		showIndex = 0;
	}

	/**
	 * Each call draws one frame and moves one step through mapNameY, so the banner slides in from
	 * -30, holds at 0, slides back out, and then hides itself.
	 */
	void drawMapName(int x, int y) {
		if (showMapName) {
			byte len = (byte) mapName.length();

			// Pane width is 20 px per character plus 16; a 4-character name gives 96 px, and the
			// text is centred at x + 2 + 48.
			Tools.addPane(Tools.D_UI, 24, x + 2, y + 2 + mapNameY[showIndex], len * 20 + 16, 26, true, L_MAX);
			Tools.addString(mapName, x + 2 + (len * 20 + 16) / 2, y + 4 + 10 + mapNameY[showIndex], Tools.HCENTER_VCENTER, 0, L_MAX);

			if (++showIndex >= mapNameY.length) {
				showIndex = 0;
				showMapName = false;
			}
		}
	}

	/**
	 * Linear search of objData by OBJ_ID; the first match wins on duplicates and -1 means no
	 * match.
	 */
	int getObjIndex(int id) {
		for (int i = 0; i < objData.length; i++) {
			if (objData[i][OBJ_ID] == id)
				return i;
		}
		return -1;
	}

	public void drawDecorations() {
		if (decData != null) {
			for (int i = 0; i < decData.length; i++) {
				short objId = decData[i][0];
				short x = decData[i][1];
				short y = decData[i][2];
				byte tr = (byte) decData[i][3];

				int id = getObjIndex(objId);
				if (id != -1) {
					short addX = objData[id][OBJ_ADDX];
					short addY = objData[id][OBJ_ADDY];
					short img = objData[id][OBJ_IMG];
					short dl = objData[id][OBJ_DL];

					switch (dl) {
					case 0:
						break;

					case 1:
						break;

					case 2:
						break;
					}
				}
			}
		}
	}

	/**
	 * Collects each distinct image number, as a string, used by decorations whose object id is
	 * found in objData.
	 */
	void loadDeckImg() {
		if (decData != null) {
			Vector types = new Vector();
			for (int i = 0; i < decData.length; i++) {
				int index = getObjIndex(decData[i][OBJ_ID]);

				if (index >= 0) {
					String typeName = "" + objData[index][OBJ_IMG];

					if (!types.contains(typeName)) {
						types.addElement(typeName);
					}
				}
			}

			String[] names = new String[types.size()];
			types.copyInto(names);
		}
	}

	public static void setOff(int x, int y) {
		setOffX = x;
		setOffY = y;
	}

	/**
	 * Centres (x, y) on the anchor and clamps the offset to [0, mapW - screenWidth]; with
	 * screenWidth 240 and adjustX 120, x = 50 gives -70 and then 0. A map narrower than the screen
	 * gets a negative offset that centres it: mapW 200 gives -20.
	 */
	public void adjustScreen(int x, int y) {
		setOffX = (short) (x - adjustX);
		setOffX = (short) Math.max(setOffX, 0);

		if (mapW >= screenWidth)
			setOffX = (short) Math.min(setOffX, mapW - screenWidth);
		else
			setOffX = (mapW - screenWidth) / 2;

		setOffY = (short) (y - adjustY);
		setOffY = (short) Math.max(setOffY, 0);

		if (mapH >= screenHeight)
			setOffY = (short) Math.min(setOffY, mapH - screenHeight);
		else
			setOffY = (mapH - screenHeight) / 2;
	}

	/**
	 * Like adjustScreen, but each axis moves at most SCEEN_MOVE pixels per call; with the target
	 * 30 px ahead, the offset moves 10 px and reaches it on the third call.
	 */
	public void moveSrceen(int x, int y) {
		if (Math.abs(x - setOffX - adjustX) > SCEEN_MOVE) {
			if (x - setOffX - adjustX >= SCEEN_MOVE)
				setOffX += SCEEN_MOVE;
			else
				setOffX -= SCEEN_MOVE;
		} else
			setOffX = (short) (x - adjustX);

		setOffX = (short) Math.max(setOffX, 0);

		if (mapW >= screenWidth)
			setOffX = (short) Math.min(setOffX, mapW - screenWidth);
		else
			setOffX = (mapW - screenWidth) / 2;

		if (Math.abs(y - setOffY - adjustY) > SCEEN_MOVE) {
			if (y - setOffY - adjustY >= SCEEN_MOVE)
				setOffY += SCEEN_MOVE;
			else
				setOffY -= SCEEN_MOVE;
		} else
			setOffY = (short) (y - adjustY);

		setOffY = (short) Math.max(setOffY, 0);

		if (mapH >= screenHeight)
			setOffY = (short) Math.min(setOffY, mapH - screenHeight);
		else
			setOffY = (mapH - screenHeight) / 2;
	}

	/**
	 * Rejects points outside the map box, then requires a tile on layer 0 and the TILE_PASS bit on
	 * every layer that holds a tile at that point; layers above 0 with no tile there are ignored.
	 */
	public boolean canRun(int x, int y) {

		if (x < 0 || x > mapSize[0] * tileHight - tileHight || y < tileHight - 1 || y > mapSize[1] * tileHight)
			return false;

		for (int i = 0; i < layer; i++) {
			if (inMapData(x, y, i) == -1) {
				if (i == 0)
					return false;
			} else {
				if (!canRun(x, y, i))
					return false;
			}
		}

		return true;
	}

	public boolean canRun(int x, int y, int lay) {
		return (inMapData(x, y, lay) == -1) ? false
				: getProperties(mProperties[lay][getLow(inMapData(x, y, lay))], TILE_PASS);
	}

	/**
	 * Column-major lookup: with 20 rows and 16 px tiles, (40, 50) is column 2, row 3, so n = 2*20
	 * + 3 = 43. An index outside the layer gives -1.
	 */
	public static byte inMapData(int x, int y, int index) {
		int n = (x / tileWidth) * mapSize[1] + y / tileHight;

		if (n >= 0 && n < mData[index].length)
			return mData[index][n];
		else
			return -1;
	}

	/**
	 * Turns a signed byte into 0..255, so -56 becomes 200.
	 */
	static int bToi(byte b) {
		int value = b;
		if (b < 0)
			value = b + 256;
		return value;
	}

	/**
	 * Returns the decData index of the first decoration whose box GMath.hit reports as overlapping
	 * the probe, which is tested one pixel lower; objects with zero width or height never hit.
	 */
	public int hitDecorations(int x, int y, int w, int h) {
		if (decData != null) {
			for (int i = 0; i < decData.length; i++) {
				short id = decData[i][0];
				int index = getObjIndex(id);
				if (index != -1) {
					short dw = objData[index][OBJ_W];
					short dh = objData[index][OBJ_H];

					if (dw == 0 || dh == 0)
						continue;

					if (GMath.hit(x, y + 1, w, h, decData[i][1], decData[i][2], dw, dh)) {
						return i;
					}
				}
			}
			return -1;
		}
		return -1;
	}

	public static int getIndex(int v) {
		return v & 0x3f;
	}

	public int getIndex(int x, int y, int index) {
		return getIndex(inMapData(x, y, index));
	}

	/**
	 * TILE_TOP is checked before TILE_DECK, so a tile with both bits returns 1; -1 means no tile
	 * and 0 means neither bit.
	 */
	private int repaint(int data, int layer) {
		if (data == -1)
			return -1;

		if (getProperties(mProperties[layer][getLow(data)], TILE_TOP))
			return 1;
		else if (getProperties(mProperties[layer][getLow(data)], TILE_DECK))
			return 2;

		return 0;
	}

	/**
	 * Walks the visible window, two tiles wider and taller than the screen, and queues only TOP
	 * and DECK tiles of the layers above 0.
	 */
	public void setTile() {
		int x;
		int y;

		int n = (setOffX / tileWidth) * mapSize[1] + setOffY / tileHight;
		int nw = screenWidth / tileWidth + 2;
		int nh = screenHeight / tileHight + 2;

		for (int j = 0; j < nw; j++) {
			int s = n + (mapSize[1] * j);

			for (int i = s; i < s + nh; i++) {
				if (i < mData[0].length && i >= 0) {
					x = (i / mapSize[1]) * tileHight;
					y = (i % mapSize[1]) * tileWidth;
					for (int k = 1; k < layer; k++) {
						int dataTemp = getLow(mData[k][i]);
						int m = repaint(mData[k][i], k);
						int lev;

						switch (m) {
						case 0:
							continue;

						case 1:
							lev = L_FG;
							break;

						case 2:
							// DECK tiles get a depth key that grows with their y, so they sort
							// with the role layer; y = 64 gives 1096.
							lev = L_ROLE + y + 32;
							break;

						default:
							continue;
						}

						Tools.addImage(Tools.mapGroup + k, dataTemp, x, y, 0, 0, tileWidth, tileHight, Tools.LEFT_TOP,
								(byte) getTrans(mData[k][i]), lev);
					}
				}
			}
		}
	}

	/**
	 * Tests one bit of a property mask; bit 15 also works because the sign extension leaves a 1
	 * there.
	 */
	public static boolean getProperties(short val, byte bit) {
		return ((val >> bit) & 0x01) == 1;
	}

	static Engine engine;
	public static int setOffX, setOffY;
	/**
	 * Largest camera step, in pixels, that moveSrceen takes per call.
	 */
	public static byte SCEEN_MOVE = 10;
	private int screenWidth, screenHeight;

	// mData[地图层index][index]  表示index格子的地图
	static byte[][] mData;
	// mProperties[地图层index][index] 表示取出的对应地图格子属性
	static short[][] mProperties;
	static String[][] mName;

	// decData[个数index][0]：展示的对象ID
	// decData[个数index][1]：展示的对象位置x轴
	// decData[个数index][2]：展示的对象位置y轴
	// decData[个数index][3]：变化/透明
	static short[][] decData;
	// objData[行数][0 ID,1 IMAGE号,2 DL,3 X修正,4 Y修正,5 W,6 H]存放展示的对象的数据
	static short[][] objData;

	public static final byte OBJ_ID = 0;
	public static final byte OBJ_IMG = 1;
	public static final byte OBJ_DL = 2;
	public static final byte OBJ_ADDX = 3;
	public static final byte OBJ_ADDY = 4;
	public static final byte OBJ_W = 5;
	public static final byte OBJ_H = 6;

	public static final byte ITEM_TYPE = 0;
	public static final byte ITEM_X = 1;
	public static final byte ITEM_Y = 2;
	public static final byte ITEM_TR = 3;

	static boolean isMoveScreen;
	/**
	 * [0] is the column count and [1] the row count.
	 */
	static int[] mapSize = new int[2];

	static int curMusic;
	static int layer;

	/**
	 * Signed bytes, so each tile side is at most 127 px.
	 */
	static byte tileWidth, tileHight;

	String mapName;
	boolean showMapName;
	byte showIndex;
	/**
	 * Vertical offset of the map-name banner for each frame, read in order by drawMapName.
	 */
	byte[] mapNameY = { -30, -24, -20, -16, -12, -8, -4, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0,
			0, -4, -8, -12, -16, -20, -24, -30, };

	String decName;
	String fileName;
	byte mapID;
	int adjustX;
	int adjustY;
}
