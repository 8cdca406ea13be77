/*
 * Shows a modal buy prompt for one of ten billing points, and grants the pack when the billing SDK
 * answers yes. toSendState stores the point and sets Game.isSendSmsPause, which makes Game draw
 * this dialog on top and send it keys and bottom-bar taps. close clears the pause and returns to
 * Game.sendSta.
 */
package com.sg.dalnefen;

import cn.cmgame.billing.api.GameInterface;

/**
 * The buy dialog over the current screen, and the "more games" entry. Buying asks the billing
 * SDK; only a paid answer grants the pack.
 */
public class AMessage implements Message {

	/**
	 * 计费点：0开通完整游戏 1-4金钱 5-8钻石 9道具；数量与商店按钮上的数字一致（gameButton
	 * 金钱1-3发2-4，金钱4发1，钻石1-3发6-8，钻石4发5）
	 */
	static final String[] smsName = { "开通完整游戏", "超值金钱礼包", "小金钱礼包", "中金钱礼包", "大金钱礼包",
			"超值钻石礼包", "小钻石礼包", "中钻石礼包", "大钻石礼包", "道具礼包" };
	/**
	 * These tables run parallel to smsName: points 1-4 carry only gold and points 5-8 only gems,
	 * which is why paint's gold-else-gem choice works. For example, point 6 shows 获得钻石10.
	 */
	static final int[] smsGold = { 0, 150000, 20000, 44000, 69000, 0, 0, 0, 0, 0 };
	static final int[] smsGem = { 0, 0, 0, 0, 0, 75, 10, 22, 35, 0 };
	/** 道具礼包：炸弹、瞄准线、脉冲、彩虹各3个 */
	static final int[] smsItem = { 1, 4, 5, 6 };
	static final int SMS_ITEM = 9;

	/**
	 * Holds -1 while the dialog is closed. paint indexes the tables with it, so it must be set
	 * before the pause flag is raised, as toSendState does.
	 */
	int sendIndex;

	@Override
	public void smsInit() {
		sendIndex = -1;
		Game.isSendSmsPause = false;
		Game.systemEvent = 0;
	}

	@Override
	public void smsSetPause() {
		Game.isSendSmsPause = true;
		Game.systemEvent = 1;
	}

	@Override
	public void paint(int font, int back, int key) {
		Tools.setAlpha(66);
		Tools.addRect(0, 0, 320, 533, true, Tools.LEFT_TOP, back, 25000);
		Tools.addRoundRect(30, 190, 260, 130, 8, 8, true, Tools.LEFT_TOP, back, 25001);
		Tools.addRoundRect(30, 190, 260, 130, 8, 8, false, Tools.LEFT_TOP, font, 25002);
		Tools.addString(smsName[sendIndex], 160, 225, Tools.HCENTER_VCENTER, font, 25002);
		String str;
		if (sendIndex == SMS.sms_开通关卡) {
			str = "开启全部关卡";
		} else if (sendIndex == SMS_ITEM) {
			str = "炸弹、瞄准线、脉冲、彩虹各3个";
		} else if (smsGold[sendIndex] > 0) {
			str = "获得金钱" + smsGold[sendIndex];
		} else {
			str = "获得钻石" + smsGem[sendIndex];
		}
		Tools.addString(str, 160, 265, Tools.HCENTER_VCENTER, font, 25002);
		Tools.addString("是否购买？", 160, 295, Tools.HCENTER_VCENTER, font, 25002);
		Tools.addRect(0, 533 - 40, 100, 40, true, Tools.LEFT_TOP, back, 25001);
		Tools.addRect(220, 533 - 40, 100, 40, true, Tools.LEFT_TOP, back, 25001);
		UI.drawYesNo("购买", "返回", 25002);
	}

	@Override
	public void ctrl(int key) {
		switch (key) {
		case -5:
		case -6:
			// Only a true answer grants the pack, and the record is written at once so the
			// purchase is saved. Both outcomes close the dialog.
			if (GameInterface.doBilling(String.valueOf(sendIndex))) {
				give(sendIndex);
				Record.writeDB(0, 0);
				Game.setInfo(new String[] { "购买成功" });
			} else {
				Game.setInfo(new String[] { "购买未成功" });
			}
			close();
			break;
		case -7:
			close();
			break;
		default:
			break;
		}
	}

	/** 发放计费点k的内容 */
	static void give(int k) {
		// Unlocking sets smsData[0], which canSendAgian then uses to refuse point 0. The item pack
		// skips items whose count is negative. Other points add both tables, one of which is 0.
		if (k == SMS.sms_开通关卡) {
			SMS.smsData[0] = 1;
		} else if (k == SMS_ITEM) {
			for (int i = 0; i < smsItem.length; i++) {
				if (Item.item[smsItem[i]] >= 0) {
					Item.item[smsItem[i]] += 3;
				}
			}
		} else {
			gameData.gold += smsGold[k];
			gameData.gem += smsGem[k];
		}
	}

	private void close() {
		smsInit();
		// Skips setST when the game is already in the return state, so setST's per-state resets
		// are not run again.
		if (Game.gameStatus != Game.sendSta) {
			Game.setST((byte) Game.sendSta);
		}
	}

	@Override
	public boolean toSendState(int k) {
		if (!canSendAgian(k)) {
			Game.setInfo(new String[] { "已经开通完整游戏" });
			return false;
		}
		sendIndex = k;
		smsSetPause();
		return true;
	}

	@Override
	public boolean canSendAgian(int index) {
		return index != SMS.sms_开通关卡 || SMS.smsData[0] == 0;
	}

	@Override
	public void toMore() {
		Engine.me.sourceManager(Engine.SM_MENU_MORE, (byte) 115);
	}
}
