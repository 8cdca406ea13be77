/*
 * Keeps static lists of int[] records for short-lived animations; the add methods append records
 * and the matching draw methods, run once per frame, render, advance and prune them in place.
 * EffectV records play frame sequences from Data motion tables with looping, delay and hold times.
 * The other lists hold sprites that fly in a straight line by a fixed integer step and drop after
 * a fixed number of frames; finished gold coins also add 100 gold. Hit sparks are rate-limited by
 * add_gu_timeSpace, which addGuEff sets and drawGuEff counts down.
 */
package com.sg.dalnefen;

import java.util.Vector;

public final class Effect {
//======数据结构偏移：根据实际数据的修改而修改===========

    public static final byte EFT_X = 0;  // x坐标
    public static final byte EFT_Y = 1;  // y坐标
    public static final byte EFT_INDEX = 2;  // 动作序列
    public static final byte EFT_TYPE = 3;  // 特效类型
    public static final byte EFT_TRANS = 4;  // 镜像反转
    public static final byte EFT_LEVEL = 5;  // 特效渲染层
    /**
     * Frame countdown; drawEffect reloads it from the motion delay whenever it reaches 0.
     */
    public static final byte EFT_FRAME = 6;  // 特效播放速度
    /**
     * sub treats -1 as endless looping; any other value is decremented per completed pass, and the
     * record is removed when it reaches 0.
     */
    public static final byte EFT_COUNT = 7;  // 播放次数：1表示播放1次 -1表示循环播放
    public static final byte EFT_DELFLAG = 8;  // 移除标记
    /**
     * Frames skipped before the effect is first drawn.
     */
    public static final byte EFT_DELAY = 9;  // 延时播放标记
    /**
     * Minimum frame index at which a pass completes. When it exceeds the motion length, the last
     * frames are blank holds.
     */
    public static final byte EFT_TIME = 10; // 存活时间
//===============================================================
    //特效类型
    public static final byte EFFECT_MAGIC = 0;
    public static final byte EFFECT_CUT1 = 1;
    public static final byte EFFECT_BLOOD = 2;
    public static final byte EFFECT_PILLAR = 3;
    public static final byte EFFECT_BLUECORONA = 4;
    public static final byte EFFECT_LIGHT_BIG = 5;
    public static final byte EFFECT_CRUE = 6;
    public static final byte EFFECT_CUT2 = 7;
    public static final byte EFFECT_DUST = 8;
    public static final byte EFFECT_TYPHOON = 9;

   public static Vector EffectV = new Vector();
   public static Vector EffectGroupV = new Vector();
   //金币飞行特效
   public static Vector goldEff = new Vector();

   /**
    * Gold and arrow flights last 12 frames. The step is distance/12 truncated, so a coin from
    * (200, 100) moves (-9, -7) per frame and ends at (92, 16) rather than (88, 15).
    */
   public static int effLen=12;
   //箭头飞行特效
   public static Vector arrowMoveEffVec = new Vector();
  
  //碰撞泡泡时出现的特效
  public static Vector gu_eff = new Vector();
  //添加间隔计数，小于等于0时才可以继续添加
  public static int add_gu_timeSpace = 0;
  /**
   * Sparks live 20 frames, fading by 5% alpha per frame.
   */
  public static final int gu_effLen = 6*3+2;
  
  public static Vector itemUnlockVector = new Vector();
  public static final int unLockItemEffLen = 10;

	public static void drawEffect()
	{
      // Removal happens inside sub, which returns the adjusted index so this loop stays aligned.
      for (int i=0; i<Effect.EffectV.size(); i++)
      {
          int[] temp = (int[]) Effect.EffectV.elementAt(i);
          if (temp[EFT_DELAY] > 0) {
              temp[EFT_DELAY]--;
              continue;
          }
          short id = (short) temp[EFT_TYPE];
          byte motion[][] = Data.effectMotionData[id][0];
          // Past the last motion frame, only EFT_TIME > length reaches here. For example, with 5
          // frames and time 8, indices 5–7 draw nothing and the pass completes when the index
          // reaches 8.
          if (temp[EFT_INDEX] >= motion.length) 
          {
              if ((++temp[EFT_INDEX]) >= temp[EFT_TIME]) {
                  i = Effect.sub(temp, i);
              }
          } else {
              int drawLevel = temp[EFT_LEVEL];
              int curIndex = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_ID);
              int tmpTrans = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_TRANS);
              if (temp[EFT_TRANS] == 1) {
                  // Mirroring toggles the lowest bit of the frame's own transform, and the right
                  // offset is then used instead of the left.
                  tmpTrans = tmpTrans ^ 1;
              }
              byte trans = (byte) tmpTrans;
              int adx = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_OFF_LEFT) * -1;
              int adxDGX = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_OFF_RIGHT) * -1;
              int ady = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_OFF_TOP) * -1;
              // Uses a whole image when no clip table exists, a clipped image when there is no
              // frame table, and otherwise a multi-part frame.
              if (Data.effectClipData[id] == null) {
                  Tools.addImage(Tools.D_EFFECT, id, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx : adxDGX), temp[EFT_Y] + ady, Tools.LEFT_BOTTOM, trans, drawLevel);
              } else if (Data.effectFrameData[id] == null) {
                  Tools.addImage(Tools.D_EFFECT, id, temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx : adxDGX), temp[EFT_Y] + ady, Data.effectClipData[id][curIndex], Tools.LEFT_BOTTOM, trans, drawLevel);
              } else {
                  Tools.addFrame(Tools.D_EFFECT, id, Data.effectFrameData[id], Data.effectClipData[id], temp[EFT_X] + (temp[EFT_TRANS] == 0 ? adx : adxDGX), temp[EFT_Y] + ady, curIndex, trans != 0, Tools.LEFT_BOTTOM, drawLevel);
              }
              if (temp[EFT_FRAME] <= 0) {
                  temp[EFT_FRAME] = Data.getMotionValue(motion[temp[EFT_INDEX]], Data.MOTION_DELAY);
              }
              if ((--temp[EFT_FRAME]) <= 0) {
                  if ((++temp[EFT_INDEX]) >= Math.max(temp[Effect.EFT_TIME], motion.length)) {
                      i = Effect.sub(temp, i);
                  }
              }
          }
      }
  }

    /**
     * Looping or remaining counts restart the sequence at 0. The last count removes the record and
     * returns i-1, so the caller's i++ visits the element that shifted down.
     */
    private static int sub(int[] temp, int i) {
        if (temp[EFT_COUNT] == -1) {
            temp[EFT_INDEX] = 0;
        } else if ((--temp[EFT_COUNT]) == 0) {
            Effect.EffectV.removeElementAt(i);
            i--;
        } else {
            temp[EFT_INDEX] = 0;
        }
        return i;
    }
    
	public static void addEffect(int x, int y, int type, int isMirror, int drawLevel)
	{		
		// Plays once, with no removal flag (-1), no delay and time 0, so the pass ends with the
		// motion itself.
		addEffect(x, y, type, isMirror, drawLevel,1,-1,0,0);
	}
  //@param count播放次数 
  //@param 移除标志 
    public static void addEffect(int x, int y, int type, int isMirror, int drawLevel, int count, int delFlag,int delay,int time) {
        // Index and frame slots start at 0, so the first drawn frame loads its delay from the
        // motion data.
        int[] temp = new int[11];
        temp[EFT_X] = x;
        temp[EFT_Y] = y;
        temp[EFT_TYPE] = type;
        temp[EFT_TRANS] = isMirror;
        temp[EFT_LEVEL] = drawLevel;
        temp[EFT_COUNT] = count;
        temp[EFT_DELFLAG] = delFlag;
        temp[EFT_DELAY] = delay;
        temp[EFT_TIME] = time;
        EffectV.addElement(temp);
    }
	
	//按移除标记移除特效
	 public static void removeEff(int flag)
	 {
        // Walks backwards so removals never shift records not yet visited.
        for (int i = Effect.EffectV.size()-1; i >= 0; i--)
        {
           int[] temp = (int[]) Effect.EffectV.elementAt(i);
           if (temp[EFT_DELFLAG] == flag)
           {
               Effect.EffectV.removeElementAt(i);
           }
        }
	 }

  //金币飞行的效果
  public static void addGoldeff(int x,int y,int lay)
	{	
	  int speedx=-((x-88)/effLen);
	  int speedy=-((y-15)/effLen);
	  // Record layout is {x, y, dx, dy, layer, age, mirror}; the mirror slot stays 0 here.
	  goldEff.addElement(new int[]{x, y, speedx, speedy, lay, 0, 0});
	}
	
	public static void drawGoldEff()
	{	for(int i=0;i<goldEff.size();i++)
	{
      int [] temp=(int [])goldEff.elementAt(i);
      // age%4 cycles four 30-pixel columns of sheet 12.
      Tools.addImage(Tools.D_OTHER,12,
              temp[0], temp[1],
              (temp[5]%4)*30,
              0,
              30, 30,
              Tools.HCENTER_VCENTER, 
              (temp[6]==1?(byte)1:(byte)0),temp[4]);
     
    temp[0]+=temp[2];
    temp[1]+=temp[3];
	      
    // On the 12th frame, a blood effect spawns at the end point, the coin is removed and 100 gold
    // is added.
    if(++temp[5]>effLen-1)
    {
    	addEffect(temp[0], temp[1], EFFECT_BLOOD, 0, temp[4]);
    	goldEff.removeElementAt(i);
    	gameData.gold+=100;
    	i--;
    }
  	
	}
  }
	
	//得分排名飞行效果
	public static void addArrowMoveEff(int x,int y,int lay)
	{
		//起点坐标40  216
		int srcx = 40;
		int srcy = 216;
        int objx = 0;
        int objy = 0;
		
		// A rank value of 0 targets (238, 439), a positive value targets (198, 459), and a
		// negative value adds nothing. In the zero case the step is (16, 18), because -223/12
		// truncates to -18, so the arrow ends at (232, 432).
		if(rankData.rankPassData[0] == 0){
			objx = 238;
			objy = 439;
		}else if(rankData.rankPassData[0] > 0){
			objx = 198;
			objy = 459;
		}else{
			return;
		}
		
	   int speedx=-((srcx-objx)/effLen);
	   int speedy=-((srcy-objy)/effLen);
		 
	   arrowMoveEffVec.addElement(new int[]{srcx, srcy, speedx, speedy, lay, 0, 0});
	}
	
	
	public static void drawArrowMoveEff()
	{	
		if(arrowMoveEffVec.size()>0)
		{
        for(int i=0;i<arrowMoveEffVec.size();i++)
        {
           int[]temp=(int[])arrowMoveEffVec.elementAt(i);//边飞{srcx, srcy, speedx, speedy, lay, count, 0} 
           // Rotation grows by 50 per frame of age.
           Tools.setRotate(temp[0], temp[1], temp[5]*50);
           Tools.addImage(Tools.D_MAP,25, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[4]);
           
           temp[0]+=temp[2];
          temp[1]+=temp[3];
		      
         if(++temp[5]>effLen-1)
         {
            arrowMoveEffVec.removeElementAt(i);
            i--;
         }
		}
		}
  	
   }
	
	
	
	//添加碰撞特效（有添加间隔）
	public static void addGuEff(int x,int y ,int speedx,int speedy,int index,int lay)
	{
		// Accepted only when the counter is at or below 0; it is then set to 3 and drawGuEff
		// decrements it, so requests made in between are dropped. Ball passes speed (0, 1), index
		// 0 or 1 and layer 2000.
		if(add_gu_timeSpace <= 0){
		gu_eff.addElement(new int[]{x, y, speedx, speedy, lay, index, 0});
		add_gu_timeSpace = 3;
		}
	}
	
	 public static void drawGuEff()
	{	
		// Runs before the empty check, so the counter keeps falling while idle and the next
		// request is accepted at once.
		add_gu_timeSpace--;
		if(gu_eff.size()>0)
		{
        for(int i = 0; i < gu_eff.size(); i++)
        {
           int[]temp = (int[])gu_eff.elementAt(i);
           Tools.setAlpha(100 - (temp[6]*5));
           // Index 0 takes the top 18×12 strip and any other index takes the strip at y 12.
           Tools.addImage(Tools.D_UI,31, 
        		   temp[0], temp[1],
                   0, 
                   temp[5]==0?0:(18-6),
                   18,12,
                   Tools.HCENTER_VCENTER,
                   (byte)(0),
                   temp[4]);
           
           temp[0]+=temp[2];
           temp[1]+=temp[3];
        
           if(++temp[6] > gu_effLen-1)
           {
        	   gu_eff.removeElementAt(i);
        	   i--;
           }
		}
	  }
   }
	
	
		//发出收藏飞向收藏架的特效
        public static void addUnItemEff(int x,int y ,int lay,int index)
	    {
    	// The flight starts at screen center (160, 266) and aims at the bought item's button,
    	// offset by (25, 35), in 10 truncated steps.
    	int objx = gameButton.buyItem_pointer[index][0] + 25;
		int objy = gameButton.buyItem_pointer[index][1] + 35;
		
	   int srcx = 320/2;
	   int srcy = 533/2;
	   int speedx=-((srcx-objx)/unLockItemEffLen);
	   int speedy=-((srcy-objy)/unLockItemEffLen);
		 
       itemUnlockVector.addElement(new int[]{srcx, srcy, speedx, speedy, lay, 0, 0});
	 }
	
	 public static void drawUnItemEff()
	 {	
		if(itemUnlockVector.size()>0)
		{
        for(int i=0;i<itemUnlockVector.size();i++)
        {
           int[]temp = (int[])itemUnlockVector.elementAt(i);//边飞{srcx, srcy, speedx, speedy, lay, count, 0} 
           
           // Each frame adds 80 to the rotation and shrinks scale and alpha by 3%, reaching 73% at
           // age 9 before removal.
           Tools.setRotate(temp[0], temp[1], temp[5]*80);
           Tools.setScale(temp[0], temp[1], 100-(temp[5]*3), 100-(temp[5]*3));
           
           Tools.setAlpha(100-(temp[5]*3));
           
           //设置旋转速率 以及缩放
           Tools.addImage(Tools.D_VICTORY,0, temp[0], temp[1], Tools.HCENTER_VCENTER, Tools.TRANS_NONE, temp[4]);
           
           temp[0]+=temp[2];
           temp[1]+=temp[3];
		      
           if(++temp[5]>unLockItemEffLen-1)
           {
        	   itemUnlockVector.removeElementAt(i);
        	   i--;
           }
		}
	  }
   }
	
}
