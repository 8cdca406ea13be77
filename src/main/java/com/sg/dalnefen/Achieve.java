/*
 * Tracks achievement progress, decides when each achievement is earned, pays out its reward, and
 * draws both the scrolling achievement list and a short pop-up banner when one is earned. Each
 * achievement is a slot index shared by the parallel arrays condition, operand, rewardsType,
 * rewardsNum and achieveIsGet, whose state goes 0 (not earned), 1 (earned, reward waiting), 2
 * (reward taken). Gameplay code updates the static counters, ahcieveRun compares them against
 * operand on the victory and settlement screens, and each new success queues an entry in
 * achiEffVector. The list screen reads the same arrays through getCurOperNum, and getReward turns
 * a state-1 slot into 2 and credits gold or items.
 */
package com.sg.dalnefen;

import java.util.Vector;

public class Achieve{
	/**
	 * Item indices used with Item.item; a reward type t other than gold credits Item.item[t-2].
	 */
	public static final int ITEM_添加泡泡 = 0;
	public static final int ITEM_炸弹泡泡 = 1;
	public static final int ITEM_双倍分数 = 2;
	public static final int ITEM_2个鼓 = 3;
	public static final int ITEM_瞄准线 = 4;
	public static final int ITEM_火箭泡泡 = 5;
	public static final int ITEM_七彩球 = 6;

	/**
	 * Condition codes stored in condition[]; ahcieveRun and getCurOperNum switch on them, so
	 * changing a value changes which counter a slot is judged by.
	 */
	private static final int con_胜利次数 = 0;
	private static final int con_连击次数 = 1;
	private static final int con_过关到达第 = 2;
	private static final int con_关卡得分 = 3;
	private static final int con_一个泡泡得分 = 4;
	private static final int con_单关任意小鼓数量 = 5;
	private static final int con_单关金色小鼓数量 = 6;
	private static final int con_获得星星数量 = 7;
	private static final int con_只使用金色小鼓完成关卡 = 8;
	private static final int con_单关红色小鼓数量 = 9;
	private static final int con_连续胜利次数 = 10;
	private static final int con_只使用瞄准线完成关卡 = 11;	
	private static final int con_只使用添加泡泡完成关卡 = 12;
	private static final int con_第一次使用道具 = 14;
	private static final int con_第一次三颗星 = 15;
	private static final int con_正版激活 = 13;
	
	/**
	 * Parallel per-achievement arrays, all indexed by the same slot number and assumed to be
	 * filled to the same length before ahcieveRun or drawAchieveUI runs.
	 */
	public static int[] achieveIsGet;
	public static int[] condition;
	public static int[] operand;
	public static int[] operator;	
	public static String[] info;
	public static int[] rewardsType;
	/**
	 * Reward type that credits gameData.gold; every other reward type is treated as an item offset
	 * by 2.
	 */
	private static final int rewardsType_金钱 = 1;
	public static int[] rewardsNum;
	
	private static final int operator_等于 = 0;
	private static final int operator_大于等于 = 1;
	private static final int operator_小于 = 2;
	/**
	 * Live counters read by getCurOperNum and ahcieveRun; gameplay code must keep them current
	 * before a check runs.
	 */
	public static int victorynum = 0;
	public static int ppGetScore = 0;
	public static int gu_num = 0;
	public static int redGU_num = 0;
	public static int goldGU_num = 0;
	public static int getStar = 0;
	public static int firstFire = 0;
	public static int firstUseItem = 0;
	public static int first3Star = 0;
	public static int onlyUseItem = 0;
	/**
	 * Reward label names, indexed by rewardsType minus 2 in drawAchieveUI.
	 */
	static String[] itemName = {"\u6dfb\u52a0\u6ce1\u6ce1", "\u70b8\u5f39\u6ce1\u6ce1", "\u53cc\u500d\u5206\u6570",
			"2\u4e2a\u521d\u59cb\u5c0f\u718a", "\u7784\u51c6\u7ebf", "\u8109\u51b2\u6ce1\u6ce1", "\u4e03\u5f69\u7403",
			"", ""};
	
	/**
	 * Clears the run-wide counters and rebuilds getStar from saved level data; onlyUseItem is left
	 * untouched here.
	 */
	public static void initAchieve(){
		victorynum = 0;
		ppGetScore = 0;
		gu_num = 0;
		redGU_num = 0;
		goldGU_num = 0;
		firstFire = 0;
		firstUseItem = 0;
		first3Star = 0;
		getAllStar();
	}
	/**
	 * Keeps the highest single-bubble score seen: calls with 50 then 30 leave ppGetScore at 50.
	 */
	public static void setPPScoreMax(int temp){
		if(temp > ppGetScore)
			ppGetScore = temp;
	}
	/**
	 * Resets only the three counters read by the con_单关 conditions, so it must run at the start of
	 * each level for those checks to stay per level.
	 */
	public static void initRankAchieveData(){
		gu_num = 0;
		redGU_num = 0;
		goldGU_num = 0;
	}
	/**
	 * Recomputes the star total by summing rankPassData; for {3, 1, 0} getStar becomes 4.
	 */
	public static void getAllStar(){
		getStar = 0;
		for(int i = 0; i < rankData.rankPassData.length; i++)
			getStar += rankData.rankPassData[i];
	}
	/**
	 * Credits the reward of slot index and marks it state 2, then calls Record.writeDB(0, 0);
	 * nothing happens for a slot still in state 0.
	 */
	public static void getReward(int index){
		if(achieveIsGet[index]>0){
			switch(rewardsType[index]){
			case rewardsType_金钱:
				gameData.gold += rewardsNum[index];
				Game.setSpInfo(Item.ITEM_金币,rewardsNum[index],true);
				achieveIsGet[index] = 2;
				break;
			default:
				// Reward type 3, for example, adds rewardsNum to Item.item[1] and shows item 1 in
				// the info pop-up.
				Item.item[rewardsType[index]-2] += rewardsNum[index];
				Game.setSpInfo(rewardsType[index]-2, rewardsNum[index], true);
				achieveIsGet[index] = 2;
				break;
		}
			Record.writeDB(0, 0);
		}
	} 
	/**
	 * Maps a condition code to the current value of its counter, giving -1 for codes with no case
	 * here, such as the flag-based conditions.
	 */
	public static int getCurOperNum(int con){
		int temp = -1;
		switch(con){
			case con_胜利次数:
				temp = victorynum;
				break;
			case con_连击次数:
				temp = Engine.comboNum;
				break;
			// Counts levels with a nonzero pass value, so pass data {3, 1, 0} gives 2.
			case con_过关到达第:
				int num = 0;
				for(int i = 0; i < rankData.rankPassData.length; i++)
					if(rankData.rankPassData[i]>0)
						num++;
				temp = num;
				break;
			case con_关卡得分:
				temp = gameData.gameScore;
				break;
			case con_一个泡泡得分:
				temp = ppGetScore;
				break;
			case con_获得星星数量:
			temp = getStar;
				break;
			case con_单关任意小鼓数量:
				temp = gu_num;
				break;
			case con_单关红色小鼓数量:
				temp = redGU_num;
				break;
			case con_单关金色小鼓数量:
				temp = goldGU_num;
				break;
		}
		return temp;
	}
	/**
	 * Runs each frame; every slot still in state 0 whose test passes moves to state 1 and queues a
	 * banner at (160, 246) on layer 12000, and a slot never returns to 0 here.
	 */
	public static void ahcieveRun(){
		
		// only checked on the victory (7) and settlement (20) screens
		if(condition == null || (Game.gameStatus != 7 && Game.gameStatus != 20))
			return;
		// Skips checks while a screen transition is running.
		if(UI.changing)
			return;
		for(int i = 0; i < condition.length; i++){
			switch(condition[i]){
				case con_一个泡泡得分:
					// Threshold conditions pass once the counter reaches operand, e.g. operand 5
					// passes at 5 or more.
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_关卡得分:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;	
				case con_获得星星数量:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;	
				case con_单关任意小鼓数量:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;	
				case con_单关金色小鼓数量:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;	
				case con_单关红色小鼓数量:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;	
				case con_胜利次数:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_连击次数:
					if(getCurOperNum(condition[i]) >= operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_正版激活:
					// Passes as soon as SMS.smsData[0] is positive, independent of operand.
					if(SMS.smsData[0] > 0 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_第一次三颗星:
					if(first3Star > 0 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_第一次使用道具:
					if(firstUseItem > 0 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_过关到达第:
					// This one needs an exact match, so it passes only while the count of passed
					// levels equals operand.
					if(getCurOperNum(condition[i]) == operand[i] && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;
				case con_只使用添加泡泡完成关卡:
					// The onlyUseItem tests compare against the fixed values 10, 13 and 14 rather
					// than operand.
					if(onlyUseItem == 10 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;		
				case con_只使用金色小鼓完成关卡:
					if(onlyUseItem == 13 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;		
				case con_只使用瞄准线完成关卡:
					if(onlyUseItem == 14 && achieveIsGet[i] == 0){
						achieveIsGet[i] = 1;
						addAchiEff(160, 246, 12000, i);
					}
					break;		
			}
			// Refreshes isGet and getNum after every slot so the list screen's hint reflects new
			// successes at once.
			getIsGet();
		}
	}
	public static boolean isShowAllGet = false;
	public static boolean isShowAchiExit =false;
	public static boolean mustTouchAllGetButton = false;
	public static int curdrawindex = 3;
	/**
	 * Draws a 130-pixel progress bar filled in proportion num1/num2, with num1 capped at num2.
	 */
	public static void drawAchieNum(int x,int y,int lay,int num1,int num2){
		if(num1>num2)
			num1 = num2;
		// A zero target would divide by zero, so it is drawn as a full bar.
		if(num2 ==0){
			num1 = 1;
			num2 = 1;
		}
		Tools.addImage(Tools.D_ACHIEVE, 63, x, y,Tools.LEFT_TOP,Tools.TRANS_NONE , lay);
		// For num1 3 and num2 10 the fill is 39 pixels; the floor of 5 keeps a sliver visible for
		// 0 or the -1 from getCurOperNum.
		int len = Math.min(num1*130/num2, 130);
		len = Math.max(5, len);
		Tools.addImage(Tools.D_ACHIEVE, 64, x, y, 0, 0, len, 12,Tools.LEFT_TOP,Tools.TRANS_NONE, lay);
	}

	/**
	 * movey is the list's scroll offset and space the row height in pixels.
	 */
	public static int movey = 0;  public static int space = 84;
	public static void drawAchieveUI(int x,int y,int lay){
			int posx = x+6;
			int posy = y+55;

		Tools.addImage(Tools.D_ACHIEVE, 1,posx,posy ,Tools.LEFT_TOP,Tools.TRANS_NONE,lay);
		Tools.addImage(Tools.D_ACHIEVE, 2,x+160,posy-24,Tools.HCENTER_TOP,Tools.TRANS_NONE,lay);
		
		gameButton.drawButton();
		// Clips the rows to the list area so scrolled rows outside it are cut off.
		Tools.addClip(x+24, y+117, 272, 326, lay);
		int beginY = movey+68; 		
		
		
		for(int i = 0; i < achieveIsGet.length; i++){
			Tools.addImage(Tools.D_ACHIEVE, 51, posx+17, space*i+(posy+beginY),Tools.LEFT_TOP , Tools.TRANS_NONE, lay);

			// Icon frames exist only for the first 29 rows and name strips (17-pixel bands of
			// frame 52) for the first 34.
			if(i<29)Tools.addImage(Tools.D_ACHIEVE,i+6,posx+17+3,space*i+(posy+beginY+3),Tools.LEFT_TOP,Tools.TRANS_NONE,lay);
			if(i<34)Tools.addImage(Tools.D_ACHIEVE,52,posx+17+70,posy+beginY+space*i+3,0,i*17,94,17,Tools.LEFT_TOP,Tools.TRANS_NONE,lay);					

			
			// Earned slots show a full bar by passing operand as progress; others show the live
			// counter.
			drawAchieNum(posx+17+72,posy+beginY+space*i+25,lay,achieveIsGet[i]>0?operand[i]:getCurOperNum(condition[i]),operand[i]);
			
			Tools.addImage(Tools.D_ACHIEVE, 50, posx+17+72,posy+beginY+space*i+39,Tools.LEFT_TOP,Tools.TRANS_NONE, lay);
			String tempString ;
			// Gold rewards use a fixed prefix before the amount; item rewards use the itemName
			// entry for rewardsType minus 2.
			switch(rewardsType[i]){				
				case rewardsType_金钱:  tempString = "金钱"+rewardsNum[i];break;
				default:		tempString = itemName[rewardsType[i]-2]+rewardsNum[i]+"个";break;	
			}

			Tools.addString( tempString, posx+17+72+40,posy+beginY+space*i+35, Tools.LEFT_TOP, 0, lay);
			// Status badge: frame 4 for state 1, frame 5 for state 2, frame 65 otherwise.
			switch(achieveIsGet[i]){
			case 1:
				Tools.addImage(Tools.D_ACHIEVE,4,posx+17+200+5,posy+beginY+13+space*i,Tools.LEFT_TOP,Tools.TRANS_NONE,lay);
				break;
			case 2:
				Tools.addImage(Tools.D_ACHIEVE,5,posx+17+200+5-2,posy+beginY+13+1+space*i,Tools.LEFT_TOP,Tools.TRANS_NONE,lay);
				break;
			default:
				Tools.addImage(Tools.D_ACHIEVE,65,posx+17+200+5-2,posy+beginY+13+1+space*i,Tools.LEFT_TOP,Tools.TRANS_NONE,lay);
				break;
			}
		}
		// Shows the collect-all hint while at least one reward waits; gameTime%4/2 steps 0,0,1,1
		// to bob it by one pixel.
		if(!isShowAllGet && getNum >0){
			Tools.addImage(Tools.D_ACHIEVE, 67,x+160 ,posy+370+Game.gameTime%4/2 , Tools.HCENTER_TOP, Tools.TRANS_NONE, lay+2000);
			Tools.addImage(Tools.D_ACHIEVE, 66,x+160 , posy+340+Game.gameTime%4/2 , Tools.HCENTER_TOP, Tools.TRANS_NONE, lay+2000);
		}
		// Exit hint is the same arrow as the collect-all hint, flipped vertically.
		if(isShowAchiExit)
			Tools.addImage(Tools.D_ACHIEVE, 67,posx+268 , posy+60+Game.gameTime%4/2 , Tools.HCENTER_TOP, Tools.TRANS_VERTICAL, lay+50);		
	}
	public static boolean isGet = false;
	public static int getNum = 0;
	/**
	 * Counts slots in state 1 among the first 30, setting getNum and isGet for the list screen.
	 */
	public static void getIsGet(){
		isGet = false;
		getNum = 0;
		for(int i = 0; i < 30; i++){
			if(Achieve.achieveIsGet[i] == 1){
				isGet = true;
				getNum++;
			}
		}
	}
	/**
	 * Queue of banner effects; only its head is animated and the next one starts when the head is
	 * removed.
	 */
	static Vector achiEffVector = new Vector();
	/**
	 * Entry layout is {x, y, layer, 0, frame counter, slot index}; on small screens nothing is
	 * queued and no sound plays.
	 */
	public static void addAchiEff(int x, int y, int lay, int index){
		if(!Engine.isSmallScreen){
			achiEffVector.add(new int[]{x, y, lay, 0, 0, index});
			Sound.playSE(29, 0, 10);
		}
	}
	/**
	 * Simpler banner for small screens: just the name strip, faded in and out.
	 */
	public static void drawAchiEff_smallScreen(){
		if(achiEffVector.size() > 0){
			for(int i = 0; i < achiEffVector.size(); i++){
				// Skips every entry after the first so banners play one at a time.
				if(i > 0) continue;
				int [] temp = (int[])achiEffVector.elementAt(i);
				// Fades in over 10 frames (alpha 0, 10 up to 90), holds at 100 until frame 49,
				// then drops 10 per frame, reaching 0 at frame 60.
				if(temp[4] < 10){
					Tools.setAlpha(temp[4] * 10);
				}
				else if(temp[4] >= 10 && temp[4] < 50){
					Tools.setAlpha(100);
				}
				else{
					Tools.setAlpha(100 - (temp[4] - 50) * 10);
				}
				Tools.addImage(Tools.D_ACHIEVE, 52, temp[0], temp[1], 0, temp[5]*17, 94, 17,Tools.HCENTER_VCENTER ,Tools.TRANS_NONE ,temp[2]);
				temp[4] ++;
				// After frame 60 the entry is removed; stepping i back makes the next queued entry
				// the new head in this same call.
				if(temp[4] > 60){
					achiEffVector.removeElementAt(i);
					i--;
				}
			}
		}
	}
	/**
	 * Full banner in three phases driven by frame counter t: zoom in, hold with a burst, fade out.
	 */
	public static void drawAchiEff(){
		if(achiEffVector.size() > 0){
			for(int i = 0; i < achiEffVector.size(); i++){
				if(i > 0) continue;
				int [] temp = (int[])achiEffVector.elementAt(i);
				// For t below 6 the background, icon and name shrink from 160% to 110% scale while
				// alpha rises from 66 to 91.
				if(temp[4] < 6){
					Tools.setAlpha(66 + temp[4] * 5);
					Tools.setScale(temp[0], temp[1], 100 + (60 - temp[4] * 10), 100 + (60 - temp[4] * 10));
					Tools.addImage(Tools.D_OTHER, 4, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					
					Tools.setAlpha(66 + temp[4] * 5);
					Tools.setScale(temp[0] - 80, temp[1], 100 + (60 - temp[4] * 10), 100 + (60 - temp[4] * 10));
					Tools.addImage(Tools.D_ACHIEVE, temp[5] + 6, temp[0] - 80, temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					
					Tools.setAlpha(66 + temp[4] * 5);
					Tools.setScale(temp[0] +20, temp[1], 100 + (60 - temp[4] * 10), 100 + (60 - temp[4] * 10));
					Tools.addImage(Tools.D_ACHIEVE, 52, temp[0] +20, temp[1], 0, temp[5]*17, 96, 17,Tools.HCENTER_VCENTER ,Tools.TRANS_NONE ,temp[2]);
				}	
				// From t 6 to 49 everything is opaque while a burst at x - t grows 10% per frame
				// and fades, vanishing by t 16.
				if(temp[4] >= 6 && temp[4] < 50){
					Tools.setAlpha(100);
					Tools.addImage(Tools.D_OTHER, 4, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					
					Tools.setAlpha(100);
					Tools.addImage(Tools.D_ACHIEVE, temp[5] + 6, temp[0] - 80, temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					
					Tools.setAlpha(Math.max(0, 100 - (temp[4] - 6) * 10));
					Tools.setScale(temp[0] - temp[4], temp[1], 100 + (temp[4] - 6) * 10, 100 + (temp[4] - 6) * 10);
					Tools.addImage(Tools.D_OTHER, 6, temp[0] - temp[4], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					
					Tools.setAlpha(100);
					Tools.addImage(Tools.D_ACHIEVE, 52, temp[0] +20, temp[1], 0, temp[5]*17, 96, 17,Tools.HCENTER_VCENTER ,Tools.TRANS_NONE ,temp[2]);
				}
				// From t 50 every piece fades by 10 alpha per frame, reaching 0 at t 60.
				if(temp[4] >= 50){
					Tools.setAlpha(100 - (temp[4] - 50) * 10);
					Tools.addImage(Tools.D_OTHER, 4, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					Tools.setAlpha(100 - (temp[4] - 50) * 10);
					Tools.addImage(Tools.D_ACHIEVE, temp[5] + 6, temp[0] - 80, temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					Tools.setAlpha(100 - (temp[4] - 50) * 10);
					Tools.setScale(temp[0] - temp[4], temp[1], 100 + (temp[4] - 6) * 10, 100 + (temp[4] - 6) * 10);
					Tools.addImage(Tools.D_OTHER, 6, temp[0] - temp[4], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2]);
					Tools.setAlpha(100 - (temp[4] - 50) * 10);
					Tools.addImage(Tools.D_ACHIEVE, 52, temp[0] +20, temp[1], 0, temp[5]*17, 96, 17,Tools.HCENTER_VCENTER ,Tools.TRANS_NONE ,temp[2]);

				}
				// A faint glow behind the icon, one layer below, turns 4 degrees per frame in
				// every phase.
				Tools.setAlpha(44);
				Tools.setRotate(temp[0] - 80, temp[1], temp[4] * 4 % 360);
				Tools.addImage(Tools.D_OTHER, 5, temp[0] - 80, temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[2] - 1);
				temp[4] ++;
				if(temp[4] > 60){
					achiEffVector.removeElementAt(i);
					i--;
				}
			}
		}
	}
}
