/*
 * Runs two check-in schemes. One is a seven-day streak in signData, counted from the first date in
 * day_first, month_first and year_first. The other is a per-day calendar in perSignData, with a
 * running count and four reward flags. Every date comes from the single Calendar c, which holds
 * the moment it was created unless reassigned, so checkDay and the getters all measure against
 * that instant. ContinueSignCheck resets the streak and saves slot 0 through Record when a day was
 * missed, then sets the scroll offset that drawSignInContinue applies to its seven cards.
 */
package com.sg.dalnefen;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class Sign {
	/**
	 * Horizontal pixel offset added to every streak card's x; ContinueSignCheck keeps it between
	 * -360 and 0.
	 */
	public static int signx = 0;
	public static int signIndex = 0;
	public static int[] signData = new int[7];
	/**
	 * -1 marks that no first date is set; checkDay then returns 100, because the current year
	 * minus -1 is at least 2.
	 */
	public static int day_first = -1;
	public static int month_first = -1;
	public static int year_first = -1;
	static boolean isShow = false;
	/**
	 * Drawing puts index 1 in the first cell of a six-column grid, so a day number maps straight
	 * to an index.
	 */
	static int[] perSignData = new int[32];
	static int[] perSignReward = new int[4];
	public static int signDayNum = 0;
	public static int UnSignDayNum = 0;
	public static int signDay_one = -1;
	public static int signMonth_one = -1;
	public static int signYear_one = -1;
	public static int signCurMonth = -1;
	public static boolean isClose = false;
	public static byte closeIndex = 10;
	public static String perImg[] = { "10", "11", "12", "13", "15" };
	public static boolean isShowSign = false;
	public static boolean isShowExit = false;
	/**
	 * 每日签到
	 */
	public static Calendar c = Calendar.getInstance();

	/**
	 * Resets at the first index i above 0 left unsigned once more than i days have passed. For
	 * example, with signData {1,1,0,...} and checkDay() at 3, index 2 triggers the reset and the
	 * save; the loop then stops.
	 */
	public static int ContinueSignCheck() {
		// -----首先检测是否断线了-----
		for (int i = 0; i < signData.length; i++) {
			if (i > 0 && signData[i] == 0) {
				if (checkDay() > i) {
					initSignData();
					Record.writeDB(0, 0);
					break;
				}
			}
		}
		// -----计算滑动--------
		signx = -(checkDay() - 1) * 90;
		if(signx>0){
			signx=0;
		}
		int tx=360;
		if(signx<-tx){
			signx=-tx;
		}
		return checkDay();
	}

	public static void initSignData() {
		for (int i = 0; i < signData.length; i++) {
			signData[i] = 0;
		}
		day_first = getDay();
		month_first = getMonth();
		year_first = getYear();
	}

	/**
	 * 绘制连续签到
	 */
	public static void drawSignInContinue(int x, int y, int M) {
		if (isShow) {
			x += 6;
			y += 55;
			Tools.addImage(Tools.D_SIGNIN, 0, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
			Tools.addImage(Tools.D_SIGNIN, 1, x + 160, y + 26, Tools.HCENTER_TOP, Tools.TRANS_NONE, M);
			Tools.addImage(Tools.D_SIGNIN, 2, x + 40, y + 86, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
			gameButton.drawButton();
			// 裁剪区域相对于未偏移的坐标
			Tools.addClip(x + 18, y + 128, 272, 307, M);
			for (int i = 0; i < 7; i++) {
				Tools.addImage(Tools.D_SIGNIN, 3, x + 22 + i * 90 + signx, y + 142, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
				// Frame 4 is a strip of 23-px labels, so row i * 23 picks card i's label.
				Tools.addImage(Tools.D_SIGNIN, 4, x + 38 + i * 90 + signx, y + 160, 0, i * 23, 62, 23, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
				Tools.addImage(Tools.D_SIGNIN, 5, x + 30 + i * 90 + signx, y + 200, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
				if (i == 0) {
					Tools.addImage(Tools.D_SIGNIN, 8, x + 45 + i * 90 + signx, y + 215, Tools.LEFT_TOP, Tools.TRANS_NONE, M);// 金币
				} else if (i != 6) {
					Tools.addImage(Tools.D_SIGNIN, 7, x + 57 + i * 90 - 7 + signx, y + 215, Game.sign_Item[i] * 48, 0, 48, 48, Tools.LEFT_TOP, Tools.TRANS_NONE, M);// 道具
				} else {
					Tools.addImage(Tools.D_SIGNIN, 16, x + 68 + i * 90 - 7 + signx, y + 205 + 25, Tools.LEFT_TOP, Tools.TRANS_NONE, M);// 钻石
				}
				int imgid = 9;
				if (signData[i] == 0) {
					if (checkDay() == i) {
						imgid = 6;
						Tools.addImage(Tools.D_SIGNIN, 17, x + 55 + i * 90 + signx, y + 343 + Game.gameTime % 8 / 4, Tools.LEFT_TOP, Tools.TRANS_VERTICAL, M);
					}
				}
				Tools.addImage(Tools.D_SIGNIN, imgid, x + 35 + i * 90 + signx, y + 293, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
			}
		}
	}

	/**
	 * 获取月份的长度
	 */
	public static int getMonthLen(int month) {
		int temp = 28;
		if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
			temp = 31;
		} else if (month == 4 || month == 6 || month == 9 || month == 11) {
			temp = 30;
		}
		return temp;
	}

	/**
	 * 第一次进入每天签到的时候
	 */
	public static void initSignPer() {
		signDay_one = -1;
		signMonth_one = -1;
		signYear_one = -1;
		signCurMonth = -1;
		signDayNum = 0;
		UnSignDayNum = 0;
	}

	public static void initSignPer2() {
		for (int i = 0; i < perSignData.length; i++) {
			perSignData[i] = 0;
		}
	}

	/**
	 * 获取未签到
	 */
	public static void getUnSignDayNum() {
		int curDay = getDay();
		int curMonth = getMonth();
		int curYear = getYear();
		if (curYear - signYear_one < 2) {
			int tempMonth = (curYear - signYear_one) * 12 + curMonth - signMonth_one;
			if (tempMonth < 2) {
				int tempDay;
				if (signMonth_one == 1 || signMonth_one == 3 || signMonth_one == 5 || signMonth_one == 7 || signMonth_one == 8 || signMonth_one == 10 || signMonth_one == 12) {
					tempDay = tempMonth * 31 + curDay - signDay_one;
				} else if (signMonth_one == 4 || signMonth_one == 6 || signMonth_one == 9 || signMonth_one == 11) {
					tempDay = tempMonth * 30 + curDay - signDay_one;
				} else {
					tempDay = tempMonth * 28 + curDay - signDay_one;
				}
				UnSignDayNum = (tempDay - signDayNum) + 1;
			} else {
				UnSignDayNum = 0;
			}
		} else {
			UnSignDayNum = 0;
		}
	}

	/*
	 * 每天签到
	 */
	public static void drawSignInPerDay(int x, int y, int M) {
		x += 6;
		y += 55;
		Tools.addImage(Tools.D_SIGNIN, 10, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
		Tools.addNum(signDayNum, Tools.D_SIGNIN, 15, x + 163, y + 362, 11, 0, Tools.HCENTER_TOP, M);
		Tools.addNum(UnSignDayNum < 0 ? 0 : UnSignDayNum, Tools.D_SIGNIN, 15, x + 255, y + 362, 11, 0, Tools.HCENTER_TOP, M);
		for (int i = 0; i < 4; i++) {
			Tools.addImage(Tools.D_SIGNIN, (perSignReward[i] > 0 ? 19 : 13), x + 42 + i * 62, y + 334, i * 82, 0, 82, 64, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
		}
		for (int i = 0; i < perSignData.length; i++) {
			if (perSignData[i] == 1) {
				// Cells are 44 by 43 px: index 7 gives column 0 and row 1.
				Tools.addImage(Tools.D_SIGNIN, 12, x + 38 + (i - 1) % 6 * 44, y + 100 + (i - 1) / 6 * 43, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
			}
		}
		Tools.addImage(Tools.D_SIGNIN, 11, x + 53, y + 384, Tools.LEFT_TOP, Tools.TRANS_NONE, M);
		if (isShowSign) {
			Tools.addImage(Tools.D_SIGNIN, 18, x + 160, y + 350 + Game.gameTime % 8 / 4, Tools.HCENTER_TOP, Tools.TRANS_NONE, M);
		}
		if (isShowExit) {
			Tools.addImage(Tools.D_SIGNIN, 17, x + 160 + 118, y  + Game.gameTime % 8 / 4, Tools.HCENTER_TOP, Tools.TRANS_NONE, M+50);
		}
		gameButton.drawButton();
		if (isClose) {
			if (--closeIndex < 0) {
				closeIndex = 0;
				isClose = false;
				Engine.me.sourceManager(Engine.SM_SIGN_MAP, (byte) 20);
			}
		}
	}

	/**
	 * 每日签到X天以内
	 */
	static int checkDay() {
		int curYear = c.get(Calendar.YEAR);
		int curMonth = c.get(Calendar.MONTH) + 1;
		int curDay = c.get(Calendar.DATE);
		int tempDay = 100;
		if (curYear - year_first < 2) {
			int tempMonth = (curYear - year_first) * 12 + curMonth - month_first;
			if (tempMonth < 2) {
				if (month_first == 1 || month_first == 3 || month_first == 5 || month_first == 7 || month_first == 8
						|| month_first == 10 || month_first == 12) {
					tempDay = tempMonth * 31 + curDay - day_first;
				} else if (month_first == 4 || month_first == 6 || month_first == 9
						|| month_first == 11) {
					tempDay = tempMonth * 30 + curDay - day_first;
				} else {
					tempDay = tempMonth * (new GregorianCalendar().isLeapYear(year_first) ? 29 : 28) + curDay - day_first;
				}
			}
		}
		return tempDay;
	}

	/**
	 * Calendar.MONTH counts from 0, so the +1 matches the 1 to 12 months the rest of this class
	 * compares against.
	 */
	public static int getMonth() {
		return c.get(Calendar.MONTH) + 1;
	}

	public static int getYear() {
		return c.get(Calendar.YEAR);
	}

	public static int getDay() {
		return c.get(Calendar.DATE);
	}

}
