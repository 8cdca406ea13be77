/*
 * Runs a bubble-shooter style round and moves the program between its screens, holding nearly all
 * round state in static fields that other classes read and write directly. Each frame, runGame
 * advances the sprite pool, the camera and shake, the pass and failure checks, the two-stage shot
 * queue, the matrix motion and the maoqiu slot animations, and drawGame then paints the same state
 * in layers. initRank rebuilds a round in a fixed order: save data, map, matrix and sprites,
 * balls, counters, then music. sourceManager runs one screen change on a one-shot Timer thread,
 * loading and freeing image groups before it sets the next Game state and flags loadCompleted.
 */
package com.sg.dalnefen;

import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

/**
 * A single instance is kept in me by the constructor, and static methods such as failueRun reach
 * instance work through it, so an Engine must be built before any round runs.
 */
public final class Engine
{

    /**
     * Created by the constructor with a 320 by 533 size, which matches the full-screen rectangle
     * drawScreenFlash paints.
     */
    static Map map ;
	/**
	 * Static handle to the instance, used by failueRun to start a screen change through
	 * sourceManager.
	 */
	public static Engine me;
	/**
	 * Copied from Game.me when the constructor runs, so Game.me must already be set at that point.
	 */
	Game canvas;
	/**
	 * State handed to Game.setST when a background load started by the two-argument sourceManager
	 * finishes, for the cases that read it.
	 */
	public byte nextState;
	/**
	 * initRank sets all ten flags to true; drawGame checks only index 1 (sprites and balls) and
	 * index 3 (matrix, effects and overlays).
	 */
	static boolean[] layer = new boolean[10];
	/**
	 * The mode picks the matrix size and origin in initRank_For_gameMode, and the sprite layout in
	 * setSpriteDataToMatrix.
	 */
	public static final byte GAMEMODE_DEFAULT = 0;
	public static final byte GAMEMODE_FLY = 1;
	public static final byte GAMEMODE_ROTATION = 2;
	static final byte F_MAP = 0;
	static final byte F_SPRITE = 1;
	static final byte F_BOMB = 2;
	static final byte F_EFF = 3;
	static final byte F_FG = 4;
	/**
	 * The queued shot is placed at FIRE_Y + NEXT_FIRE_Y = 458. Once promoted it rises
	 * NEXT_FIRE_Y/10 = 4 pixels per frame and reaches FIRE_Y after 10 frames.
	 */
	static final int FIRE_X = 160;
	static final int FIRE_Y = 418;
	static final int NEXT_FIRE_Y = 40;
	/**
	 * Index into the rankData tables for the shot count, fixed shot sequence and star scores.
	 */
	static int gameRank = 0;//当前的关卡索引
	/**
	 * Cleared by initGame together with money.
	 */
	public static boolean gameFinish = false;
	public static int money ;
	

	/**
	 * The balance is clamped at zero, while the message shows the requested amount. For example,
	 * money 50 and num -80 leave 0 and report a loss of 80; num 30 then gives 30 with a gain
	 * message.
	 */
	public static void getMoney(int num) {
	    money = Math.max(0,money + num);
	    Game.setInfo(new String[]{(num >= 0 ? "得到" : "失去") + "金钱" + Math.abs(num) + "金"});
	}

	public static int posX; //镜头移动X
	public static int posY; //镜头移动Y
	public static byte roleIndex; //当前选择的角色
	/**
	 * Any non-zero value makes screenShake offset the view. Only a positive value counts down, by
	 * one per frame; isPassRank sets it to 3 for each bomb frame.
	 */
	static int shakeTime;
	/**
	 * Size of the sprite pool; getDeadSpriteID returns -1 once all of these slots are in use.
	 */
	public static final int spriteMAX = 300;
	/**
	 * Slots are reused, never removed: a slot in state ST_DEAD is free. initSprite fills every
	 * entry, and that is why loops such as isBallLive and getPP_modle index it without null
	 * checks.
	 */
	public static Sprite[] sprite = new Sprite[spriteMAX];
	/**
	 * Set to false when sourceManager schedules its task, and back to true when that task ends,
	 * including after a caught exception.
	 */
	static boolean loadCompleted;
	/**
	 * Copies angleV onto every sprite slot that is in use and resets each one's angleVIndex to
	 * 3.0, so all active sprites share one angle value afterwards.
	 */
	public static void setAngleV(double angleV){
	    if(sprite != null){
	        for(int i =0;i<sprite.length;i++){
	            if(sprite[i]!=null){
	                // Free slots (ST_DEAD) keep their angle data.
	                if(sprite[i].curState != Sprite.ST_DEAD){
	                    sprite[i].angleV = angleV;
	                    sprite[i].angleVIndex = 3.0;
	                }
	            }
	        }
	    }
	}
	/**
	 * Registers the instance in me before anything else, so code that reaches Engine.me during
	 * construction of the map already finds it.
	 */
	public Engine()
	{
		me = this;
		canvas = Game.me;
		map = new Map(this, 320, 533);
	}

	/**
	 * Resets the finish flag and the money balance to zero for a new game.
	 */
	static void initGame(short[] dat) {
	        gameFinish = false;
	        money = 0;
    }


	/**
	 * Part 1 loads the database, the game info and the loading and opening images. Part 2 loads
	 * effect data, save slot 0 and the sign-in, button, other, achievement, effect and victory
	 * image groups. Any other part does nothing. Each timed step is bracketed by
	 * Game.monitor(name, false) before and Game.monitor(name, true) after.
	 */
	void loadInitRes(int part)
	{
		switch (part)
		{
		case 1:
			Game.monitor("数据库", false);Data.loadDB();	Game.monitor("数据库", true);
            Game.monitor("游戏信息", false); Data.init(); Game.monitor("游戏信息", true);
			// Large screens load the whole loading group; small screens load only the image named
			// "0".
			if (!isSmallScreen) {
		        Game.monitor("load图片", false); Tools.loadImages(Tools.D_LOAD);Game.monitor("load图片", true);
			}else {
                Tools.loadImages(Tools.D_LOAD, new String[]{"0"});
			}
				
			Tools.loadImages(Tools.D_OPEN);
			break;
			
		case 2:
			Game.monitor("效果数据", false);Data.loadEffData();Game.monitor("效果数据", true);
			// Slot 0 is read before the item check below, so that check runs on the data that was
			// just loaded.
			Game.monitor("存档", false);		  Record.readDB(0,false);  	Game.monitor("存档", true);
			Tools.loadImages(Tools.D_SIGNIN);
			Tools.loadImages(Tools.D_BUTTON);
			// A first item entry of -1 is treated as a marker for no item data, and every entry is
			// then zeroed so that later counts start from 0.
			if(Item.item[0] == -1){
			    for(int i = 0;i< Item.item.length;i++){
			        Item.item[i] = 0;
			    }
			}
			
			// Large screens load complete image groups; small screens load only the names listed
			// in the arrays below.
			if (!isSmallScreen) {
			
            Game.monitor("D_OTHER图片", false);		Tools.loadImages(Tools.D_OTHER);	    Game.monitor("D_OTHER图片", true);
            Game.monitor("D_ACHIEVE图片", false);	Tools.loadImages(Tools.D_ACHIEVE);	Game.monitor("D_ACHIEVE图片", true);
            Game.monitor("效果图片", false);			Tools.loadImages(Tools.D_EFFECT);		Game.monitor("效果图片", true);
            Game.monitor("D_VICTORY图片", false);	Tools.loadImages(Tools.D_VICTORY);	Game.monitor("D_VICTORY图片", true);
            Game.monitor("D_OTHER图片", false);		Tools.loadImages(Tools.D_OTHER);	    Game.monitor("D_OTHER图片", true);
            Game.monitor("D_ACHIEVE图片", false);	Tools.loadImages(Tools.D_ACHIEVE);	Game.monitor("D_ACHIEVE图片", true);
            Game.monitor("效果图片", false);			Tools.loadImages(Tools.D_EFFECT);		Game.monitor("效果图片", true);
            Game.monitor("D_VICTORY图片", false);	Tools.loadImages(Tools.D_VICTORY);	Game.monitor("D_VICTORY图片", true);
            
            // The opening movie images are needed only when the movie is set to play, and that
            // matches the branch in the SM_INIT2 case that enters state 34.
            if(isPlayOpenMov){
                Tools.loadImages(Tools.D_OPENMOV);
            }
        }else {
            //图片缩减 D_OTHER
            String[] otherStr = {"0","1","2","3","4","7","8","9","10","11","12","13","15","16","17","18","19","20","21","22","23"};
            Tools.loadImages(Tools.D_OTHER, otherStr);
            
            //图片缩减 D_ACHIEVE 1张
            Tools.loadImages(Tools.D_ACHIEVE, new String[]{"52"});
            
            //图片缩减 效果图片
            String[] effString = {"0","1","2","3","4","5","6","7","8","9"};
            Game.monitor("效果图片", false);
            Tools.loadImages(Tools.D_EFFECT, effString);
            Game.monitor("效果图片", true);
            
            if(Item.item[0] == -1){
                for(int i = 0;i< Item.item.length;i++){
                    Item.item[i] = 0;
                }
            }
		}
			break;
			default :
		}
	}
	public static int markConIndex=0;
	/**
	 * isEnd is set by isPassRank once the bombs are spent; isFire is set by isEndRun once no ball
	 * or sprite is alive, and it is what lets fireEnd start.
	 */
	static boolean isEnd=false;
	static boolean isFire = false;
	
	/**
	 * Starting shot count before a rank is loaded; initRankData replaces fireNum with
	 * rankData.rankPPnum[gameRank].
	 */
	public static int passRankNumMax = 30;
	public static int fireNum = passRankNumMax;
	/**
	 * isPassRank shows one bomb per bombNum value, and bombIndex counts the frames spent on the
	 * current bomb.
	 */
	public static int bombNum=3;
	public static int bombIndex=0;
	/**
	 * Each entry is {x, y, layer, frame}, and drawBomb advances the frame and removes the entry.
	 */
	static Vector bombVector=new Vector();
	/**
	 * Distinct base models (0..5) found in the rank's starting sprites, filled by getCurRankModle;
	 * fireEnd picks from it and relies on it holding at least one entry.
	 */
	static int[] curRank_modle;//  保存关卡模型
	/**
	 * Ball pool: curSta -3 marks a free slot and createBall marks a new ball -2. initBallData
	 * fills every slot, so most loops here can read curSta directly.
	 */
	static Ball[] ball =new Ball[300];
	/**
	 * Each row's three values become the first three arguments of Ball.addBall in initBallData,
	 * which adds these balls with slot -1 so that they belong to no maoqiu slot.
	 */
	static int [][]lockBallPos ={
		{4,494,16},
		{79,494,16},
		{136,494,12},
		{187,494,12},
		{242,494,16},
		{314,494,16},
		{316,494,16}, 
	};
	/**
	 * Four maoqiu slots. A row index is the slot number used by maoqiuData and maoqiuRun, and it
	 * is passed as the last argument of Ball.addBall, and MaoQiuRun finds a slot's ball by
	 * matching element 7 of a vBall entry against that number.
	 */
	static int [][]lockBallPos2 = {
	    {63,377,36},
	    {120,426,36},
	    {200,426,36},
	    {258,377,36},
	};
	/**
	 * Per-slot level: 0 empty, 1 first level (counted in Achieve.redGU_num), 2 upgraded (counted
	 * in Achieve.goldGU_num).
	 */
	static byte[] maoqiuData = new byte[lockBallPos2.length];
	static byte[] maoqiuRun = new byte[lockBallPos2.length];
	/**
	 * One frame counter for the spawn animation, shared by all slots; MaoQiuRun resets it to 0
	 * when a spawn completes.
	 */
	static int maoqiuRunIndex = 0;
	/**
	 * Entries hold at least six ints; drawCrossBombEff uses element 5 as a tick count and element
	 * 4 as a frame count.
	 */
	static Vector crossEffV = new Vector();
	/**
	 * setScreenFlash stores twice the requested time in this byte, so the time must stay within
	 * 0..63 to fit.
	 */
	static byte screenFlashTime = 0;  //闪屏 time
	static int screenFlashColor = 0;  //闪屏 颜色
	static int shakeWave = 2;         //震动幅度
	/**
	 * Failure countdown and flag, both advanced by failueRun and cleared by initFailue.
	 */
	public static int failueIndex=0;
	public static boolean isFailue =false;
	static int curFirePP_modle =-1;//表示当前发射的珠子颜色
    /**
     * Colours remembered by createFireSprite when it avoids repeating recent shots;
     * initCreateFirePPData clears both to -1.
     */
    static int lastPP = -1;
    static int last2PP = -1;
    /**
     * Cycles 0, 1, 2 in createFireSprite and picks which remembered colour is updated on that
     * call.
     */
    static int createPPindex = 0;
    public static byte gamemode = Engine.GAMEMODE_DEFAULT;
    /**
     * Save slot to load at the next initRank; it is reset to -1 after use, so -1 means no pending
     * load.
     */
    static byte record = -1;
    /**
     * Small screens load reduced image sets in loadInitRes and sourceManager and skip drawBomb in
     * drawGame.
     */
    public static boolean isSmallScreen=false;
    public static boolean isQQ=false;
    public static boolean isSpeOpenRankSms=false;
    public static boolean isPlayOpenMov=false;
    public static boolean isAntiJC=true;//防j
    public static boolean isYD=false;
    public static boolean isDX=false;

    /**
     * Each entry is {combo number, x, y, age}, drawn and aged by drawComboScore.
     */
    static Vector comboScore = new Vector();
    static int comboNum = 0;
    /**
     * New entries start at age 0 and so fade in from full transparency.
     */
    public static void addComboScore(int num,int x,int y){
        comboScore.add(new int[]{num,x,y,0});
    }
    
    /**
     * Alpha rises as age*3 up to age 27, then falls as 100 - (age-30)*3. Age grows by 3 per call,
     * and an entry is removed once it passes 60. For example, ages 0, 27, 30 and 60 give alpha 0,
     * 81, 100 and 10, so each entry is drawn 21 times.
     */
    public static void drawComboScore(int lay){
        if(comboScore.size()>0){
            for(int i =0;i<comboScore.size();i++){
                int[] temp = (int[])comboScore.elementAt(i);
                Tools.setAlpha(temp[3]<30 ? temp[3]*3 : 100-(temp[3]-30)*3);
                // A combo above 10 uses image 69, above 5 uses 68, and anything else uses 67. The
                // digit set below follows the same thresholds with 72, 71 and 70.
                Tools.addImage(Tools.D_UI, temp[0]>5?(temp[0]>10?69:68):67, temp[1], temp[2], Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                Tools.setAlpha(temp[3]<30 ? temp[3]*3 : 100-(temp[3]-30)*3);
                // The number is drawn 85 pixels right of and 3 pixels below the label image, with
                // the same alpha and the same size thresholds.
                Tools.addNum(temp[0],Tools.D_UI,temp[0]>5?(temp[0]>10?72:71):70, temp[1]+85, temp[2]+3, 10, 1, Tools.LEFT_TOP,lay);
                temp[3]+=3;
                if(temp[3]>60){
                    // Stepping i back after removal keeps the entry that shifts into slot i from
                    // being skipped.
                    comboScore.remove(i);
                    i--;
                }
            }
        }
    }

	/**
	 * Leaves every slot empty with no pending action; initRank calls it for each new round.
	 */
	public static void initMaoQiuData() {
	    for(int i = 0;i<maoqiuData.length;i++){
	        maoqiuData[i] = 0;
	        maoqiuRun[i] = -1;
	    }
	}
	 /**
	  * Scans every ball and sprite slot with no early exit, and returns true if any ball is not
	  * free (-3) or any sprite is not ST_DEAD. Both pools must be fully filled, as initBallData
	  * and initSprite leave them.
	  */
	 public  static boolean isBallLive()
	 {
	          boolean isLive=false;
	           for(int i=0;i<ball.length;i++)
	           {
	                 if(ball[i].curSta != -3)isLive =true;
	            }
	           for(int i=0;i<sprite.length;i++)
	           {
	                 if(sprite[i].curState!= Sprite.ST_DEAD)isLive =true;
	                }
	          return isLive;
	   }
	 
	 /**
	  * Needs every sprite slot filled, as initSprite leaves it, since the states are read without
	  * null checks.
	  */
	 public static boolean isSpriteMove(){
	     boolean isMove = false;
	     for(int i = 0;i<sprite.length;i++){
	         // States ST_MOVE and ST_CORRECT count as moving.
	         if(sprite[i].curState == Sprite.ST_MOVE)isMove = true;
	         if(sprite[i].curState == Sprite.ST_CORRECT)isMove = true;
	     }
	     return isMove;
	 }
	
	/**
	 * The per-frame order matters: sprites move first, then the camera and shake are applied, then
	 * the pass checks run. Shot handling, matrix motion, UI counters and maoqiu actions run only
	 * while Game.isSendSmsPause is false, and the queue and the pass check are skipped in map-edit
	 * mode.
	 */
	public void runGame()
	{
		spriteRun();
		map.moveSrceen(posX, posY);
		screenShake();
		if(!mapEdit.edit)		isPassRank();
		
		if(!Game.isSendSmsPause){
		    // Failure is checked only while getPassRank() is at least 5; below 5, isPassRank's
		    // bomb phase takes over.
		    if(PPMatrixData.getPassRank() >=  5)
	        failueRun();
		    
			// A new queued shot is created only while fireNum is above zero.
			if(nextFire_Sprite == -1 && !mapEdit.edit && fireNum > 0){
			        // fireNum falls when a shot is queued, not when it is fired, so it counts
			        // shots not yet queued; a shot already waiting has been subtracted.
			        fireNum--;
			        UI.coludTimeRun();
			        //产生发射的珠子
			        nextFire_Sprite = getDeadSpriteID();
			        createFireSprite(nextFire_Sprite);
			}
			
			// Two-stage queue: with no active shot, the queued one becomes active, and on the next
			// frame a new queued shot is created below it.
			if(fire_Sprite == -1 && !mapEdit.edit){
    			if(nextFire_Sprite != -1){
    			    fire_Sprite = nextFire_Sprite;
    			    nextFire_Sprite = -1;
    			}
			}
			
			if(fire_Sprite!=-1)
			{
				
				// The active shot rises 4 pixels per frame until y equals FIRE_Y exactly, so
				// NEXT_FIRE_Y must be a multiple of NEXT_FIRE_Y/10 for the shot to stop there; 40
				// is 10 steps of 4.
				if(sprite[fire_Sprite].y!=Engine.FIRE_Y)sprite[fire_Sprite].y -=Engine.NEXT_FIRE_Y/10;
			}
			
			
	        PPMatrixData.matrix_move_run(gamemode);
	        UI.NumRun();
	        UI.timeRun();
	        MaoQiuRun();
		}
		
	}

	/**
	 * Runs only slots that are in use, so free ST_DEAD slots cost nothing per frame.
	 */
	public void spriteRun() {
	    if (sprite != null) {
	        for (int i = 0; i < sprite.length; i++) {
	            if (sprite[i] != null && sprite[i].curState != Sprite.ST_DEAD) {
	                sprite[i].run();
	            }
	        }
	    }
	}

	/**
	 * Position in the rank's fixed shot sequence; createFireSprite takes it modulo the sequence
	 * length.
	 */
	static int createFireIndex;
	/**
	 * This returns the distinct base colours (0..5) among live sprites in state ST_STOP. Duplicates
	 * are removed and the order follows sprite slot order.
	 */
	public static int[] getPP_modle() {
	    // The first pass only counts qualifying sprites, to size temp; the second pass fills temp
	    // in slot order.
	    int num = 0;
	    for(int i=0;i<sprite.length;i++){
	        if(sprite[i].modle != -1){
                // Models 0..5, 12..17 and 28..33 are counted only for sprites in state ST_STOP. The
                // two upper ranges are folded back onto 0..5 in the second loop below.
                if(sprite[i].modle < 6 &&sprite[i].curState == Sprite.ST_STOP)num++;
                if(sprite[i].modle <= Sprite.modle_毒紫球&&sprite[i].modle >= Sprite.modle_毒红球 &&sprite[i].curState == Sprite.ST_STOP)num++;
                if(sprite[i].modle <= Sprite.modle_血紫球&&sprite[i].modle >= Sprite.modle_血红球 &&sprite[i].curState == Sprite.ST_STOP)num++;
	        }
        }
        int[] temp = new int[num];
        num =0;
        for(int i = 0; i < temp.length; i++){
            temp[i] = -1;
        }
        for(int i=0;i<sprite.length;i++){
            if(sprite[i].modle != -1){
                if(sprite[i].modle < 6 &&sprite[i].curState == Sprite.ST_STOP){
                    temp[num] = sprite[i].modle;
                    num++;
                }
                
                if(sprite[i].modle <= Sprite.modle_毒紫球&&sprite[i].modle >= Sprite.modle_毒红球 &&sprite[i].curState == Sprite.ST_STOP){
                    temp[num] = sprite[i].modle -12;
                    num++;
                }
                
                if(sprite[i].modle <= Sprite.modle_血紫球&&sprite[i].modle >= Sprite.modle_血红球 &&sprite[i].curState == Sprite.ST_STOP){
                    temp[num] = sprite[i].modle -28;
                    num++;
                }
            }
        }
        
        // Any value that appears again anywhere else in temp is blanked, so only the last copy of
        // each value survives. For example, {2, 3, 2} becomes {-1, 3, 2}, and the result is {3,
        // 2}.
        for(int i = 0; i < temp.length; i++){
            for(int j = 0; j < temp.length; j++){
                if(i != j){
                    if(temp[i] == temp[j])temp[i] = -1;
                }
            }
        }
        
        
        num = 0;
        for(int i = 0; i < temp.length; i++){
            if(temp[i] != -1)num++;
         }
        
        int[] modle ;
        // With no stopped coloured sprite the result is {0} rather than an empty array, so
        // createFireSprite can always pick an element.
        if(num == 0){
            modle = new int[1];
            modle[0] = 0;
        }else{
            modle = new int[num];
        num = 0;
        for(int i = 0; i < temp.length; i++){
            if(temp[i] != -1){
                modle[num] = temp[i];
                num++;
            }
        }
    }
        return modle;
	}
    /*
     * 获取当前珠子模型的数量
     */
    public static int getCurPPModleNum(int[] modle) {
        int num = 0;
        for(int i = 0; i < modle.length; i++){
            if(modle[i] != -1)num++;
        }
        return num;
    }
    /*
     * 获取当前存活的珠子数量
     */
    public static int getCurLivePPnum() {
        int num = 0;
        for(int i=0;i<sprite.length;i++){
            if(sprite[i].curState == Sprite.ST_STOP)num++;
          }
        return num;
    }
    /**
     * Paints only slots that are not null and not ST_DEAD.
     */
    public void drawSprite() {
        for (int i = 0; i < sprite.length; i++) {
            if (sprite[i] != null) {
                if (sprite[i].curState != Sprite.ST_DEAD) {
                    sprite[i].paint();
                }

            }
        }
    }
    
    /**
     * The frame starts at 0, so the first image drawn is 46.
     */
    public void addBomb(int x,int y,int lay){
    	bombVector.add(new int[]{x,y,lay,0});
    }
    /**
     * Each entry shows images 46 + frame for frames 0 to 12, one frame per call, so it runs 13
     * calls and shows images 46..58, and it is removed on the call after image 58.
     */
    public static void drawBomb(){
    	if(bombVector.size()>0){
    		for(int i=0;i<bombVector.size();i++){
    			int[]temp=(int[])bombVector.elementAt(i);
    			Tools.addImage(Tools.D_UI, 46+temp[3], temp[0],temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE,temp[2]);
    			if(temp[3]<12){
    				temp[3]++;
    			}else{
    				// Stepping i back after removal keeps the next entry from being skipped.
    				bombVector.removeElementAt(i);
    				i--;
    			}
    		}
    	}
    }
    

	/**
	 * Draws the background and game UI first, then layer 1 (star, sprites, and, outside edit mode,
	 * balls and locked balls, plus the score and effects when not paused), then layer 3 (matrix,
	 * effects, move track, bombs on large screens and combo scores), and the buttons last. The
	 * numbers passed in are the layer values each call receives.
	 */
	public void drawGame() {
		map.drawMapBG(Map.setOffX, Map.setOffY, 0);
		UI.drawGameUI(Map.setOffX, Map.setOffY, 10000);
		if (layer[1]) {
		    PPMatrixData.drawStar(1000);
			drawSprite();
		
			if (!mapEdit.edit) {
			    drawAllBall(2000);
			    Ball.drawLockedBall(1000);
			}
			if(!Game.isSendSmsPause){
			    Ball.drawScoreV(2000);
			    Effect.drawGuEff();
			}
			
		}
		if (layer[3]) {
		    PPMatrixData.drawmatrix(2000);
			Effect.drawEffect();
			PPMatrixData.drawMoveTrack(Map.setOffX, Map.setOffY, 2000);
			if (!isSmallScreen) {
                drawBomb();
            }
			drawComboScore(2000);
		}
		gameButton.drawButton();// 绘制按钮
	
	}
	/**
	 * 用绘制动球
	 * @param lay
	 */
	public void drawAllBall(int lay)
	 {
		       // Free slots (-3) are skipped, so only created or moving balls are drawn.
		       for(int i=0;i<ball.length;i++)
		       {
			           if(ball[i]!=null&&ball[i].curSta!=-3)
			           {
			            	  ball[i].drawMoveBall(lay);
			           }
		      }
	}
	
	 /**
	  * Returns the lowest free ball slot, or -1 when all 300 are in use.
	  */
	 public static int getDeadBallID()
	 {
	        int temp=-1;
		    for(int i=0;i<ball.length;i++)
		    {
			       if(ball[i]!=null&&ball[i].curSta== -3)
			      {
			    	  temp=i;
			          break;
			       }
		    }
		   return temp;
	   }
	 /**
	  * Counts every slot that is not free, whatever its other state.
	  */
	 public static int getLiveBallNum()
	 {
	        int temp=0;
		    for(int i=0;i<ball.length;i++)
		    {
			       if(ball[i]!=null&&ball[i].curSta!= -3)
			      {
			    	  temp++;
			       }
		    }
		   return temp;
	   }
	 /**
	  * The slot's object is replaced with a new Ball marked -2 with no hits; when the pool is
	  * full, nothing is created.
	  */
	 public static void createBall(int x,int y,int speed,int angle,int modle)
	 {
	      int id = getDeadBallID();
	      if (id != -1) 
	      {
	    	    ball[id] = new Ball(x,y,speed,angle,modle);
	   	  	    ball[id].curSta = -2;
	   	  	    ball[id].hitNum = 0;
	      }
	 }

	/**
	 * Counts slots at level 1 or 2; a slot whose spawn is still pending in maoqiuRun is not yet
	 * counted.
	 */
	public static int getMaoQiuNum() {
	    int num = 0;
	    for (int i = 0; i < maoqiuData.length; i++) {
	        if (maoqiuData[i] > 0) num++;
	    }
	    return num;
	}

	/**
	 * With fewer than four occupied slots, a new level-1 spawn is started; with all four occupied,
	 * an upgrade is tried instead.
	 */
	public void addMaoQiu() {
	    if (getMaoQiuNum() < 4) {
	        addMaoQiu_Random();
	    } else {
	        UpDataMaoQiu_Random();
	    }
	}

	/*
	 * 获取已升级的毛球数量
	 */
	public static int getMaoQiuNum2() {
	    int num = 0;
	    for (int i = 0; i < maoqiuData.length; i++) {
	        if (maoqiuData[i] == 2) num++;
	    }
	    return num;
	}

	/**
	 * Draws random slots until it finds one with maoqiuData 0, then marks it for spawning; it
	 * loops until an empty slot is drawn, so the caller must make sure one exists, as addMaoQiu
	 * does by counting.
	 */
	public void addMaoQiu_Random() {
	    int temp = Tools.nextInt(3);
	    isAdd = true;
	    while (isAdd) {
	        if (maoqiuData[temp] == 0) {
	            maoqiuRun[temp] = 1;
	            isAdd = false;
	            continue;
	        }
	        temp = Tools.nextInt(3);
	        isAdd = true;
	    }
	}

	/**
	 * It runs only when at most three slots are at level 2; since addMaoQiu calls it with all four
	 * occupied, at least one slot is then at level 1 for the loop to find.
	 */
	public void UpDataMaoQiu_Random() {
	    if (getMaoQiuNum2() <= 3) {
	        int temp = Tools.nextInt(3);
	        isAdd = true;
	        while (isAdd) {
	            if (maoqiuData[temp] == 1) {
	                maoqiuRun[temp] = 2;
	                isAdd = false;
	                continue;
	            }
	            temp = Tools.nextInt(3);
	            isAdd = true;
	        }
	    }
	}

	/**
	 * When any slot is occupied, it draws random slots until it hits an occupied one and marks it
	 * for removal; with none occupied it does nothing.
	 */
	public void delMaoQiu() {
	    boolean ishave = false;
	    for (int i = 0; i < maoqiuData.length; i++) {
	        if (maoqiuData[i] > 0) ishave = true;
	    }
	    if (ishave) {
	        int temp;
	        for (temp = Tools.nextInt(3); maoqiuData[temp] == 0; temp = Tools.nextInt(3)) {}
	        maoqiuRun[temp] = 0;
	    }
	}

	/*
	 * maoqiuRun: 0 移除 1 生成 2 升级 -1 无动作
	 */
	public void MaoQiuRun() {
	    for (int i = 0; i < maoqiuRun.length; i++) {
	        switch (maoqiuRun[i]) {
	        case 0:
	            maoqiuRun[i] = -1;
	            // The removal effect and the counter that is lowered depend on the slot's current
	            // level, 1 or 2.
	            if (maoqiuData[i] == 1) {
	                Effect.addEffect(lockBallPos2[i][0], lockBallPos2[i][1], 6, 0, 2000);
	                Achieve.redGU_num--;
	            }
	            if (maoqiuData[i] == 2) {
	                Effect.addEffect(lockBallPos2[i][0], lockBallPos2[i][1], 8, 0, 2000);
	                Achieve.goldGU_num--;
	            }
	            maoqiuData[i] = 0;
	            Sound.playSE(14, 0, 2);
	            // Only the first vBall entry that belongs to this slot is removed.
	            for (int j = 0; j < Ball.vBall.size(); j++) {
	                if (Ball.vBall.elementAt(j)[7] == i) {
	                    Ball.vBall.removeElementAt(j);
	                    break;
	                }
	            }
	            Achieve.gu_num--;
	            break;
	        case 1:
	            // The slot counts as occupied from the first frame of the spawn, so later random
	            // picks skip it.
	            maoqiuData[i] = 1;
	            if (maoqiuRunIndex == 1 && maoqiuData[i] == 1) {
	                Effect.addEffect(lockBallPos2[i][0] - 2, lockBallPos2[i][1] + 4, 5, 0, 2000);
	            }
	            if (maoqiuRunIndex == 3) {
	                Sound.playSE(25, 0, 2);
	            }
	            // The counter moves 0 to 22 over the spawn. The effect starts on the 2nd frame
	            // (counter 1) and the sound on the 4th (counter 3), and the ball and counters are
	            // added on the 22nd frame, when the counter passes 21.
	            if (++maoqiuRunIndex > 21) {
	                maoqiuRun[i] = -1;
	                maoqiuRunIndex = 0;
	                Ball.addBall(lockBallPos2[i][0], lockBallPos2[i][1], lockBallPos2[i][2], 6, i);
	                Achieve.gu_num++;
	                Achieve.redGU_num++;
	            }
	            break;
	        case 2:
	            maoqiuData[i] = 2;
	            maoqiuRun[i] = -1;
	            Sound.playSE(13, 0, 2);
	            Effect.addEffect(lockBallPos2[i][0] - 3, lockBallPos2[i][1] + 3, 2, 0, 2000);
	            for (int j = 0; j < Ball.vBall.size(); j++) {
	                // Every vBall entry of this slot has element 3 set to 36, the same value
	                // addMaoQiu2 passes to Ball.addBall for level-2 balls, where a fresh spawn
	                // passes 6.
	                int[] tempVball = Ball.vBall.elementAt(j);
	                if (tempVball[7] == i) {
	                    tempVball[3] = 36;
	                    Ball.vBall.set(j, tempVball);
	                }
	            }
	            Achieve.goldGU_num++;
	            break;
	        default:
	            break;
	        }
	    }
	}

	/**
	 * Places two level-2 balls at once, without going through maoqiuRun or the spawn animation,
	 * and sets the data and the counters directly.
	 */
	public void addMaoQiu2() {
	    int temp = Tools.nextInt(3);
	    maoqiuData[temp] = 2;
	    Effect.addEffect(lockBallPos2[temp][0] - 2, lockBallPos2[temp][1] + 4, 5, 0, 2000);
	    Ball.addBall(lockBallPos2[temp][0], lockBallPos2[temp][1], lockBallPos2[temp][2], 36, temp);
	    // The second ball goes in the previous slot, wrapping 0 to 3. For example, temp 0 fills
	    // slots 0 and 3. Both are added as gold drums (level 2), counted in the gold and total counts.
	    int temp2 = temp - 1;
	    if (temp2 < 0) temp2 = 3;
	    maoqiuData[temp2] = 2;
	    Effect.addEffect(lockBallPos2[temp2][0] - 2, lockBallPos2[temp2][1] + 4, 5, 0, 2000);
	    Ball.addBall(lockBallPos2[temp2][0], lockBallPos2[temp2][1], lockBallPos2[temp2][2], 36, temp2);
	    Achieve.goldGU_num += 2;
	    Achieve.gu_num += 2;
	}

	/**
	 * Element 5 counts calls and element 4 steps up once every four calls. An entry starting at
	 * {.., 0, 0} reaches frame 4 and is removed after 16 calls.
	 */
	public static void drawCrossBombEff() {
	    if (crossEffV.size() > 0) {
	        for (int i = 0; i < crossEffV.size(); i++) {
	            int[] temp = (int[]) crossEffV.elementAt(i);
	            if (++temp[5] > 3) {
	                temp[5] = 0;
	                if (++temp[4] >= 4) {
	                    crossEffV.removeElementAt(i);
	                    i--;
	                }
	            }
	        }
	    }
	}

	public static void addCroEff(int x, int y, int lay, int dir) {
	}
	 
	public void ctrl(int x, int y, int motion) {
	    switch (motion) {
	    default:
	        return;
	    }
	}
	
	public void ctrlPlay(int key)
	{
		
	}
	public void ctrlReleased(int key)
	{
		
	}
	
	/**
	 * Positive times count down by one per call, and the full-screen rectangle is drawn only on
	 * odd values, so the flash blinks. For example, setScreenFlash(2, c) stores 4, which gives
	 * draws at 3 and 1 and two visible flashes; a negative time is never decremented.
	 */
	static void drawScreenFlash() {	    
	    if (screenFlashTime != 0) {
	        
	        
	        if(screenFlashTime > 0)screenFlashTime--;
	        if (screenFlashTime % 2 != 0) {
	            // Drawn at the current map offset, so the flash follows the view, including any
	            // shake offset.
	            Tools.addRect(Map.setOffX, Map.setOffY, 320, 533, true, Tools.LEFT_TOP,screenFlashColor,5000);
	        }
	    }
	 }

	    /***
	     * 设置闪屏
	     * 
	     * @param time
	     *            闪屏时间
	     * @param color
	     *            颜色索引
	     */
	    static void setScreenFlash(int time, int color) {

	        // The colour index must be in 0..5; index 5 selects black (0).
	        int[] colorType = {0xffffff, 0xff0000, 0x0000ff, 0xffff00, 0x00ff00, 0};
	        screenFlashTime = (byte) (time * 2);
	        screenFlashColor = colorType[color];
	    }
	 /**
	  * Alternates between +shakeWave and -shakeWave with the parity of UI.passTime, so the view
	  * jitters up and down by 2 pixels by default.
	  */
	 public static int getShakeY(){
		 return UI.passTime%2 == 0 ? shakeWave : -shakeWave;
	 }
	    
	/**
	 * runGame calls this after map.moveSrceen, so the offset is added to the camera position
	 * already set for this frame.
	 */
	static void screenShake() {
		if (shakeTime != 0) {
		    if(shakeTime > 0) shakeTime--;
            Map.setOffY += getShakeY();
            
        }
	}

	void drawInterFace(int x, int y) {
		map.drawMapName(x, y); //   绘制地图名称
	}

	/**
	 * 切换地图的加载方法
	 */
	void free() {
		map.free();
		Effect.EffectV.removeAllElements();
		Data.freeSpriteData();
	}

	/**
	 * Every slot is filled and parked off-screen in state ST_DEAD. getDeadSpriteID and the
	 * null-free loops rely on this.
	 */
	static void initSprite() {
		for (int i = 0; i < sprite.length; i++) {
			sprite[i] = new Sprite(20, 1, i);
			sprite[i].x = -20;
			sprite[i].y = -20;
			sprite[i].modle = -1;
			sprite[i].setSta(Sprite.ST_DEAD);
		}
	}
	/**
	 * Clears the failure countdown; a new countdown starts only when failueRun raises the flag
	 * again.
	 */
	public static void initFailue(){
	    failueIndex=0;
	    isFailue=false;
	}
	/**
	 * Failure is raised when no shots remain, or when any stopped sprite sits below row
	 * matrix_height-3; the row case jumps the countdown to 30. While shots remain, the flag and
	 * countdown are cleared each frame. Otherwise, once the countdown passes 40 the round fails.
	 * For example, with no shots left the failure fires after 41 frames, or after 11 when a sprite
	 * is too low.
	 */
	public static void failueRun(){
	    if(fireNum<=0){
	        isFailue=true;
	    }
	    for (int i = 0; i < sprite.length; i++) {
	        if(sprite[i].curState == Sprite.ST_STOP){
	            if(sprite[i].row > PPMatrixData.matrix_height-3){
	                isFailue=true;
	                if(failueIndex<30)failueIndex=30;
	            }
            }
        }
	    if(isFailue){
	        if(fireNum>0){
	            isFailue=false;
	            failueIndex=0;
	        }
	        failueIndex++;
	        if(failueIndex>40){
	            if(fireNum<=0){

	            Sound.playSE(23, 0, 10);
	            failueIndex=0;
	            isFailue=false;
	            // When SMS.smsData[0] is 0, a failure goes to the map through sourceManager with
	            // state 20; otherwise the failure buttons are shown and state 19 is set.
	            if(SMS.smsData[0]==0){
	                me.sourceManager(Engine.SM_FAIL_MAP,(byte) 20);
                    Sound.playSE(49, 0, 10);
	            }else{
	                gameButton.initButton(gameButton.falue_pointer, (short) 12000);
                    Tools.loadImages(Tools.D_BUTTON);
                    Game.setST((byte) 19);
	            }
                
            }
        }
	    }
	}

	
	/**
	 * 初始化配置参数
	 */
    public void initRank() {
        // A pending save slot is read first, so everything after it starts from that data.
        if(record>=0){
            Record.readDB(record, true);
            record=-1;
        }
        
	    map.init();
	    for (int i = 0; i < layer.length; i++)
            layer[i] = true;

        System.out.println("初始化矩阵数据 精灵数据");
        initRank_For_gameMode();
        
        System.out.println("初始化定球数据");
        Ball.initLockBall();
        initBallData();
        Ball.initLockBall();

        initRankData();
        initBomb();
        gameData.initRankScoreData();
        initMaoQiuData();
        initEnd();
        Ball.scoreVector.removeAllElements();
        UI.initTime(120);
        map.initMap();
        Item.initRankForItem();
        Sound.playBGM(Map.curMusic, -1);
        System.out.println("关卡载入完成！");
	}
	static boolean isStopRun=false;
   /**
    * This is like getPP_modle but counts only models below 6 and ignores sprite state. With no
    * such sprite the result is {0}.
    */
   public static void getCurRankModle() {
        int num = 0;
        
        for (int i = 0; i < sprite.length; i++) {
            if (sprite[i].modle != -1) {
                if(sprite[i].modle < 6 )num++;
            }
        }

        
        
        int[] temp = new int[num];
        num =0;
        for (int i = 0; i < temp.length; i++) {
            temp[i] = -1;
        }
       
        for (int i = 0; i < sprite.length; i++) {
            if (sprite[i].modle != -1) {
                if (sprite[i].modle < 6) {
                    temp[num] = sprite[i].modle;
                    num++;
                }
            }
        }

        for (int i = 0; i < temp.length; i++) {
            for (int j = 0; j < temp.length; j++) {
                if (i != j) {
                    if(temp[i] == temp[j])temp[i] = -1;
                }
            }
        }
        
        
        num = 0;
        for (int i = 0; i < temp.length; i++) {
            if(temp[i] != -1)num++;
         }
        
        // As in getPP_modle, an empty list becomes {0}, so fireEnd can always index element 0.
        curRank_modle = new int[Math.max(num, 1)];
    
        num = 0;
        for (int i = 0; i < temp.length; i++) {
            if(temp[i] != -1){
                curRank_modle[num] = temp[i];
                num++;
            }
        }
    }
	/**
	 * Clears the sprite pool, then builds the matrix from the map file if it loads, or from a
	 * default 19 by 13 grid offset 10 pixels from mapEdit's origin otherwise. Sprites are placed
	 * only when the file loaded, and the rank colours, connection marks and rotation data are then
	 * computed from that layout.
	 */
	public void initRank_For_gameMode(){
	    initSprite(); // 初始化全部精灵
	    

        boolean isHaveRecord = Record.readMapPak("/data/mapData.pak");
        System.out.println("读取地图数据结束");
        
        if (!isHaveRecord) {
            PPMatrixData.createMatrix(19,13,0,0,mapEdit.x_f + 10,mapEdit.y_f + 10);
        }else{
            // Fly and rotation modes use fixed sizes, fulcrum cells and origins, while the default
            // mode takes all six values from mapEdit.
            switch (gamemode) {
            case Engine.GAMEMODE_DEFAULT:
                PPMatrixData.createMatrix(mapEdit.h, mapEdit.w,   mapEdit.row_f, mapEdit.col_f,   mapEdit.x_f,    mapEdit.y_f);
                break;
            case Engine.GAMEMODE_FLY:
                PPMatrixData.createMatrix(19, 13,   0, 6,   150,    166);
                break;
            case Engine.GAMEMODE_ROTATION:
                PPMatrixData.createMatrix(19, 13,   10, 6,   150,    266);
                break;
    
            default:
                break;
            }
        }
        
        
        setSpriteDataToMatrix(isHaveRecord);
        
        getCurRankModle();
        PPMatrixData.markAllCellIsConnect();
        PPMatrixData.initRationData();
	}
    /**
     * Restarts the fixed shot sequence and clears the remembered colours, so the first shots of a
     * round are not compared against the previous round.
     */
    static void initCreateFirePPData() {
        createFireIndex=0;
        curFirePP_modle =-1;
        lastPP = -1;
        last2PP = -1;
        createPPindex = 0;
    }
    
    /**
     * The shot is placed at the queue position, 458. A rank sequence with more than one entry is
     * cycled in order; for example, {1, 3, 5} gives 1, 3, 5, 1. Otherwise a colour is drawn at
     * random from the stopped sprites' colours.
     */
    static void createFireSprite(int id) {
        if(sprite[id]!=null){
            sprite[id].x = FIRE_X;
            sprite[id].y = Engine.FIRE_Y + Engine.NEXT_FIRE_Y;
            if(rankData.firePPModle[gameRank].length >1){
                int[] modle = new int[rankData.firePPModle[gameRank].length];
                for(int i = 0; i < rankData.firePPModle[gameRank].length; i++){
                    modle[i] = rankData.firePPModle[gameRank][i];
                }
                sprite[id].modle = modle[createFireIndex%modle.length];
                createFireIndex++;
            }else{
                int[] modle = Engine.getPP_modle();
                // Math.max keeps the index at 0 or above when the colour list has a single entry
                // and modle.length - 1 is 0.
                int tempModle = modle[Math.max(0, Tools.nextInt(modle.length - 1))];
                boolean isSame=true;
                // 尽量避免与最近两次发射的颜色相同
                for(int num =0;isSame&&num<20;num++){
                    tempModle = modle[Math.max(0, Tools.nextInt(modle.length - 1))];
                    isSame=false;
                    if(tempModle==lastPP){
                        isSame=true;
                    }
                    if(tempModle==last2PP){
                        isSame=true;
                    }
                      
                    // On a call where createPPindex is 0, each candidate is written to lastPP; on
                    // 1 it goes to last2PP; on 2 neither is written. The loop ends at the first
                    // candidate that differs from both, or after 20 tries.
                    if(createPPindex==0)lastPP=tempModle;
                    if(createPPindex==1)last2PP=tempModle;
                }
                sprite[id].modle = tempModle;
                createPPindex++;
                if(createPPindex>2)
                    createPPindex=0;
            }
            
            // State ST_FIRE_READY marks the waiting shot. isConnect is set so the sprite is not
            // treated as a detached ball.
            sprite[id].setSta(Sprite.ST_FIRE_READY);
            sprite[id].isConnect = true;
            // initMoveTrackModle reads fire_Sprite, not id, so curFirePP_modle takes the colour of
            // the active shot, not the one just queued.
            Engine.initMoveTrackModle();
        }
    }
    public static void initMoveTrackModle(){
        if(Engine.fire_Sprite!=-1){
                curFirePP_modle= Engine.sprite[Engine.fire_Sprite].modle;
            
        }
    }
    
    
    
    
    /**
     * This returns the lowest free slot (state ST_DEAD), or -1 when all 300 are in use.
     */
    static int getDeadSpriteID() {
        if (sprite != null) {
            for (int i = 0; i < sprite.length; i++) {
                if (sprite[i] != null) {
                    if (sprite[i].curState == Sprite.ST_DEAD)
                        return i;
                }
            }
            return -1;
        }
        return -1;
    }
    /**
     * 初始化之地精灵数据参数
     * @param isHaveRecord
     */
	public void setSpriteDataToMatrix(boolean isHaveRecord){
	    if(isHaveRecord){
	    switch (gamemode) {
        case Engine.GAMEMODE_DEFAULT:
            for (int i = 0; i < mapEdit.matrix_pp_id.length; i++) {
                for (int j = 0; j < mapEdit.matrix_pp_id[i].length; j++) {
                    int modle = mapEdit.matrix_pp_id[i][j];
                    if(modle != -1){
                        int id = getDeadSpriteID();
                        // The pool comes fresh from initSprite, so its 300 free slots cover even a
                        // full 19 by 13 matrix of 247 cells.
                        sprite[id].correctX=sprite[id].x = PPMatrixData.ppMatrix[i][j][0];
                        sprite[id].correctY=sprite[id].y = PPMatrixData.ppMatrix[i][j][1];
                        sprite[id].row = i;
                        sprite[id].col = j;
                        PPMatrixData.ppMatrix[i][j][2] = id;
                        PPMatrixData.changeMatrix[i][j][2] = id;
                        
                        sprite[id].modle = modle;
                        sprite[id].setSta(Sprite.ST_STOP);
                    }
                }
            }
           
            break;
        case Engine.GAMEMODE_FLY:
            // Rows 0..4 and columns 3..7; the other cells in this block keep model -1 from
            // initSprite.
            for (int i = 0; i < 5; i++) {
                for (int j = 3; j < 8; j++) {
                        int id = getDeadSpriteID();
                        sprite[id].correctX=sprite[id].x = PPMatrixData.ppMatrix[i][j][0];
                        sprite[id].correctY=sprite[id].y = PPMatrixData.ppMatrix[i][j][1];
                        
                        PPMatrixData.ppMatrix[i][j][2] = id;
                        PPMatrixData.changeMatrix[i][j][2] = id;
                        
                        sprite[id].setSta(Sprite.ST_STOP);
                        if(i == PPMatrixData.row_fulcrum && j == PPMatrixData.col_fulcrum)sprite[id].modle = 99;
                }
            }
            break;
        case Engine.GAMEMODE_ROTATION:
            // Rows 4..8 and columns 4..8, centred on the block that holds the fulcrum.
            for (int i = 4; i < 9; i++) {
                for (int j = 4; j < 9; j++) {
                       int id = getDeadSpriteID();
                       sprite[id].correctX=sprite[id].x = PPMatrixData.ppMatrix[i][j][0];
                       sprite[id].correctY=sprite[id].y = PPMatrixData.ppMatrix[i][j][1];
                         
                        PPMatrixData.ppMatrix[i][j][2] = id;
                        PPMatrixData.changeMatrix[i][j][2] = id;
                        
                        sprite[id].setSta(Sprite.ST_STOP);
                        if(i == PPMatrixData.row_fulcrum && j == PPMatrixData.col_fulcrum)sprite[id].modle = 99;
                }
            }
        default:
            break;
        }
	    }
	}   
	   /*
	    * 初始化动球与锁球数据
	    */
    public static void initBallData() {
        for (int i = 0; i < ball.length; i++) {
            ball[i] = new Ball(0, 0, 0, 0, 0);
            ball[i].curSta = -3;
        }
        Ball.vBall.removeAllElements();
        for (int i = 0; i < lockBallPos.length; i++) {
            // Slot -1 keeps these balls out of MaoQiuRun's element-7 matching, which uses slots
            // 0..3.
            Ball.addBall(lockBallPos[i][0], lockBallPos[i][1],lockBallPos[i][2], 0,-1);
        }
    }

    /**
     * Index of the active shot in the sprite pool, or -1; runGame fills it from nextFire_Sprite.
     */
    public static int fire_Sprite = -1;
    /**
     * Index of the queued shot below the active one, or -1 when none is queued.
     */
    public static int nextFire_Sprite = -1;
	/**
	 * Every sprite that is in use, shots included, is taken out of the matrix data and set to
	 * ST_DROP.
	 */
	public static void allDrop(){
	    for(int i=0;i<sprite.length;i++){
	        if(sprite[i]!=null&&sprite[i].curState!=Sprite.ST_DEAD){
	            PPMatrixData.setDropMatrixData(i);
	            sprite[i].setSta(Sprite.ST_DROP);
	        }
	    }
	}
	
	/**
	 * 初始化珠子数量
	 */
	public void initRankData(){
	    fireNum =rankData.rankPPnum[gameRank];
	    fire_Sprite=-1;
	    nextFire_Sprite=-1;
	    createFireIndex = 0;
	    comboNum=0;
	    gameData.gameScore=0;
	    UI.victoryIndex=0;
	    PPMatrixData.isMoveEnd=false;
	    PPMatrixData.openMoveTrack = false;
	    PPMatrixData.initMoveTrack();
	    Achieve.initAchieve();
	    initCreateFirePPData();
	    UI.coludVec.removeAllElements();
	}

	/**
	 * 结束的时候 延期发射球
	 */
	public static void fireEnd(){
	    
		if(Game.gameTime%4==0&&fireNum>0){

		    int index=curRank_modle.length-1;
		    index=Tools.nextInt(index);
		    // Math.max keeps the index valid when curRank_modle has a single entry and index is 0.
		    index=Math.max(0, index);
		    int modle=curRank_modle[index];
		    
            
		    Sound.playSE(28, 0, 1);
            createBall(FIRE_X, FIRE_Y, Tools.nextInt(20,40),Tools.nextInt(230,310), modle);
			fireNum--;
		}
	}

	/**
	 * 初始化是否在自动射箭中
	 */
	public static void initEnd(){
	    isEnd = false;
	    isFire = false;
	}
	/**
	 * 判断是否处于结束阶段和 是否发射完毕
	 */
	public static void isEndRun(){
	  if(isEnd)if(!isBallLive())isFire=true;
	}
	
	/**
	 * 初始化终极炸弹数据
	 */
	public void initBomb(){
		bombNum=3;
		bombIndex=0;
	}
	/**
	 * Runs only in game state 7. Below pass value 5, it shows three bombs for seven frames each,
	 * at x = 320 - bombNum*80 (80, 160, 240), then drops every sprite and begins the end phase. At
	 * pass value 0, it plays out leftover shots and then picks the result.
	 */
	public void isPassRank(){
	    if(sprite != null)
        if(Game.gameStatus == 7 ){
	    if(PPMatrixData.getPassRank() < 5){
	        
	        if(bombNum>0){
                addBomb(320-bombNum*80, 60, 2000);
                Engine.shakeTime = 3;
                Sound.playSE(37, 0, 10);
                bombIndex++;
                if(bombIndex>6){
                    bombIndex=0;
                    bombNum--;
                }
            }
	        // This also runs on the same call that spends the last bomb, so the drop starts
	        // without waiting a frame.
	        if(bombNum<=0){
	            allDrop();
	            isEnd=true;
	        }
	    }else{
	        Game.touch_Time++;
	    }	
	   
	if(PPMatrixData.getPassRank() == 0)Engine.isEndRun();
  	if(PPMatrixData.getPassRank() == 0&&Engine.isFire){
	    Engine.fireEnd();
	    if(Engine.getLiveBallNum() <= 0 && Engine.fireNum <= 0 && Game.gameStatus == 7){
	        System.out.println("Engine.gameRank");
        // The score must be strictly above the rank's first star score to win (state 23); a score
        // equal to it leads to state 33.
        if(gameData.gameScore > rankData.rankStarScore[gameRank][0]){
        Sound.playSE(22, 0, 10);
        Sound.playSE(37, 0, 10);
        Sound.playSE(31, 0, 10);
        Achieve.victorynum++;
        Game.setST((byte) 23);
        }else{

            Sound.playSE(32, 0, 10);
            Sound.playSE(23, 0, 10);
            Game.setST((byte) 33);
        }
	        
	    }
	  }
	}
	}
	
	/**
	 * 切换界面并在后台加载资源
	 * @param type 切换类型
	 * @param state 加载完成后进入的状态
	 */
	public void sourceManager(byte type,byte state) {
	    Game.setST((byte) 1);
	    nextState = state;
	    sourceManager(type);
	}
    
    /**
     * 切换界面并在后台加载资源
     * @param type 切换类型
     */
    public void sourceManager(final byte type) {
        loadCompleted = false;
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            
            
            @Override
            public void run() {
                try {
                    switch (type) {
                    case SM_INIT1:
                        Achieve.initAchieve();
                        SM_Init1();
                        break;
                    // After the second load, small screens and screens without the opening movie
                    // go to state 29 with the open-menu buttons; otherwise state 34 is set to play
                    // the movie.
                    case SM_INIT2:
                        SM_Init2();
                        Sound.loadSE();
                        
                        
                        if(isSmallScreen){
                            Game.setST((byte) 29);
                            gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
                        }else{
                            if(!isPlayOpenMov){
                                Game.setST((byte) 29);
                                gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
                            }else{
                                Game.setST((byte) 34);
                            }
                        }
                        break;
                    case SM_MENU_MORE:
                        SM_MenuToMore();
                        Game.setST(nextState);
                        break;
                    case SM_MORE_MENU:
                        SM_MoreToMenu();
                        Game.setST(nextState);
                        break;
                    // Builds the round before swapping images, then frees the map, rank-start,
                    // sign-in and button groups, and loads only the play buttons, backgrounds and
                    // UI images the round uses.
                    case SM_GAME: {
                        SM_MenuToGame();

                        Tools.removeImageGroup(Tools.D_MAP);
                        Tools.removeImageGroup(Tools.D_STARTRANK);
                        Tools.removeImageGroup(Tools.D_SIGNIN);
                        Tools.removeImageGroup(Tools.D_BUTTON);
                        
                        String[] playButtonImgString = {"25","37","38","40","41","58"};
                        Tools.loadImages(Tools.D_BUTTON, playButtonImgString);
                        
                        // The map Game.map_蛋糕 loads background image "8" in place of "0"; the rest
                        // of the set is the same.
                        if(Game.mapIndex==Game.map_蛋糕){
                            String[] bgimgStr = {"8","1","2","3","4","5","7"};
                            Tools.loadImages(Tools.D_BG, bgimgStr);
                        }else{
                            String[] bgimgStr = {"0","1","2","3","4","5","7"};
                            Tools.loadImages(Tools.D_BG, bgimgStr);
                        }
                        
                        String[] smallScrennUIStr = {"0","1","2","3","4","5","6","7","8","9","10","11","12","13","14","15","16","17","18","19","20","21","22","23","24","25","27","28","29","30","31","32","33","34","35","36","37","45","59","60","61","62","63","65","66","67","68","69","70","71","72","73","75","76","77","78","79","80","82","83","84","85","86","87"};
                        
                        if(isSmallScreen) {
                            Tools.loadImages(Tools.D_UI, smallScrennUIStr);
                        }
                        else { 
                            Tools.loadImages(Tools.D_UI);
                        }
                        
                        gameButton.initButton(gameButton.play_pointer, (short) 10000);
                        break;
                    }
                    case SM_GAME_MENU:
                        SM_GameToMenu();
                        Game.setST(nextState);
                        break;
                    // Frees the current round and rebuilds it, then enters state 13.
                    case SM_RANK:
                        SM_RankToRank();
                        Game.setST((byte) 13);
                        break;
                    // Reloads save slot 0, so the map screen shows stored progress, before the
                    // opening images are freed and the map images loaded.
                    case SM_OPEN_MAP:
                        Record.readDB(0, true);
                        Tools.removeImageGroup(Tools.D_LOGO);
                        Tools.removeImageGroup(Tools.D_OPEN);
                        Tools.removeImageGroup(Tools.D_SIGNIN);
                        Tools.removeImageGroup(Tools.D_OPENMOV);
                        Tools.loadImages(Tools.D_MAP);
                        Tools.loadImages(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_SIGNIN, Sign.perImg);
                        Achieve.getIsGet();
                        Achieve.getAllStar();
                        UI.isMove = true;
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.map_pointer,(short) 10000);
                        break;
                    // Of the four items offered, those with a count of 0 are candidates, and
                    // negative counts are first raised to 0. For example, counts {0, 2, 0, 1} give
                    // candidates {0, 2}, and one of them becomes drawBuyIndex. With no zero
                    // counts, drawBuyInfo is 100 and the index is 0.
                    case SM_MAP_STARTRANK: {
                        UI.autoindex = 0;
                        int num = 0;
                        int[] offeredItems = {Item.ITEM_瞄准线, Item.ITEM_双倍分数, Item.ITEM_2个鼓, Item.ITEM_添加泡泡};
                        // 随机挑选一个数量为0的道具作为推荐购买
                        for (int i = 0; i < offeredItems.length; i++) {
                            if (Item.item[offeredItems[i]] < 0) {
                                Item.item[offeredItems[i]] = 0;
                            }
                            if (Item.item[offeredItems[i]] == 0) {
                                num++;
                            }
                        }
                        if (num > 0) {
                            int[] temp = new int[num];
                            num = 0;
                            for (int i = 0; i < offeredItems.length; i++) {
                                if (Item.item[offeredItems[i]] == 0) {
                                    // temp stores positions in offeredItems, not item ids, so
                                    // drawBuyIndex is 0..3.
                                    temp[num] = i;
                                    num++;
                                }
                            }
                            int tt = Tools.nextInt(temp.length - 1);
                            tt = temp[tt];
                            UI.drawBuyInfo = 0;
                            UI.drawBuyIndex = tt;
                        } else {
                            UI.drawBuyInfo = 100;
                            UI.drawBuyIndex = 0;
                        }
                        gameButton.initButton(gameButton.buyItem_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    }
                    case SM_STARTRANK_MAP:
                        gameButton.initButton(gameButton.map_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    case SM_PASSRANK_VICTORY: 
                        Tools.loadImages(Tools.D_BUTTON);
                        break;
                    // This case sets no state itself; it frees the round's UI and background and
                    // reloads the map-side image groups.
                    case SM_VICTORY_MAP: //通关
                        UI.isMove = true;
                        UI.openNewMapInit();
                        Tools.removeImageGroup(Tools.D_UI);
                        Tools.removeImageGroup(Tools.D_BG);
                        Tools.loadImages(Tools.D_BUTTON);
                        Tools.loadImages(Tools.D_MAP);
                        Tools.loadImages(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_SIGNIN, Sign.perImg);
                        break;
                    case SM_SETUP_HELP:
                    	Tools.loadImages(Tools.D_HELP);
                        gameButton.initButton(gameButton.help_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    case SM_SETUP_ABOUT:
                    	Tools.loadImages(Tools.D_HELP);
                        gameButton.initButton(gameButton.About_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    case SM_HELP_SETUP:
                        Tools.removeImageGroup(Tools.D_HELP);
                        UI.helpIndex = 0;
                        gameButton.initButton(gameButton.setup_pointer, (short) 10000);
                        Game.setST(nextState);
                        break; 
                    case SM_OPEN_HELP:
                        Tools.loadImages(Tools.D_HELP);
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.help_pointer, (short) 10000);
                        break;
                    case SM_OPEN_ABOUT:
                        Tools.loadImages(Tools.D_HELP);
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.About_pointer, (short) 10000);
                        break;
                    case SM_HELP_OPEN:
                    case SM_ABOUT_OPEN:
                        UI.helpIndex = 0;
                        gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
                        Tools.removeImageGroup(Tools.D_HELP);
                        Game.setST(nextState);
                        break;
                    case SM_MAP_MIDMENU:
                        SM_MapToMidMenu();
                        Game.setST(nextState);
                        
                        break;
                    case SM_MIDMENU_PLAY: {
                        Tools.removeImageGroup(Tools.D_BUTTON);
                        String[] playButtonImgString2 = {"25","37","38","40","41","58"};
                        Tools.loadImages(Tools.D_BUTTON, playButtonImgString2);
                        gameButton.initButton(gameButton.play_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    }
                    case SM_FAILUE_PLAY:
                        Game.is_touch = true;
                        gameButton.initButton(gameButton.play_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    // On small screens, the map images are freed to make room for the full
                    // achievement group; SM_ACHIEVE_MAP reverses this.
                    case SM_MAP_ACHIEVE:
                        gameButton.initButton(gameButton.achieve_pointer, (short) 12000);
                        if(isSmallScreen){
                            Tools.removeImageGroup(Tools.D_STARTRANK);
                            Tools.removeImageGroup(Tools.D_MAP);
                            Tools.loadImages(Tools.D_ACHIEVE);
                        }
                        break;
                    // On small screens, the full achievement group is swapped back to the single
                    // image "52" that loadInitRes keeps, and the map groups are reloaded.
                    case SM_ACHIEVE_MAP:
                        if(isSmallScreen){
                            Tools.removeImageGroup(Tools.D_ACHIEVE);
                            Tools.loadImages(Tools.D_ACHIEVE, new String[]{"52"});
                            Tools.loadImages(Tools.D_MAP);
                            Tools.loadImages(Tools.D_STARTRANK);
                        }
                        Achieve.isShowAllGet = true;
                        Achieve.getIsGet();
                        gameButton.initButton(gameButton.map_pointer, (short) 10000);
                        break;
                    // UI.smsIndex 0 selects the SMS_point button set, and any other value selects
                    // SMS_point_life.
                    case SM_MAP_SMS: 
                        Tools.loadImages(Tools.D_SMS);
                        Game.buyGemLast_sta = 0;
                        Game.buyGoldLast_sta = 0;
                        if(UI.smsIndex == 0)gameButton.initButton(gameButton.SMS_point, (short) 12000);
                        else gameButton.initButton(gameButton.SMS_point_life, (short) 12000); 
                        Game.setST(nextState);
                        break;
                    case SM_SMS_MAP: 
                        Tools.removeImageGroup(Tools.D_SMS);
                        gameButton.initButton(gameButton.map_pointer, (short) 12000);
                        Game.setST(nextState);
                        break;
                    case SM_MAP_SIGN:
                        Tools.loadImages(Tools.D_SIGNIN);
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.sign_pointer, (short) 12000);
                        break;
                    case SM_SIGN_MAP:
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.map_pointer, (short) 10000);
                        break;
                    case SM_MAP_OPEN:
                        Tools.removeImageGroup(Tools.D_MAP);
                        Tools.removeImageGroup(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_LOGO);
                        Tools.loadImages(Tools.D_OPEN);
                        gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
                        Sound.playBGM(0, -1);
                        Game.setST(nextState);
                        break;
                    case SM_PLAY_MIDMENU: 
                        Tools.loadImages(Tools.D_BUTTON);
                        gameButton.initButton(gameButton.midmenu_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    // Like SM_OPEN_MAP, it reloads save slot 0 and frees the opening groups, but
                    // it loads the map selection images instead of the map.
                    case SM_OPEN_SELECTMAP:
                        Record.readDB(0, true);
                        Tools.removeImageGroup(Tools.D_LOGO);
                        Tools.removeImageGroup(Tools.D_OPEN);
                        Tools.removeImageGroup(Tools.D_SIGNIN);
                        Tools.removeImageGroup(Tools.D_OPENMOV);
                        Tools.loadImages(Tools.D_SELECTMAP);
                        gameButton.initButton(gameButton.selectmap_pointer,(short) 10000);
                        Game.setST(nextState);
                        break;
                    case SM_SELECTMAP_OPEN:
                        Tools.removeImageGroup(Tools.D_SELECTMAP);
                        Tools.loadImages(Tools.D_LOGO);
                        Tools.loadImages(Tools.D_OPEN);
                        gameButton.initButton(gameButton.openMenu_pointer,(short) 10000);
                        Game.setST(nextState);
                        break;
                    case SM_SELECTMAP_MAP:
                        Tools.removeImageGroup(Tools.D_SELECTMAP);
                        Tools.loadImages(Tools.D_MAP);
                        Tools.loadImages(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_SIGNIN, Sign.perImg);
                        Achieve.getIsGet();
                        Achieve.getAllStar();
                        UI.isMove = true;
                        Game.setST(nextState);
                        gameButton.initButton(gameButton.map_pointer,(short) 10000);
                        break;
                    // Frees both the round's and the map's image groups, reloads the title images
                    // and restarts background track 0.
                    case SM_VICTORY_OPEN:
                        Tools.removeImageGroup(Tools.D_UI);
                        Tools.removeImageGroup(Tools.D_BG);
                        Tools.removeImageGroup(Tools.D_MAP);
                        Tools.removeImageGroup(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_BUTTON);
                        Tools.loadImages(Tools.D_LOGO);
                        Tools.loadImages(Tools.D_OPEN);
                        gameButton.initButton(gameButton.openMenu_pointer, (short) 10000);
                        Sound.playBGM(0, -1);
                        Game.setST(nextState);
                        break;
                    // Same image swap as SM_VICTORY_MAP, but it also sets the map buttons and the
                    // stored state; failueRun calls it with state 20.
                    case SM_FAIL_MAP:
                        UI.isMove = true;
                        UI.openNewMapInit();
                        Tools.removeImageGroup(Tools.D_UI);
                        Tools.removeImageGroup(Tools.D_BG);
                        Tools.loadImages(Tools.D_BUTTON);
                        Tools.loadImages(Tools.D_MAP);
                        Tools.loadImages(Tools.D_STARTRANK);
                        Tools.loadImages(Tools.D_SIGNIN, Sign.perImg);
                        gameButton.initButton(gameButton.map_pointer, (short) 10000);
                        Game.setST(nextState);
                        break;
                    default:
                        break;
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
                loadCompleted = true;
                timer.cancel();
            }
            
          }, 10);
    }

    /**
     * These values are case labels in sourceManager's switch, so each must stay distinct; they
     * need not be contiguous.
     */
    static final byte SM_INIT1 = 0; //title界面
    static final byte SM_INIT2 = 1; // 读取数据界面

    static final byte SM_MENU_MORE = 2; //主界面 到 更多界面
 
    static final byte SM_MORE_MENU = 3; //更多界面 到  主界面
    
    static final byte SM_GAME = 4; //主界面     到 游戏界面
 
    static final byte SM_GAME_MENU = 5; //游戏界面到主界面

    static final byte SM_RANK = 6; //重新开始当前关卡
 
    static final byte SM_OPEN_MAP = 7; //主界面  到地图界面
    
    static final byte SM_MAP_STARTRANK = 8; //地图界面          到 游戏开始界面
    static final byte SM_STARTRANK_MAP = 9; //游戏开始界面     到 地图界面

    static final byte SM_PASSRANK_VICTORY = 10; //游戏界面     到 victory 界面
 
    static final byte SM_VICTORY_MAP = 11; //victory界面       到 地图界面
    
    static final byte SM_SIGN_MAP = 38; //获取签名   到 地图界面
    static final byte SM_MAP_SIGN = 37; //地图界面   到 签名界面
    static final byte SM_ACHIEVE_MAP = 34; //成就界面  到 地图界面
    
    //地图选择
    static final byte SM_OPEN_SELECTMAP = 41; //开启选择地图界面
    
    static final byte SM_OPEN_ABOUT = 25;//开启关于界面
    static final byte SM_OPEN_HELP = 24;//开启帮助界面
    
    static final byte SM_ABOUT_OPEN = 27;//关于界面  到 主界面
    
    static final byte SM_ABOUT_SETUP = 23;//关于界面  到 设置界面
    
    static final byte SM_SELECTMAP_OPEN = 42; //选择地图  到 主界面
    
    static final byte SM_SELECTMAP_MAP = 43; //选择地图  到 地图步入界面
    static final byte SM_VICTORY_OPEN = 44; //胜利界面  到 主界面
    static final byte SM_FAIL_MAP = 45; //失败  到地图
    

    
    //设置
    static final byte SM_SETUP_ABOUT = 21; //设置界面          到 关于界面
    
    //帮助
    static final byte SM_HELP_OPEN = 26;//帮助界面  到 主界面
    
    
    static final byte SM_MAP_SMS = 35;//地图界面  到 短信界面
    
    static final byte SM_SMS_MAP = 36;//短信界面  到 地图界面
    
    static final byte SM_MIDMENU_PLAY = 31;//中间界面  到 游戏界面
    
    static final byte SM_MAP_MIDMENU = 30;//地图界面  到 中间界面
    
    static final byte SM_PLAY_MIDMENU = 40;//游戏界面  到 中间界面
    
    static final byte SM_SETUP_HELP = 20; //设置界面          到 帮助界面
    static final byte SM_MAP_OPEN = 39; //地图界面          到 主界面
    static final byte SM_HELP_SETUP = 22; //帮助界面          到 设置界面
    
    

    static final byte SM_FAILUE_PLAY = 32; //失败界面          到 游戏界面
    static final byte SM_MAP_ACHIEVE = 33; //地图界面          到 成就界面
    
    
    /**
     * Loop flag shared by addMaoQiu_Random and UpDataMaoQiu_Random; each leaves it false when it
     * returns.
     */
    boolean isAdd=false;
	
	/**
	 * First loading step, run on the sourceManager timer thread for SM_INIT1.
	 */
	public void SM_Init1() {
	    loadInitRes(1);
	}
	
	public void SM_Init2() {
		loadInitRes(2);
	}

	/**
	 * Builds the round; the SM_GAME case then swaps the image groups.
	 */
	public void SM_MenuToGame() {
		initRank();
	}

	public void SM_MenuToMore() {
		Tools.loadImages(Tools.D_MORE);
	}
	
	public void SM_MoreToMenu() {
		Tools.removeImageGroup(Tools.D_MORE);
	}

	/**
	 * Frees the round before switching image groups back to the opening set.
	 */
	public void SM_GameToMenu() {
		free();
		Tools.removeImageGroup(Tools.D_FIGHTER);
		Tools.loadImages(Tools.D_OPEN);
	}

	/**
	 * Restart path: the old round is freed before initRank builds the same rank again.
	 */
	public void SM_RankToRank() {
		free();
		initRank();
	}
	
     public void SM_MapToMidMenu() {
     }
     
     public void SM_MidMenuToMap() {
     }
    
	
}
