/*
 * Drives the game's non-board screens as static, frame-driven state: each draw method is called
 * once per frame, queues images, numbers, strings and rectangles through Tools on numbered layers,
 * and advances its own counters held in the static fields below. Screen flow moves through
 * Game.setST and Engine.me.sourceManager: logo stages -5, -4 and -3 lead to state -1, menu keys
 * pick later states, and changeTo with drawChangeEff wraps a state switch in a zoom mask that
 * starts loading on frame 13 and waits on frame 14 for Engine.loadCompleted. The victory, unlock,
 * map and lucky-wheel screens share score and star data in gameData and rankData, indexed by
 * Engine.gameRank. The init methods set up the counters that their matching draw loop then
 * advances, so they must run before that loop starts.
 */
package com.sg.dalnefen;

import cn.cmgame.billing.api.GameInterface;

import java.util.Vector;

public class UI {

    /**
     * Frames drawUpString waits after a key press before auto-scrolling starts again; it is copied
     * into waitTime on every press.
     */
    static final byte STR_WAIT_TIME = 20;
    /**
     * Frame of the transition effect, 0 to 25, used as an index into the scale table in
     * drawChangeEff; changing stays true while that effect runs.
     */
    static int changeIndex;
    static boolean changing;
    /**
     * Image index in the D_LOAD group drawn by the transition: always 0 on small screens,
     * otherwise the value GMath.nextInt(3) returned in changeTo.
     */
    static int effType;
    /**
     * Parallel to gamename and indexed by moreIndex; each entry is wrapped into 10-character lines
     * by moreGameDraw.
     */
    static String[] gameInfo;
    static String[] gamename;
    static String help;
    /**
     * Frame counter shared by isSoundDraw, drawPassGame, drawQiut and drawPassEffect, so a screen
     * that uses it relies on it having been reset before it starts.
     */
    static int index;
    /**
     * Frame counter for drawLoad; on small screens it picks how many dots follow the loading text.
     */
    static int loadIndex;
    static String[] loadInfo;
    public static final int map_h = 1200;
    /**
     * While true, map_screenMove leaves the map offset alone instead of easing it back inside its
     * bounds.
     */
    static boolean map_isPress;
    public static final int map_w = 500;
    static int menuIndex;
    static int moreIndex;
    /**
     * Frames shown for the current entry on the more-games screen; the red bar is 2 px per frame,
     * and the entry advances once it passes 50.
     */
    static byte moreTimeIndex;
    static final byte moveSpeed = 1;
    /**
     * Scroll offset in pixels of the text in drawUpString; negative values place the text below
     * the top of the clip.
     */
    static int offY;
    /**
     * Frame of the strip-opening effect in drawOpenEft; set back to 0 when the effect reports it
     * has finished.
     */
    static byte openIndex;
    static final int passRankAddTime = 50;
    static final int passRankTime = 120;
    /**
     * timeRun steps countTime down only while this is a multiple of 20; initTime sets it to 0.
     */
    static int passTime;
    /**
     * Sub-frame within a 20-frame phase of the ready and level-up effects; readyIndex2 is the
     * phase number, 0 to 2 while something is drawn.
     */
    static int readyIndex1;
    static int readyIndex2;
    public static int score;
    /**
     * Frames left before drawUpString auto-scrolls; counts down to 0 and stays there.
     */
    static byte waitTime;
    static int logoIndex = 0;
    /**
     * Only its length, 7, is read, by menuCtrl, to wrap menuIndex.
     */
    private static byte[] menuMotion;
    public static int openMovImgID;
    public static int openMovIndex;
    public static int openMovIndex1;
    public static int openMovIndex2;
    static int refreshIndex;
    static boolean isbeginRefresh;
    /**
     * Width in pixels of one strip in drawOpenEft; drawPassEffect uses twice this as the size of
     * its grid cells.
     */
    static byte side;
    /**
     * Chosen target for a transition started from state 20: 1 loads the achievement screen and
     * anything else loads the map; drawChangeEff clears it when the effect ends.
     */
    static int changeIndex2;
    public static int sms2Index;
    public static int sms2movIndex;
    /**
     * Width of the scroll-bar track, with scrollH the height of its thumb, both in pixels, used by
     * drawScrollBar.
     */
    static byte scrollW;
    static byte scrollH;
    public static long begTime;
    public static long curTime;
    /**
     * Seconds left on the round timer; drawTime splits it into minutes and seconds and
     * drawTimeSlot scales it to a 225-px bar against a full 120.
     */
    static int countTime;
    public static int failureIndex;
    public static int helpIndex;
    public static int helpx;
    static String[] aboutStr;
    /**
     * Set while the firing pose is shown; drawPanda counts panda_fire_index from 0 to 8 and then
     * clears both.
     */
    static boolean panda_fire;
    static int panda_fire_index;
    /**
     * Queue of one-element int arrays holding score increments; addNumV fills it and NumRun adds
     * every entry to gameData.gameScore.
     */
    static Vector numEff;
    /**
     * Clouds as {x, y, framesLeft}; coludTimeRun counts framesLeft down and drawCloud removes an
     * entry once it reaches 0.
     */
    public static Vector coludVec;
    public static int victoryIndex;
    public static int[] scl;
    /**
     * Victory animation progress values, each stepped by 30 up to 360: move1 and move4 fly in the
     * first star, move5 (with move2 as an x offset) the big star, move3 and move6 the third star,
     * and move7 the new-record badge.
     */
    public static int move1;
    public static int move2;
    public static int move3;
    public static int move4;
    public static int move5;
    public static int move6;
    public static int move7;
    /**
     * Star-effect step on the victory screen: odd values 1, 3 and 5 ask for the burst of star one,
     * two or three, even values mean that burst has been shown, and 6 ends the chain.
     */
    public static byte isPlay;
    public static boolean endNewScore;
    public static int unLockindex;
    public static boolean isDrawUnlockItem;
    public static int unLockItemIndex;
    /**
     * One flag per unlock reward, for ranks 1, 5, 10 and 20 in that order; a 1 stops
     * drawUnLockItem from granting that reward again.
     */
    public static int[] isUnLockData;
    /**
     * Map scroll offsets, kept within -180..0 on x and -667..0 on y; those bounds are map_w minus
     * the 320-px screen and map_h minus the 533-px screen.
     */
    public static int map_setX;
    public static int map_setY;
    /**
     * While isMove is true mapMoveRun scrolls toward moveRank; moveIndex counts the frames and
     * stops the move after 31.
     */
    public static boolean isMove;
    public static int moveRank;
    public static int moveIndex;
    public static final int result_彩虹泡泡 = 29;
    public static final int result_2个金鼓 = 55;
    public static final int result_双倍分数 = 30;
    public static final int result_瞄准线 = 29;
    public static final int result_火箭泡泡 = 37;
    public static final int result_爆炸泡泡 = 40;
    public static final int result_额外泡泡 = 66;
    public static final int clundTime = 4;
    final static byte colOff = 17;
    final static int comboAddTime = 2;

    static int[][] mapDataClip; //地图pointer数据
    static int[] rank;	//显示地图开启图片的关卡
    /**
     * Total stars needed to open each of the four map regions, paired by index with the rank shown
     * in rank; 36 stars opens the region shown at rank 19.
     */
    static int[] rankStar;
    /**
     * Together with Engine.gameRank above 3, decides whether drawMap shows the pointer and hint
     * near the top bar.
     */
    static boolean isShowSMS;
    public static int shopMoveIndex;
    public static int shopMoveIndex2;
    public static int showMapBeginIndex;
    /**
     * One counter per map region for the opening blink in openNewMap, rising to 61; openNewMapInit
     * treats values under 10 as a region whose opening has not yet been shown.
     */
    public static byte[] showMapBeginData;
    public static boolean isShowAchiIconAppearMov;
    public static int ahiIconMovIndex;

    /**
     * Frames the buy-item hint has been shown on the start-rank panel; it fades out and stops
     * drawing at 50. drawBuyIndex picks which button in gameButton.buyItem_pointer it points at.
     */
    public static int drawBuyInfo;
    public static int drawBuyIndex;
    /**
     * Calls to autoButton so far; it presses item buttons only during the first 10 and then stays
     * at 11.
     */
    static int autoindex;

    /**
     * Which part of the SMS panel drawSMS shows: 0 is the base panel, 1 is image smsImgId at a
     * position that depends on whether that image is 6.
     */
    public static int smsIndex;
    public static int smsImgId;
    public static int passRankIndex;
    public static int noPassRankIndex;

    public static int spLuckindex;
    /**
     * Scratch speed, angle and phase for getResult's simulated spin; initGetResult must set them
     * before each call.
     */
    static int tempAngle, tempRation, tempIndex;
    public static boolean isShowLuck;
    /**
     * Top spin speed of the wheel in degrees per frame; ration climbs to it and then falls back to
     * 0.
     */
    public static int luckResult;
    /**
     * Frame clock of the wheel: under 100 it speeds up, 100 to 120 it holds speed, above 120 it
     * slows, and 199 to 200 means the spin is over.
     */
    public static int luckindex;
    public static int ration;
    public static int angle;
    /**
     * Offset of the wheel from the screen centre; luckmovey starts at -300 so the wheel drops in
     * from above.
     */
    public static int luckmovex;
    public static int luckmovey;
    public static int luckmoveIndex;
    /**
     * Starts the spin once the wheel has dropped in; drawLuck sets it to 0 at that point, and
     * initLuck leaves it as it is.
     */
    public static int lucknum;
    /**
     * Sector index won by the last spin, or -1 until one has been awarded.
     */
    public static int getLuck;
    /**
     * Once set while luckindex sits at 200, drawLuck slides the wheel back up and hides it.
     */
    public static boolean endLuck;
    int lucktemp = 15;



    static {

        // The four regions unlock at ranks 19, 35, 53 and 69 once the star totals 36, 62, 90 and
        // 120 from rankStar are reached.
        rank = new int[]{19, 35, 53, 69};
        rankStar = new int[]{36, 62, 90, 120};
        isShowSMS = true;
        shopMoveIndex = 55;

        shopMoveIndex2 = 0;
        showMapBeginIndex = 0;
        showMapBeginData = new byte[4];
        isShowAchiIconAppearMov = false;
        ahiIconMovIndex = 0;
        drawBuyInfo = 0;
        drawBuyIndex = 0;
        autoindex = 0;
        smsIndex = 0;
        smsImgId = 6;
        passRankIndex = 0;
        noPassRankIndex = 0;
        spLuckindex = 0;
        tempAngle = 0;
        tempRation = 1;
        tempIndex = 0;
        isShowLuck = false;
        luckResult = 0;
        luckindex = 0;
        ration = 0;
        angle = 0;
        luckmovex = 0;
        // Starts the wheel 300 px above its resting place, matching what initLuck sets.
        luckmovey = -300;
        luckmoveIndex = 0;
        lucknum = 1;
        // -1 marks that no prize has been given yet.
        getLuck = -1;
        endLuck = false;

        menuMotion = new byte[7];

        menuMotion[1] = 1;
        menuMotion[2] = 2;
        menuMotion[3] = 3;
        menuMotion[4] = 4;
        menuMotion[5] = 5;
        menuMotion[6] = 6;

        openMovImgID = 1;

        openMovIndex = 0;
        openMovIndex1 = 0;
        openMovIndex2 = 0;

        refreshIndex = 0;
        isbeginRefresh = false;

        // With a 320-px screen this gives drawOpenEft 320 / 15 + 1 = 22 strips.
        side = 15;

        changeIndex2 = 0;

        sms2Index = 0;
        sms2movIndex = 0;

        scrollW = 4;
        scrollH = 9;

        begTime = 0;
        curTime = 0;
        // Matches the 120 that drawTimeSlot treats as a full bar.
        countTime = 120;

        failureIndex = 0;

        helpIndex = 0;
        helpx = 0;

        // Drawn one entry per row, 25 px apart, by drawAbout.
        aboutStr = new String[]{"樱桃小丸子梦幻冒险", "游戏类型：射击", "示例游戏工作室", "客服电话", "000-00000000", "本游戏的版权归", "示例游戏工作室所有", "游戏中的文字、图片等内容均为游", "戏版权所有者的个人态度或立场，", "中国电信对此不承担任何法律责任。", "    version:1.0"};

        panda_fire = false;
        panda_fire_index = 0;

        numEff = new Vector();

        coludVec = new Vector();

        victoryIndex = 0;

        scl = new int[6];

        move1 = 0;
        move2 = 0;
        move3 = 0;
        move4 = 0;
        move5 = 0;
        move6 = 0;
        move7 = 0;

        isPlay = 0;

        endNewScore = false;

        unLockindex = 0;
        isDrawUnlockItem = false;
        unLockItemIndex = 0;
        isUnLockData = new int[4];

        map_setX = 0;
        map_setY = 0;

        isMove = false;
        moveRank = 0;
        moveIndex = 0;

        mapDataClip = new int[3][];
        mapDataClip[0] = new int[]{43, 28, 43, 43};
        mapDataClip[1] = new int[]{0, 28, 43, 43};
        mapDataClip[2] = new int[]{0, 0, 28, 28};
    }

    /**
     * Splits str into pieces of at most maxChar characters; the count is the length rounded up,
     * e.g. 23 characters with maxChar 10 gives (23 + 9) / 10 = 3 pieces covering 0-10, 10-20 and
     * 20-23. An empty string gives an empty array, and maxChar must be positive.
     */
    public static String[] changeString(String str, int maxChar) {
        // The count is cast to byte, so it is only correct for up to 127 pieces.
        byte len = (byte) ((str.length() + maxChar - 1) / maxChar);
        String[] data = new String[len];
        for (int i = 0; i < len; i++) {
            data[i] = str.substring(i * maxChar, Math.min(i * maxChar + maxChar, str.length()));
        }
        return data;
    }

    /**
     * Fills the whole 320 x 533 screen, at the current map offset, with colour c on layer 0.
     */
    static void drawCleanScreen(int c) {
        Tools.addRect(Map.setOffX, Map.setOffY, 320, 533, true, Tools.LEFT_TOP, c, 0);
    }

    /**
     * Draws the left and right soft-key labels in the bottom corners, 2 px in from the edges; a
     * null label leaves that side empty.
     */
    static void drawYesNo(String str1, String str2, int layer) {
        if (str1 != null) {
            Tools.addString(str1, Map.setOffX + 2, Map.setOffY + 533 - 2, Tools.LEFT_BOTTOM, 0xfff8a9, layer);
        }
        if (str2 != null) {
            Tools.addString(str2, Map.setOffX + 320 - 2, Map.setOffY + 533 - 2, Tools.RIGHT_BOTTOM, 0xfff8a9, layer);
        }
    }

    /**
     * Runs one frame of the logo stage given by type. Stage -5 loads the logo images and goes to
     * -4 on the same frame. Stage -4 starts SM_INIT1 and shows the logo for 20 frames, or 2 when
     * isYD is set. Stage -3 waits at least as long and then for Engine.loadCompleted before it
     * sets up sound, enters state -1 and starts SM_INIT2.
     */
    static void drawLogo(int type) {
        drawCleanScreen(0x000000);
        switch (type) {
            case -5:
                // The 0 check makes the image load happen only on the first frame of this stage.
                if (logoIndex == 0) {
                    Tools.loadImages(Tools.D_LOGO);
                    logoIndex++;
                }
                drawCleanScreen(0x000000);
                Tools.addString("载入中。。。", 160, 266, Tools.HCENTER_VCENTER, -1, 0);
                // logoIndex was just raised above 0, so this always switches to -4 on that same
                // frame and clears the counter for the next stage.
                if (logoIndex > 0) {
                    Game.setST((byte) -4);
                    logoIndex = 0;
                }
                break;
            case -4:
                // logoIndex is 0 on this stage's first frame and 1 on its second, so SM_INIT1
                // starts once, on the second frame.
                if (logoIndex == 1) {
                    Engine.me.sourceManager(Engine.SM_INIT1);
                }
                if (Engine.isYD) {
                    drawCleanScreen(0xFFFFFFFF);
                    if (++logoIndex >= 2) {
                        Game.setST((byte) -3);
                        logoIndex = 0;
                    }
                } else {
                    drawCleanScreen(0xFFFFFFFF);
                    Tools.addImage(Tools.D_LOGO, 0, 160, 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 0);
                    if (++logoIndex >= 20) {
                        Game.setST((byte) -3);
                        logoIndex = 0;
                    }
                }
                break;
            case -3:

                // Only the isYD path follows the saved music setting; the other path always turns
                // sound effects and music on at volume 80.
                if (Engine.isYD) {
                    drawCleanScreen(0x00000000);
                    if (++logoIndex >= 2) {
                        // While loading is still in progress this stage repeats every frame and
                        // logoIndex keeps rising, so the move to state -1 happens on the first
                        // frame after Engine.loadCompleted becomes true.
                        if (Engine.loadCompleted) {
                            if (UI.isMusicEnabled()) {
                                System.out.println("开始初始加载 打开背景音乐");
                                Sound.isPlaySE = true;
                                Sound.isPlayMusic = true;
                                Sound.setSEVolume(80);
                                Sound.setBGMVolume(80);
                                Sound.playBGM(0, -1);
                            } else {
                                Sound.isPlaySE = false;
                                Sound.isPlayMusic = false;
                                Sound.setSEVolume(0);
                                Sound.setBGMVolume(0);
                                Sound.playBGM(0, -1);
                            }
                            Game.setST((byte) -1);
                            Engine.me.sourceManager(Engine.SM_INIT2);
                        }
                    }

                } else {
                    drawCleanScreen(0x00000000);
                    Tools.addImage(Tools.D_LOGO, 2, 160, 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 0);

                    if (++logoIndex >= 20 && Engine.loadCompleted) {
                        System.out.println("开始初始加载 打开背景音乐");
                        Sound.isPlaySE = true;
                        Sound.isPlayMusic = true;
                        Sound.setSEVolume(80);
                        Sound.setBGMVolume(80);
                        Sound.playBGM(0, -1);
                        Game.setST((byte) -1);
                        Engine.me.sourceManager(Engine.SM_INIT2);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the sound-on setting from GameInterface in the imported billing API.
     */
    public static boolean isMusicEnabled() {
        return GameInterface.isMusicEnabled();
    }

    /**
     * Draws the sound on/off prompt: the prompt image in the centre and two 35 x 34 clips from
     * image 0 (source x 35 and 0) as the bottom-left and bottom-right buttons; the images load
     * while index is 0.
     */
    static void isSoundDraw() {
        if (index == 0) {
            Tools.loadImages(Tools.D_ISSOUND);
        }

        drawCleanScreen(0x00000000);
        Tools.addImage(Tools.D_ISSOUND, 1, 160, 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 0);

        Tools.addImage(Tools.D_ISSOUND, 0, 0, 533, 35, 0, 35, 34, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, 0);
        Tools.addImage(Tools.D_ISSOUND, 0, 320, 533, 0, 0, 35, 34, Tools.RIGHT_BOTTOM, Tools.TRANS_NONE, 0);
    }

    /**
     * -7 turns sound effects and music off at volume 0; -6 and -5 turn them on at volume 100. Both
     * then free the prompt images, enter state -1 and start SM_INIT2; any other key is ignored.
     */
    static void isSoundCtrl(int key) {

        switch (key) {
            case -7:
                Sound.isPlaySE = false;
                Sound.isPlayMusic = false;
                Sound.playBGM(0, -1);
                Sound.setBGMVolume(0);
                Sound.setSEVolume(0);
                Game.setST((byte) -1);
                Tools.removeImageGroup(Tools.D_ISSOUND);
                Engine.me.sourceManager(Engine.SM_INIT2);

                break;
            case -6:
            case -5:
                Sound.isPlaySE = true;
                Sound.isPlayMusic = true;

                Sound.setBGMVolume(100);
                Sound.setSEVolume(100);
                Sound.playBGM(0, -1);
                Game.setST((byte) -1);
                Tools.removeImageGroup(Tools.D_ISSOUND);
                Engine.me.sourceManager(Engine.SM_INIT2);
                break;
            default:
                break;
        }
    }

    /**
     * Draws the title screen: background, a bobbing logo and four animated sprites, then the menu
     * buttons. The map offset is reset to 0,0 first because every position here adds Map.setOffX
     * and Map.setOffY.
     */
    static void menuDraw(int x, int y, int lay) {
        Map.setOff(0, 0);
        byte[] motion = {0, 0, 1, 1, 2, 2, 3, 3, 2, 2, 1};
        // Each bob value is held for 3 frames over a 33-frame cycle; e.g. gameTime 10 gives 10 %
        // 33 / 3 = 3, so motion[3] = 1 px.
        byte posy = motion[Game.gameTime % (motion.length * 3) / 3];
        Tools.addImage(Tools.D_OPEN, 0, Map.setOffX, Map.setOffY + 6, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);// 背景图片
        Tools.addImage(Tools.D_OPEN, 1, Map.setOffX + 160, Map.setOffY + 28 + posy, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);// logo图片
        // The four sprites share a frame (gameTime % 16) / 4, 0 to 3, which picks a 40-px-wide
        // source clip at x = frame * 40 and moves them down frame pixels.
        Tools.addImage(Tools.D_OPEN, 2, Map.setOffX + 160 - 54, Map.setOffY + 28 + (Game.gameTime % 16) / 4 + 85, (Game.gameTime % 16) / 4 * 40, 0, 40, 50, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);
        Tools.addImage(Tools.D_OPEN, 2, Map.setOffX + 160 - 18, Map.setOffY + 28 + (Game.gameTime % 16) / 4 + 85, (Game.gameTime % 16) / 4 * 40, 0, 40, 50, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);
        Tools.addImage(Tools.D_OPEN, 2, Map.setOffX + 160 + 24, Map.setOffY + 28 + (Game.gameTime % 16) / 4 + 85, (Game.gameTime % 16) / 4 * 40, 0, 40, 50, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);
        Tools.addImage(Tools.D_OPEN, 2, Map.setOffX + 160 + 61, Map.setOffY + 28 + (Game.gameTime % 16) / 4 + 85, (Game.gameTime % 16) / 4 * 40, 0, 40, 50, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);
        gameButton.drawButton();
    }

    /**
     * Keys -6 and -5 confirm menuIndex, 0 to 5, by switching state (0 also loads the game
     * resources). -4 and -3 move forward and back with wrap-around over 7 entries, so index 6 can
     * be reached but confirms to nothing.
     */
    static void menuCtrl(int key) {
        int len = menuMotion.length;
        switch (key) {
            case -6:
            case -5:
                switch (menuIndex) {
                    case 0:
                        Engine.me.sourceManager(Engine.SM_GAME, (byte) 15);
                        Game.setST((byte) 1);
                        break;
                    case 1:
                        Game.setST((byte) 27);
                        break;
                    case 2:
                        Game.setST((byte) 4);
                        break;
                    case 3:
                        Game.setST((byte) 5);
                        break;
                    case 4:
                        Game.setST((byte) 6);
                        break;
                    case 5:
                        Game.setST((byte) 17);
                        break;
                    default:
                        break;
                }
                break;
            case -4:
                menuIndex = (menuIndex + 1) % len;

                break;
            case -3:
                // len is added before subtracting so the left operand stays non-negative and %
                // never gives a negative index; from 0 this gives (0 + 7 - 1) % 7 = 6.
                menuIndex = (menuIndex + len - 1) % len;

                break;
            case -7:
                // The more-games screen opens only when Game.isFree is false.
                if (!Game.isFree) {
                    Engine.me.sourceManager(Engine.SM_MENU_MORE, (byte) 115);
                }
                break;
            default:
                break;
        }
    }

    static void moreGameDraw(int x, int y) {
        drawCleanScreen(0x00000000);
        Tools.addImage(Tools.D_MORE, moreIndex + 3, x + 72, y + 30, Tools.LEFT_TOP, Tools.TRANS_NONE, 1);
        Tools.addString(gamename[moreIndex], x + 160, y + 90, Tools.HCENTER_TOP, 0xffffff, 1);
        String[] info = changeString(gameInfo[moreIndex], 10);
        for (int i = 0; i < info.length; i++) {
            Tools.addString(info[i], x + 160, y + 110 + i * 20, Tools.HCENTER_TOP, 0xffffff, 1);
        }

        Tools.addImage(Tools.D_MORE, 2, x + 80, y + 30 + 165 + 10, Tools.LEFT_TOP, Tools.TRANS_NONE, 1);
        Tools.addImage(Tools.D_MORE, 1, x + 107, y + 255, Tools.LEFT_TOP, Tools.TRANS_NONE, 1);
        Tools.addRect(x + 110, y + 258, moreTimeIndex * 2, 3, true, Tools.LEFT_TOP, 0xff0000, 1);
        Tools.addImage(Tools.D_MORE, 0, x + 3 + ((Game.gameTime % 4 < 2) ? 0 : -1), y + 220, Tools.LEFT_TOP, Tools.TRANS_NONE, 1);
        Tools.addImage(Tools.D_MORE, 0, ((Game.gameTime % 4 < 2) ? 0 : 1) + (x + 320 - 18), y + 220, Tools.LEFT_TOP, Tools.TRANS_HORIZONTAL, 1);
        // moreTimeIndex runs 1 to 51, so an entry shows for 51 frames and the bar grows to 100 px
        // before the next entry, wrapping from the last back to 0.
        if (++moreTimeIndex > 50) {
            moreTimeIndex = 0;
            moreIndex = moreIndex == gamename.length - 1 ? 0 : moreIndex + 1;
        }

        drawYesNo("免费下载", "返回菜单", 1);
    }

    /**
     * -7 goes back to the menu through SM_MORE_MENU; -4 and -3 step to the next or previous entry
     * with wrap-around and restart its display timer.
     */
    static void moreGameCtrl(int key) {
        switch (key) {
            // 后退
            case -7:
                Engine.me.sourceManager(Engine.SM_MORE_MENU, (byte) 2);
                break;
            case -4:
                moreTimeIndex = 0;
                moreIndex = moreIndex == gamename.length - 1 ? 0 : moreIndex + 1;
                break;
            case -3:
                moreTimeIndex = 0;
                moreIndex = moreIndex == 0 ? gamename.length - 1 : moreIndex - 1;
                break;
            default:
                break;
        }
    }

    /**
     * Blacks out the screen and shows a loading hint, text with dots on small screens and an image
     * otherwise, then runs the transition effect on top.
     */
    static void drawLoad(int x, int y) {

        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0x000000, 0);
        if (Engine.isSmallScreen) {
            String str = "载入中";
            // (loadIndex % 8) / 2 gives 0 to 3 dots, each count held 2 frames; loadIndex 7 shows
            // three dots.
            for (int i = 1; i <= (loadIndex % 8) / 2; i++) {
                str = str.concat(".");
            }
            Tools.addString(str, x + 160 - 20, y + 533 - 20, Tools.LEFT_BOTTOM, 0xffffff, 10000);
        } else {
            Tools.addImage(Tools.D_LOAD, 3, 160, 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 2000);
        }
        UI.drawChangeEff();
        loadIndex++;
    }

    /**
     * Plays the opening movie one image per 3 frames (openMovIndex 0 to 2), from openMovImgID up
     * to 36. Images below 26 are drawn bottom-aligned with image 37 over them; later ones are
     * centred. After image 36 it enters state 29 and sets up the menu buttons.
     */
    static void drawOpenMov2(int x, int y, int lay) {
        // 背景图片

        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        if (openMovImgID < 26) {
            Tools.addImage(Tools.D_OPENMOV, openMovImgID, x + 160, y + 533, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPENMOV, 37, x + 160, y + 266, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
        } else {
            Tools.addImage(Tools.D_OPENMOV, openMovImgID, x + 160, y + 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        }

        if (++openMovIndex > 2) {
            openMovIndex = 0;
            if (openMovImgID < 36) {
                openMovImgID++;
            } else {
                Game.setST((byte) 29);
                gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
            }
        }
    }

    /**
     * Draws the opening sprites for the current openMovIndex1 window, then runs the daily sign-in
     * check, frees the movie images if they were played, and enters state 2.
     */
    static void drawOpenMovie(int x, int y, int lay) {

        Tools.addImage(Tools.D_OPEN, 2, 160, 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        if (openMovIndex1 < 4 && openMovIndex1 > 2) {//大气球
            Tools.addImage(Tools.D_OPEN, 3, x + 223, y + 239, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 6 && openMovIndex1 >= 4) {//大气球
            Tools.addImage(Tools.D_OPEN, 3, x + 123, y + 199, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 10 && openMovIndex1 >= 6) {
            Tools.addImage(Tools.D_OPEN, 4, x + 16, y + 150, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 20 && openMovIndex1 >= 10) {
            Tools.addImage(Tools.D_OPEN, 4, x + 16, y + 150, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPEN, 5, x + 82, y + 198, Game.gameTime % 4 / 2 * 26, 0, 26, 32, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 24 && openMovIndex1 >= 20) {
            Tools.addImage(Tools.D_OPEN, 6, x + 16, y + 150, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 28 && openMovIndex1 >= 24) {
            Tools.addImage(Tools.D_OPEN, 7, x + 16 + 1, y + 150 + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }

        if (openMovIndex1 < 32 && openMovIndex1 >= 28) {//大气球
            Tools.addImage(Tools.D_OPEN, 8, x - 15, y + 150 - 108, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 34 && openMovIndex1 >= 32) {
            Tools.addImage(Tools.D_OPEN, 8, x - 15, y + 150 - 108, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPEN, 1, x + 160, y + 2 - 100, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 36 && openMovIndex1 >= 34) {
            Tools.addImage(Tools.D_OPEN, 8, x - 15, y + 150 - 108, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPEN, 1, x + 160, y + 2 - 60, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 38 && openMovIndex1 >= 36) {
            Tools.addImage(Tools.D_OPEN, 8, x - 15, y + 150 - 108, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPEN, 1, x + 160, y + 2 - 20, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        }
        if (openMovIndex1 < 40 && openMovIndex1 >= 38) {
            Tools.addImage(Tools.D_OPEN, 8, x - 15, y + 150 - 108, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            Tools.addImage(Tools.D_OPEN, 1, x + 160, y + 2, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        }

        if (++openMovIndex1 >= 1) {
            Sign.ContinueSignCheck();
            // checkDay returning 100 is mapped to day 0; any other value is read again.
            int day = Sign.checkDay();
            if (day == 100) {
                day = 0;
            } else {
                day = Sign.checkDay();
            }
            // Any day that is not a valid index into Sign.signData clears the sign-in data, saves
            // record 0 and reads the day again.
            if (day < 0 || day > Sign.signData.length - 1) {//撒谎就重置
                Sign.initSignData();
                day = 0;
                Record.writeDB(day, 0);
                day = Sign.checkDay();
            }
            // An unsigned entry for today sets Sign.isShow so the sign-in panel appears.
            if (Sign.signData[day] == 0) {
                Sign.isShow = true;
            }

            if (Engine.isPlayOpenMov) {
                Tools.removeImageGroup(Tools.D_OPENMOV);
            }
            Game.setST((byte) 2);
        }
    }

    /**
     * Resets the ready-effect counters and turns on drawNoConnectionRefresh; call it before each
     * time that effect should play.
     */
    public static void initRefresh() {
        refreshIndex = 0;
        readyIndex2 = 0;
        readyIndex1 = 0;
        isbeginRefresh = true;
    }

    /**
     * Plays the ready effect with image 31 while isbeginRefresh is set. refreshIndex stops at 48,
     * and readyIndex2 moves to the next phase every 20 frames; phases above 2 draw nothing in
     * drawReadyEff.
     */
    public static void drawNoConnectionRefresh() {

        if (isbeginRefresh) {
            drawReadyEff(160, 266, 2000, 31);
            if (++refreshIndex > 48) {
                refreshIndex = 48;
            }
            if (++readyIndex1 % 20 == 0) {
                readyIndex1 = 0;
                readyIndex2++;
            }
        }
    }

    /**
     * Waits for PPMatrixData.isMoveEnd, then plays three 20-frame phases of the ready banner while
     * the timer runs; on the frame readyIndex2 reaches 3, after 60 frames, it enters state 7.
     */
    static void drawReady() {
        if (PPMatrixData.isMoveEnd) {
            drawReadyEff(160, 266, 2000, 30);
            timeRun();
            // readyIndex1 goes 1 to 19 and then wraps to 0 at 20, so every phase gets 20 frames
            // with readyIndex1 values 0 to 19.
            if (++readyIndex1 % 20 == 0) {
                readyIndex1 = 0;
                readyIndex2++;

                // 准备完毕开始游戏
                if (readyIndex2 > 2) {
                    Game.setST((byte) 7);
                }
            }
        }
    }

    /**
     * Same 60-frame, three-phase timing as drawReady, but shows the level-up banner with the rank
     * number and does not wait for PPMatrixData.
     */
    static void drawRankLevUPEff() {

        drawLvUpEff(160, 266, 2000);
        timeRun();
        if (++readyIndex1 % 20 == 0) {
            readyIndex1 = 0;
            readyIndex2++;
            //准备完毕开始游戏
            if (readyIndex2 > 2) {
                Game.setST((byte) 7);
            }
        }
    }

    /**
     * Animates the banner by phase: phase 0 fades in (alpha readyIndex1 * 5, 0 to 95), spins 20
     * degrees per frame and grows its scale values by 30 and 5 per frame; phase 1 holds still;
     * phase 2 fades out and skews while its vertical scale falls from (20 - 0 + 1) * 100 / 20 =
     * 105 to 10. The sound plays once, on the second frame of phase 0.
     */
    static void drawReadyEff(int x, int y, int lay, int imdId) {
        if (readyIndex2 == 0 && readyIndex1 == 1) {
            Sound.playSE(21, 0, 10);
        }
        if (readyIndex2 == 0) {
            Tools.setAlpha(readyIndex1 * 5);
            Tools.setRotate(x, y, readyIndex1 * 20);
            Tools.setScale(x, y, readyIndex1 * 30, readyIndex1 * 5);
            Tools.addImage(Tools.D_UI, imdId, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        }
        if (readyIndex2 == 1) {
            Tools.addImage(Tools.D_UI, imdId, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        }
        if (readyIndex2 == 2) {
            int skewX = readyIndex1 * -20;
            Tools.setAlpha((20 - readyIndex1) * 5);
            Tools.setSkew(x, y, skewX, 0);
            Tools.setScale(x, y, 100, (20 - readyIndex1 + 1) * 100 / 20);
            Tools.addImage(Tools.D_UI, imdId, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        }
        Engine.screenShake();

    }

    /**
     * Same three phases as drawReadyEff, applied to both the level-up image and the rank number 80
     * px to its right; the screen shake starts on the second frame of the hold phase.
     */
    static void drawLvUpEff(int x, int y, int lay) {
        if (readyIndex2 == 0) {
            Tools.setAlpha(readyIndex1 * 5);
            Tools.setRotate(x - 20, y, readyIndex1 * 20);
            Tools.setScale(x - 20, y, readyIndex1 * 30, readyIndex1 * 5);
            Tools.addImage(Tools.D_UI, 36, x - 20, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);

            Tools.setAlpha(readyIndex1 * 5);
            Tools.setRotate(x + 60, y - 5, readyIndex1 * 20);
            Tools.setScale(x + 60, y - 5, readyIndex1 * 30, readyIndex1 * 5);
            Tools.addNum((Engine.gameRank), Tools.D_UI, 35, x + 60, y - 5, 10, 1, Tools.HCENTER_VCENTER, lay);
        }
        if (readyIndex2 == 1) {
            if (readyIndex1 == 1) {
                Engine.shakeTime = 2;
            }
            Tools.addImage(Tools.D_UI, 36, x - 20, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            Tools.addNum((Engine.gameRank), Tools.D_UI, 35, x + 60, y - 5, 10, 1, Tools.HCENTER_VCENTER, lay);
        }
        if (readyIndex2 == 2) {
            int skewX = readyIndex1 * -20;
            Tools.setAlpha((20 - readyIndex1) * 5);
            Tools.setSkew(x - 20, y, skewX, 0);
            Tools.setScale(x - 20, y, 100, (20 - readyIndex1 + 1) * 100 / 20);
            Tools.addImage(Tools.D_UI, 36, x - 20, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            Tools.setAlpha((20 - readyIndex1) * 5);
            Tools.setSkew(x + 60, y - 5, skewX, 0);
            Tools.setScale(x + 60, y - 5, 100, (20 - readyIndex1 + 1) * 100 / 20);
            Tools.addNum((Engine.gameRank), Tools.D_UI, 35, x + 60, y - 5, 10, 1, Tools.HCENTER_VCENTER, lay);
        }
        Engine.screenShake();
    }

    static void drawPassGame() {
        Map.setOff(0, 0);
        String[] str = {"辛苦了", "敬请期待下一部", "感谢使用！"};
        for (int i = 0; i < str.length; i++) {
            Tools.addString(str[i], 160, 236 + i * 20, Tools.HCENTER_VCENTER, 0xffffff, 20);
        }
        if (++index >= 30) {
            Engine.me.sourceManager(Engine.SM_VICTORY_OPEN, (byte) 2);
        }
    }

    /**
     * The prompt blinks white on frames where gameTime % 3 is 0 and grey otherwise.
     */
    static void drawOver(int x, int y) {
        // 背景图片
        short sx = 120;
        short sy = 254;
        Tools.addPane(Tools.D_UI, 24, x + sx, y + sy, 80, 24, true, 20000);
        Tools.addString("游戏失败", x + 160, y + sy + 12, Tools.HCENTER_VCENTER, 0, 2);
        Tools.addString("按任意键回主菜单", x + 160, y + 533 - 30, Tools.HCENTER_VCENTER, Game.gameTime % 3 == 0 ? (0xffffff) : (0xbbb4b5), 2);

    }

    /**
     * index counts the frames this message has been shown.
     */
    static void drawQiut(int x, int y) {
        short sx = 90;
        short sy = 254;
        Tools.addPane(Tools.D_UI, 24, x + sx, y + sy, 140, 24, true, 20000);
        Tools.addString("正在退出游戏", x + sx + 70, y + sy + 12, Tools.HCENTER_VCENTER, 0, 2);
        index++;
    }

    /**
     * Wipes the screen open with vertical black strips and returns true once it has finished. With
     * 22 strips it runs while openIndex is at most 15 / 3 + 22 = 27, i.e. 28 frames returning
     * false, then returns true once and resets so the next call starts over.
     */
    static boolean drawOpenEft() {
        byte stripCount = (byte) (320 / side + 1);
        byte speed = 3;
        if (openIndex <= side / speed + stripCount) {
            for (int i = 0; i < stripCount; i++) {
                // Strip i starts moving openIndex - i frames after the wipe begins: it slides
                // right 3 px and narrows by 3 px per frame from 12 px, so its width goes 12, 9, 6,
                // 3, 0. Strips that have not started stay a full 15 px.
                if (openIndex >= i) {
                    Tools.addRect(Map.setOffX + (openIndex - i) * speed + side * i, Map.setOffY, Math.max(0, 12 - (openIndex - i) * speed), 533, true, Tools.LEFT_TOP, 0, 9999);
                } else {
                    Tools.addRect(Map.setOffX + side * i, Map.setOffY, side, 533, true, Tools.LEFT_TOP, 0, 9999);
                }
            }

            openIndex++;
            return false;
        } else {
            openIndex = 0;
            return true;
        }
    }

    /**
     * Starts the transition unless one is already running, so repeat calls during the effect are
     * ignored.
     */
    public static void changeTo() {
        if (!changing) {
            changing = true;
            changeIndex = 0;

            if (Engine.isSmallScreen) {
                effType = 0;
            } else {
                effType = GMath.nextInt(3);
            }
        }
    }

    /**
     * Runs one frame of the transition: a zoomed image with black bars masking everything outside
     * it. The scale table shrinks from 600 to 50 over frames 0 to 11, is 0 at 12 and 13, and grows
     * from 50 back to 600 over 14 to 25. Frame 13 starts the load for the next screen, frame 14
     * waits for it, and the effect ends after frame 25.
     */
    public static void drawChangeEff() {
        if (changing) {

            int[] scale = new int[26];
            scale[0] = 600;
            scale[1] = 550;
            scale[2] = 500;
            scale[3] = 450;
            scale[4] = 400;
            scale[5] = 350;
            scale[6] = 300;
            scale[7] = 250;
            scale[8] = 200;
            scale[9] = 150;
            scale[10] = 100;
            scale[11] = 50;
            scale[14] = 50;
            scale[15] = 100;
            scale[16] = 150;
            scale[17] = 200;
            scale[18] = 250;
            scale[19] = 300;
            scale[20] = 350;
            scale[21] = 400;
            scale[22] = 450;
            scale[23] = 500;
            scale[24] = 550;
            scale[25] = 600;

            int tx = 160;
            int ty = 266;
            Tools.setScale(tx, ty, scale[changeIndex], scale[changeIndex]);
            Tools.addImage(Tools.D_LOAD, effType, tx, ty, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 20000);
            // Side bars cover what lies outside an image 2 * scale px wide; scale 100 gives (320 -
            // 200) / 2 = 60 px each side, and at scale 600 the width is negative, which leaves the
            // sides uncovered.
            int w = (320 - scale[changeIndex] * (200) / 100) / 2;
            Tools.addRect(Map.setOffX, Map.setOffY, w, 533, true, Tools.LEFT_TOP, 0x000000, 20000);
            Tools.addRect(Map.setOffX + 320, Map.setOffY, w, 533, true, Tools.RIGHT_TOP, 0x000000, 20000);
            // Top and bottom bars work the same way with 5 px extra; scale 100 gives (533 - 200) /
            // 2 + 5 = 171 px, and the bottom bar is 1 px taller.
            int h = (533 - scale[changeIndex] * (200) / 100) / 2 + 5;
            Tools.addRect(Map.setOffX, Map.setOffY, 320, h, true, Tools.LEFT_TOP, 0x000000, 20000);
            Tools.addRect(Map.setOffX, Map.setOffY + 533, 320, h + 1, true, Tools.LEFT_BOTTOM, 0x000000, 20000);

            switch (changeIndex) {
                case 14:
                    Tools.addRect(Map.setOffX, Map.setOffY, 320, 533, true, Tools.LEFT_TOP, 0x000000, 20000);
                    Tools.addString("加载中。。", Map.setOffX + 160, Map.setOffY + 533 - 20, Tools.HCENTER_BOTTOM, -1, 20001);
                    // changeIndex is not advanced until loading completes, so frame 14 repeats
                    // with a black screen and the loading text for as long as the load takes.
                    if (Engine.loadCompleted) {
                        changeIndex++;
                        // Game.gameStatus is read after this call, so the cases below are the
                        // state just entered.
                        Game.setST(Engine.me.nextState);
                        switch (Game.gameStatus) {
                            case 15:
                                // Even ranks use music 50 and odd ranks music 52.
                                if (Engine.gameRank % 2 == 0) {
                                    Sound.playBGM(50, -1);
                                } else {
                                    Sound.playBGM(52, -1);
                                }
                                // Entering rank 9 before it has been passed marks the
                                // rainbow-bubble lesson as not yet played again.
                                if (Engine.gameRank == 9 && rankData.rankPassData[9] == 0) {
                                    Teach.teach_isPlay[Teach.teach_彩虹泡泡教学] = 0;
                                }
                                gameButton.initButton(gameButton.play_pointer, (short) 10000);
                                break;
                            case 18:
                                gameButton.initButton(gameButton.victory_pointer, (short) 10000);
                                break;
                            case 20:
                                Achieve.getAllStar();
                                Achieve.getIsGet();
                                // Stores a new best score for the rank before the record is saved.
                                if (gameData.gameScore > rankData.scoreMax[Engine.gameRank]) {
                                    rankData.scoreMax[Engine.gameRank] = gameData.gameScore;
                                }
                                Record.writeDB(0, 0);
                                gameButton.initButton(gameButton.map_pointer, (short) 10000);
                                Sound.playBGM(51, -1);
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                case 13:
                    Tools.addRect(Map.setOffX, Map.setOffY, 320, 533, true, Tools.LEFT_TOP, 0x000000, 20000);
                    Tools.addString("加载中。。", Map.setOffX + 160, Map.setOffY + 533 - 20, Tools.HCENTER_BOTTOM, -1, 20001);
                    // Chooses what to load based on the state being left; frame 13 runs only once
                    // because changeIndex is always advanced at the end of this case.
                    switch (Game.gameStatus) {
                        case 3:
                        case 19:
                            Engine.me.sourceManager(Engine.SM_VICTORY_MAP, (byte) 20);
                            break;
                        case 18:
                            Engine.me.sourceManager(Engine.SM_VICTORY_MAP, (byte) 20);
                            break;
                        case 20:
                            switch (changeIndex2) {
                                case 0:
                                    Engine.me.sourceManager(Engine.SM_MAP_OPEN, (byte) 2);
                                    break;
                                case 1:
                                    Engine.me.sourceManager(Engine.SM_MAP_ACHIEVE, (byte) 28);
                                    break;
                                default:
                                    Engine.me.sourceManager(Engine.SM_MAP_OPEN, (byte) 2);
                                    break;
                            }

                            break;
                        case 21:
                            Engine.me.sourceManager(Engine.SM_GAME, (byte) 15);
                            break;
                        case 28:
                            Engine.me.sourceManager(Engine.SM_ACHIEVE_MAP, (byte) 20);
                            break;
                        case 33:
                            Engine.me.sourceManager(Engine.SM_VICTORY_MAP, (byte) 20);
                            break;
                        default:
                            break;
                    }
                    changeIndex++;
                    break;
                default:
                    // After frame 25 the effect ends and clears changeIndex2, so the next
                    // transition from state 20 goes to the map unless changeIndex2 is set again.
                    if (++changeIndex >= scale.length) {
                        changing = false;
                        changeIndex = 0;
                        changeIndex2 = 0;
                        switch (Game.gameStatus) {
                            case 18:
                                Game.setST((byte) 18);
                                break;
                            default:
                                break;
                        }
                    }

                    break;

            }

        }
    }

    /**
     * Draws SMS panel image sms2Index. When that index is 2 it also dims the screen, zooms in
     * image 5 and then bobs the images and slides image 7 down.
     */
    public static void drawSMS2(int x, int y, int lay, boolean isgosms) {
        Teach.isGoSms = isgosms;
        Tools.addImage(Tools.D_SMSTWO, sms2Index, x + 160, y + 266, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        if (sms2Index == 2) {// SMS界面
            Tools.setAlpha(66);
            Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0x000000, lay);
            Tools.addImage(Tools.D_SMSTWO, 6, x + 320 - 1, y, Tools.RIGHT_TOP, Tools.TRANS_NONE, lay + 1);
            // The zoom runs for sms2movIndex 0, 4, 8, 12 and 16, with scale values 10, 30, 50, 70
            // and 90.
            if (sms2movIndex < 20) {
                Tools.setScale(x + 160, y + 266 + 100, sms2movIndex * 5 + 10, sms2movIndex * 5 + 10);
                Tools.addImage(Tools.D_SMSTWO, 5, x + 160, y + 266 + 100, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                sms2movIndex += 4;
            } else {
                Tools.addImage(Tools.D_SMSTWO, Game.gameTime % 8 / 4 == 0 ? 8 : 9, x + 160, y + 266 + Game.gameTime % 8 / 4 + 100, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_SMSTWO, 5, x + 160, y + 266 + Game.gameTime % 8 / 4 + 100, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_SMSTWO, Game.gameTime % 8 / 4 == 0 ? 3 : 4, x + 160, y + 266 + Game.gameTime % 8 / 4 + 200, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);

                int yOff = 218;
                // sms2movIndex keeps rising by 4 until it reaches 44, so image 7 slides from y -
                // 218 down 40 px per frame and settles at y - 218 + 24 * 10 = y + 22.
                Tools.addImage(Tools.D_SMSTWO, 7, x + 160, y - yOff + (sms2movIndex - 20) * 10, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                if (sms2movIndex < 42) {
                    sms2movIndex += 4;
                }
            }
        }
    }

    /**
     * Runs the transition and, on any frame where no transition is running, plays the start sound
     * and enters state 15.
     */
    static void drawStartEffect() {

        drawChangeEff();

        if (!changing) {
            Sound.playSE(21, 0, 10);
            Game.setST((byte) 15);
        }
    }

    /**
     * Closes the screen with a grid of black squares that grow out from each cell's centre, then
     * switches state; index must be 0 when this starts.
     */
    static void drawPassEffect() {

        if (index <= 8) {//屏关卡特效
            // Cells are 30 px, so the grid is 533 / 30 + 1 = 18 rows by 320 / 30 + 1 = 11 columns.
            // Each square is index * 4 px wide, centred on its cell, so at index 8 the squares are
            // 32 px and overlap to cover the whole screen.
            int step = side * 2;
            for (int i = 0; i < 533 / step + 1; i++) {
                for (int j = 0; j < 320 / step + 1; j++) {
                    Tools.addRect(Map.setOffX + j * step + step / 2 - index * 2, Map.setOffY + i * step + step / 2 - index * 2, index * 4, index * 4, true, Tools.LEFT_TOP, 0x000000, 20000);
                }
            }
        } else {
            Tools.addRect(Map.setOffX, Map.setOffY, 320, 533, true, Tools.LEFT_TOP, 0x000000, 20000);
            // Finishing the last rank goes to state 16; otherwise the game goes back to state 1
            // and reloads the rank resources.
            if (Engine.gameFinish) {
                Game.setST((byte) 16);//通关
            } else {
                Game.setST((byte) 1);//重新返回选关

                Engine.me.sourceManager(Engine.SM_RANK);
            }
        }
        index++;
    }

    public static void drawUpString(String str[], int x, int y, int w, int h, int col, int layer) {
        Tools.addClip(x, y, w, h, layer);
        int showRow = h / 17;
        int allRows = str.length;

        if (Game.keyPressed) {
            waitTime = STR_WAIT_TIME;
            offY = 0;
        }
        if (allRows > showRow) {
            if (waitTime > 0) {
                waitTime--;
            }
            if (waitTime == 0) {
                offY++;
                if (offY >= allRows * 17) {
                    offY = -h - 5;
                }
            }
        }
        for (int i = 0; i < allRows; i++) {

            Tools.addString(str[i], x, y + i * 17 - offY, Tools.LEFT_TOP, col, layer);


        }

        Tools.addClip(Map.setOffX, Map.setOffY, 320, 533, layer);
    }

    /**
     * Same scrolling as the String[] version for colour-coded text from changeString; rows are
     * str[0].length / max rounded up, e.g. 45 characters with max 10 gives 5 rows. It shares offY
     * and waitTime with that version.
     */
    public static void drawUpString(char[][] str, int x, int y, int w, int h, int max, int layer) {
        Tools.addClip(x, y, w, h, layer);
        int showRow = h / 17;
        int allRows = (str[0].length + max - 1) / max;

        if (Game.keyPressed) {
            waitTime = STR_WAIT_TIME;
            offY = 0;
        }

        if (allRows > showRow) {
            if (waitTime > 0) {
                waitTime--;
            }

            if (waitTime == 0) {
                offY++;

                if (offY >= allRows * 17) {
                    offY = -h - 5;
                }
            }
        }
        Tools.addChars(str, x, y - offY, Game.strWidth, 17, max, Tools.LEFT_TOP, layer);

        Tools.addClip(Map.setOffX, Map.setOffY, 320, 533, layer);
    }

    /**
     * Draws a vertical scroll bar left of x when not all lines fit. The thumb moves over h -
     * scrollH px; with h = 100, allLines = 11 and curLine = 5 its offset is 91 * 5 / 10 = 45. When
     * lines is at least 1, the lines < allLines check also keeps allLines - 1 above 0.
     */
    private static void drawScrollBar(int x, int y, int h, int lines, int allLines, int curLine, int layer) {
        if (lines < allLines) {
            Tools.addRect(x - scrollW, y, scrollW, h, true, Tools.LEFT_TOP, 0x482300, layer);
            Tools.addImage(Tools.D_UI, 14, x - scrollW, y + (h - scrollH) * curLine / (allLines - 1), Tools.LEFT_TOP, Tools.TRANS_NONE, layer);
        }
    }

    /**
     * Draws str in pieces of maxNum characters, off pixels apart, and returns how many lines it
     * drew; 25 characters with maxNum 10 gives 3. The do-while means an empty string still draws
     * one empty line and returns 1.
     */
    public static int drawString(String str, int x, int y, int off, int col, int lev, int maxNum, byte anchor) {
        int i = 0, start = 0, count = 0, len = str.length();
        do {
            i = Math.min(start + maxNum, len);
            String content = str.substring(start, i);
            Tools.addString(content, x, y + count * off, anchor, col, lev);
            start = i;
            count++;
        } while (i < len);
        return count;
    }

    /**
     * Turns text with colour codes into two parallel arrays: outPut[0] gets the visible characters
     * and outPut[1] the colour code of each, starting at 'A'. A '#' and the character after it set
     * the code and are dropped, so "ab#Bcd" gives "abcd" with codes "AABB". Every '#' must be
     * followed by a character, or charAt throws.
     */
    public static void changeString(String str, char[][] outPut) {
        int strLen = str.length();
        int tempLen = strLen;
        int i;
        for (i = 0; i < strLen; i++) {
            if (str.charAt(i) == '#') {
                tempLen -= 2;
            }
        }
        outPut[0] = new char[tempLen];
        outPut[1] = new char[tempLen];

        tempLen = 0;
        char col = 'A';

        for (i = 0; i < strLen; i++) {
            char c = str.charAt(i);
            if (c == '#') {
                col = str.charAt(++i);
            } else {
                outPut[0][tempLen] = c;
                outPut[1][tempLen] = col;
                tempLen++;
            }
        }
    }

    /**
     * Splits src at each occurrence of key, drops a '\r' just before each split point, trims every
     * piece and leaves out empty ones; "a\r\nb\n\nc" split on "\n" gives a, b, c. The search
     * resumes one character after each match, so key is handled as a single character.
     */
    public static String[] splitString(String src, String key) {
        Vector vt = new Vector();
        int w = 0;
        boolean end = false;

        while (!end) {
            int pos = src.indexOf(key, w);
            if (pos == -1) {
                pos = src.length();
                end = true;
            }

            int endIndex = pos;

            // The pos > 0 check keeps charAt from reading index -1. When key is not found pos is
            // the string length, so a trailing '\r' is dropped too.
            if (pos > 0 && src.charAt(pos - 1) == '\r') {
                endIndex = pos - 1;
            }

            String s = src.substring(w, endIndex).trim();
            if (!s.equals("")) {
                vt.addElement(s);
            }
            w = pos + 1;
        }

        String[] cs = new String[vt.size()];
        vt.copyInto(cs);

        return cs;
    }

    /**
     * Sets the round timer to time seconds and restarts the passTime cadence.
     */
    static void initTime(int time) {
        passTime = 0;
        countTime = time;
    }

    /**
     * Takes one second off the timer on each call where passTime is a multiple of 20; this class
     * only ever sets passTime to 0, so how often that happens depends on whatever else changes
     * passTime.
     */
    public static void timeRun() {
        if (passTime % 20 == 0) {
            countTime--;
        }
    }

    /**
     * Adds effect type index at x, y on layer 2000.
     */
    public static void addXiaoMao(int x, int y, int lay, int index) {
        Effect.addEffect(x, y, index, 0, 2000);
    }

    /**
     * Draws countTime as mm:ss with 11-px digits, padding minutes and seconds under 10 with a
     * leading zero; e.g. 75 draws 0, 1, the colon, then 1, 5. The colon is a 10 x 14 clip from x
     * 111 of image 3. Negative values are clamped to 0 here, which also changes countTime itself.
     */
    public static void drawTime(int x, int y, int lay) {
        if (countTime < 0) {
            countTime = 0;
        }

        if (countTime / 60 >= 10) {
            Tools.addNum((countTime / 60), Tools.D_UI, 3, x + 18, y + 19, 11, 1, Tools.LEFT_TOP, lay);
        } else {
            Tools.addNum(0, Tools.D_UI, 3, x + 18, y + 19, 11, 1, Tools.LEFT_TOP, lay);
            Tools.addNum((countTime / 60), Tools.D_UI, 3, x + 18 + 11, y + 19, 11, 1, Tools.LEFT_TOP, lay);

        }
        Tools.addImage(Tools.D_UI, 3, x + 18 + 22, y + 19, 111, 0, 10, 14, Tools.LEFT_TOP, Tools.TRANS_HORIZONTAL, lay);
        if ((countTime % 60) < 10) {
            Tools.addNum(0, Tools.D_UI, 3, x + 18 + 33, y + 19, 11, 1, Tools.LEFT_TOP, lay);
            Tools.addNum((countTime % 60), Tools.D_UI, 3, x + 18 + 33 + 11, y + 19, 11, 1, Tools.LEFT_TOP, lay);
        } else {
            Tools.addNum((countTime % 60), Tools.D_UI, 3, x + 18 + 33, y + 19, 11, 1, Tools.LEFT_TOP, lay);
        }
    }

    public static void drawTimeSlot(int x, int y, int lay) {
        Tools.addImage(Tools.D_UI, 27, x + 40, y + 418, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        // Bar width is countTime * 225 / 120, so 60 seconds left gives 112 px and 120 gives the
        // full 225.
        Tools.addImage(Tools.D_UI, 4, x + 46, y + 426, 0, 0, (countTime) * 225 / 120, 19, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        drawTime(x + 115, y + 410, 0);
    }

    public static void drawTime2(int x, int y, int lay) {
    }

    /**
     * Draws the rank number padded to three digit slots with zero images 14 px apart: rank 7 gets
     * zeros at 14 and 28 and the digit at 42, rank 42 gets one zero at 14 and the number at 28,
     * and ranks 100 and above start at 14.
     */
    static void drawRankLev(int x, int y) {
        if (Engine.gameRank < 100) {
            Tools.addImage(Tools.D_UI, 8, x + 14, y + 429, 0, 0, 13, 19, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        }
        if (Engine.gameRank < 10) {
            Tools.addImage(Tools.D_UI, 8, x + 14 + 14, y + 429, 0, 0, 13, 19, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        }
        int temp = 14;
        if (Engine.gameRank < 100 && Engine.gameRank >= 10) {
            temp = 28;
        }
        if (Engine.gameRank < 10) {
            temp = 42;
        }
        Tools.addNum((Engine.gameRank), Tools.D_UI, 8, x + temp, y + 429, 10, 1, Tools.LEFT_TOP, 0);
        Tools.addImage(Tools.D_UI, 9, x + 42 + 14, y + 427, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
    }

    /**
     * Bottom-bar score meter: the fill is the score's share of rankData.rankScore over 225 px,
     * with the score capped there so the bar never overflows; rankScore must not be 0.
     */
    static void drawGameScore(int x, int y) {
        int tempSco = gameData.gameScore;
        if (tempSco > rankData.rankScore) {
            tempSco = rankData.rankScore;
        }
        Tools.addImage(Tools.D_UI, 27, x + 72, y + 418, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        Tools.addImage(Tools.D_UI, 4, x + 78, y + 426, 0, 0, tempSco * 225 / rankData.rankScore, 19, Tools.LEFT_TOP, Tools.TRANS_NONE, 0);
        Tools.addNum(gameData.gameScore, Tools.D_UI, 2, x + 71 + 119, y + 426, 11, 1, Tools.HCENTER_TOP, 0);
    }

    static void drawScore(int x, int y, int lay) {
        // Always drawn on layer 10000.
        Tools.addNum(gameData.gameScore, Tools.D_UI, 3, x + 18, y + 19, 11, 1, Tools.LEFT_TOP, 10000);
    }

    /**
     * Pause screen: draws the game underneath, dims it and draws the pause panel and buttons on
     * top.
     */
    static void drawMidMenu(int x, int y, int lay) {
        Engine.me.drawGame();
        Tools.setAlpha(66);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0x88000000, lay);
        int posx = 6;
        int posy = 55;
        drawBG(posx, posy, 0, lay);
        gameButton.drawButton();
    }

    public static void drawGameSetup(int x, int y, int lay) {
        Tools.addImage(Tools.D_UI, 20, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_UI, 14, x + 27, y + 84, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_UI, 10, x + 160, y + 10, 0, 37, 189, 37, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        gameButton.drawButton();

    }

    public static void drawfailure(int x, int y, int lay) {
        Engine.me.drawGame();
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        Tools.addImage(Tools.D_UI, 65, x + 160, y + 533 - 100, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
        gameButton.drawButton();

    }

    /**
     * The two sprites bob in opposite directions through a 24-frame cycle, each offset held 4
     * frames, up to 3 px.
     */
    public static void drawSelectMap(int x, int y, int lay) {
        drawBG(x, y, 5, lay);

        byte[] motion = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 3, 3, 3, 3, 2, 2, 2, 2, 1, 1, 1, 1};
        Tools.addImage(Tools.D_SELECTMAP, 4, x + 160 - 70, y + 100 + motion[Game.gameTime % (motion.length)], Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_SELECTMAP, 5, x + 160 + 70, y + 100 - motion[Game.gameTime % (motion.length)], Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);

        gameButton.drawButton();
    }

    /**
     * Lays out all seven help pages side by side 320 px apart and shifts them by helpx, so helpx =
     * -640 centres page 2. Page k takes row k of the title strip (39 px high), image k + 1, row k
     * of the text strip (68 px high) and column k of the 53-px badge strip.
     */
    public static void drawHelp(int x, int y, int lay) {
        drawBG(x, y, 2, lay);
        int baseX = x + helpx;
        for (int k = 0; k < 7; k++) {
            Tools.addImage(Tools.D_HELP, 9, baseX + 160 + 15 + k * 320, y + 93, 0, k * 39, 128, 39, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);//help按钮底（跳过)
            Tools.addImage(Tools.D_HELP, k + 1, baseX + 160 + k * 320, y + 145, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);//help图片
            Tools.addImage(Tools.D_HELP, 10, baseX + 160 + k * 320, y + 375, 0, k * 68, 153, 68, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);//help文字
            Tools.addImage(Tools.D_HELP, 14, baseX + 60 + k * 320, y + 87, k * 53, 0, 53, 53, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);//号外
        }
        gameButton.drawButton();

    }

    public static void drawAbout(int x, int y, int lay) {
        drawBG(x, y, 3, lay);
        int top = y + 30;

        int left = 6;

        for (int s = 0; s < aboutStr.length; s++) {
            // Lines start at x 42 and y + 107, stepping 25 px per line.
            Tools.addString(aboutStr[s], left + 7 + 5 + 24, top + 40 + s * 25 + 37, Tools.LEFT_TOP, 0xff000000, lay);
        }

        gameButton.drawButton();

    }

    /**
     * Bar of 145 px showing the score's share of gameData.gamePassScore. The first two star
     * markers sit at their thresholds' share of it, e.g. threshold 4000 of 10000 places one at 58
     * px, and the third is fixed at 135. A marker switches from image 11 to 12 once the score is
     * strictly above its threshold.
     */
    public static void drawGameScore(int x, int y, int lay) {
        Tools.addImage(Tools.D_UI, 3, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int len = Math.min((gameData.gameScore) * 145 / gameData.gamePassScore, 145);
        Tools.addImage(Tools.D_UI, 4, x, y, 0, 0, len, 12, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int starx1 = rankData.rankStarScore[Engine.gameRank][0] * 145 / gameData.gamePassScore;
        Tools.addImage(Tools.D_UI, gameData.gameScore > rankData.rankStarScore[Engine.gameRank][0] ? 12 : 11, x + starx1, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int starx2 = rankData.rankStarScore[Engine.gameRank][1] * 145 / gameData.gamePassScore;
        Tools.addImage(Tools.D_UI, gameData.gameScore > rankData.rankStarScore[Engine.gameRank][1] ? 12 : 11, x + starx2, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_UI, gameData.gameScore > rankData.rankStarScore[Engine.gameRank][2] ? 12 : 11, x + 135, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);

    }

    /**
     * Same meter as drawGameScore, 180 px wide and scaled to the third star threshold; a score of
     * 4500 against 9000 fills 90 px. The fill is at least 1 px, the third marker is fixed at 165,
     * and the first threshold is also printed as a number below the bar.
     */
    public static void drawGameScore2(int x, int y, int lay, int score) {
        int tempPassScore = rankData.rankStarScore[Engine.gameRank][2];

        Tools.addImage(Tools.D_STARTRANK, 23, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int len = Math.min((score) * 180 / tempPassScore, 180);
        len = Math.max(1, len);
        Tools.addImage(Tools.D_STARTRANK, 24, x, y, 0, 0, len, 12, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int starx1 = rankData.rankStarScore[Engine.gameRank][0] * 180 / tempPassScore;
        Tools.addImage(Tools.D_STARTRANK, score > rankData.rankStarScore[Engine.gameRank][0] ? 22 : 21, x + starx1, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int starx2 = rankData.rankStarScore[Engine.gameRank][1] * 180 / tempPassScore;
        Tools.addImage(Tools.D_STARTRANK, score > rankData.rankStarScore[Engine.gameRank][1] ? 22 : 21, x + starx2, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        int starx3 = 165;
        Tools.addImage(Tools.D_STARTRANK, score > rankData.rankStarScore[Engine.gameRank][2] ? 22 : 21, x + starx3, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);


        Tools.addImage(Tools.D_STARTRANK, 4, x - 10, y + 18, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_STARTRANK, 5, x + starx1 + 1, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 20);
        Tools.addNum((rankData.rankStarScore[Engine.gameRank][0]), Tools.D_STARTRANK, 10, x - 10 + 80, y + 18 + 6, 10, 0, Tools.RIGHT_TOP, lay);
    }

    /**
     * In-game top bar: score, progress meter and icons, then any active clouds; the meter is drawn
     * at screen position 117, 10 whatever x and y are.
     */
    public static void drawGameUI(int x, int y, int lay) {
        Tools.addImage(Tools.D_UI, 0, x + 8, y + 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addNum(gameData.gameScore, Tools.D_UI, 2, x + 45, y + 10, 10, 0, Tools.HCENTER_TOP, lay);
        Tools.addImage(Tools.D_UI, 13, x + 88, y + 6, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        drawGameScore(117, 10, lay);
        Tools.addImage(Tools.D_UI, 16, x + 277, y + 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        drawCloud();
    }

    /**
     * After 120 frames of Game.touch_Time a bobbing hint appears; at 300 the counter goes back to
     * 0, so the hint hides and the cycle repeats. Small screens never show it.
     */
    public static void drawItemUseInfo(int x, int y, int lay) {
        if (!Engine.isSmallScreen) {
            if (Game.touch_Time > 120) {
                Tools.addImage(Tools.D_OTHER, 17, x + 170, y + 494 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                if (Game.touch_Time > 300) {
                    Game.touch_Time = 0;
                }
            }
        }

    }

    /**
     * Draws the panda, the next-bubble preview and, during play (state 7), the remaining shot
     * count.
     */
    public static void drawPanda(int y) {
        if (panda_fire) {
            // The firing pose lasts 9 frames: image 18 while panda_fire_index is 0 and image 19
            // for 1 to 8.
            Tools.addImage(Tools.D_UI, panda_fire_index > 0 ? 19 : 18, 160, y + 418 - 55, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);// 熊猫图片
            if (++panda_fire_index > 8) {
                panda_fire_index = 0;
                panda_fire = false;
            }
        } else {
            Tools.addImage(Tools.D_UI, 18, 160, y + 418 - 55, Tools.HCENTER_TOP, Tools.TRANS_NONE, 0);// 熊猫图片
        }

        Tools.addImage(Tools.D_UI, 35, Map.setOffX + 160, y + 441, Tools.HCENTER_TOP, Tools.TRANS_NONE, 1001);
        if (Engine.nextFire_Sprite != -1) {
            int modle = Engine.sprite[Engine.nextFire_Sprite].modle;
            // Bubble types sit in a 28-px grid, 8 per row; type 10 is the clip at x 56, y 28.
            Tools.addImage(Tools.D_UI, 5, Map.setOffX + 160 + 1, y + 443 + 6, modle % 8 * 28, modle / 8 * 28, 28, 28, Tools.HCENTER_TOP, Tools.TRANS_NONE, 1001);
        }
        if ((Game.gameStatus == 7) && (Engine.fireNum >= 0)) {
            Tools.addNum(Engine.fireNum, Tools.D_UI, 8, Map.setOffX + 160 + 36, y + 451, 10, 0, Tools.HCENTER_TOP, 1001);
        }
    }

    /**
     * Splits num into Tools.nextInt(25, 30) equal parts plus the remainder and queues them, so the
     * sum stays exact; num 100 with 27 parts queues 19 then 27 entries of 3, and 19 + 81 = 100.
     */
    public static void addNumV(int num) {
        int temp = Tools.nextInt(25, 30);
        int num1 = num % temp;
        int num2 = num / temp;
        numEff.add(new int[]{num1});
        for (int i = 0; i < temp; i++) {
            numEff.add(new int[]{num2});
        }
    }

    /**
     * Adds every queued increment to the score in one call. After each removal i is stepped back,
     * so the loop always takes element 0 until the queue is empty.
     */
    public static void NumRun() {
        if (numEff.size() > 0) {
            for (int i = 0; numEff.size() > 0; i++) {
                int[] temp = (int[]) numEff.elementAt(i);
                gameData.gameScore += temp[0];

                numEff.remove(i);
                i--;
            }
        }
    }

    /**
     * time is the number of coludTimeRun calls before drawCloud removes the cloud.
     */
    public static void addColud(int x, int y, int time) {
        coludVec.add(new int[]{x, y, time});
    }

    public static void coludTimeRun() {
        if (coludVec.size() > 0) {
            for (int i = 0; i < coludVec.size(); i++) {
                int[] temp = (int[]) coludVec.elementAt(i);
                temp[2]--;
                coludVec.setElementAt(temp, i);
            }

        }
    }

    /**
     * Draws each cloud and removes those whose count has reached 0; an expiring cloud is still
     * drawn on its last frame, and i is stepped back after a removal so the next element is not
     * skipped.
     */
    public static void drawCloud() {
        if (coludVec.size() > 0) {
            for (int i = 0; i < coludVec.size(); i++) {
                int[] temp = (int[]) coludVec.elementAt(i);
                Tools.addImage(Tools.D_UI, 82, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, 2100);
                if (temp[2] <= 0) {
                    coludVec.removeElementAt(i);
                    i--;
                }
            }

        }
    }

    /**
     * Draws the background panel chosen by index: 0 pause, 1 start-rank, 2 help, 3 about, 4
     * victory (the pause panel plus image 87), 5 map select. The rank number shown is gameRank +
     * 1, since ranks are counted from 0.
     */
    public static void drawBG(int posx, int posy, int index, int lay) {
        switch (index) {
            case 0:
                Tools.addImage(Tools.D_UI, 1, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_UI, 80, 160, posy + 67, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_UI, 28, posx + 82, posy - 14, 0, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                Tools.addImage(Tools.D_UI, 22, posx + 106, posy - 32, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addNum((Engine.gameRank + 1), Tools.D_UI, 34, posx + 106 + 50, posy - 11, 10, 0, Tools.HCENTER_TOP, lay);
                Tools.addImage(Tools.D_UI, 28, posx + 184, posy - 14, 48, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                break;
            case 1:
                Tools.addImage(Tools.D_STARTRANK, 1, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_STARTRANK, 3, posx + 156, posy + 55, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_STARTRANK, 11, posx + 78, posy - 14, 0, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                Tools.addImage(Tools.D_STARTRANK, 0, posx + 108, posy - 32, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addNum((Engine.gameRank + 1), Tools.D_STARTRANK, 2, posx + 102 + 50, posy - 11, 10, 0, Tools.HCENTER_TOP, lay);
                Tools.addImage(Tools.D_STARTRANK, 11, posx + 180, posy - 14, 48, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                break;
            case 2:
            case 3:
                Tools.addImage(Tools.D_HELP, 0, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_HELP, 15, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_HELP, 16, posx, posy + 533, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_HELP, index == 2 ? 11 : 12, posx + 160, posy + 5, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                break;
            case 4:
                Tools.addImage(Tools.D_UI, 1, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_UI, 87, 160, posy + 260, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_UI, 80, 160, posy + 67, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_UI, 28, posx + 82, posy - 14, 0, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                Tools.addImage(Tools.D_UI, 22, posx + 106, posy - 32, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addNum((Engine.gameRank + 1), Tools.D_UI, 34, posx + 106 + 50, posy - 11, 10, 0, Tools.HCENTER_TOP, lay);
                Tools.addImage(Tools.D_UI, 28, posx + 184, posy - 14, 48, 0, 48, 49, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                break;
            case 5:
                Tools.addImage(Tools.D_SELECTMAP, 0, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_SELECTMAP, 1, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_SELECTMAP, 2, posx, posy + 533, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_SELECTMAP, 3, posx + 160, posy + 5, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay);
                break;
            default:
                break;
        }
    }

    /**
     * Gold for a round: one per full 1000 points plus 30 per star saved for the rank, so 45600
     * points with 2 stars gives 45 + 60 = 105.
     */
    public static int getGold(int gameScore) {
        return (gameScore / 1000) + rankData.rankPassData[Engine.gameRank] * 30;
    }

    public static void initVictory() {

        // Each threshold the score strictly beats raises the result, so rankPassData ends at the
        // best of the saved count and the highest threshold beaten. This assumes the thresholds rise.
        for (int j = 0; j < rankData.rankStarScore[0].length; j++) {

            if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][j] && rankData.rankPassData[Engine.gameRank] < j + 1) {
                rankData.rankPassData[Engine.gameRank] = (byte) (j + 1);
                System.out.println("更新关卡数据：" + rankData.rankPassData[Engine.gameRank]);
            }
        }
        // Stars are updated before this line so getGold counts the new total. The score is then
        // moved into score and gameData.gameScore is cleared, so drawVictory can count it back up.
        gameData.gold += getGold(gameData.gameScore);
        score = gameData.gameScore;
        gameData.gameScore = 0;

        move1 = 0;
        move2 = 0;
        move3 = 0;
        move4 = 0;
        move5 = 0;
        move6 = 0;
        move7 = 0;
        isPlay = 0;
        endNewScore = false;
        victoryIndex = 0;
    }

    /**
     * Victory screen: counts the score up, flies in each star earned, then a new-record badge,
     * firing a burst and sound as each star lands, and after 70 frames snaps everything to its
     * final state. Run initVictory first.
     */
    public static void drawVictory(int x, int y, int lay) {
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        int posx = x + 6;
        int posy = y + 55;
        drawBG(posx, posy, 4, lay);

        int posx1 = posx + 110, posy1 = posy + 190;
        int posx2 = posx + 162, posy2 = posy + 174;
        int posx3 = posx + 212, posy3 = posy + 190;
        int posx4 = posx + 62, posy4 = posy + 243;
        int posx5 = posx + 193, posy5 = posy + 243;
        int posx6 = posx + 132, posy6 = posy + 288;

        victoryIndex++;
        // For frames 1 to 39 a fortieth of the score is queued each frame; from frame 40 the exact
        // score is set, which restores the integer-division remainder. For example, with 1234, 39
        // * 30 = 1170 is counted up before 1234 is set.
        if (victoryIndex < 40) {
            Sound.playSE(38, 0, 10);
            addNumV(score / 40);
        } else {
            gameData.gameScore = score;
        }

        // 上面的分数
        Tools.addImage(Tools.D_UI, 29, posx4, posy4, 0, 0, 69, 26, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
        Tools.addNum(gameData.gameScore, Tools.D_UI, 15, posx4 + 39, posy4 + 24, 10, 0, Tools.HCENTER_TOP, lay + 1);

        // 星星信息
        posx += 75;
        posx += 18;
        posy += 212;
        drawGameScore(posx, posy, lay);

        // 历史分数
        Tools.addImage(Tools.D_UI, 29, posx5, posy5, 0, 22, 69, 22, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
        Tools.addNum(rankData.scoreMax[Engine.gameRank], Tools.D_UI, 15, posx5 + 29, posy5 + 24, 10, 0, Tools.HCENTER_TOP, lay + 1);

        // 金币获得量
        Tools.addImage(Tools.D_UI, 29, posx6, posy6, 0, 46, 69, 22, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_UI, 32, posx6 - 47, posy6 + 20 - 18, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addNum(UI.getGold(gameData.gameScore), Tools.D_UI, 33, posx6 + 29, posy6 + 24, 10, 0, Tools.HCENTER_TOP, lay);
        // 新纪录
        Tools.setScale(posx4 + 39 - 1, posy4 - 1080 + move7 * 3 - 50, 460 - move7, 460 - move7);
        Tools.addImage(Tools.D_UI, 79, posx4 + 39 - 1, posy4 - 1080 + move7 * 3 - 50, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);

        // 金星I
        Tools.addImage(Tools.D_UI, 24, posx1, posy1, 50, 0, 50, 53, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        // The star starts 360 px up and left of its slot and reaches the slot as move1 and move4
        // reach 360, turning by move1 degrees while its scale falls from 460 to 100.
        Tools.setRotate(posx1 - 360 + move1, posy1 - 360 + move4, move1);
        Tools.setScale(posx1 - 360 + move1, posy1 - 360 + move4, 460 - move1, 460 - move1);
        Tools.addImage(Tools.D_UI, 24, posx1 - 360 + move1, posy1 - 360 + move4, 0, 0, 50, 53, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        // 大星
        Tools.addImage(Tools.D_UI, 23, posx2, posy2, 64, 0, 64, 62, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        Tools.setRotate(posx2 + move2, posy2 - 360 + move5, move5);
        Tools.setScale(posx2 + move2, posy2 - 360 + move5, 460 - move5, 460 - move5);
        Tools.addImage(Tools.D_UI, 23, posx2 + move2, posy2 - 360 + move5, 0, 0, 64, 62, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
        //金星II
        Tools.addImage(Tools.D_UI, 24, posx3, posy3, 50, 0, 50, 53, Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, lay);
        Tools.setRotate(posx3 + 360 - move3, posy3 - 360 + move6, move6);
        Tools.setScale(posx3 + 360 - move3, posy3 - 360 + move6, 460 - move6, 460 - move6);
        Tools.addImage(Tools.D_UI, 24, posx3 + 360 - move3, posy3 - 360 + move6, 0, 0, 50, 53, Tools.HCENTER_VCENTER, Tools.TRANS_HORIZONTAL, lay);

        // A star animates only when the score is strictly above its threshold; at 30 per frame it
        // lands after 12 frames.
        if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][0]) {
            if (move1 < 360) {
                move1 += 30;
            } else {
                move1 = 360;
            }
            if (move4 < 360) {
                move4 += 30;
            } else {
                move4 = 360;
                if (isPlay == 0) {
                    isPlay = 1;
                }
            }
        }
        if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][1]) {
            if (move5 < 360) {
                move5 += 30;
            } else {
                move5 = 360;
                // The step to 3 waits until isPlay is 2, i.e. until the first star's burst has
                // fired, so the bursts come in star order.
                if (isPlay == 2) {
                    isPlay = 3;
                }
            }
        }
        if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][2]) {
            if (move3 < 360) {
                move3 += 30;
            } else {
                move3 = 360;
            }
            if (move6 < 360) {
                move6 += 30;
            } else {
                move6 = 360;
                if (isPlay == 4) {
                    isPlay = 5;
                }
            }
        }

        // The badge starts only after frame 50, and only when the score beats the saved best for
        // the rank.
        if (victoryIndex > 50 && gameData.gameScore > rankData.scoreMax[Engine.gameRank]) {
            if (move7 < 360) {
                move7 += 30;
            } else {
                move7 = 360;
                if (!endNewScore) {
                    endNewScore = true;
                    Sound.playSE(39, 0, 10);
                    Engine.shakeTime = 2;
                }
            }
        }

        if (victoryIndex < 70) {
            switch (isPlay) {// 得星特效
                case 1:
                    Effect.addEffect(posx1, posy1, 2, 0, lay + 3);
                    Sound.playSE(40, 0, 10);
                    Engine.shakeTime = 2;
                    isPlay = 2;
                    break;
                case 3:
                    Effect.addEffect(posx2, posy2, 2, 0, lay + 3);
                    Sound.playSE(41, 0, 10);
                    Engine.shakeTime = 2;
                    isPlay = 4;
                    break;
                case 5:
                    Effect.addEffect(posx3, posy3, 2, 0, lay + 3);
                    Sound.playSE(42, 0, 10);
                    Engine.shakeTime = 2;
                    // Landing the third star sets Achieve.first3Star.
                    Achieve.first3Star = 1;
                    isPlay = 6;
                    break;
                default:
                    break;
            }
        }

        // From then on victoryIndex is pinned at 70, so this block repeats every other frame and
        // keeps the stars and the score at their final values, while the burst switch above no
        // longer runs.
        if (victoryIndex > 70) {
            isPlay = 6;
            gameData.gameScore = score;
            if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][0]) {
                move1 = 360;
                move4 = 360;
            }
            if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][1]) {
                move5 = 360;
                isPlay = 3;
            }
            if (gameData.gameScore > rankData.rankStarScore[Engine.gameRank][2]) {
                move3 = 360;
                move6 = 360;
            }
            if (victoryIndex > 50 && gameData.gameScore > rankData.scoreMax[Engine.gameRank]) {
                move7 = 360;
            }
            victoryIndex = 70;
        }

        gameButton.drawButton();
        Engine.screenShake();
    }

    /**
     * Jumps the unlock animation to its last frame. drawStartRank calls this before
     * drawUnLockItem, so there an armed unlock reaches its end on the same draw.
     */
    public static void unLockItemRun() {
        unLockindex = 50;

    }

    /**
     * Arms the unlock animation for item unLockItemIndex and plays its sound; calls made while one
     * is already showing are ignored.
     */
    public static void initUnLockItemData(int index) {
        if (!isDrawUnlockItem) {
            unLockindex = 0;
            isDrawUnlockItem = true;
            unLockItemIndex = index;
            Sound.playSE(46, 0, 10);
        }
    }

    /**
     * Frames 0 to 2 show the closed box, 3 to 8 a spinning glow with box frames 0 to 2, 9 and 10
     * image 3, 11 to 24 the item, and from 25 the item shrinks and fades by 4% per frame. After
     * frame 50 the reward for the current rank is granted once and the record is saved.
     */
    public static void drawUnLockItem(int x, int y, int lay) {
        if (isDrawUnlockItem) {
            if (unLockindex < 3) {
                Tools.addImage(Tools.D_VICTORY, 0, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else if (unLockindex >= 3 && unLockindex < 5) {
                Tools.setRotate(x - 1, y - 1, (unLockindex - 40) * 3 % 360);
                Tools.addImage(Tools.D_VICTORY, 4, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_VICTORY, 0, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else if (unLockindex >= 5 && unLockindex < 7) {
                Tools.setRotate(x - 1, y - 1, (unLockindex - 40) * 3 % 360);
                Tools.addImage(Tools.D_VICTORY, 4, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_VICTORY, 1, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else if (unLockindex >= 7 && unLockindex < 9) {
                Tools.setRotate(x - 1, y - 1, (unLockindex - 40) * 3 % 360);
                Tools.addImage(Tools.D_VICTORY, 4, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
                Tools.addImage(Tools.D_VICTORY, 2, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else if (unLockindex >= 9 && unLockindex < 11) {
                Tools.addImage(Tools.D_VICTORY, 3, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else if (unLockindex >= 11 && unLockindex < 25) {
                Tools.addImage(Tools.D_VICTORY, unLockItemIndex + 5, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            } else {
                int temp = 100 - (unLockindex - 25) * 4;
                temp = Math.max(0, temp);
                Tools.setAlpha(Math.min(100, temp));
                Tools.setScale(x, y - 2, 100 - (unLockindex - 25) * 4, 100 - (unLockindex - 25) * 4);
                Tools.addImage(Tools.D_VICTORY, unLockItemIndex + 5, x, y - 2, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            }
            // The counter stops at 25, so the item stays on screen until unLockItemRun moves it to
            // 50.
            if (unLockindex != 25) {
                unLockindex++;
            }
            if (unLockindex > 50) {
                unLockindex = 50;
                isDrawUnlockItem = false;
                // Each reward is guarded by its isUnLockData flag: rank 1 adds one aim line, rank
                // 5 only shows its effect, and ranks 10 and 20 raise their item count to at least
                // 1.
                switch (Engine.gameRank) {
                    case 1:
                        if (isUnLockData[0] == 0) {
                            isUnLockData[0] = 1;
                            Item.item[Item.ITEM_瞄准线]++;
                            Effect.addUnItemEff(0, 0, lay + 100, 0);
                        }
                        break;
                    case 5:
                        if (isUnLockData[1] == 0) {
                            isUnLockData[1] = 1;
                            Effect.addUnItemEff(0, 0, lay + 100, 1);
                        }
                        break;
                    case 10:
                        if (isUnLockData[2] == 0) {
                            isUnLockData[2] = 1;
                            if (Item.item[Item.ITEM_2个鼓] < 1) {
                                Item.item[Item.ITEM_2个鼓] = 1;
                            }
                            Effect.addUnItemEff(0, 0, lay + 100, 2);
                        }
                        break;
                    case 20:
                        if (isUnLockData[3] == 0) {
                            isUnLockData[3] = 1;
                            if (Item.item[Item.ITEM_添加泡泡] < 1) {
                                Item.item[Item.ITEM_添加泡泡] = 1;
                            }
                            Effect.addUnItemEff(0, 0, lay + 100, 3);
                        }
                        break;
                    default:
                        unLockindex = 50;
                        break;
                }

                unLockItemIndex = -1;
                Record.writeDB(0, 0);
            }
        }
    }

    /**
     * Eases the map back inside its bounds after a drag: an offset more than 20 px outside moves
     * 20 px, more than 10 px moves 10, otherwise it snaps to the edge. For example, map_setX = 35
     * goes 15, then 5, then 0.
     */
    public static void map_screenMove() {
        if (!map_isPress) {
            if (map_setX > 0) {
                if (map_setX > 20) {
                    map_setX -= 20;
                } else if (map_setX > 10) {
                    map_setX -= 10;
                } else {
                    map_setX = 0;
                }
            }
            int tempx = 180;
            if (map_setX < -tempx) {
                if (map_setX < -(tempx + 20)) {
                    map_setX += 20;
                } else if (map_setX < -(tempx + 10)) {
                    map_setX += 10;
                } else {
                    map_setX = -tempx;
                }
            }

            int tempy = 667;
            if (map_setY < -tempy) {
                if (map_setY < -(tempy + 20)) {
                    map_setY += 20;
                } else if (map_setY < -(tempy + 10)) {
                    map_setY += 10;
                } else {
                    map_setY = -tempy;
                }
            }

            if (map_setY > 0) {
                if (map_setY > 20) {
                    map_setY -= 20;
                } else if (map_setY > 10) {
                    map_setY -= 10;
                } else {
                    map_setY = 0;
                }
            }
        }
    }

    /**
     * Scrolls the map 20 px per frame on each axis toward centring a rank on (160, 266), clamped
     * to the map bounds, for 31 frames. index 0 picks the latest rank that has stars while the one
     * after it has none, falling back to 0; any other index is used as given.
     */
    public static void mapMoveRun(int index) {
        int curRank = 0;//当前完成的关卡

        if (isMove) {
            if (index == 0) {
                for (int i = 0; i < rankData.rankPassData.length - 1; i++) {
                    if (rankData.rankPassData[i] > 0 && rankData.rankPassData[i + 1] == 0) {
                        curRank = i;
                    }
                }
            } else {
                curRank = index;
            }
            int curRankX, curRankY;

            // The candy map lists ranks from 42 on, so its table is indexed by curRank - 42
            // (floored at 0); on the other map the rank is capped at 41.
            if (Game.mapIndex == Game.map_糖果) {
                int temp = curRank - 42;
                temp = Math.max(temp, 0);
                curRankX = Data.mapPosData2[temp][1];
                curRankY = Data.mapPosData2[temp][2];

                System.out.println("111111111111");
            } else {
                if (curRank > 41) {
                    curRank = 41;
                }

                curRankX = Data.mapPosData[curRank][1];
                curRankY = Data.mapPosData[curRank][2];
                System.out.println("222222222222222222curRank:" + curRank);
            }

            // At a bound the step overshoots and is clamped back, so the offset settles; e.g. a
            // rank at x 400 moves map_setX by -20 per frame until it is held at -180.
            if (map_setX + curRankX >= 160) {
                map_setX -= 20;
            }
            if (map_setX + curRankX < 160) {
                map_setX += 20;
            }
            if (map_setY + curRankY >= 266) {
                map_setY -= 20;
            }
            if (map_setY + curRankY < 266) {
                map_setY += 20;
            }
            if (map_setX > 0) {
                map_setX = 0;
            }
            if (map_setY > 0) {
                map_setY = 0;
            }
            int tx = 180;
            if (map_setX < -tx) {
                map_setX = -tx;
            }
            int ty = 667;
            if (map_setY < -ty) {
                map_setY = -ty;
            }
            if (++moveIndex > 30) {
                moveIndex = 0;
                isMove = false;
            }
        }
    }

    /**
     * Updates the star total and points the map at a region whose star requirement is met but
     * whose blink has not yet run (counter under 10). Later regions are checked last, so the
     * highest one wins; e.g. 70 stars with counters {61, 0, 0, 0} sets moveRank to 35.
     */
    public static void openNewMapInit() {
        Achieve.getAllStar();
        if (Achieve.getStar >= rankStar[0] && showMapBeginData[0] < 10) {
            moveRank = rank[0];
            isMove = true;
        }
        if (Achieve.getStar >= rankStar[1] && showMapBeginData[1] < 10) {
            moveRank = rank[1];
            isMove = true;
        }
        if (Achieve.getStar >= rankStar[2] && showMapBeginData[2] < 10) {
            moveRank = rank[2];
            isMove = true;
        }
        if (Achieve.getStar >= rankStar[3] && showMapBeginData[3] < 10) {
            moveRank = rank[3];
            isMove = true;
        }
    }

    /**
     * Each region's cover stays while its star requirement is unmet. Once met, its counter rises
     * to 61: the cover shows up to 28, then only on multiples of 4 (32 to 60), and at 61 it is
     * gone, so it blinks out once.
     */
    public static void openNewMap(int x, int y, int lay) {
        if (Achieve.getStar < rankStar[0]) {
            Tools.addImage(Tools.D_MAP, 29, map_setX + x + 1, map_setY + y + 449, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        } else {
            if (showMapBeginData[0] <= 28 || showMapBeginData[0] % 4 == 0) {
                Tools.addImage(Tools.D_MAP, 29, map_setX + x, map_setY + y + 449, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            }
            if (showMapBeginData[0] < 61) {
                showMapBeginData[0]++;
            }
        }
        if (Achieve.getStar < rankStar[1]) {
            Tools.addImage(Tools.D_MAP, 30, map_setX + x + 318, map_setY + y + 232, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        } else {
            if (showMapBeginData[1] <= 28 || showMapBeginData[1] % 4 == 0) {
                Tools.addImage(Tools.D_MAP, 30, map_setX + x + 318, map_setY + y + 232, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            }
            if (showMapBeginData[1] < 61) {
                showMapBeginData[1]++;
            }
        }
        if (Achieve.getStar < rankStar[2]) {
            Tools.addImage(Tools.D_MAP, 31, map_setX + x + 1, map_setY + y + 249, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        } else {
            if (showMapBeginData[2] <= 28 || showMapBeginData[2] % 4 == 0) {
                Tools.addImage(Tools.D_MAP, 31, map_setX + x + 1, map_setY + y + 249, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            }
            if (showMapBeginData[2] < 61) {
                showMapBeginData[2]++;
            }
        }
        if (Achieve.getStar < rankStar[3]) {
            Tools.addImage(Tools.D_MAP, 32, map_setX + x + 1, map_setY + y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        } else {
            if (showMapBeginData[3] <= 28 || showMapBeginData[3] % 4 == 0) {
                Tools.addImage(Tools.D_MAP, 32, map_setX + x + 1, map_setY + y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
            }
            if (showMapBeginData[3] < 61) {
                showMapBeginData[3]++;
            }
        }
    }

    /**
     * Draws the level map in order: the scroll step, the map image, rank nodes with numbers and
     * stars, a pointer at the next playable rank, then the top bar with lives, life timer, gems,
     * gold, the shop icon and effects. The screen ease-back runs after drawing, so it takes effect
     * next frame.
     */
    public static void drawMap(int x, int y, int lay) {
        mapMoveRun(moveRank);

        if (Game.mapIndex == Game.map_蛋糕) {
            Tools.addImage(Tools.D_MAP, 7, map_setX + x, map_setY + y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        } else {
            Tools.addImage(Tools.D_MAP, 0, map_setX + x, map_setY + y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        }
        //地图关卡
        if (Game.mapIndex == Game.map_蛋糕) {
            for (int i = 0; i < Data.mapPosData.length; i++) {
                // Labels from 10 on (i > 8) are two digits and move 5 px further right.
                Tools.addNum2(i + 1, Tools.D_MAP, 8, map_setX + Data.mapPosData[i][1] + 35 + (i > 8 ? 7 : 2), map_setY + Data.mapPosData[i][2] - 29, 10, 0, Tools.RIGHT_TOP, lay + 2);
                if (rankData.rankPassData[i] > 0) {
                    for (int j = 0; j < 3; j++) {
                        int img = 10;
                        // A passed rank shows three stars, lit (image 11) for the first
                        // rankPassData[i] of them.
                        if (j < rankData.rankPassData[i]) {
                            img = 11;
                        }
                        Tools.addImage(Tools.D_MAP, img, map_setX + Data.mapPosData[i][1] + j * 20 - 5, map_setY + Data.mapPosData[i][2] + 5, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
                    }
                }

                int img = 1;
                if (i == 0) {
                    img = 9;

                }
                // A node is open (image 9) when it is the first rank or the rank before it has
                // been passed.
                if (i > 0) {
                    if (rankData.rankPassData[i - 1] > 0) {
                        img = 9;
                    }
                }
                Tools.addImage(Tools.D_MAP, img, map_setX + Data.mapPosData[i][1], map_setY + Data.mapPosData[i][2] - 25, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);

                if (i == 0 && rankData.rankPassData[0] == 0) {
                    if (Effect.arrowMoveEffVec.size() <= 0) {
                        Tools.addImage(Tools.D_MAP, 25, map_setX + Data.mapPosData[i][1] + 12, map_setY + Data.mapPosData[i][2] - 54 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
                    }
                    if (Effect.arrowMoveEffVec.size() <= 0) {
                        Tools.addImage(Tools.D_MAP, 27, map_setX + Data.mapPosData[i][1] + 25, map_setY + Data.mapPosData[i][2] - 95 + (Game.gameTime % 8) / 4, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay + 4);
                    }
                }
                if (i > 0) {
                    if (rankData.rankPassData[i] == 0 && rankData.rankPassData[i - 1] > 0) {
                        if (Effect.arrowMoveEffVec.size() <= 0) {
                            Tools.addImage(Tools.D_MAP, 25, map_setX + Data.mapPosData[i][1] + 12, map_setY + Data.mapPosData[i][2] - 54 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
                        }
                    }
                }
            }
        }
        if (Game.mapIndex == Game.map_糖果) {
            // Candy-map ranks are indexed in rankPassData from 42, and each one opens when the
            // rank before it, i + 41, has been passed.
            for (int i = 0; i < Data.mapPosData2.length; i++) {
                Tools.addNum2(i + 1 + 42, Tools.D_MAP, 8, map_setX + Data.mapPosData2[i][1] + 35 + 9, map_setY + Data.mapPosData2[i][2] - 28, 10, 0, Tools.RIGHT_TOP, lay + 2);
                if (rankData.rankPassData[i + 42] > 0) {
                    for (int j = 0; j < 3; j++) {
                        int img = 10;
                        if (j < rankData.rankPassData[i + 42]) {
                            img = 11;
                        }
                        Tools.addImage(Tools.D_MAP, img, map_setX + Data.mapPosData2[i][1] + j * 20 - 5, map_setY + Data.mapPosData2[i][2] + 5, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
                    }
                }
                int img = 1;
                if (rankData.rankPassData[i + 41] > 0) {
                    img = 9;
                }
                Tools.addImage(Tools.D_MAP, img, map_setX + Data.mapPosData2[i][1], map_setY + Data.mapPosData2[i][2] - 25, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 1);
                if (rankData.rankPassData[i + 42] == 0 && rankData.rankPassData[i + 41] > 0) {
                    if (Effect.arrowMoveEffVec.size() <= 0) {
                        Tools.addImage(Tools.D_MAP, 25, map_setX + Data.mapPosData2[i][1] + 12, map_setY + Data.mapPosData2[i][2] - 54 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
                    }
                }
            }
        }

        Tools.addImage(Tools.D_MAP, 2, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);

        Tools.addImage(Tools.D_MAP, 5, x, y, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);

        Tools.addNum(gameData.life, Tools.D_MAP, 12, x + 13, y + 6, 11, 0, Tools.HCENTER_TOP, lay + 2);
        Tools.addImage(Tools.D_MAP, 13, x + 85, y + 6, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);

        // Above 60 seconds the life timer shows minutes:seconds; otherwise it shows 0 and the
        // seconds, 2 px higher.
        if (gameData.lifeTime > 60) {
            Tools.addNum((gameData.lifeTime / 60), Tools.D_MAP, 39, x + 40, y + 10, 11, 0, Tools.HCENTER_TOP, lay + 2);
            Tools.addImage(Tools.D_MAP, 39, x + 46 + 11, y + 10, 110, 0, 11, 14, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay + 2);
            Tools.addNum((gameData.lifeTime % 60), Tools.D_MAP, 39, x + 46 + 11 + 16, y + 10, 11, 0, Tools.HCENTER_TOP, lay + 2);
        } else {
            Tools.addNum(0, Tools.D_MAP, 39, x + 43, y + 8, 11, 0, Tools.HCENTER_TOP, lay + 2);
            Tools.addImage(Tools.D_MAP, 39, x + 46 + 11, y + 8, 110, 0, 11, 14, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay + 2);
            Tools.addNum((gameData.lifeTime % 60), Tools.D_MAP, 39, x + 46 + 11 + 16, y + 8, 11, 0, Tools.HCENTER_TOP, lay + 2);

        }

        if (!Engine.isYD) {
            Tools.addImage(Tools.D_MAP, 4, x + 105, y - 1, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
            Tools.addNum(gameData.gem, Tools.D_MAP, 39, x + 160, y + 10, 11, 0, Tools.HCENTER_TOP, lay + 2);
            Tools.addImage(Tools.D_MAP, 13, x + 189, y + 6, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
        }
        if (isShowSMS && Engine.gameRank > 3) {
            Tools.addImage(Tools.D_MAP, 25, x + 159, y + 28 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_VERTICAL, lay + 2);
            Tools.addImage(Tools.D_MAP, 28, x + 119, y + 58 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
        }

        Tools.addImage(Tools.D_MAP, 3, x + 212, y - 2, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);
        Tools.addNum2(gameData.gold, Tools.D_MAP, 39, x + 266 + 30, y + 10, 11, 7, Tools.RIGHT_TOP, lay + 2 + 1);
        Tools.addImage(Tools.D_MAP, 13, x + 290 + 6, y + 6, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 2);

        if (!Engine.isYD) {
            if (SMS.smsData[0] == 1) {

                // The shop icon bobs for about 95 frames, then spins for 11 frames at 36 degrees
                // per frame (0 to 360) before going back to bobbing; it starts at 55 so the first
                // spin comes sooner.
                if (shopMoveIndex2 == 1) {
                    Tools.setRotate(x + 30, y + 533 - 40, shopMoveIndex * 36);
                    Tools.addImage(Tools.D_MAP, 33, x + 30, y + 533 - 40, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay + 2);
                    if (++shopMoveIndex > 10) {
                        shopMoveIndex2 = 0;
                    }
                } else {
                    if (++shopMoveIndex > 105) {
                        shopMoveIndex = 0;
                        shopMoveIndex2 = 1;
                    }
                    Tools.addImage(Tools.D_MAP, 33, x + 0, y + 533 + (Game.gameTime % 16) / 8, Tools.LEFT_BOTTOM, Tools.TRANS_NONE, lay + 2);
                }
            }
        }

        achiAppearMov(33, 333, lay + 2);



        map_screenMove();
        Effect.drawEffect();
        gameButton.drawButton();
        Effect.drawArrowMoveEff();
        Effect.drawEffect();
    }

    /**
     * Grows the achievement icon from scale 10 to 160 over 16 frames, playing a sound and an
     * effect on frame 2.
     */
    public static void achiAppearMov(int x, int y, int lay) {
        if (isShowAchiIconAppearMov) {
            if (ahiIconMovIndex == 2) {
                Sound.playSE(46, 0, 10);
                Effect.addEffect(x, y, 0, 0, lay);
            }
            Tools.setScale(x, y, ahiIconMovIndex * 10 + 10, ahiIconMovIndex * 10 + 10);
            Tools.addImage(Tools.D_BUTTON, 23, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            if (++ahiIconMovIndex > 15) {
                isShowAchiIconAppearMov = false;
                ahiIconMovIndex = 0;
            }
        }
    }

    /**
     * Start-rank panel: earned stars (source x 0 when earned, else the grey half), best score and
     * meter, gold, item buttons, and a pointer hint. Item buttons are pressed automatically
     * through autoButton. Lessons for ranks 1 and 5 start only after the unlock animation is done
     * and no unlock effect is pending.
     */
    public static void drawStartRank(int x, int y, int lay) {
        unLockItemRun();
        if (Engine.gameRank == 1 && UI.unLockindex >= 50 && Teach.teach_isPlay[Teach.teach_瞄准线教学2] == 0 && !Teach.teachIng && Effect.itemUnlockVector.size() <= 0) {
            Teach.init(Teach.teach_瞄准线教学2);
        }
        if (Engine.gameRank == 5 && UI.unLockindex >= 50 && Teach.teach_isPlay[Teach.teach_双倍分数提示] == 0 && !Teach.teachIng && Effect.itemUnlockVector.size() <= 0) {
            Teach.init(Teach.teach_双倍分数提示);
        }
        drawUnLockItem(Map.setOffX + 160, Map.setOffY + 266, 20000 + 10);
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        int posx = x + 6;
        int posy = y + 55;
        drawBG(posx, posy, 1, lay);
        Tools.addImage(Tools.D_STARTRANK, 13, posx + 66, posy + 74, rankData.rankPassData[Engine.gameRank] > 0 ? 0 : 50, 0, 50, 53, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_STARTRANK, 12, posx + 124, posy + 53, rankData.rankPassData[Engine.gameRank] > 1 ? 0 : 64, 0, 64, 62, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addImage(Tools.D_STARTRANK, 13, posx + 194, posy + 74, rankData.rankPassData[Engine.gameRank] > 2 ? 0 : 50, 0, 50, 53, Tools.LEFT_TOP, Tools.TRANS_HORIZONTAL, lay);


        Tools.addImage(Tools.D_STARTRANK, 14, posx + 72, posy + 158, 0, 20, 58, 20, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);//分数底
        Tools.addNum(rankData.scoreMax[Engine.gameRank], Tools.D_STARTRANK, 6, posx + 72, posy + 175, 10, 0, Tools.LEFT_TOP, lay);


        drawGameScore2(posx + 68, posy + 203, lay, rankData.scoreMax[Engine.gameRank]);
        if (Engine.gameRank <= 1 && !Teach.teachIng && UI.unLockindex >= 50) {
            Tools.addImage(Tools.D_MAP, 25, posx + 160 - 10, posy + 330 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 100);
            Tools.addImage(Tools.D_MAP, 27, posx + 160, posy + 295 + (Game.gameTime % 8) / 4, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay + 105);
        }
        if (Engine.gameRank > 1 && !Teach.teachIng && UI.unLockindex >= 50) {
            // The buy hint fades over 49 frames with alpha 100 - 2 * drawBuyInfo, from 98 down to
            // 2, then is no longer drawn.
            if (++drawBuyInfo < 50) {
                int xx = gameButton.buyItem_pointer[drawBuyIndex][0];
                int yy = gameButton.buyItem_pointer[drawBuyIndex][1];
                Tools.setAlpha(100 - drawBuyInfo * 2);
                Tools.addImage(Tools.D_MAP, 25, xx + 20, yy - 30 + (Game.gameTime % 8) / 4, Tools.LEFT_TOP, Tools.TRANS_NONE, lay + 100);
                Tools.setAlpha(100 - drawBuyInfo * 2);
                Tools.addImage(Tools.D_MAP, 28, xx + 20 + 15, (Game.gameTime % 8) / 4 + yy - 60, Tools.HCENTER_TOP, Tools.TRANS_NONE, lay + 100);
            }
        }

        Tools.addImage(Tools.D_STARTRANK, 9, posx + 100, posy + 336, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
        Tools.addNum(gameData.gold, Tools.D_STARTRANK, 10, posx + 145, posy + 346, 10, 0, Tools.LEFT_TOP, lay);
        autoButton();
        gameButton.drawButton();
        Effect.drawUnItemEff();
    }

    /**
     * During its first 10 calls, in state 21 and outside a lesson, sends a press to each item
     * button whose stock is above 0 and whose button state is 2, using fixed screen coordinates.
     * After that the counter stays at 11 and no more presses are sent until it is set lower again.
     */
    public static void autoButton() {
        if (++autoindex > 10) {
            autoindex = 11;
        } else {
            if (!Teach.teachIng && (Game.gameStatus == 21)) {
                if ((Item.item[Item.ITEM_瞄准线] > 0) && gameButton.getButtonSta(gameButton.BUTTON_TYPE_STARTGAME_ITEM5) == 2) {
                    gameButton.button_Event(55, 344, gameButton.MOTION_DOWN);
                }
                if ((Item.item[Item.ITEM_双倍分数] > 0) && gameButton.getButtonSta(gameButton.BUTTON_TYPE_STARTGAME_ITEM3) == 2) {
                    gameButton.button_Event(131, 344, gameButton.MOTION_DOWN);
                }
                if ((Item.item[Item.ITEM_2个鼓] > 0) && gameButton.getButtonSta(gameButton.BUTTON_TYPE_STARTGAME_ITEM4) == 2) {
                    gameButton.button_Event(193, 344, gameButton.MOTION_DOWN);
                }
                if ((Item.item[Item.ITEM_添加泡泡] > 0) && gameButton.getButtonSta(gameButton.BUTTON_TYPE_STARTGAME_ITEM1) == 2) {
                    gameButton.button_Event(265, 344, gameButton.MOTION_DOWN);
                }
            }
        }
    }

    /**
     * Shows the base SMS panel for smsIndex 0; for 1 it shows image smsImgId at y 112 when it is 6
     * and at y 152 otherwise.
     */
    public static void drawSMS(int x, int y, int lay) {
        int posx = x + 6;
        int posy = y + 55;
        if (smsIndex == 0) {
            Tools.addImage(Tools.D_SMS, 0, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);// 背景
        } else if (smsIndex == 1) {
            if (smsImgId == 6) {
                posx = x + 0;
                posy = y + 112;
            } else {
                posx = x + 0;
                posy = y + 132 + 20;
            }
            Tools.addImage(Tools.D_SMS, smsImgId, posx, posy, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);// 背景
        }
        gameButton.drawButton();
    }

    public static void drawNopopoInfo(int x, int y, int lay) {
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        Tools.addImage(Tools.D_UI, 65, x + 160, y + 533, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
        gameButton.drawButton();

    }

    /**
     * After 30 frames, and once Ball.scoreVector is empty, this calls touch_passRank every frame.
     */
    public static void drawPassRank(int x, int y, int lay) {
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        Tools.addImage(Tools.D_UI, 66, x + 160, y + 533, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
        if (++passRankIndex > 30) {
            if (Ball.scoreVector.size() <= 0) {
                Game.me.touch_passRank(10, 10, 2);
            }

        }
    }

    public static void drawNOPassRank(int x, int y, int lay) {
        Tools.setAlpha(44);
        Tools.addRect(x, y, 320, 533, true, Tools.LEFT_TOP, 0xff000000, lay);
        Tools.addImage(Tools.D_UI, 83, x + 160, y + 533, Tools.HCENTER_BOTTOM, Tools.TRANS_NONE, lay);
        // After 30 frames this calls touch_noPassRank every frame.
        if (++noPassRankIndex > 30) {
            Game.me.touch_noPassRank(10, 10, 2);
        }
    }

    /**
     * Sets up a wheel spin: a random top speed from Tools.nextInt(25, 50), replaced by max when
     * max is above 0, and fixed at 29 on rank 0 and 30 on rank 4. The wheel starts hidden above
     * the screen with luckindex at 200, so it does not spin until drawLuck starts it.
     */
    public static void initLuck(int max) {
        luckResult = Tools.nextInt(25, 50);
        isShowLuck = true;
        luckindex = 200;
        ration = 0;
        angle = 0;
        luckmovex = 0;
        luckmovey = -300;
        luckmoveIndex = 0;
        getLuck = -1;
        endLuck = false;
        if (max > 0) {
            luckResult = max;
        }
        switch (Engine.gameRank) {
            case 0:
                luckResult = 29;
                break;
            case 4:
                luckResult = 30;
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before each getResult so its loop starts at speed 1 in the rising phase.
     */
    public static void initGetResult() {
        tempAngle = 0;
        tempRation = 1;
        tempIndex = 0;
    }

    /**
     * Simulates a spin without drawing: the speed rises 1 per step up to Max, then falls to 0, and
     * each positive speed is added to the angle. With Max = 3 the speeds are 2, 3, 2, 1, giving 8
     * degrees. The final angle, mod 360, is logged by sector.
     */
    public static void getResult(int Max) {
        while (tempRation > 0) {
            if (tempRation < Max && tempIndex == 0) {
                tempRation++;
            } else {
                tempIndex = 1;
                tempRation--;
                if (tempRation < 0) {
                    tempRation = -1;
                }
            }
            if (tempRation > 0) {
                tempAngle += tempRation;
            }
        }
        tempAngle = tempAngle % 360;
        if (tempAngle > 240 && tempAngle < 270) {
            System.out.println("瞄准线 Max:" + Max);
        }

        if (tempAngle > 210 && tempAngle < 240) {
            System.out.println("彩虹 Max:" + Max);
        }

        if (tempAngle > 150 && tempAngle < 180) {
            System.out.println("爆炸 Max:" + Max);
        }

        if (tempAngle > 300 && tempAngle < 330) {
            System.out.println("火箭泡泡 Max:" + Max);
        }
    }

    /**
     * Drops the wheel in with a bounce, spins it up to luckResult, holds that speed, slows it to a
     * stop, awards the sector it stops on, and slides it away once endLuck is set.
     */
    public static void drawLuck(int x, int y, int lay) {
        if (isShowLuck) {


            // The drop adds 294 px over nine frames and then bounces by -5, +4, -3, +2, so from
            // -300 the wheel settles at -8.
            int[] motion = {22, 24, 26, 28, 32, 36, 38, 42, 46, -5, +4, -3, 2, 0, 0, 0, 0, 0};

            int layer = lay + 10;
            if (luckmovey > 200) {
                luckmovey += 20;
                luckmoveIndex = 0;
            } else {
                luckmovey += motion[luckmoveIndex];
                if (luckmoveIndex < motion.length - 1) {
                    luckmoveIndex++;
                }
            }
            // A fresh drop starts the spin by setting luckindex to 0, but only while lucknum is
            // above 0.
            if (luckmoveIndex > 10 && lucknum > 0) {
                luckindex = 0;
                lucknum = 0;
                Sound.playSE(47, 0, 1);
            }
            int posx = x + 160 + luckmovex, posy = y + 266 + luckmovey;


            Tools.addImage(Tools.D_OTHER, (Game.gameTime % 8) / 4, posx, posy, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);
            Tools.setRotate(posx + 2, posy - 20 + 16, angle % 360);
            Tools.addImage(Tools.D_OTHER, 2, posx, posy - 20, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, layer);

            // While speeding up the speed is added here and again below, so the wheel turns twice
            // its speed per frame in this phase.
            if (luckindex < 100) {
                ration++;
                if (ration > luckResult) {
                    ration = luckResult;
                }
                angle += ration;
            }
            if (luckindex > 120) {
                ration--;
                if (ration < 0) {
                    ration = 0;
                }
            }
            angle += ration;
            // An angle in the first 3 degrees of any 30-degree sector is moved on by 1.
            if (angle % 30 < 3) {
                angle++;
            }
            if (ration > 0) {
                Sound.playSE(47, 0, 1);
            }
            // The prize is awarded on the first frame the speed reaches 0; setting luckindex to
            // 199 stops a second award.
            if (ration == 0 && luckindex < 199) {
                getLuck = getLuck(angle % 360);

                luckindex = 199;
            }


            // luckindex stays at 200 when idle; the wheel moves up only after something sets
            // endLuck, and it hides once above -300.
            if (++luckindex > 200) {
                luckindex = 200;
                if (endLuck) {
                    luckmovey -= 15;
                    if (luckmovey < -300) {
                        isShowLuck = false;
                    }

                }
            }

        }
    }

    /**
     * Awards the prize for the 30-degree sector holding angle, expected in 0..359, and returns the
     * sector; e.g. 185 is sector 6, 5 gems. Angles outside that range award nothing and still
     * return angle / 30.
     */
    public static int getLuck(int angle) {
        int temp = angle / 30;
        switch (temp) {
            case 0:
                Game.setSpInfo(Item.ITEM_生命, 2, false);
                gameData.addLife(2);

                break;
            case 1:
                Game.setSpInfo(Item.ITEM_水晶, 5, false);
                gameData.gem += 5;
                break;
            case 2:
                Game.setSpInfo(Item.ITEM_双倍分数, 1, false);
                Item.item[Item.ITEM_双倍分数]++;
                break;
            case 3:
                Game.setSpInfo(Item.ITEM_生命, 1, false);
                gameData.addLife(1);
                break;
            case 4:
                Game.setSpInfo(Item.ITEM_金币, 2000, false);
                gameData.gold += 2000;
                break;
            case 5:
                Game.setSpInfo(Item.ITEM_炸弹泡泡, 1, false);
                Item.item[Item.ITEM_炸弹泡泡]++;
                break;

            case 6:
                Game.setSpInfo(Item.ITEM_水晶, 5, false);
                gameData.gem += 5;
                break;
            case 7:
                Game.setSpInfo(Item.ITEM_七彩球, 1, false);
                Item.item[Item.ITEM_七彩球]++;
                break;
            case 8:
                Game.setSpInfo(Item.ITEM_瞄准线, 1, false);
                Item.item[Item.ITEM_瞄准线]++;
                break;
            case 9:
                Game.setSpInfo(Item.ITEM_生命, 2, false);
                gameData.addLife(2);
                break;
            case 10:
                Game.setSpInfo(Item.ITEM_火箭泡泡, 1, false);
                Item.item[Item.ITEM_火箭泡泡]++;
                break;
            case 11:
                Game.setSpInfo(Item.ITEM_金币, 5000, false);
                gameData.gold += 5000;
                break;
            default:
                break;
        }
        return temp;
    }
}
