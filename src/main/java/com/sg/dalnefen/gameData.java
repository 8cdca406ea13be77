package com.sg.dalnefen;

/**
 * Static player state: score, lives, currencies and the life-recovery timer.
 */
public class gameData {
	public static int gameScore;//玩家要来关卡的分数
	public static final int GAMEMODE_TIME=0;
	public static final int GAMEMODE_PASSRANK=1;
	
	public static final int lifeMax=5;
	/**生命值**/
	public static int life=5;
	/**分数过关量**/
	public static int gamePassScore=0;
	//物品数值
	public static  int gold=0;
	public static int rmb=0;
	public static int gem=0;
	
	/**游戏中的历史成绩**/
	public static int[] scoreList=new int[5];
	/**当前游戏模式**/
	public static int gameMode=0;
	/**生命恢复倒计时（秒）**/
	public static int lifeTime=15*60;
	public static int lifePassTime=0;
	/**生命值恢复时间,15分钟恢复一条生命**/
	public static int lefeRenewTime=15*60;
	public static long begTime=0;
	public static long curTime=0;					
	/**初始化游戏数值**/
	public static void initRankScoreData(){
		//游戏当次成绩
		gameScore=0;		
		// The pass score is column 2 of the star-score row for Engine.gameRank.
		gamePassScore=rankData.rankStarScore[Engine.gameRank][2];
	}
	
	public static void addLife(int hpAdd){
		life+=hpAdd;
		// Life is capped at lifeMax.
		if(life>=lifeMax){
			Game.setSpInfo(205, 0);
			life=lifeMax;
		}
	}
	
	/**
	 * Meant to be called every frame. It ticks lifeTime down once per 999 ms while life is below
	 * lifeMax and refills one life when the timer passes zero.
	 */
	public static void lifeTimeRun(){
		if(life>=lifeMax){
			lifeTime=lefeRenewTime;
		}else{
			if(begTime==0){
				begTime=System.currentTimeMillis();
			}
			curTime=System.currentTimeMillis();
		    if(curTime-begTime>=999){
		    	begTime=curTime;
		    	lifeTime--;
		    	if(lifeTime<0){
		    		lifeTime=lefeRenewTime;
		    		if(life<lifeMax){
		    			life++;
		    		}
		    	}
		    }
		}
	}
}
