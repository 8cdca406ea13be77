/*
 * Drives the game frame by frame: paint draws the screen for gameStatus, then lays the tutorial,
 * achievement effects, queued info lines, the buy dialog and the transition effect over it. touch
 * and keyPressed hand input to the first layer that claims it: the buy dialog in msg, then the
 * tutorial, the luck wheel, the sign-in card and the on-screen buttons, before the per-state
 * handlers. setST changes state, loading resources or resetting counters for some target states.
 * All of this is static shared state.
 */
package com.sg.dalnefen;

import java.util.Vector;

/**
 * The state machine: each frame paint() runs and draws the state in gameStatus; touches and keys
 * are routed to the state that is showing.
 */
public class Game {

	static Game me;
	static Message msg;

	static byte gameStatus = -5;
	static int gameTime;
	static short sleepTime = 40;
	/** 游戏中无操作的帧数 */
	static int touch_Time;
	static double press_x, press_y;
	static double move_x, move_y;
	/** 本帧有按键按下 */
	static boolean keyPressed;
	static int systemEvent;
	static boolean isFree = false;
	static boolean is_touch;
	/** 购买对话框打开时暂停游戏 */
	static boolean isSendSmsPause;
	/** 购买对话框关闭后回到的状态 */
	static int sendSta;
	static int buyGemLast_sta;
	static int buyGoldLast_sta;
	static int strWidth = 12;
	static int strHeight = 12;

	/**
	 * mapIndex picks the position table and the first level number in touch_map. The cake map
	 * starts at level 0 and the candy map at 42.
	 */
	static final int map_蛋糕 = 0;
	static final int map_糖果 = 1;
	static int mapIndex = map_蛋糕;

	/** 连续签到第1-5天奖励的道具 */
	static int[] sign_Item = { 0, 1, 5, 6, 1, 5, 0 };
	/**
	 * In signIn, day 0 pays SIGN_GOLD and the last day pays SIGN_GEM. Each day between adds one of
	 * sign_Item[day]; for example, day 2 adds one of item 5.
	 */
	static final int SIGN_GOLD = 2000;
	static final int SIGN_GEM = 5;

	static final byte ST_SHOP = 35;
	/** 解锁道具的关卡 */
	static final int[] unLockRank = { 1, 5, 10, 20 };

	/**
	 * Each entry is Object[]{text, int[]{frames shown, colour}}. drawInfo advances the frame count
	 * and removes the entry when it expires.
	 */
	static Vector info = new Vector();
	static long monitorTime;

	/**
	 * True between press and release; the help paging in paint waits while it is set.
	 */
	private boolean isPress;
	private int pressX, pressY;

	public Game() {
		me = this;
		new Engine();
	}

	/**
	 * Resources load only when leaving state 2, for the screens reached straight from the menu.
	 * gameStatus is written last, so both switches see the old state.
	 */
	public static void setST(byte st) {
		// 按键菜单直接进入的界面在这里加载资源
		if (gameStatus == 2) {
			switch (st) {
			case 4:
				Tools.loadImages(Tools.D_UI);
				gameButton.initButton(gameButton.setup_pointer, (short) 10000);
				break;
			case 5:
			case 6:
				Tools.loadImages(Tools.D_HELP);
				gameButton.initButton(st == 5 ? gameButton.help_pointer : gameButton.About_pointer, (short) 10000);
				break;
			case 17:
				Tools.loadImages(Tools.D_UI);
				break;
			}
		}
		switch (st) {
		case 15:
			UI.readyIndex1 = 0;
			UI.readyIndex2 = 0;
			break;
		case 16:
			// 通关不经过地图，最后一关的星星和最高分在这里保存
			if (gameData.gameScore > rankData.scoreMax[Engine.gameRank]) {
				rankData.scoreMax[Engine.gameRank] = gameData.gameScore;
			}
			Record.writeDB(0, 0);
			UI.index = 0;
			break;
		case 17:
			UI.index = 0;
			break;
		case 23:
			UI.passRankIndex = 0;
			break;
		case 33:
			UI.noPassRankIndex = 0;
			break;
		}
		gameStatus = st;
	}

	/**
	 * Call with end false to take the start time, then with end true to print the time since then.
	 * There is one shared start time, so nested timings overwrite each other.
	 */
	public static void monitor(String name, boolean end) {
		if (!end) {
			monitorTime = System.currentTimeMillis();
		} else {
			System.out.println(name + " 用时：" + (System.currentTimeMillis() - monitorTime) + "ms");
		}
	}

	public static void setSpInfo(int type, int num) {
		setSpInfo(type, num, false);
	}

	/**
	 * 提示信息：-1金钱 0-6道具 99钻石 100生命 101-104距签到奖励天数 200-207其他提示
	 */
	public static void setSpInfo(int type, int num, boolean isAchieve) {
		String str;
		switch (type) {
		case Item.ITEM_金币:
			str = "获得金钱" + num;
			break;
		case Item.ITEM_水晶:
			str = "获得钻石" + num;
			break;
		case Item.ITEM_生命:
			str = "获得生命" + num;
			break;
		case 101:
		case 102:
		case 103:
		case 104:
			str = "再签到" + num + "天可获得奖励";
			break;
		case 200:
			str = "继续游戏，获得10个泡泡";
			break;
		case 201:
			str = "金钱不足";
			break;
		case 202:
			str = "道具尚未解锁";
			break;
		case 203:
			str = "没有可以领取的奖励";
			break;
		case 204:
			str = "需要" + num + "颗星星";
			break;
		case 205:
			str = "生命已满";
			break;
		case 206:
			str = "没有可以替换的泡泡";
			break;
		case 207:
			str = "道具正在使用中";
			break;
		default:
			// Any other type is used as an index into Achieve.itemName, so it must be a valid
			// index there.
			str = "获得" + Achieve.itemName[type] + num + "个";
			break;
		}
		info.addElement(new Object[] { str, new int[] { 0, isAchieve ? 0xffff00 : 0xffffff } });
	}

	public static void setInfo(String[] str) {
		for (int i = 0; i < str.length; i++) {
			info.addElement(new Object[] { str[i], new int[] { 0, 0xffffff } });
		}
	}

	/** 每条提示显示约一秒，最多同时显示3条 */
	static void drawInfo() {
		// Only the first three entries are drawn and aged. After 26 frames an entry is removed,
		// and i steps back so the next entry moves into that slot in the same frame.
		for (int i = 0; i < info.size() && i < 3; i++) {
			Object[] temp = (Object[]) info.elementAt(i);
			int[] dat = (int[]) temp[1];
			Tools.addColorString((String) temp[0], 160, 150 + i * 24, Tools.HCENTER_VCENTER, 0, dat[1], 30000);
			if (++dat[0] > 25) {
				info.removeElementAt(i);
				i--;
			}
		}
	}

	public void paint() {
		gameTime++;
		Sound.SE_run();
		gameData.lifeTimeRun();
		// This is the state at the start of the frame. The later transition-effect check uses it
		// even if gameStatus changes during the frame.
		byte st = gameStatus;
		switch (st) {
		case -5:
		case -4:
		case -3:
			UI.drawLogo(st);
			break;
		case -2:
			UI.isSoundDraw();
			break;
		case -1:
		case 1:
			UI.drawLoad(0, 0);
			// 没有切换效果时，加载完成后进入下一状态
			if (st == 1 && !UI.changing && Engine.loadCompleted && gameStatus == 1) {
				setST(Engine.me.nextState);
			}
			break;
		case 2:
			UI.menuDraw(0, 0, 0);
			Sign.drawSignInContinue(0, 0, 12000);
			break;
		case 4:
			UI.drawGameSetup(0, 0, 0);
			break;
		case 5:
			// Help pages ease toward -helpIndex*320 by 40 px a frame while not dragged, and gaps
			// under 40 close at once. For example, going from -100 to page 1 passes -140 … -300,
			// then lands on -320.
			if (!isPress && UI.helpx != -UI.helpIndex * 320) {
				int d = -UI.helpIndex * 320 - UI.helpx;
				UI.helpx += Math.abs(d) < 40 ? d : (d > 0 ? 40 : -40);
			}
			UI.drawHelp(0, 0, 0);
			break;
		case 6:
			UI.drawAbout(0, 0, 0);
			break;
		case 17:
			UI.drawQiut(0, 0);
			// Once UI.index passes 10, the state goes back to the menu and exitGame is posted
			// through runOnUiThread.
			if (UI.index > 10) {
				setST((byte) 2);
				GMIDlet.me.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Tools.tools.exitGame();
					}
				});
			}
			break;
		case 27:
			Engine.me.sourceManager(Engine.SM_OPEN_MAP, (byte) 20);
			break;
		case 115:
			UI.moreGameDraw(0, 0);
			break;
		case 29:
			UI.drawOpenMovie(0, 0, 0);
			break;
		case 34:
			UI.drawOpenMov2(0, 0, 0);
			break;
		case 36:
			UI.drawSelectMap(0, 0, 0);
			break;
		case 20:
			UI.drawMap(0, 0, 0);
			break;
		case ST_SHOP:
			UI.drawMap(0, 0, 0);
			UI.drawSMS(0, 0, 12000);
			break;
		case 21:
			UI.drawMap(0, 0, 0);
			UI.drawStartRank(0, 0, 10000);
			break;
		case 28:
			UI.drawMap(0, 0, 0);
			Achieve.drawAchieveUI(0, 0, 12000);
			break;
		case 31:
			UI.drawMap(0, 0, 0);
			Sign.drawSignInPerDay(0, 0, 12000);
			break;
		case 32:
			UI.drawMap(0, 0, 0);
			UI.drawSMS2(0, 0, 12000, false);
			break;
		case 15:
			Engine.me.runGame();
			Engine.me.drawGame();
			UI.drawReady();
			break;
		case 7:
			Engine.me.runGame();
			Engine.me.drawGame();
			UI.drawItemUseInfo(0, 0, 10000);
			Effect.drawGoldEff();
			Engine.drawScreenFlash();
			break;
		case 3:
			UI.drawMidMenu(0, 0, 10000);
			break;
		case 19:
			UI.drawfailure(0, 0, 10000);
			UI.NumRun();
			break;
		case 23:
			Engine.me.drawGame();
			// 落入篮子的分数在结算前计入
			UI.NumRun();
			UI.drawPassRank(0, 0, 10000);
			break;
		case 33:
			Engine.me.drawGame();
			UI.NumRun();
			UI.drawNOPassRank(0, 0, 10000);
			break;
		case 18:
			Engine.me.drawGame();
			// 胜利界面的分数逐帧累加
			UI.NumRun();
			UI.drawVictory(0, 0, 10000);
			// 每关一次幸运转盘：分数显示完后开始
			if (UI.victoryIndex >= 70 && rankData.isLuck[Engine.gameRank] > 0) {
				// isLuck is cleared and saved right away, so the wheel starts a single time per
				// level even if this state is shown again.
				short[] luck = rankData.luckdraw[Engine.gameRank];
				UI.lucknum = 1;
				UI.initLuck(luck[Tools.nextInt(luck.length - 1)]);
				rankData.isLuck[Engine.gameRank] = 0;
				Record.writeDB(0, 0);
			}
			UI.drawLuck(0, 0, 12000);
			break;
		case 16:
			UI.drawCleanScreen(0);
			UI.drawPassGame();
			break;
		default:
			break;
		}
		Teach.runBegin();
		Teach.paint(0, 0, 19000);
		Achieve.ahcieveRun();
		Achieve.drawAchiEff();
		drawInfo();
		// Drawn after every screen layer, so the buy dialog sits on top.
		if (isSendSmsPause) {
			msg.paint(0xffffff, 0x000000, 0xfff8a9);
		}
		if (st != 1 && st != -1) {
			UI.drawChangeEff();
		}
		keyPressed = false;
	}

	public void touch(int x, int y, int type) {
		// Records the press point on down, and move_x and move_y restart from zero for the drag
		// code.
		if (type == gameButton.MOTION_DOWN) {
			press_x = x;
			press_y = y;
			move_x = 0;
			move_y = 0;
		}
		if (UI.changing) {
			return;
		}
		// While the buy dialog is open, every touch stops here. Only a release in the bottom 40 px
		// counts: left of 100 is buy (-6) and right of 220 is back (-7).
		if (isSendSmsPause) {
			// 对话框的左右软键
			if (type == gameButton.MOTION_UP && y > 533 - 40) {
				if (x < 100) {
					msg.ctrl(-6);
				} else if (x > 220) {
					msg.ctrl(-7);
				}
			}
			return;
		}
		if (Teach.teachIng) {
			Teach.getTouchXY(x, y, type);
			return;
		}
		if (gameStatus == 18 && UI.isShowLuck) {
			if (type == gameButton.MOTION_UP && UI.getLuck != -1) {
				UI.endLuck = true;
			}
			return;
		}
		if (gameStatus == 2 && Sign.isShow) {
			if (type == gameButton.MOTION_UP) {
				signIn();
			}
			return;
		}
		if (gameStatus == 7) {
			touch_Time = 0;
			// In play, any touch resets the idle counter. A release on the image at (277, 1) opens
			// the pause menu, state 3.
			if (type == gameButton.MOTION_UP && gameButton.hit(x, y, 277, 1, Tools.getImageWidth(Tools.D_UI, 16), Tools.getImageHeight(Tools.D_UI, 16))) {
				Engine.me.sourceManager(Engine.SM_PLAY_MIDMENU, (byte) 3);
				return;
			}
		}
		// 更多游戏界面不画按钮，菜单的按钮不接收点击
		if (gameStatus == 115) {
			if (type == gameButton.MOTION_UP) {
				// Bottom-right is back (-7). Any other release goes as -3 for the left half of the
				// screen and -4 for the right half.
				UI.moreGameCtrl(y > 533 - 40 && x > 220 ? -7 : (x < 160 ? -3 : -4));
			}
			return;
		}
		if (gameButton.button_Event(x, y, type)) {
			return;
		}
		switch (gameStatus) {
		case 5:
			pressX = drag(type, pressX, UI.helpx);
			UI.helpx = pressX + (int) move_x;
			if (type == gameButton.MOTION_UP) {
				// On release the view snaps to the nearest page, clamped to 0-6. For example,
				// helpx -500 gives 1.5625, which rounds to page 2.
				UI.helpIndex = Math.max(0, Math.min(6, Math.round(-UI.helpx / 320f)));
			}
			break;
		case 7:
			touch_play(x, y, type);
			break;
		case 20:
			touch_map(x, y, type);
			break;
		case 28:
			pressY = drag(type, pressY, Achieve.movey);
			// The scroll limit lets the list end at y 326. For example, 20 entries with space 30
			// give a min of -274, and movey stays in [min, 0].
			int min = Math.min(0, 326 - Achieve.achieveIsGet.length * Achieve.space);
			Achieve.movey = Math.max(min, Math.min(0, pressY + (int) move_y));
			break;
		case 32:
			if (type == gameButton.MOTION_UP) {
				// The first two releases step sms2Index. After that, a release on image 5 opens
				// billing point 0 with the map as return state, and a release elsewhere goes back
				// to the map.
				if (UI.sms2Index < 2) {
					UI.sms2Index++;
					UI.sms2movIndex = 0;
				} else if (gameButton.hit(x, y, 160 - Tools.getImageWidth(Tools.D_SMSTWO, 5) / 2, 366 - Tools.getImageHeight(Tools.D_SMSTWO, 5) / 2,
						Tools.getImageWidth(Tools.D_SMSTWO, 5), Tools.getImageHeight(Tools.D_SMSTWO, 5))) {
					sendSta = 20;
					msg.toSendState(0);
				} else {
					setST((byte) 20);
				}
			}
			break;
		case 36:
			// A release in the image band picks the cake map near x 90 or the candy map near x
			// 230. A miss between them changes nothing.
			if (type == gameButton.MOTION_UP && y > 100 && y < 100 + Tools.getImageHeight(Tools.D_SELECTMAP, 4)) {
				int w = Tools.getImageWidth(Tools.D_SELECTMAP, 4);
				if (x > 90 - w / 2 && x < 90 + w / 2) {
					mapIndex = map_蛋糕;
				} else if (x > 230 - w / 2 && x < 230 + w / 2) {
					mapIndex = map_糖果;
				} else {
					break;
				}
				Engine.me.sourceManager(Engine.SM_SELECTMAP_MAP, (byte) 20);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 拖动：按下时记住起点，松开时结束；返回拖动起点
	 */
	private int drag(int type, int start, int cur) {
		isPress = type != gameButton.MOTION_UP;
		return type == gameButton.MOTION_DOWN ? cur : start;
	}

	void touch_map(int x, int y, int type) {
		pressX = drag(type, pressX, UI.map_setX);
		pressY = drag(type, pressY, UI.map_setY);
		UI.map_isPress = isPress;
		if (type == gameButton.MOTION_MOVE) {
			UI.map_setX = pressX + (int) move_x;
			UI.map_setY = pressY + (int) move_y;
		}
		// Only a tap counts, meaning a release after moving 10 px or less; drags just pan the map
		// through map_setX and map_setY.
		if (type != gameButton.MOTION_UP || Math.abs(move_x) > 10 || Math.abs(move_y) > 10) {
			return;
		}
		// 顶栏：生命打开生命界面，钻石和金钱打开商店
		if (y < 40 || (SMS.smsData[0] == 1 && gameButton.hit(x, y, 0, 533 - Tools.getImageHeight(Tools.D_MAP, 33),
				Tools.getImageWidth(Tools.D_MAP, 33), Tools.getImageHeight(Tools.D_MAP, 33)))) {
			// The top bar opens the shop, with smsIndex 1 for its left 100 px. The bottom-left
			// image does the same, but only once the full game is unlocked.
			UI.smsIndex = y < 40 && x < 100 ? 1 : 0;
			Engine.me.sourceManager(Engine.SM_MAP_SMS, ST_SHOP);
			return;
		}
		int[][] pos = mapIndex == map_蛋糕 ? Data.mapPosData : Data.mapPosData2;
		int first = mapIndex == map_蛋糕 ? 0 : 42;
		int w = Tools.getImageWidth(Tools.D_MAP, 9);
		int h = Tools.getImageHeight(Tools.D_MAP, 9);
		for (int i = 0; i < pos.length; i++) {
			int rank = first + i;
			// A level is hit inside a w by h box raised 25 px from its stored position. It opens
			// only if it is level 0 or the level before it has been passed.
			if (gameButton.hit(x, y, UI.map_setX + pos[i][1], UI.map_setY + pos[i][2] - 25, w, h)
					&& (rank == 0 || rankData.rankPassData[rank - 1] > 0)) {
				Engine.gameRank = rank;
				// unLockRank[j] pairs with UI.isUnLockData[j]; for example, entering level 10
				// starts the third unlock if it has not been shown yet.
				for (int j = 0; j < unLockRank.length; j++) {
					if (rank == unLockRank[j] && UI.isUnLockData[j] == 0) {
						UI.initUnLockItemData(j);
					}
				}
				Sound.playSE(24, 0, 10);
				Engine.me.sourceManager(Engine.SM_MAP_STARTRANK, (byte) 21);
				return;
			}
		}
	}

	/**
	 * 游戏中：按下或移动时瞄准，松开时发射；点击下一个泡泡交换颜色
	 */
	public void touch_play(int x, int y, int type) {
		// The swap box comes from the tutorial's table. A release there swaps the colours of the
		// loaded and next bubbles, or shows the no-bubble-to-swap message if either is missing.
		int[] box = Teach.teachData[Teach.teach_交换小球];
		if (gameButton.hit(x, y, box[0], box[1], box[2], box[3])) {
			if (type == gameButton.MOTION_UP) {
				if (Engine.fire_Sprite == -1 || Engine.nextFire_Sprite == -1) {
					setSpInfo(206, 0);
				} else {
					Sprite fire = Engine.sprite[Engine.fire_Sprite];
					Sprite next = Engine.sprite[Engine.nextFire_Sprite];
					int temp = fire.modle;
					fire.modle = next.modle;
					next.modle = temp;
					Engine.initMoveTrackModle();
					Sound.playSE(34, 0, 5);
				}
			}
			return;
		}
		// Aiming needs a loaded bubble and a touch above the launcher line; below that line
		// nothing happens.
		if (y >= Engine.FIRE_Y || Engine.fire_Sprite == -1) {
			return;
		}
		Sprite fire = Engine.sprite[Engine.fire_Sprite];
		double radian = simpalAPE.getRadian_XY_X(Engine.FIRE_X, Engine.FIRE_Y, x, y);
		// The shot moves 30 px a frame along the angle to the touch. When the aim-line item is on,
		// the line is traced again on every down or move, and a release fires with the last aimed
		// speed.
		double vx = 30 * Math.cos(radian);
		double vy = 30 * Math.sin(radian);
		fire.setMove(vx, vy);
		if (PPMatrixData.openMoveTrack) {
			PPMatrixData.getMoveTrack(Engine.FIRE_X, Engine.FIRE_Y, vx, vy);
		}
		if (type == gameButton.MOTION_UP) {
			fire.setSta(Sprite.ST_MOVE);
			PPMatrixData.setFirePos(fire.x, fire.y, vx, vy);
			// 下一个泡泡立即上膛，runGame 再产生新的下一个
			Engine.fire_Sprite = Engine.nextFire_Sprite;
			Engine.nextFire_Sprite = -1;
			UI.panda_fire = true;
			Sound.playSE(28, 0, 1);
		}
	}

	public void touch_passRank(int x, int y, int type) {
		UI.initVictory();
		UI.changeTo();
		Engine.me.sourceManager(Engine.SM_PASSRANK_VICTORY, (byte) 18);
	}

	public void touch_noPassRank(int x, int y, int type) {
		UI.changeTo();
	}

	/**
	 * 领取今天的连续签到奖励：第1天金钱，第2-6天道具，第7天钻石
	 */
	static void signIn() {
		// Each day slot pays once: setting signData[day] to 1 blocks a second claim, and the
		// record is saved. The card closes even when nothing was due; for example, day 0 pays 2000
		// gold.
		int day = Sign.checkDay();
		if (Sign.signData[day] == 0) {
			if (day == 0) {
				gameData.gold += SIGN_GOLD;
				setSpInfo(Item.ITEM_金币, SIGN_GOLD);
			} else if (day == Sign.signData.length - 1) {
				gameData.gem += SIGN_GEM;
				setSpInfo(Item.ITEM_水晶, SIGN_GEM);
			} else {
				Item.item[sign_Item[day]]++;
				setSpInfo(sign_Item[day], 1);
			}
			Sign.signData[day] = 1;
			Sound.playSE(24, 0, 10);
			Record.writeDB(0, 0);
		}
		Sign.isShow = false;
	}

	public void keyPressed(int key) {
		keyPressed = true;
		// An open buy dialog gets every key. In the menu, keys are ignored while the sign-in card
		// shows.
		if (isSendSmsPause) {
			msg.ctrl(key);
			return;
		}
		switch (gameStatus) {
		case -2:
			UI.isSoundCtrl(key);
			break;
		case 2:
			// 签到卡显示时只接受点击领取
			if (!Sign.isShow) {
				UI.menuCtrl(key);
			}
			break;
		case 7:
			Engine.me.ctrlPlay(key);
			break;
		case 115:
			UI.moreGameCtrl(key);
			break;
		default:
			break;
		}
	}

	public void keyReleased(int key) {
		if (gameStatus == 7) {
			Engine.me.ctrlReleased(key);
		}
	}

	/** 回到前台时继续播放音乐 */
	public void showNotify() {
		if (Sound.isPlayMusic) {
			Sound.resume();
		}
	}
}
