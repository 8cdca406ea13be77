/*
 * Wraps a shared BSound, naming music and effect ids and throttling effects. playSE starts an
 * effect only while its SEisPlay counter is zero, then sets that counter to the given time. Each
 * SE_run call lowers every positive counter by one, so an effect played with time 5 cannot restart
 * until five SE_run calls later. sound must be assigned before any method here runs.
 */
package com.sg.dalnefen;

import com.sg.tools.BSound;

public class Sound {

	public static BSound sound;
	// -----------------音乐ID----------------------
	public static final int BGM_开机 = 0;
	public static final int BGM_关卡1 = 50;
	public static final int BGM_大地图 = 51;
	public static final int BGM_关卡2 = 52;
	// -----------------音效ID-----------------
	public static final int SE_进篮子的声音 = 1;
	public static final int SE_进篮子的声音2 = 2;
	public static final int SE_撞墙的声音 = 3;
	public static final int SE_撞忍者的声音 = 4;
	public static final int SE_撞忍者的声音1 = 5;
	public static final int SE_撞忍者的声音2 = 6;
	public static final int SE_撞忍者的声音3 = 7;
	public static final int SE_撞忍者的声音4 = 8;
	public static final int SE_撞忍者的声音5 = 9;
	public static final int SE_撞忍者的声音6 = 10;
	public static final int SE_撞忍者的声音7 = 11;
	public static final int SE_撞忍者的声音8 = 12;
	public static final int SE_忍者出现 = 13;
	public static final int SE_忍者消失 = 14;
	public static final int SE_射击水果不破碎 = 15;
	public static final int SE_射击水果破碎1 = 16;
	public static final int SE_射击水果破碎2 = 17;
	public static final int SE_射击水果破碎3 = 18;
	public static final int SE_射击水果破碎4 = 19;
	public static final int SE_射击水果破碎5 = 20;
	public static final int SE_readyGo = 21;
	public static final int SE_关卡胜利 = 22;
	public static final int SE_关卡失败 = 23;
	public static final int SE_按钮 = 24;
	public static final int SE_忍者出现2 = 25;
	public static final int SE_冰碎 = 26;
	public static final int SE_病毒破碎 = 27;
	public static final int SE_泡泡发射 = 28;
	public static final int SE_成就跳出 = 29;
	public static final int SE_惊讶2 = 30;
	public static final int SE_游戏胜利 = 31;
	public static final int SE_游戏失败 = 32;
	public static final int SE_炮移动 = 33;
	public static final int SE_切换泡泡 = 34;
	public static final int SE_胜利评分 = 35;
	public static final int SE_失败评分 = 36;
	public static final int SE_烟花 = 37;
	public static final int SE_分数加载 = 38;
	public static final int SE_盖章 = 39;
	public static final int SE_星星亮起1 = 40;
	public static final int SE_星星亮起2 = 41;
	public static final int SE_星星亮起3 = 42;
	public static final int SE_脉冲出现 = 43;
	public static final int SE_开始游戏 = 44;
	public static final int SE_菜单出现 = 45;
	public static final int SE_点击屏幕 = 46;
	public static final int SE_轮盘转动 = 47;
	public static final int SE_闪电爆炸 = 48;
	public static final int SE_按钮2 = 49;
	/**
	 * Indexed by effect id; its 50 entries cover ids 0 to 49.
	 */
	public static int[] SEisPlay = new int[50];// 当音效没有播放完时，同样的音效不起第二次

	public static boolean isProtected = false;
	public static boolean isPlayMusic = false;
	public static boolean isPlaySE = false;
	public static int volume_BGM = 80;
	public static int volume_SE = 80;

	public static void loadSE() {
		sound.loadSE();
	}

	public static void playBGM(int id, int loop) {
		sound.playBGM(id, loop);
	}

	/**
	 * A time of 0 leaves the counter at zero, so that effect can start again on the very next
	 * call.
	 */
	public static void playSE(int id, int loop, int time) {
		// 控制这个音效是否已经在响了
		if (SEisPlay[id] == 0) {
			sound.playSE(id, loop);
			SEisPlay[id] = time;
		}
	}

	/**
	 * Counters stop at zero and never go negative, since only positive ones are decremented.
	 */
	public static void SE_run() {
		for (int i = 0; i < SEisPlay.length; i++) {
			if (SEisPlay[i] > 0) {
				SEisPlay[i]--;
			}
		}
	}

	public static void pause() {
		sound.pause();
	}

	public static void stop() {
		sound.stop();
	}

	public static void resume() {
		sound.resume();
	}

	public static void setBGMVolume(int volume) {
		sound.setBGMVolume(volume);
	}

	public static void setSEVolume(int volume) {
		sound.setSEVolume(volume);
	}

}
