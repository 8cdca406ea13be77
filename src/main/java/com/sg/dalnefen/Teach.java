/*
 * Runs one-time in-game tutorial steps. runBegin checks the game status, the level and the board
 * state to pick which step to start. init loads that step's images, grants items or fires a
 * scripted shot, and marks the step as shown. paint draws the step's panel and pulsing pointer
 * each frame and calls run to advance it. getTouchXY stores the latest touch; run tests it against
 * per-step hit boxes and, on a hit, replays the touch or button event to the game and calls
 * endTeach. All state is static and shared: teachIng keeps a second step from starting, teachIndex
 * selects the step, runIndex counts frames and runindex2 tracks the stage within multi-stage
 * steps.
 */
package com.sg.dalnefen;

public class Teach {
	/**
	 * Step ids index teach_isPlay, loadImgstr and teachData; init accepts 0 to teachMAX - 1, that
	 * is 0 to 10.
	 */
	public final static int teach_点击泡泡教学 = 0;
	public final static int teach_小鼓 = 1;
	public final static int teach_彩虹泡泡教学 = 2;
	public final static int teach_交换小球 = 3;
	public final static int teach_金鼓 = 4;
	public final static int teach_碰墙 = 5;
	public final static int teach_瞄准线教学2 = 6;
	public final static int teach_双倍分数提示 = 7;
	public final static int teach_成就领取 = 8;
	public final static int teach_碰墙2 = 9;
	public final static int teach_脉冲泡泡教学 = 10;
	public final static int teach_脉冲泡泡教学2 = 11;

	/**
	 * Sizes teach_isPlay, so init rejects any index of 11 or more with a console message and
	 * returns.
	 */
	public final static int teachMAX = 11;
	/**
	 * Raised by a successful init and cleared by endTeach. While it is set, runBegin returns at
	 * once, init refuses another step and getTouchXY records touches.
	 */
	public static boolean teachIng = false;

	/**
	 * endTeach sets this to -1, which matches no case in run or paint.
	 */
	public static int teachIndex;

	/**
	 * One flag per step: 0 until init first starts it, then 1. endTeach leaves it at 1, so a step
	 * starts at most once while these values are held.
	 */
	public static int[] teach_isPlay = new int[teachMAX];

	/**
	 * Row i lists the image names loaded into Tools.D_TEACH for step i. The ids that paint draws
	 * for a step appear in its row; for example, step 1 draws 8 and 10 plus the alternating 0 and
	 * 1.
	 */
	public static String[][] loadImgstr = { { "0", "1", "10", "2" },
			{ "0", "1", "10", "8" }, { "0", "1", "10", "11" },
			{ "0", "1", "10", "4" }, { "0", "1", "10", "5" },
			{ "0", "1", "10", "6", "9" }, { "0", "1", "10", "3" },
			{ "0", "1", "10", "12" }, { "0", "1", "10", "13" },
			{ "0", "1", "10", "6", "9" }, { "0", "1", "10", "21", "9" } };
	public static boolean isGoSms = false;

	/**
	 * Frame counter shared by runBegin's start delays and run's per-step timing; init and endTeach
	 * reset it to 0.
	 */
	public static int runIndex;
	/**
	 * Stage within a multi-stage step, and also the row read from teachData_movetrack,
	 * teachData_movetrack2 or touchDataTemp_mzx.
	 */
	public static int runindex2;

	/**
	 * Boxes {x, y, w, h} for stages 0 and 1 of teach_彩虹泡泡教学.
	 */
	public static int[][] teachData_movetrack = { { 276, 422, 41, 44 },
			{ 252, 347, 46, 49 } };
	/**
	 * Boxes for the stages of teach_脉冲泡泡教学, which run reads up to stage 4; rows 2 onward hold the
	 * same values, and paint also places its markers from them.
	 */
	public static int[][] teachData_movetrack2 = { { 268, 438, 60, 71 },
			{ 180, 340, 73, 112 }, { 80, 288, 80, 80 }, { 80, 288, 80, 80 },
			{ 80, 288, 80, 80 }, { 80, 288, 80, 80 } };

	/**
	 * One {x, y, w, h} row per step id. Rows 4 and 7 are not read, since teach_金鼓 has no hit box
	 * and teach_双倍分数提示 uses fixed coordinates. Rows 2 and 10 supply only the height that is added
	 * to the movetrack box y.
	 */
	public static int[][] teachData = { { 150, 190, 80, 50 },
			{ 150, 190, 80, 50 }, { 150, 190, 80, 50 }, { 117, 454, 85, 30 },
			new int[4], { 278, 157, 80, 80 }, { 288, 217, 80, 80 }, new int[4],
			{ 11, 318, 54, 54 }, { 44, 147, 80, 80 }, { 288, 157, 80, 80 } };

	/**
	 * Starts a step only if it is in range, not yet shown and no step is running; otherwise it
	 * does nothing. The flag and teachIng are set before any step-specific setup, and
	 * Record.writeDB(0, 0) runs last, after any item grants.
	 */
	public static void init(int index) {
		if (index > teach_isPlay.length - 1) {
			System.out.println("没有此教学");
			return;
		}
		if (teach_isPlay[index] != 0 || teachIng) {
			return;
		}
		// endTeach removes this image group again.
		Tools.loadImages(Tools.D_TEACH, loadImgstr[index]);
		teach_isPlay[index] = 1;
		teachIng = true;
		teachIndex = index;
		runIndex = 0;
		runindex2 = 0;
		// Aims the ball from launch point (Engine.FIRE_X, Engine.FIRE_Y) toward (20, 158) at 30 px
		// per frame. cos and sin of the angle split that speed into per-frame x and y steps.
		if (index == teach_碰墙2) {

			System.out.println("init碰壁2!!!!!!!!!!!!!!!!!!");
			// 向左边射击
			Game.me.touch_play(20, 158, gameButton.MOTION_DOWN);
			double Time_touchX_curX = Engine.FIRE_X; // 发射点X
			double Time_touchY_curY = Engine.FIRE_Y; // 发射点Y
			double Time_targetX = 20; // 目标X
			double Time_targetY = 158; // 目标Y

			double radian_degree = simpalAPE.getRadian_XY_X(Time_touchX_curX,
					Time_touchY_curY, Time_targetX, Time_targetY);
			// 向量化球的XY移动距离 每一帧
			int fireMoveSpeed = 30;
			double time_moveX = fireMoveSpeed * Math.cos(radian_degree);
			double time_moveY = fireMoveSpeed * Math.sin(radian_degree);
			Engine.sprite[Engine.fire_Sprite].setMove(time_moveX, time_moveY);
			PPMatrixData.getMoveTrack(Engine.FIRE_X, Engine.FIRE_Y, time_moveX, time_moveY);
		}
		if (index == teach_碰墙) {

			System.out.println("init碰墙!!!!!!!!!!!!!!!!!!");
			// 向右边射击
			Game.me.touch_play(295, 158, gameButton.MOTION_DOWN);
			double Time_touchX_curX = Engine.FIRE_X; // 发射点X
			double Time_touchY_curY = Engine.FIRE_Y; // 发射点Y
			double Time_targetX = 295; // 目标X
			double Time_targetY = 158; // 目标Y

			double radian_degree = simpalAPE.getRadian_XY_X(Time_touchX_curX,
					Time_touchY_curY, Time_targetX, Time_targetY);
			// 向量化球的XY移动距离 每一帧
			int fireMoveSpeed = 30;
			double time_moveX = fireMoveSpeed * Math.cos(radian_degree);
			double time_moveY = fireMoveSpeed * Math.sin(radian_degree);
			PPMatrixData.getMoveTrack(Engine.FIRE_X, Engine.FIRE_Y, time_moveX, time_moveY);
		}
		if (index == teach_瞄准线教学2) {
			// Gives gold and, when ITEM_瞄准线 is below zero, one unit of it. The touch and timer state
			// is cleared so the step starts from a clean state.
			gameData.gold += 2800;
			if (Item.item[Item.ITEM_瞄准线] < 0) {
				Item.item[Item.ITEM_瞄准线] = 1;
				getTouchMotion = -1;
				getTouchX = -1;
				getTouchY = -1;
				runIndex = 0;
				runindex2 = 0;
				beginTime = 0;
				curTime = 0;
			}
		}

		if (index == teach_彩虹泡泡教学) {
			runindex2 = 0;
			// Grants one only when the player has none; a stock of 1 or more is left as it is.
			if (Item.item[Item.ITEM_七彩球] < 1) {
				Item.item[Item.ITEM_七彩球] = 1;
			}

		}
		if (index == teach_脉冲泡泡教学) {
			runindex2 = 0;
			// When the player has none, the count is set to 2; an existing stock is kept.
			if (Item.item[Item.ITEM_火箭泡泡] < 1) {
				Item.item[Item.ITEM_火箭泡泡] = 2;
			}

		}
		if (index == teach_双倍分数提示) {
			if (Item.item[Item.ITEM_双倍分数] < 1) {
				Item.item[Item.ITEM_双倍分数] = 1;
			}
		}
		Record.writeDB(0, 0);
	}

	public static int getTouchX;
	public static int getTouchY;
	public static int getTouchMotion;
	public static boolean isGetTouch = false;

	/**
	 * Picks the next step to start. Each successful init raises teachIng, and init refuses while
	 * teachIng is set, so at most one step starts per call.
	 */
	public static void runBegin() {
		if (teachIng) {
			return;
		}
		if (Game.gameStatus == 20
				&& rankData.rankPassData[1] > 0
				&& teach_isPlay[teach_成就领取] == 0) {
			init(teach_成就领取);
			// These UI flags are set only when the step has just started, because the guard above
			// repeats the checks init makes.
			Achieve.isShowAllGet = false;
			Achieve.mustTouchAllGetButton = true;
			UI.isShowAchiIconAppearMov = true;
		}
		if (Game.gameStatus == 7) {

			if (!teachIng) {
				// On gameRank 0, teach_交换小球 comes first. teach_点击泡泡教学 follows on a later call,
				// once its flag reads 1 and both fire sprites are not -1.
				if (Engine.gameRank == 0
						&& teach_isPlay[teach_交换小球] == 0) {
					init(teach_交换小球);
				}
				if (Engine.gameRank == 0
						&& teach_isPlay[teach_交换小球] == 1) {
					if (teach_isPlay[teach_点击泡泡教学] == 0) {
						if (Engine.fire_Sprite != -1
								&& Engine.nextFire_Sprite != -1) {
							init(teach_点击泡泡教学);
						}
					}
				}

				// Counts calls made while getMaoQiuNum() is above 0; runIndex must pass 30, so the
				// 31st counted call starts teach_小鼓. The teach_金鼓 wait reuses the same counter,
				// which endTeach resets between them.
				if (teach_isPlay[teach_小鼓] == 0
						&& teach_isPlay[teach_点击泡泡教学] == 1) {
					if (Engine.getMaoQiuNum() > 0) {
						runIndex++;
						if (runIndex > 30) {
							init(teach_小鼓);

						}
					}
				}
				if (teach_isPlay[teach_金鼓] == 0
						&& teach_isPlay[teach_小鼓] == 1) {
					if (Engine.getMaoQiuNum2() > 0) {
						runIndex++;
						if (runIndex > 30) {
							init(teach_金鼓);
						}
					}
				}
				// 彩虹泡泡教学
				if (Engine.gameRank == 9
						&& teach_isPlay[teach_彩虹泡泡教学] == 0) {
					// 有发射的球
					if (Engine.fire_Sprite != -1
							&& Engine.nextFire_Sprite != -1) {
						init(teach_彩虹泡泡教学);
					}
				}
				// On gameRank 1, teach_脉冲泡泡教学 is checked first. When getCurLivePPnum() is below 55
				// it wins, and teach_碰墙 starts on a later call.
				if (Engine.gameRank == 1
						&& teach_isPlay[teach_脉冲泡泡教学] == 0) {
					if (Engine.getCurLivePPnum() < 55) {
						// 有发射的球
						if (Engine.fire_Sprite != -1
								&& Engine.nextFire_Sprite != -1) {
							init(teach_脉冲泡泡教学);
						}
					}
				}
				// 碰墙教学
				if (Engine.gameRank == 1 && teach_isPlay[teach_碰墙] == 0) {
					// 有发射的球
					if (Engine.fire_Sprite != -1
							&& Engine.nextFire_Sprite != -1) {
						init(teach_碰墙);
					}
				}
			}

		}

	}

	/**
	 * Stored values persist until the next touch or endTeach. A hit tap made before a step's
	 * runIndex delay therefore still counts once the delay has passed.
	 */
	public static void getTouchXY(int xx, int yy, int motion) {
		if (teachIng) {
			getTouchX = xx;
			getTouchY = yy;
			getTouchMotion = motion;
		}
	}

	// 结束教学时，清空所有数据，重置记录项为0
	public static void endTeach() {
		getTouchX = -1;
		getTouchY = -1;
		getTouchMotion = -1;
		teachIndex = -1;
		teachIng = false;
		runIndex = 0;
		runindex2 = 0;
		beginTime = 0;
		curTime = 0;
		// teach_isPlay is not reset, so the finished step will not start again.
		Tools.removeImageGroup(Tools.D_TEACH);
		Record.writeDB(0, 0);

	}

	// 按照不同阶段判定
	public static void run() {
		// paint calls run once per drawn frame, so the first call after init sees 1. Checks such
		// as runIndex > 5 accept a hit from the sixth frame on.
		runIndex++;
		switch (teachIndex) {

		case teach_点击泡泡教学: {
			// MOTION_UP is the touch value that completes most steps. hit is passed y + h as its
			// second coordinate, e.g. row {150, 190, 80, 50} gives hit(..., 150, 240, 80, 50).
			if (getTouchMotion == gameButton.MOTION_UP) {
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData[teachIndex][0], teachData[teachIndex][1]
								+ teachData[teachIndex][3],
						teachData[teachIndex][2], teachData[teachIndex][3]);
				if (ishit && runIndex > 5) {
					// Replays the touch to the game as MOTION_DOWN then MOTION_UP, so the real action
					// happens as if the player tapped.
					Game.me.touch_play(getTouchX, getTouchY, gameButton.MOTION_DOWN);
					Game.me.touch_play(getTouchX, getTouchY, gameButton.MOTION_UP);
					endTeach();
				}
			}
		}
			break;

		// 小鼓教学 点击出现小鼓以后，自动结束
		case teach_小鼓:
		// These steps have no hit box: a MOTION_UP anywhere sets runIndex to 500, so the step ends
		// in this call. Without a tap, runIndex rises by 2 per call, so from 0 it passes 300 on
		// the 151st call.
		case teach_金鼓: {
			if (getTouchMotion == gameButton.MOTION_UP) {
				runIndex = 500;
			}
			// 结束教学，不再响应新的教学信息
			if (++runIndex > 300) {
				endTeach();
			}
		}
			break;

		case teach_彩虹泡泡教学: {
			// 第一轮
			if (getTouchMotion == gameButton.MOTION_UP) {
				// The y passed is the movetrack y plus teachData[2][3] = 50, not the box's own
				// height; stage 0 gives hit(x, y, 276, 472, 41, 44).
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData_movetrack[runindex2][0],
						teachData_movetrack[runindex2][1]
								+ teachData[teachIndex][3],
						teachData_movetrack[runindex2][2],
						teachData_movetrack[runindex2][3]);
				if (ishit) {
					if (runindex2 == 0) {
						for (int i = 0; i < gameButton.curButton.length; i++) {
							// Button types BUTTON_TYPE_GAMEPLAY_ITEM1 to ITEM7 are the item buttons.
							// Those left of x = 320 slide right, the others slide left.
							if (gameButton.curButton[i].buttonType <= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM7
									&& gameButton.curButton[i].buttonType >= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM1) {
								if (gameButton.curButton[i].x < 320) {
									gameButton.curButton[i].moveRight2 = true;
								} else {
									gameButton.curButton[i].moveLeft2 = true;
								}

							}
						}
						runindex2 = 1;
					} else {
						// After the item is used, stage 2 ends the step in the same call, since
						// the hit boxes have rows for stages 0 and 1 only.
						if (runindex2 == 1) {
							// 消耗彩虹球
							Item.delItemNum(Item.ITEM_七彩球);
							for (int i = 0; i < gameButton.curButton.length; i++) {
								if (gameButton.curButton[i].buttonType <= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM7
										&& gameButton.curButton[i].buttonType >= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM1) {

									gameButton.curButton[i].moveRight2 = true;
								}
							}
							runindex2 = 2;
						}
						if (runindex2 == 2) {
							endTeach();
						}
					}
				}
			}

		}
			break;
		// 交换
		case teach_交换小球: {
			if (getTouchMotion == gameButton.MOTION_UP) {
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData[teachIndex][0], teachData[teachIndex][1]
								+ teachData[teachIndex][3],
						teachData[teachIndex][2], teachData[teachIndex][3]);
				// Waits for runIndex above 10 here, rather than above 5.
				if (ishit && runIndex > 10) {
					Game.me.touch_play(getTouchX, getTouchY, gameButton.MOTION_DOWN);
					Game.me.touch_play(getTouchX, getTouchY, gameButton.MOTION_UP);
					endTeach();
				}
			}
		}
			break;
		// 碰墙教学
		case teach_碰墙: {
			if (getTouchMotion == gameButton.MOTION_UP) {
				// The box is widened by 20 px on each side: row {278, 157, 80, 80} gives hit(x, y,
				// 258, 237, 120, 80).
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData[teachIndex][0] - 20, teachData[teachIndex][1]
								+ teachData[teachIndex][3],
						teachData[teachIndex][2] + 40, teachData[teachIndex][3]);
				if (ishit && runIndex > 5) {

					Game.me.touch_play(289, 158, gameButton.MOTION_DOWN);
					Game.me.touch_play(289, 158, gameButton.MOTION_UP);
					System.out.println("碰墙结束！！！！！！！");
					// endTeach must come first: it clears teachIng, which would otherwise make
					// init(teach_碰墙2) return at once.
					endTeach();
					init(teach_碰墙2);
				}
			}
		}
			break;
		case teach_瞄准线教学2: {
			// This step reacts to MOTION_DOWN, not MOTION_UP like the others.
			if (getTouchMotion == gameButton.MOTION_DOWN) {
				// Row 0 {30, 328, 52, 64} gives hit(x, y, 30, 392, 52, 64).
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						touchDataTemp_mzx[runindex2][0], touchDataTemp_mzx[runindex2][1]
								+ touchDataTemp_mzx[runindex2][3],
						touchDataTemp_mzx[runindex2][2], touchDataTemp_mzx[runindex2][3]);
				if (ishit) {
					if (runindex2 == 0) {
						// Stage 0 sends only a MOTION_DOWN at (55, 344). Stage 1 sends a full
						// press at (150, 440) and ends the step, so endTeach resets the runindex2
						// = 2 just set.
						gameButton.button_Event(55, 344, gameButton.MOTION_DOWN);
						runindex2 = 1;
					}else if(runindex2 == 1){
						gameButton.button_Event(150, 440, gameButton.MOTION_DOWN);
						gameButton.button_Event(150, 440, gameButton.MOTION_UP);
						runindex2 = 2;
						endTeach();
					}
				}
			}
		}
			break;
		// 双倍积分提示
		case teach_双倍分数提示: {
			if (getTouchMotion == gameButton.MOTION_UP) {
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY, 98, 368, 52, 64);
				
				if (ishit) {
					// Only a MOTION_DOWN is sent to the buttons at (122, 344).
					gameButton.button_Event(122, 344, gameButton.MOTION_DOWN);
					endTeach();
				}
			}
		}
			break;
		case teach_成就领取: {
			// runIndex rises twice per call, so from 0, taps are accepted from the 11th call on (2
			// × 11 = 22 > 20).
			if (++runIndex > 20) {
				runindex2 = 1;
			}
			if (runindex2 == 1) {
				if (getTouchMotion == gameButton.MOTION_UP) {
					boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
							teachData[teachIndex][0],
							teachData[teachIndex][1]
									+ teachData[teachIndex][3],
							teachData[teachIndex][2],
							teachData[teachIndex][3]);
					if (ishit) {
						UI.changeTo();
						UI.changeIndex2 = 1;
						endTeach();
					}
				}
			}
		}
			break;
		case teach_碰墙2: {
			if (getTouchMotion == gameButton.MOTION_UP) {
				// Uses the same widened box as teach_碰墙: row {44, 147, 80, 80} gives hit(x, y, 24,
				// 227, 120, 80). The replayed press at (20, 158) matches the point init aimed at.
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData[teachIndex][0] - 20, teachData[teachIndex][1]
								+ teachData[teachIndex][3],
						teachData[teachIndex][2] + 40, teachData[teachIndex][3]);
				if (ishit && runIndex > 5) {

					Game.me.touch_play(20, 158, gameButton.MOTION_DOWN);
					Game.me.touch_play(20, 158, gameButton.MOTION_UP);
					endTeach();
				}
			}
		}
			break;
		case teach_脉冲泡泡教学: {
			// 第一轮
			if (getTouchMotion == gameButton.MOTION_UP) {
				// y gets teachData[10][3] = 80 added, so stage 0 tests hit(x, y, 268, 518, 60,
				// 71).
				boolean ishit = simpalAPE.hit(getTouchX, getTouchY,
						teachData_movetrack2[runindex2][0],
						teachData_movetrack2[runindex2][1]
								+ teachData[teachIndex][3],
						teachData_movetrack2[runindex2][2],
						teachData_movetrack2[runindex2][3]);
				if (ishit) {
					if (runindex2 == 0) {
						for (int i = 0; i < gameButton.curButton.length; i++) {
							if (gameButton.curButton[i].buttonType <= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM7
									&& gameButton.curButton[i].buttonType >= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM1) {
								if (gameButton.curButton[i].x < 320) {
									gameButton.curButton[i].moveRight2 = true;
								} else {
									gameButton.curButton[i].moveLeft2 = true;
								}

							}
						}
						runindex2 = 1;
					} else if (runindex2 == 1) {
						// 消耗脉冲泡泡
						Item.delItemNum(Item.ITEM_火箭泡泡);
						for (int i = 0; i < gameButton.curButton.length; i++) {
							if (gameButton.curButton[i].buttonType <= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM7
									&& gameButton.curButton[i].buttonType >= gameButton.BUTTON_TYPE_GAMEPLAY_ITEM1) {

								gameButton.curButton[i].moveRight2 = true;
							}
						}
						runindex2 = 2;
						runIndex=0;
						beginTime = 0;
						curTime = 0;
						// beginTime marks the stage 1 tap; stage 2 measures its wait from here.
						beginTime = System
								.currentTimeMillis();
					} else if (runindex2 == 2) {
						// Stage 2 advances on a hit tap at least 1000 ms after the stage 1 tap; an
						// earlier tap leaves the stage unchanged. With Engine.isSpeOpenRankSms
						// set, it goes to stage 3 and sets Game.sendSta to 7 before calling
						// Game.msg.toSendState(0); otherwise it skips to stage 4.
						curTime = System.currentTimeMillis();

						if ((curTime - beginTime >= 1000)) {
							if (Engine.isSpeOpenRankSms) {
								runindex2 = 3;
								if (Engine.isSpeOpenRankSms) {
									Game.sendSta = 7;
									Game.msg.toSendState(0);
								}
							} else {
								runindex2 = 4;
							}
							runIndex = 0;
						}
					}else if (runindex2 == 3) {
						// Counting from the runIndex = 0 set in stage 2 at 2 per call, stage 3
						// moves on after 11 calls in which the stored tap is still a hit. Clearing
						// the touch makes stage 4 wait for a new tap.
						if (++runIndex > 20) {
							runindex2 = 4;
							getTouchX = -1;
							getTouchY = -1;
							getTouchMotion = -1;
						}
					} else if (runindex2 == 4) {
						// Every stage past 0 moves forward only on a tap (MOTION_UP) that lands
						// inside the box.
						Game.me.touch_play(30, 270, gameButton.MOTION_DOWN);
						Game.me.touch_play(30, 270, gameButton.MOTION_UP);
						System.out.println("碰墙结束！！！！！！！");
						endTeach();
					}

				}
			}

		}
			break;

		default:
			break;
		}

	}
	/**
	 * Boxes {x, y, w, h} for stages 0 and 1 of teach_瞄准线教学2; paint places its pointer from them
	 * too.
	 */
	static int[][] touchDataTemp_mzx = { { 30, 328, 52, 64 }, { 113,  431, 110, 55 } };
	/**
	 * Millisecond timestamps for the stage 2 wait of teach_脉冲泡泡教学; endTeach zeroes both.
	 */
	public static long beginTime=0,curTime=0;
	/**
	 * Calls run before drawing, so step logic advances only on frames where teachIng is set and
	 * Game.systemEvent is 0. Each panel is a white rounded rectangle 200 px wide at xx + 60,
	 * centred on xx + 160 where the text image is placed, and it starts 5 px above that image.
	 */
	public static void paint(int xx, int yy, int layer) {
		if (teachIng && Game.systemEvent == 0) {
			int temp = 0;
			run();
			switch (teachIndex) {
			case teach_点击泡泡教学:
				Tools.addRoundRect(xx + 160 - 100, yy + 50 - 5, 200, 50, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 2, xx + 160, yy + 50, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);
				// gameTime % 8 / 4 alternates images 0 and 1 every 4 ticks: 0 to 3 give 0, and 4
				// to 7 give 1.
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + teachData[teachIndex][0] + 30,
						yy + teachData[teachIndex][1] + 30, Tools.HCENTER_VCENTER,
						Tools.TRANS_NONE, layer);
				break;
			case teach_小鼓: {
				Tools.addRoundRect(xx + 160 - 100, yy + 120 - 5, 200, 83, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 8, xx + 160, yy + 120, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);

				int temp2 = -1;
				// Keeps the last slot whose maoqiuData is above 0. The marker is drawn over that
				// slot 25 px above lockBallPos2 and bobs by temp, which is 0 or 1 px.
				for (int i = 0; i < Engine.maoqiuData.length; i++) {
					if (Engine.maoqiuData[i] > 0) {
						temp2 = i;
					}
				}
				if (temp2 != -1) {
					int x = xx + Engine.lockBallPos2[temp2][0] - 2;
					int y = yy + Engine.lockBallPos2[temp2][1];
					temp = Game.gameTime % 8 / 4;
					Tools.addImage(Tools.D_TEACH, 10, x, y - (25) - temp, Tools.HCENTER_VCENTER,
							Tools.TRANS_NONE, layer);
				}
			}
				break;
			case teach_彩虹泡泡教学:
				Tools.addRoundRect(xx + 160 - 100, yy + 50 - 5, 200, 70, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 11, xx + 160, yy + 50, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + teachData_movetrack[runindex2][0],
						yy + teachData_movetrack[runindex2][1] + 30
						+ 30, Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, 20000);
				break;
			case teach_交换小球:
				Tools.addRoundRect(xx + 160 - 100, yy + 120 + 200 - 5, 200, 49,
						8, 8, true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 4, xx + 160, yy + 120 + 200, Tools.HCENTER_TOP,
						Tools.TRANS_NONE, layer);
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + teachData[teachIndex][0] + 40
						+ 30, yy + teachData[teachIndex][1] + 20 + 30,
						Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
				break;

			case teach_金鼓: {
				Tools.addRoundRect(xx + 160 - 100, yy + 120 - 5, 200, 70, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 5, xx + 160, yy + 120, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);

				int temp2 = -1;
				// Same search as teach_小鼓, but it matches only slots equal to 2.
				for (int i = 0; i < Engine.maoqiuData.length; i++) {
					if (Engine.maoqiuData[i] == 2) {
						temp2 = i;
					}
				}
				if (temp2 != -1) {
					int x = xx + Engine.lockBallPos2[temp2][0] - 2;
					int y = yy + Engine.lockBallPos2[temp2][1];
					temp = Game.gameTime % 8 / 4;
					Tools.addImage(Tools.D_TEACH, 10, x, y - (25) - temp, Tools.HCENTER_VCENTER,
							Tools.TRANS_NONE, layer);
				}
			}
				break;
			case teach_碰墙:
				Tools.addRoundRect(xx + 160 - 100, yy + 200 - 5, 200, 71, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 6, xx + 160, yy + 200, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer + 2);
				Tools.addImage(Tools.D_TEACH, 9, teachData[teachIndex][0] + xx - 5,
						teachData[teachIndex][1] + yy - 51, Tools.HCENTER_TOP,
						Tools.TRANS_NONE, layer);
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, teachData[teachIndex][0] + xx,
						teachData[teachIndex][1] + yy + 30, Tools.HCENTER_VCENTER,
						Tools.TRANS_HORIZONTAL, layer);
				break;

			case teach_瞄准线教学2: {
				Tools.addRoundRect(xx + 160 - 100, yy + 50 - 5, 200, 71, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 3, xx + 160, yy + 50, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);

				// The pointer sits 6 px right of the box x at stage 0 and 20 px right at stage 1.
				int addX = 6;
				if (runindex2 != 0) {
					addX = 20;
				}

				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + touchDataTemp_mzx[runindex2][0]
						+ addX, yy + touchDataTemp_mzx[runindex2][1] + 42,
						Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, 20000);
			}
				break;
			case teach_双倍分数提示:
				Tools.addRoundRect(xx + 160 - 100, yy + 50 - 5, 200, 49, 8, 8,
						true, Tools.LEFT_TOP, 0xffffffff, layer);
				Tools.addImage(Tools.D_TEACH, 12, xx + 160, yy + 50, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer);
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + 115 - 22, yy + 335 + 42,
						Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, 20000);
				break;
			case teach_成就领取: {
				Tools.addRoundRect(xx + 160 - 100, yy + 180 - 5, 200, 49, 3, 3,
						true, Tools.LEFT_TOP, 0xffffffff, layer + 500);
				Tools.addImage(Tools.D_TEACH, 13, xx + 160, yy + 180, Tools.HCENTER_TOP, Tools.TRANS_NONE,
						layer + 500);

				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, xx + teachData[teachIndex][0] + 59,
						yy + teachData[teachIndex][1] + 55, Tools.HCENTER_VCENTER,
						Tools.TRANS_NONE, layer + 500);

			}
				break;

			case teach_碰墙2:
				Tools.addImage(Tools.D_TEACH, 9, teachData[teachIndex][0] + xx + 5,
						teachData[teachIndex][1] + yy - 51, Tools.HCENTER_TOP,
						Tools.TRANS_HORIZONTAL, layer);
				temp = Game.gameTime % 8 / 4;
				Tools.addImage(Tools.D_TEACH, temp, teachData[teachIndex][0] + xx + 5,
						teachData[teachIndex][1] + yy + 30, Tools.HCENTER_VCENTER,
						Tools.TRANS_NONE, layer);
				break;

			case teach_脉冲泡泡教学:
				// Stages 0 and 1 show the panel and pointer. Stage 3 draws nothing. Stages 2 and 4
				// draw image 9 and the pointer from teachData_movetrack2 row 2 or 4, e.g. image 9
				// at xx + 30, yy + 230.
				if (runindex2 < 2) {

					Tools.addRoundRect(xx + 160 - 100, yy + 150 - 5, 200, 71,
							8, 8, true, Tools.LEFT_TOP, 0xffffffff, layer);
					Tools.addImage(Tools.D_TEACH, 21, xx + 160, yy + 150, Tools.HCENTER_TOP,
							Tools.TRANS_NONE, layer);
					int addY=0;
					if(runindex2==0){
						addY=-10;
					}
					temp = Game.gameTime % 8 / 4;
					Tools.addImage(
							Tools.D_TEACH,
							temp,
							xx + teachData_movetrack2[runindex2][0],
							yy + teachData_movetrack2[runindex2][1] + 30 + 30
									+ addY,
							Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, 20000);
				} else {
					if (runindex2 != 3) {
						Tools.addImage(Tools.D_TEACH, 9, teachData_movetrack2[runindex2][0]
								+ xx - 95 + 45, teachData_movetrack2[runindex2][1]
										+ yy + 60 - 118, Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL,
								20000);
						temp = Game.gameTime % 8 / 4;
						Tools.addImage(Tools.D_TEACH, temp, teachData_movetrack2[runindex2][0]
								+ xx, teachData_movetrack2[runindex2][1] + yy + 60,
								Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, 20000);
					}
				}
				break;
			default:
				break;
			}
		}
	}
}
