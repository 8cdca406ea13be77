/*
 * Builds placeholder PNG images from a text table and packs them into one archive per group. main
 * splits each row, expands any slot range, and renders each image through draw, which calls cell,
 * word and outlined as the kind needs; all text goes through text and layout. The encoded PNGs are
 * gathered by group and slot, then writePak writes each group as a header of names and offsets
 * followed by the data. layout reads the static cjk font, which main loads first, so drawing can
 * only start after that load.
 */
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.TextAttribute;
import java.awt.font.TextLayout;
import java.awt.geom.Ellipse2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.AttributedString;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;
import javax.imageio.ImageIO;

/**
 * Writes the placeholder images as src/main/assets/images/<group>.pak (entry name = slot number,
 * data = PNG). Run from the project root: java tools/ImageGen.java
 *
 * One table row per image (or per slot range): group slot[-last] width height kind colour text.
 * kinds: box (rounded rect), rect (filled rect), circ (circle), ring (black with a clear hole,
 * text = circle|round|rect), num (digit strip, text = its glyphs), cells:CxR (C x R cells, words
 * split by '|', word@RRGGBB sets a cell's colour), balls (the 8-column 28 px ball sheet).
 * Colour is RRGGBB or AARRGGBB; text "-" means no word; in a range '#' becomes 1, 2, 3...
 */
public class ImageGen {

	/**
	 * Indexed by group number: a row with group g is written to DIRS[g] + ".pak", and a group
	 * beyond the array ends the run with an index error. Groups 4, 5, 10, 18 and 25 have no table
	 * rows, so no pak is written for fighter, fisher, sprite, masks or smsinfo.
	 */
	static final String[] DIRS = { "logo", "bg", "signin", "effect", "fighter", "fisher", "load",
			"more", "open", "other", "sprite", "ui", "startrank", "map", "button", "help", "sms",
			"issound", "masks", "victory", "teach", "achieve", "smstwo", "openmov", "selectmap",
			"smsinfo" };

	/**
	 * Row order does not change the output, because slots are sorted before writing; if two rows
	 * share a group and slot, the later row's image replaces the earlier one.
	 */
	static final String[] TABLE = {
		// logo: splash pictures centred on the screen
		"0 0 240 120 box E53935 游戏标志",
		"0 2 240 120 box 1E88E5 出品",
		// bg: in-game background (8 cake map, 0 candy map) and its frame pieces
		"1 0 320 533 rect F8BBD0 糖果关卡",
		"1 8 320 533 rect FFE0B2 蛋糕关卡",
		"1 1 320 16 rect 8D6E63 -",
		"1 2 320 15 rect 5D4037 -",
		"1 3 14 470 rect A1887F -",
		"1 4 60 40 box 8BC34A -",
		"1 5 320 40 rect 6D4C41 -",
		"1 7 320 30 rect 4E342E -",
		// signin: 7-day sign-in (0-9, 16, 17) and the daily sign-in page (10-19)
		"2 0 308 420 box FFF8E1 -",
		"2 1 200 40 box FF7043 连续签到",
		"2 2 228 30 box FFCC80 每天登录领奖励",
		"2 3 84 190 box FFE0B2 -",
		"2 4 62 161 cells:1x7 FFE082 第1天|第2天|第3天|第4天|第5天|第6天|第7天",
		"2 5 68 68 circ FFFDE7 -",
		"2 6 60 30 box 43A047 领取",
		"2 7 336 48 cells:7x1 FFE082 添加|炸弹|双倍|加鼓|瞄准|火箭|彩虹",
		"2 8 40 40 circ FFC107 金币",
		"2 9 60 30 box BDBDBD 奖励",
		"2 10 308 420 box FFF8E1 -",
		"2 11 200 30 box FFCC80 累计签到",
		"2 12 40 40 circ 66BB6A 签",
		"2 13 328 64 cells:4x1 FFE082 未达@9E9E9E|未达@9E9E9E|未达@9E9E9E|未达@9E9E9E",
		"2 15 132 16 num 5D4037 0123456789/",
		"2 16 30 30 circ 4DD0E1 钻",
		"2 17 30 36 box F44336 指",
		"2 18 100 30 box FF9800 点击签到",
		"2 19 328 64 cells:4x1 FFE082 奖励1@FFB300|奖励2@FFB300|奖励3@FFB300|奖励4@FFB300",
		// effect: one picture per effect type
		"3 0 64 64 circ FFEB3B 效0",
		"3 1 64 64 circ FF8A65 效1",
		"3 2 64 64 circ FFF176 效2",
		"3 3 64 64 circ 81C784 效3",
		"3 4 64 64 circ 4FC3F7 效4",
		"3 5 64 64 circ E1F5FE 效5",
		"3 6 64 64 circ A5D6A7 效6",
		"3 7 64 64 circ CE93D8 效7",
		"3 8 64 64 circ BCAAA4 效8",
		"3 9 64 64 circ 90CAF9 效9",
		// load: screen-change masks (0-2) and the loading picture (3)
		"6 0 200 200 ring 000000 circle",
		"6 1 200 200 ring 000000 round",
		"6 2 200 200 ring 000000 rect",
		"6 3 320 533 rect 3949AB 载入中",
		// more: arrows, progress frame, download label, game pictures (moreIndex + 3)
		"7 0 15 30 box FFFFFF <",
		"7 1 106 9 box 90A4AE -",
		"7 2 160 40 box 43A047 免费下载",
		"7 3-12 176 56 box 7E57C2 游戏#",
		// open: main menu background, title, balloons, opening pictures
		"8 0 320 533 rect 81D4FA -",
		"8 1 260 90 box FF7043 泡泡大冒险",
		"8 2 160 50 cells:4x1 FFE082 1@EF5350|2@AB47BC|3@29B6F6|4@66BB6A",
		"8 3 60 80 circ EF9A9A 气球",
		"8 4 288 230 box B3E5FC 开场",
		"8 5 52 32 cells:2x1 FFE082 1@FFCC80|2@FFAB91",
		"8 6 288 230 box B2EBF2 开场",
		"8 7 288 230 box B2DFDB 开场",
		"8 8 200 150 box C5E1A5 开场",
		// other: luck wheel, achievement banner, coin spin, item hint
		"9 0 240 240 circ FFCA28 转盘",
		"9 1 240 240 circ FFA726 转盘",
		"9 2 30 60 box D32F2F 针",
		"9 4 260 70 box FFF59D 成就达成",
		"9 5 90 90 circ 80FFEE58 -",
		"9 6 80 80 circ A0FFFFFF -",
		"9 12 120 30 cells:4x1 FFE082 金@FFC107|金@FFB300|金@FFA000|金@FFB300",
		"9 17 140 30 box FF9800 点击使用道具",
		"9 3 40 40 box 9E9E9E 备用",
		"9 7-11 40 40 box 9E9E9E 备用",
		"9 13 40 40 box 9E9E9E 备用",
		"9 15-16 40 40 box 9E9E9E 备用",
		"9 18-23 40 40 box 9E9E9E 备用",
		// ui: play screen, pause and victory panels
		"11 0 36 22 box FFF9C4 分数",
		"11 1 308 420 box FFF3E0 -",
		"11 2 100 14 num FFFFFF 0123456789",
		"11 3 160 14 box 6D4C41 -",
		"11 4 225 19 box FFC107 -",
		"11 5 224 140 balls 000000 -",
		"11 6 192 43 cells:4x1 FFE082 鼓@8D6E63|鼓@A1887F|-@8D6E63|鼓@FFD54F",
		"11 8 130 19 num FFEB3B 0123456789",
		"11 9 40 19 box 6D4C41 关",
		"11 10 189 74 cells:1x2 FFE082 -@90A4AE|设置@FF7043",
		"11 11 14 14 circ 9E9E9E -",
		"11 12 14 14 circ FFEB3B -",
		"11 13 26 20 box FFF9C4 星",
		"11 14 266 300 box FFE0B2 -",
		"11 15 120 16 num 5D4037 0123456789",
		"11 16 40 40 box 1976D2 暂停",
		"11 18 100 70 box 4CAF50 熊猫",
		"11 19 100 70 box F57C00 发射",
		"11 20 320 533 rect 4DB6AC 设置",
		"11 22 100 40 box E53935 -",
		"11 23 128 62 cells:2x1 FFE082 星@FFEB3B|星@757575",
		"11 24 150 53 cells:3x1 FFE082 星@FFEB3B|星@757575|-@FFF3E0",
		"11 27 240 24 box 6D4C41 -",
		"11 28 96 49 cells:2x1 FFE082 -@E53935|-@E53935",
		"11 29 69 68 cells:1x3 FFE082 本局@FFE082|最高@FFCC80|金币@FFB74D",
		"11 30 200 60 box FF7043 准备开始",
		"11 31 18 24 cells:1x2 FFE082 -@FFFFFF|-@BDBDBD",
		"11 32 40 36 circ FFC107 金",
		"11 33 120 16 num 5D4037 0123456789",
		"11 34 120 16 num FFFFFF 0123456789",
		"11 35 60 44 box 455A64 发射器",
		"11 36 192 43 cells:4x1 FFE082 红鼓@C62828|红鼓@E53935|-@C62828|红鼓@FF5252",
		"11 38-45 40 40 circ 80FFF59D 光#",
		"11 46-58 60 60 circ FF7043 爆#",
		"11 65 300 300 box ECEFF1 继续游戏",
		"11 66 320 300 box C8E6C9 过关",
		"11 67 90 30 box 66BB6A 连击",
		"11 68 90 30 box 42A5F5 连击",
		"11 69 90 30 box EF5350 连击",
		"11 70 140 20 num 66BB6A 0123456789",
		"11 71 140 20 num 42A5F5 0123456789",
		"11 72 140 20 num EF5350 0123456789",
		"11 75 140 18 num FFA726 0123456789",
		"11 76 160 22 num FF5252 0123456789",
		"11 79 80 40 box E91E63 新纪录",
		"11 80 200 40 box FF8A65 关卡信息",
		"11 82 60 40 circ C0FFFFFF -",
		"11 83 320 300 box FFCDD2 失败",
		"11 87 260 110 box FFE0B2 -",
		"11 7 40 40 box 9E9E9E 备用",
		"11 17 40 40 box 9E9E9E 备用",
		"11 21 40 40 box 9E9E9E 备用",
		"11 25 40 40 box 9E9E9E 备用",
		"11 37 40 40 box 9E9E9E 备用",
		"11 59-63 40 40 box 9E9E9E 备用",
		"11 73 40 40 box 9E9E9E 备用",
		"11 77-78 40 40 box 9E9E9E 备用",
		"11 84-86 40 40 box 9E9E9E 备用",
		// startrank: the rank start panel
		"12 0 100 40 box E53935 -",
		"12 1 308 420 box FFF3E0 -",
		"12 2 120 16 num FFFFFF 0123456789",
		"12 3 200 40 box FF8A65 开始关卡",
		"12 4 36 20 box FFE082 目标",
		"12 5 14 14 circ E53935 -",
		"12 6 120 16 num 5D4037 0123456789",
		"12 9 40 36 circ FFC107 金",
		"12 10 120 16 num 5D4037 0123456789",
		"12 11 96 49 cells:2x1 FFE082 -@E53935|-@E53935",
		"12 12 128 62 cells:2x1 FFE082 星@FFEB3B|星@757575",
		"12 13 100 53 cells:2x1 FFE082 星@FFEB3B|星@757575",
		"12 14 58 40 cells:1x2 FFE082 分数@FFE082|最高分@FFE082",
		"12 21 14 14 circ 9E9E9E -",
		"12 22 14 14 circ FFEB3B -",
		"12 23 190 14 box 6D4C41 -",
		"12 24 180 12 box FFC107 -",
		// map: the two world maps (7 cake, 0 candy), rank nodes, top bar, hints, area covers
		"13 0 500 1200 rect F8BBD0 糖果地图",
		"13 7 500 1200 rect FFE0B2 蛋糕地图",
		"13 1 40 30 box 757575 锁",
		"13 9 40 30 box 43A047 关",
		"13 2 320 30 rect 5D4037 -",
		"13 3 28 28 circ FFC107 金",
		"13 4 28 28 circ 4DD0E1 钻",
		"13 5 28 28 circ E53935 -",
		"13 8 80 12 num 3E2723 0123456789",
		"13 10 16 16 circ 9E9E9E -",
		"13 11 16 16 circ FFEB3B -",
		"13 12 99 14 num FFFFFF 0123456789/",
		"13 13 20 20 box 43A047 +",
		"13 25 30 30 box F44336 指",
		"13 27 80 36 box FFF176 点这里",
		"13 28 80 30 box FFF176 购买",
		"13 29 499 250 rect 80607D8B 未开放",
		"13 30 181 217 rect 80607D8B 未开放",
		"13 31 317 200 rect 80607D8B 未开放",
		"13 32 499 249 rect 80607D8B 未开放",
		"13 33 60 60 box FF7043 商店",
		"13 39 121 14 num FFFFFF 0123456789:",
		// button: normal / pressed (darker) / off (grey) states
		"14 0 60 43 box FFB300 音乐",
		"14 1 60 43 box 9E9E9E 音乐关",
		"14 20 60 43 box FFB300 音效",
		"14 21 60 43 box 9E9E9E 音效关",
		"14 17 137 33 box 43A047 继续",
		"14 11 137 33 box 1B5E20 继续",
		"14 18 137 33 box E53935 退出",
		"14 12 137 33 box 8E0000 退出",
		"14 19 137 33 box 1E88E5 商店",
		"14 13 137 33 box 0D47A1 商店",
		"14 5 146 56 box 43A047 开始",
		"14 7 62 52 box 8E24AA 更多",
		"14 6 62 52 box 4A148C 更多",
		"14 8 57 48 box 00897B 设置",
		"14 3 57 48 box 004D40 收起",
		"14 9 288 40 cells:6x1 FFE082 帮助@1B5E20|关于@0D47A1|-@9E9E9E|-@9E9E9E|音乐关@9E9E9E|音效关@9E9E9E",
		"14 10 164 43 cells:4x1 FFE082 帮助@43A047|关于@1E88E5|音乐@FFB300|音效@FFB300",
		"14 31 120 40 box 43A047 确定",
		"14 14 120 40 box 1B5E20 确定",
		"14 29 40 40 box E53935 关闭",
		"14 22 40 40 box 8E0000 关闭",
		"14 26 47 46 box 5E35B1 退出",
		"14 42 47 46 box 311B92 退出",
		"14 15 100 100 circ 80FFEB3B -",
		"14 23 40 40 box FFA000 成就",
		"14 54 18 18 circ D50000 -",
		"14 55 70 10 num FFFFFF 0123456789",
		"14 25 80 12 num FFFFFF 0123456789",
		"14 30 50 57 box FFE0B2 -",
		"14 48 58 65 box FFB74D -",
		"14 51 50 57 box 616161 -",
		"14 39 20 24 box 212121 锁",
		"14 45 200 50 cells:4x1 FFE082 瞄准@29B6F6|双倍@AB47BC|加鼓@8D6E63|添加@66BB6A",
		"14 46 200 50 cells:4x1 FFE082 瞄准@757575|双倍@757575|加鼓@757575|添加@757575",
		"14 47 80 12 num 3E2723 0123456789",
		"14 37 96 92 box 6D4C41 道具",
		"14 38 96 92 box 8D6E63 道具",
		"14 40 371 53 cells:7x1 FFE082 添加@2E7D32|炸弹@C62828|双倍@6A1B9A|加鼓@4E342E|瞄准@0277BD|火箭@E65100|彩虹@AD1457",
		"14 41 287 41 cells:7x1 FFE082 添加@66BB6A|炸弹@EF5350|双倍@AB47BC|加鼓@8D6E63|瞄准@29B6F6|火箭@FFA726|彩虹@EC407A",
		"14 49 60 60 box FF7043 签到",
		"14 50 40 24 box F44336 今日",
		"14 57 132 55 box FB8C00 领取",
		"14 56 132 55 box E65100 领取",
		"14 34 135 55 box FB8C00 签到",
		"14 33 135 55 box E65100 签到",
		"14 58 40 40 box 9E9E9E 备用",
		"14 59-61 69 75 box FFC107 金币#",
		"14 62-64 69 75 box 4DD0E1 钻石#",
		"14 65 69 75 box FFA000 金币4",
		"14 66 69 75 box 00ACC1 钻石4",
		"14 67 50 24 box D50000 超值",
		"14 68 40 20 box FF6D00 热卖",
		"14 69 40 20 box 2962FF 推荐",
		// help: background pieces, titles, the seven help pages
		"15 0 320 533 rect DCEDC8 -",
		"15 15 320 80 rect 9CCC65 -",
		"15 16 320 60 rect 7CB342 -",
		"15 11 160 40 box FF7043 帮助",
		"15 12 160 40 box 42A5F5 关于",
		"15 1-7 240 220 box FFFFFF 帮助图#",
		"15 9 128 273 cells:1x7 FFE082 第1页|第2页|第3页|第4页|第5页|第6页|第7页",
		"15 10 153 476 cells:1x7 FFE082 说明1@FFFFFF|说明2@FFFFFF|说明3@FFFFFF|说明4@FFFFFF|说明5@FFFFFF|说明6@FFFFFF|说明7@FFFFFF",
		"15 14 371 53 cells:7x1 FFE082 号外1|号外2|号外3|号外4|号外5|号外6|号外7",
		// sms: shop panels (0 gold and gems, 6 lives)
		"16 0 308 420 box FFF3E0 商店",
		"16 6 320 220 box FCE4EC 购买体力",
		// issound: the sound question (0: right soft key 否, left soft key 是)
		"17 0 70 34 cells:2x1 FFE082 否@E53935|是@43A047",
		"17 1 240 120 box FFFFFF 开启声音?",
		// victory: the unlock lock frames and the unlocked items (5 + unlock slot)
		"19 0 60 60 box 616161 锁",
		"19 1 60 60 box 757575 开锁",
		"19 2 60 60 box 9E9E9E 开锁",
		"19 3 60 60 box 43A047 已开",
		"19 4 100 100 circ 80FFEB3B -",
		"19 5 80 80 box 29B6F6 瞄准线",
		"19 6 80 80 box AB47BC 双倍分数",
		"19 7 80 80 box 8D6E63 加鼓",
		"19 8 80 80 box 66BB6A 添加泡泡",
		// teach: pointer frames and hint texts (drawn on a white box)
		"20 0 40 40 circ FF7043 点",
		"20 1 40 40 circ FFAB91 点",
		"20 2 190 40 box FFF9C4 点击屏幕发射泡泡",
		"20 3 190 61 box FFF9C4 瞄准线",
		"20 4 190 39 box FFF9C4 点击交换小球",
		"20 5 190 60 box FFF9C4 金鼓",
		"20 6 190 61 box FFF9C4 碰墙反弹",
		"20 8 190 73 box FFF9C4 小鼓",
		"20 9 90 100 box 80FFEB3B 反弹路线",
		"20 10 30 30 box F44336 指",
		"20 11 190 60 box FFF9C4 彩虹泡泡",
		"20 12 190 39 box FFF9C4 双倍分数",
		"20 13 190 39 box FFF9C4 领取成就",
		"20 21 190 61 box FFF9C4 脉冲泡泡",
		// achieve: panel, row pieces, per-achievement icons (6 + index) and labels (52)
		"21 1 308 420 box FFF3E0 -",
		"21 2 200 50 box FFA000 成就",
		"21 4 50 40 box FB8C00 领取",
		"21 5 50 40 box 81C784 已领",
		"21 65 50 40 box BDBDBD 未完成",
		"21 6-49 60 60 circ 4FC3F7 成#",
		"21 50 150 18 box FFE0B2 -",
		"21 51 272 80 box FFECB3 -",
		"21 52 96 748 cells:1x44 FFE082 成就1|成就2|成就3|成就4|成就5|成就6|成就7|成就8|成就9|成就10"
			+ "|成就11|成就12|成就13|成就14|成就15|成就16|成就17|成就18|成就19|成就20|成就21"
			+ "|成就22|成就23|成就24|成就25|成就26|成就27|成就28|成就29|成就30|成就31|成就32"
			+ "|成就33|成就34|成就35|成就36|成就37|成就38|成就39|成就40|成就41|成就42|成就43|成就44",
		"21 63 130 12 box 6D4C41 -",
		"21 64 130 12 box 66BB6A -",
		"21 66 160 30 box FF7043 全部领取",
		"21 67 30 36 box F44336 指",
		// smstwo: the full-game offer pages
		"22 0 320 533 rect B39DDB 介绍1",
		"22 1 320 533 rect 9FA8DA 介绍2",
		"22 2 320 533 rect 90CAF9 激活正版",
		"22 3 200 30 box FF7043 点击激活",
		"22 4 200 30 box FFAB91 点击激活",
		"22 5 200 80 box 43A047 激活",
		"22 6 60 60 box E53935 关闭",
		"22 7 280 200 box FFF59D 正版激活",
		"22 8 240 110 circ 80FFEB3B -",
		"22 9 240 110 circ 80FFF9C4 -",
		// openmov: opening movie frames (1-25 bottom-anchored, 26-36 centred, 37 overlay)
		"23 1-25 320 400 rect 5C6BC0 开场#",
		"23 26-36 320 533 rect 26A69A 开场#",
		"23 37 320 120 rect 80000000 字幕",
		// selectmap: background pieces and the two map pictures (4 cake, 5 candy)
		"24 0 320 533 rect E1F5FE -",
		"24 1 320 80 rect 81D4FA -",
		"24 2 320 60 rect 4FC3F7 -",
		"24 3 160 40 box FF7043 选择地图",
		"24 4 130 300 box FFB74D 蛋糕",
		"24 5 130 300 box F48FB1 糖果",
	};

	/**
	 * Stays null until main loads it, and layout calls it for every character, so draw cannot run
	 * before that load.
	 */
	static Font cjk;
	/**
	 * Font for characters that cjk cannot display; layout derives the actual size from it, so the
	 * 12 here only sets the face and weight.
	 */
	static Font latin = new Font("SansSerif", Font.BOLD, 12);

	public static void main(String[] args) throws Exception {
		// If this font file is missing or unreadable, createFont throws and no pak is written at
		// all.
		cjk = Font.createFont(Font.TRUETYPE_FONT,
				new File("/usr/share/fonts/truetype/droid/DroidSansFallbackFull.ttf"));
		// Outer key is the group, inner key is the slot; both TreeMaps keep their keys ascending,
		// so groups are written in order and entries in numeric slot order.
		TreeMap<Integer, TreeMap<Integer, byte[]>> groups = new TreeMap<>();
		for (String row : TABLE) {
			// The limit of 7 keeps everything after the sixth space in f[6], so a label may itself
			// contain spaces.
			String[] f = row.split(" ", 7);
			int g = Integer.parseInt(f[0]);
			// "3-12" gives first 3 and last 12; a single "5" gives a one-element array, so first
			// and last are both 5.
			String[] r = f[1].split("-");
			int first = Integer.parseInt(r[0]);
			int last = Integer.parseInt(r[r.length - 1]);
			for (int s = first; s <= last; s++) {
				// '#' becomes the 1-based position within the range: for slot 7 of "7 3-12 ...
				// 游戏#", 7 - 3 + 1 gives "游戏5".
				String text = f[6].replace("#", String.valueOf(s - first + 1));
				BufferedImage img = draw(Integer.parseInt(f[2]), Integer.parseInt(f[3]), f[4],
						color(f[5]), text);
				// Encoded in memory so the byte length is known before writePak builds the offset
				// table.
				ByteArrayOutputStream png = new ByteArrayOutputStream();
				ImageIO.write(img, "png", png);
				groups.computeIfAbsent(g, k -> new TreeMap<>()).put(s, png.toByteArray());
			}
		}
		File dir = new File("src/main/assets/images");
		// The directory may already exist; the result of mkdirs is ignored and FileOutputStream
		// fails later if it could not be created.
		dir.mkdirs();
		for (int g : groups.keySet()) {
			writePak(new File(dir, DIRS[g] + ".pak"), groups.get(g));
			System.out.println(DIRS[g] + ".pak: " + groups.get(g).size() + " images");
		}
	}

	/**
	 * Format: a short entry count; for each entry its slot number as a writeUTF string and an int
	 * end offset; then all PNG data back to back. Offsets count from the start of the data
	 * section, and each entry starts at the previous end, the first at 0. For entries of 100, 50
	 * and 200 bytes the ends are 100, 150 and 350.
	 */
	static void writePak(File file, TreeMap<Integer, byte[]> entries) throws Exception {
		DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
		// writeShort keeps only the low 16 bits, so the count is exact only up to 65535 entries.
		out.writeShort(entries.size());
		int end = 0;
		// keySet and the values loop below both walk the same TreeMap in ascending key order, so
		// each offset lines up with its data.
		for (int slot : entries.keySet()) {
			end += entries.get(slot).length;
			out.writeUTF(String.valueOf(slot));
			out.writeInt(end);
		}
		for (byte[] data : entries.values()) {
			out.write(data);
		}
		// Closing flushes the buffered writes to disk.
		out.close();
	}

	static Color color(String hex) {
		// Parsed as a long because an eight-digit value with a high alpha, such as FFxxxxxx, does
		// not fit in a signed int.
		long v = Long.parseLong(hex, 16);
		// Six digits get an opaque FF alpha ORed in; eight digits keep their own alpha, so
		// 80FFEB3B is 128 of 255. The cast keeps the low 32 bits, and the true flag makes Color
		// read alpha from bits 24 to 31.
		return new Color((int) (hex.length() > 6 ? v : v | 0xff000000L), true);
	}

	static BufferedImage draw(int w, int h, String kind, Color c, String text) {
		// The ARGB canvas starts fully transparent, so any area a kind does not paint stays clear
		// in the PNG.
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		// "cells:4x1" gives 4 columns and 1 row. Cell sizes use integer division, so leftover
		// pixels stay transparent: "11 29 69 68 cells:1x3" gives 22 px rows covering 66 px and
		// leaves 2 px clear at the bottom.
		if (kind.startsWith("cells:")) {
			String[] n = kind.substring(6).split("x");
			int cols = Integer.parseInt(n[0]), rows = Integer.parseInt(n[1]);
			String[] words = text.split("\\|");
			int cw = w / cols, ch = h / rows;
			// Stops at whichever runs out first: with fewer words than cells, the remaining cells
			// stay transparent; extra words are ignored.
			for (int i = 0; i < cols * rows && i < words.length; i++) {
				String[] wc = words[i].split("@");
				// An explicit @colour wins; otherwise even cells take the row colour and odd cells
				// a fixed opaque light orange, so "2 4" alternates FFE082 and FFCC80 down its
				// seven days.
				Color cc = wc.length > 1 ? color(wc[1]) : i % 2 == 0 ? c : new Color(0xFFCC80);
				// Cell i sits in column i % cols and row i / cols, so in a 4x1 strip cell 2 starts
				// at x = 2 * cw.
				cell(g, i % cols * cw, i / cols * ch, cw, ch, cc, wc[0]);
			}
		} else if (kind.equals("num")) {
			// Each character gets an equal slice: "0123456789/" in 132 px gives 11 glyphs of 12 px
			// each.
			int gw = w / text.length();
			for (int i = 0; i < text.length(); i++) {
				outlined(g, text.substring(i, i + 1), i * gw, 0, gw, h, c);
			}
		} else if (kind.equals("balls")) {
			// The count comes from the size (224 x 140 gives 8 x 5 = 40 balls), but x and y always
			// wrap at 8 per row whatever the width.
			for (int m = 0; m < (w / 28) * (h / 28); m++) {
				int x = m % 8 * 28, y = m / 8 * 28;
				// Hue steps by 0.618034 per ball and wraps with % 1, so ball 2 gets hue 0.236.
				// Saturation is 0.9 for the first row and 0.6 after; brightness alternates between
				// 0.95 and 0.7 by row.
				Color bc = Color.getHSBColor((m * 0.618034f) % 1f, m < 8 ? 0.9f : 0.6f,
						m / 8 % 2 == 0 ? 0.95f : 0.7f);
				g.setColor(bc);
				g.fill(new Ellipse2D.Float(x + 1, y + 1, 26, 26));
				// Each ball is labelled with its index at a fixed 11-point size, with the ink
				// chosen against the ball colour.
				word(g, String.valueOf(m), x, y, 28, 28, bc, 11);
			}
		} else if (kind.equals("ring")) {
			g.setColor(c);
			g.fillRect(0, 0, w, h);
			// From here every fill writes transparent pixels, cutting a hole through the solid
			// colour just painted.
			g.setComposite(java.awt.AlphaComposite.Clear);
			// For the 200 px masks the margin is 25, so the hole is 150 x 150 at (25, 25); the
			// rounded variant uses w / 3 = 66 as the corner arc.
			int m = w / 8;
			if (text.equals("circle")) {
				g.fill(new Ellipse2D.Float(m, m, w - 2 * m, h - 2 * m));
			} else if (text.equals("round")) {
				g.fill(new RoundRectangle2D.Float(m, m, w - 2 * m, h - 2 * m, w / 3, h / 3));
			} else {
				// Any text other than circle or round gives a square-cornered hole.
				g.fillRect(m, m, w - 2 * m, h - 2 * m);
			}
		} else {
			g.setColor(c);
			if (kind.equals("rect")) {
				g.fillRect(0, 0, w, h);
			} else if (kind.equals("circ")) {
				// Sizing to w - 1 and h - 1 keeps the anti-aliased edge inside the pixel bounds.
				g.fill(new Ellipse2D.Float(0, 0, w - 1, h - 1));
			} else {
				// Any kind not matched above, including box, lands here as a rounded rectangle
				// whose corner arc is a third of the shorter side, 40 for a 240 x 120 image.
				g.fill(new RoundRectangle2D.Float(0, 0, w, h, Math.min(w, h) / 3f, Math.min(w, h) / 3f));
			}
			if (!text.equals("-")) {
				// The shape's own colour is passed so word can pick ink that contrasts with it.
				word(g, text, 0, 0, w, h, c, 0);
			}
		}
		g.dispose();
		return img;
	}

	/** One cell of a strip: a filled rounded box with its word. */
	static void cell(Graphics2D g, int x, int y, int w, int h, Color c, String text) {
		g.setColor(c);
		// Uses the same corner rule as the box kind in draw.
		g.fill(new RoundRectangle2D.Float(x, y, w, h, Math.min(w, h) / 3f, Math.min(w, h) / 3f));
		if (!text.equals("-")) {
			word(g, text, x, y, w, h, c, 0);
		}
	}

	/** Centres text in the box, dark on a light fill or white on a dark one. */
	static void word(Graphics2D g, String text, int x, int y, int w, int h, Color fill, int size) {
		// Weighted brightness on a 0 to 255 scale: FFC107 gives (255*299 + 193*587 + 7*114) / 1000
		// = 190, which is above 150 and so gets dark ink.
		int lum = (fill.getRed() * 299 + fill.getGreen() * 587 + fill.getBlue() * 114) / 1000;
		// Translucent fills with alpha under 200, such as 80FFEB3B, also get dark ink, whatever
		// their colour.
		boolean dark = lum > 150 || fill.getAlpha() < 200;
		g.setColor(dark ? new Color(0x212121) : Color.WHITE);
		text(g, text, x, y, w, h, size);
	}

	/** A digit glyph in its colour with a dark outline, so it reads on any background. */
	static void outlined(Graphics2D g, String text, int x, int y, int w, int h, Color c) {
		g.setStroke(new BasicStroke(1));
		g.setColor(new Color(0x212121));
		// Four dark passes shifted one pixel left, right, up and down leave a one-pixel rim around
		// the coloured glyph drawn on top.
		for (int d = 0; d < 4; d++) {
			text(g, text, x + (d == 0 ? -1 : d == 1 ? 1 : 0), y + (d == 2 ? -1 : d == 3 ? 1 : 0), w, h, 0);
		}
		g.setColor(c);
		text(g, text, x, y, w, h, 0);
	}

	/** Draws text centred in the box at the largest size that fits (or the given size). */
	static void text(Graphics2D g, String text, int x, int y, int w, int h, int size) {
		// A fixed size is used as given; otherwise the start is 80% of the box height, capped at
		// 40, so a 14 px strip starts at 11.2.
		float s = size > 0 ? size : Math.min(h * 0.8f, 40f);
		TextLayout t = layout(g, text, s);
		// Shrinks one point at a time until the text is no wider than 90% of the box and no taller
		// than it. The loop stops at 6 points, so a label that still does not fit overflows the
		// box.
		while (size == 0 && s > 6 && (t.getAdvance() > w * 0.9f || t.getAscent() + t.getDescent() > h)) {
			s -= 1;
			t = layout(g, text, s);
		}
		float tx = x + (w - t.getAdvance()) / 2;
		// The baseline sits so the ascent-plus-descent block is centred vertically, which is why
		// the ascent is added back after centring.
		float ty = y + (h - t.getAscent() - t.getDescent()) / 2 + t.getAscent();
		t.draw(g, tx, ty);
	}

	/** CJK characters from the Droid font, everything else from a Latin sans serif. */
	static TextLayout layout(Graphics2D g, String text, float size) {
		AttributedString as = new AttributedString(text);
		// Fonts are chosen per character, so a label can mix CJK and Latin runs within one layout.
		for (int i = 0; i < text.length(); i++) {
			Font f = cjk.canDisplay(text.charAt(i)) ? cjk : latin;
			as.addAttribute(TextAttribute.FONT, f.deriveFont(size), i, i + 1);
		}
		// Uses the target's FontRenderContext so measurements match the anti-aliasing set in draw.
		// TextLayout rejects empty text, so an empty cell word such as one between "||" stops the
		// run.
		return new TextLayout(as.getIterator(), g.getFontRenderContext());
	}
}
