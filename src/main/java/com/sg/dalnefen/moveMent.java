/*
 * Moves images from a start point to an end point over a fixed number of frames, optionally
 * leaving particles behind. addMoveMent stores each move as an int[13] read through the index
 * constants. Each moveMentRun call queues the image and any new particles through Tools, advances
 * the frame, and removes finished moves. drawParticle queues and ages each particle, removing it
 * once its age passes its lifetime.
 */
package com.sg.dalnefen;

import java.util.Vector;

public class moveMent {
	//moveMentVector 中数组的下标
	/**源动画原始位置**/
	private static final int SRC_X=0;
	private static final int SRC_Y=1;
	/**移动终点坐标**/
	private static final int OBJ_X=2;
	private static final int OBJ_Y=3;
	/**移动帧数**/
	private static final int MOVELEN=4;
	/**移动的粒子量**/
	private static final int PARTICLEMAX=5;
	/**动画原始图片ID**/
	private static final int IMG_ID=6;
	/**动画图片路径**/
	private static final int IMG_PATH=7;
	/**是否显示粒子（0为显示）**/
	private static final int ISSHOW_MOVEMENT=8;
	
	
	//当前帧
	private static final int CURINDEX=9;
	//每帧x位移
	private static final int SPEED_X=10;
	//每帧y位移
	private static final int SPEED_Y=11;
	/**
	 * Particles of a move are drawn at this level and its image at this level plus 10, so the
	 * image sits above them.
	 */
	private static final int DRAWLAY=12;
	
	/**粒子**/
	static Vector particleVector=new Vector();
	/** 自行动画管理 **/
	private static Vector moveMentVector=new Vector();
	
	private static void addParticle(int x,int y,int lay,int len){
		// Particle layout is {x, y, level, age, lifetime}, with age starting at 0.
		particleVector.add(new int[]{x,y,lay,0,len});
	}
	/**
	 * 在(x,y)周围添加一组粒子
	 */
	private static void addGroupPar(int groupNum,int x,int y,int lay,int len){
		for(int i=0;i<groupNum;i++){
			// Spreads each particle up to 5 pixels either way from (x,y), since nextInt(10)
			// returns 0..10.
			addParticle(x+5-Tools.nextInt(10),y+5-Tools.nextInt(10),lay,len);
		}
	}
	
	public static void drawParticle(){
		if(particleVector.size()>0){
			for(int i=0;i<particleVector.size();i++){
				int[] temp=(int[]) particleVector.elementAt(i);		
				// The age picks a 20×20 cell of the sprite sheet: (age%6)/2*20 cycles the clip x
				// through 0, 20, 40.
				Tools.addImage(Tools.D_SPRITE,0x22, temp[0], temp[1], ((temp[3])%6)/2*20, 0,20,20, Tools.HCENTER_VCENTER, Tools.TRANS_NONE,temp[2]);
				
				if(temp[3]%2==0){
					// On an even age, adds -1, 0 or +1 before the increment below, so age moves 0
					// to 2 per call and lifetimes vary.
					temp[3]+=1-Tools.nextInt(3);				
				}
				if(++temp[3]>temp[4]){
					particleVector.removeElementAt(i);
					// Stepping back after a removal keeps the element that moved into slot i from
					// being skipped.
					i--;
				}
			}
			
		}
	}
	
	
	/***
	 * 执行并绘制所有移动动画
	 */
	public static void moveMentRun(){
		if(moveMentVector.size()>0){
			for(int i=0;i<moveMentVector.size();i++){
				int[] temp=(int[]) moveMentVector.elementAt(i);
				
				
				// A flag of 0 means particles are on; each frame adds PARTICLEMAX of them, living
				// movelen/2 frames each.
				if(temp[ISSHOW_MOVEMENT]==0){
					addGroupPar(temp[PARTICLEMAX], 
							temp[SRC_X]-(temp[SPEED_X]*temp[CURINDEX]), 
							temp[SRC_Y]-(temp[SPEED_Y]*temp[CURINDEX]), 
							temp[DRAWLAY],temp[MOVELEN]/2);
				}
				
				if(temp[IMG_ID]!=-1){
					Tools.addImage(temp[IMG_PATH],temp[IMG_ID],
						temp[SRC_X]-(temp[SPEED_X]*temp[CURINDEX]), 
						temp[SRC_Y]-(temp[SPEED_Y]*temp[CURINDEX]), Tools.HCENTER_VCENTER, Tools.TRANS_NONE,temp[DRAWLAY]+10);
				}
							
				// Position is src - speed*frame. The move runs through frame movelen and is
				// removed once the frame counter passes it.
				if(++temp[CURINDEX]>temp[MOVELEN]){
					// An image id of 0x8 adds an effect at the final position when the move ends.
					if(temp[IMG_ID]==0x8){
						Effect.addEffect(temp[SRC_X]-(temp[SPEED_X]*temp[MOVELEN]), 
							temp[SRC_Y]-(temp[SPEED_Y]*temp[MOVELEN]), 7, 0, 2000);
					}
					
					moveMentVector.removeElementAt(i);
					i--;
				}
			}
		}
	}
	
	
	/***
	 * 
	 * @param x1	原点
	 * @param y1	原点
	 * @param x2	收集点
	 * @param y2	收集点
	 * @param movelen	移动时间
	 * @param particalNum	粒子数
	 * @param lay
	 * @param imgId	图片索引
	 * @param imgPath	图片路径
	 * @param hasParticle	是否产生粒子
	 */
	public static void addMoveMent(int x1,int y1,int x2,int y2,int movelen,int particalNum,int lay,int imgId,int imgPath,boolean hasParticle){
		// Integer division can leave the move short of the target: from x 100 to 0 over 3 frames
		// gives a speed of 33, so it ends at 1. movelen must be non-zero.
		int speedx=(x1-x2)/movelen;
		int speedy=(y1-y2)/movelen;
		moveMentVector.add(new int[]{x1,y1,x2,y2,movelen,particalNum,imgId,imgPath,hasParticle?0:1,0,speedx,speedy,lay});
	}
	
}
