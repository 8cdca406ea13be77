/*
 * Keeps the player's item stock and per-level item choices in static arrays indexed by the ITEM_
 * constants from 0 to 6. UseItem only flags a choice in itemUse. initRankForItem later spends the
 * flagged items once at level start, applying them to Engine, PPMatrixData and doubleScore.
 * delItemNum spends an item during play, and on empty stock in game status 7 asks Game.msg for a
 * send state.
 */
package com.sg.dalnefen;

public class Item {
	public static final int ITEM_添加泡泡 = 0;
	public static final int ITEM_炸弹泡泡 = 1;
	public static final int ITEM_双倍分数 = 2;
	public static final int ITEM_2个鼓 = 3;
	public static final int ITEM_瞄准线 = 4;
	public static final int ITEM_火箭泡泡 = 5;
	public static final int ITEM_七彩球 = 6;
	public static final int ITEM_金币 = -1;
	public static final int ITEM_水晶 = 99;
	public static final int ITEM_生命 = 100;

	/**
	 * Set to 1 for items chosen for the next level; initRankForItem clears each flag it applies.
	 */
	public static short[] itemUse = new short[7];//使用道具情况
	/**
	 * Holds the count for each item id. ITEM_金币, ITEM_水晶 and ITEM_生命 fall outside this array, so
	 * only ids 0..6 may be passed to addItemNum, UseItem or cancelUseItem.
	 */
	public static short[] item = { -1,0,-1,-1,-1,0,0};//道具数量
	public static short[] startItem = {4,2,3,0};//游戏初始化道具
	static int[] price = {1200, 2000,2000,2000,2800,2000,2000,1200};//价格

	/**
	 * Score multiplier: 2 when a level starts with ITEM_双倍分数 chosen, otherwise 1.
	 */
	public static int doubleScore = 1;//双倍道具
	public static void addItemNum(int id) {
		item[id] ++;
	}
	public static void UseItem(int id) {
		itemUse[id] = 1;
	}
	public static void cancelUseItem(int id) {
		itemUse[id] = 0;
	}
	/**
	 * Uses an item during play. The shot types (bomb, rocket, rainbow) need an existing fire
	 * sprite and switch its modle to Sprite.modle_爆炸泡泡, modle_火箭泡泡 or modle_七彩泡泡. Using
	 * the same type again only shows message 207, and having no sprite shows 206.
	 */
	public static void delItemNum(int id) {
		// Stock is checked first. ITEM_添加泡泡, ITEM_双倍分数 and ITEM_2个鼓 reach the default case and
		// spend nothing here.
		if (item[id] > 0) {
			switch (id) {
			case ITEM_炸弹泡泡:
				if (Engine.fire_Sprite != -1) {//原火球存在
					if (Engine.sprite[Engine.fire_Sprite].modle != Sprite.modle_爆炸泡泡) {
						item[id] --;
						Achieve.firstUseItem ++;
						if (Engine.fire_Sprite != -1) {
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_爆炸泡泡;
						} else {
							Engine.fire_Sprite = Engine.getDeadSpriteID();
							Engine.createFireSprite(Engine.fire_Sprite);
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_爆炸泡泡;
						}
						// The item effect is placed at the fire sprite's x - 1, y + 2.
						int x = (int) (Engine.sprite[Engine.fire_Sprite].x - 1);
						int y =  (int) (Engine.sprite[Engine.fire_Sprite].y + 2);
						Effect.addEffect(x, y, 2, 0, 2000);
					}
					else
						Game.setSpInfo(207, 0);
				} else {
					Game.setSpInfo(206, 0);
				}
				break;
			case ITEM_火箭泡泡:
				if (Engine.fire_Sprite != -1) {//原火球存在
					if (Engine.sprite[Engine.fire_Sprite].modle != Sprite.modle_火箭泡泡) {
						item[id] --;
						Achieve.firstUseItem ++;
						if (Engine.fire_Sprite != -1) {
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_火箭泡泡;
						} else {
							Engine.fire_Sprite = Engine.getDeadSpriteID();
							Engine.createFireSprite(Engine.fire_Sprite);
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_火箭泡泡;
						}
						int x =  (int) (Engine.sprite[Engine.fire_Sprite].x - 1);
						int y =  (int) (Engine.sprite[Engine.fire_Sprite].y + 2);
						Effect.addEffect(x, y, 2, 0, 2000);
					}
					else
						Game.setSpInfo(207, 0);
				} else {
					Game.setSpInfo(206, 0);
				}
				break;
			case ITEM_七彩球:
				if (Engine.fire_Sprite != -1) {//原火球存在
					if (Engine.sprite[Engine.fire_Sprite].modle != Sprite.modle_七彩泡泡) {
						item[id] --;
						Achieve.firstUseItem ++;
						if (Engine.fire_Sprite != -1) {
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_七彩泡泡;
						} else {
							Engine.fire_Sprite = Engine.getDeadSpriteID();
							Engine.createFireSprite(Engine.fire_Sprite);
							Engine.sprite[Engine.fire_Sprite].modle = Sprite.modle_七彩泡泡;
						}
						int x =  (int) (Engine.sprite[Engine.fire_Sprite].x - 1);
						int y =  (int) (Engine.sprite[Engine.fire_Sprite].y + 2);
						Effect.addEffect(x, y, 2, 0, 2000);
					}
					else
						Game.setSpInfo(207, 0);
				} else {
					Game.setSpInfo(206, 0);
				}
				break;
			case ITEM_瞄准线:
				// An aim track that is already open is refused with message 207. Otherwise one
				// item is spent, the track is opened and initMoveTrack sets it up.
				if (PPMatrixData.openMoveTrack) {

					Game.setSpInfo(207, 0);
				}
				else {
					item[id] --;
					Achieve.firstUseItem ++;
					PPMatrixData.openMoveTrack = true;
					PPMatrixData.initMoveTrack();
				}
				break;
			default :
				break;
			}
		} else { //道具不足弹窗
			// An empty stock leads anywhere only in game status 7. sendSta remembers the status,
			// and the first true check of Engine.isQQ, Engine.isYD and SMS.smsData[0] == 1 picks
			// state 3, 7 or 9.
			if (Game.gameStatus == 7) {
				Game.sendSta = Game.gameStatus;
				if (Engine.isQQ) {
					Game.msg.toSendState(3);
				} else if (Engine.isYD) {//移动
					Game.msg.toSendState(7);
				} else if (SMS.smsData[0] == 1) {//启用计费点
						Game.msg.toSendState(9);
				}
			}
		}
	}

	/**
	 * Each chosen item applies its effect, costs one from stock and clears its flag.
	 * Achieve.onlyUseItem records a code for the first item applied and 99 once another follows:
	 * choosing ITEM_添加泡泡 and ITEM_双倍分数 sets 10, then 99.
	 */
	public static void initRankForItem() {
			if (itemUse[ITEM_添加泡泡] > 0) {//数量加10
				Engine.fireNum += 10;
				item[ITEM_添加泡泡] --;//数量减1
				itemUse[ITEM_添加泡泡] = 0;//使用置空
				if (Achieve.onlyUseItem == 0)
					Achieve.onlyUseItem = 10;
				else
					Achieve.onlyUseItem = 99;
			}
			if (itemUse[ITEM_双倍分数] > 0) {//双倍分数
				doubleScore = 2;
				item[ITEM_双倍分数] --;
				itemUse[ITEM_双倍分数] = 0;
				if (Achieve.onlyUseItem == 0)
					Achieve.onlyUseItem = 12;
				else
					Achieve.onlyUseItem = 99;
			} else {
				// Reset when the item is not chosen, so doubling from an earlier level does not
				// carry over.
				doubleScore = 1;
			}
			if (itemUse[ITEM_2个鼓] > 0) {//2个鼓
				Engine.me.addMaoQiu2();
				item[ITEM_2个鼓] --;
				itemUse[ITEM_2个鼓] = 0;
				if (Achieve.onlyUseItem == 0)
					Achieve.onlyUseItem = 13;
				else
					Achieve.onlyUseItem = 99;
			}
			if (itemUse[ITEM_瞄准线] > 0) {//瞄准线
				item[ITEM_瞄准线] --;
				itemUse[ITEM_瞄准线] = 0;
				PPMatrixData.openMoveTrack = true;
				PPMatrixData.initMoveTrack();
				if (Achieve.onlyUseItem == 0)
					Achieve.onlyUseItem = 14;
				else
					Achieve.onlyUseItem = 99;
			}
	}
}
