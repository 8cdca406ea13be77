/*
 * Simulates one falling bubble that bounces off a shared pool of fixed bubbles and the screen
 * edges, and scores the column it lands in. Each frame drawMoveBall calls ballMove, which steps
 * through flip in chunks and then applies any slowdown, and then Gmove, which adds gravity to the
 * speed and angle. Position is kept as a base point (brx, bry) plus a distance dis along angle,
 * and resetXY rebases it after every direction change. The static vBall pool of int[8] records and
 * the static scoreVector list are shared by all bubbles; drawLockedBall animates the pool and
 * drawScoreV drains the score list.
 */
package com.sg.dalnefen;

import java.util.Vector;

/**
 * 描述：泡泡对象
 */
public class Ball {

    // 写死的宽高
    static int SCREEN_WIDTH = 320;
    /**
     * flip's bottom-edge test compares against this height, so it is where a bubble's fall ends
     * and scoring happens.
     */
    static int SCREEN_HEIGHT = 533;

    // 存储所有游戏内泡泡
    static Vector<int[]> vBall = new Vector<int[]>();
    // 存储所有游戏分数信息
    static Vector scoreVector = new Vector();

	// 当前已沿当前方向移动的距离
	int dis;
	/**
	 * flip sets this to -3 when the bubble reaches the bottom; from then on, bubble hits and the
	 * bottom edge no longer play sounds.
	 */
	int curSta = -1;
	
	// 初始x位置
	int rx = SCREEN_WIDTH/2;
	// 初始y位置
	int ry = 20;
	// bubble Reset x
	int brx = Ball.SCREEN_WIDTH/2;
	// bubble Reset y
	int bry = 20;
	// 泡泡宽高
	int range = 30;
	// 飞行速度
	int speed = 10;
	// 初始飞行角度
	double angle = 60;

    public int moveIndex = 0;
    // 为false时停止本帧的分步移动
    boolean isBreakFlip = false;
    // 减速冷却计数，大于0时碰到无编号泡泡不再减速
    int weakIndex = 0;
    
    // 减速等级：1 轻微减速，2 较大减速
    int weakenLevel = 0;

    // 是否碰撞泡泡
    boolean isHit = false;    
    // 普通击中泡泡
    boolean hit = false;
    // 击中怪物
    boolean hit2 = false;

    // 泡泡类型
    int modle;
    // 碰撞减速次数
    int flipNum;
    // 累计碰撞次数
    int hitNum;
    
    // 泡泡固有颜色
	int[]  color={0xff880000, 0xffff0000, 0xff00ff22, 0xff666666,0xffaa00aa,0x00423970};

	/**
	 * The current and base positions both start at (x, y). Angle is in degrees in screen
	 * coordinates, where y grows downward, so 90 is straight down.
	 */
	public Ball(int x, int y, int s, int a, int tModle)
	{	
		rx=x;
		brx=x;
		ry=y;
		bry=y;
		speed=s;
		angle=a;
		modle=tModle;

		flipNum=0;
		hitNum=0;
	}
	
	/**
	 * Divisor that converts degrees to radians in toRadian: 90 / 57.2958 ≈ 1.5708.
	 */
	public static final int MV=2;
	//gravity竖直方向加速度
	public static final double GV = 1.0;
	//弧度转角度系数
	static final double PAI = 57.2957795131;
	// 添加泡泡到泡泡池
    static void addBall(int x, int y, int r, int modle, int pos)
    {
        // Slots are 0 x, 1 y, 2 diameter, 3 model (also the image id in drawLockedBall), 4
        // animation counter, 5 animation flag, 6 (200 only for model 6), 7 pos. In flip, pos -1
        // marks a pool bubble that only slows the ball and never scores.
        int [] temp=new int[8];
        temp[0]=x;
        temp[1]=y;
        temp[2]=r;
        temp[3]=modle;
        temp[6] = (modle==6? 200 : 0);
        temp[7]=pos;
        vBall.addElement(temp);
    }
    
	//初始化泡泡池，只保留前6个泡泡
	static void initLockBall()
	{
		if (Ball.vBall.size()>=6)
		{
            // Each removal shifts the next element down to index 6, so i-- keeps i at 6 until the
            // size drops to 6.
            for (int i=6;i<Ball.vBall.size();i++)
            {
                Ball.vBall.removeElementAt(i);
                i--;
            }
		}
	}

	 static void drawLockedBall(int lay)
	 {
        // Maps the animation counter to a sprite column: temp[4]%9/3 is 0 for 0–2, 1 for 3–5 and 2
        // for 6, which gives x offsets 0, 48 and 144. The counter never passes 6 because it resets
        // at 7.
        byte [] tk = {0,1,3};
        for (int i=0; i<vBall.size(); i++)
        {
            int [] temp = vBall.elementAt(i);	
            if (temp[3]!=0)
            {
               // 动画切换用
               Tools.addImage(Tools.D_UI, temp[3], temp[0], temp[1], tk[temp[4]%9/3]*48, 0, 48, 43, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
               // getBallIndex sets the flag when the falling bubble touches this entry. The
               // counter then advances once per draw, and both values reset after 7 steps.
               if (temp[5]==1)
               {
                   temp[4]++;
                   if (temp[4]>6)
                   {
                       temp[4]=0;
                       temp[5]=0;
                       vBall.set(i, temp);
                   }
               }
           }
        }
	}

	 void drawMoveBall(int lay)
	 {
        // While the SMS pause flag is set, the bubble is only redrawn, not moved.
        if (!Game.isSendSmsPause)
        {
            ballMove(speed);
            Gmove(speed, GV);
        }
        // Models below 34 are cut from sheet 5, eight 28-pixel cells per row; model 10 gives
        // source (56, 28). Higher models are drawn as filled circles colored by model modulo 6.
        if (modle<34)
        {
            if (ry>=0)
            {
                Tools.addImage(Tools.D_UI, 5, rx-range/2-1, ry-range/2, (modle%8)*28, modle/8*28, 28, 28, Tools.LEFT_TOP, Tools.TRANS_NONE, lay);
                drawLight(rx-range/2-1+14, ry-range/2+14, lay );
            }	
        }
        else   
            Tools.addARC(rx-range/2, ry-range/2, range, range, 0, 360, true, Tools.LEFT_TOP, color[modle%color.length], lay+100);
	}

	
	void ballMove(double mSpeed)
	{
        double ps = mSpeed;
        // Movement is split into flip calls of at most 20 units, so each collision test looks no
        // further ahead than that. Speed is capped at 14 in Gmove, so usually one chunk runs. The
        // loop also ends once flip clears isBreakFlip at the bottom.
        int ts=20;
        isBreakFlip=true;
        do{
            double ms = Math.min(ts, ps);
            flip(ms);//用于基本运动否则穿墙
            ps -= ts;
        }while ((ps >= ts)&&(isBreakFlip));

        // Level 2 (a pos -1 pool bubble) cuts speed to 2/3 above 8, so 12 becomes 8; otherwise it
        // subtracts 2. Level 1 (a scoring hit or a side wall) keeps 92%, so 12 becomes 11;
        // otherwise it subtracts 1.
        if (weakenLevel==2)
        {
            if(speed>8)
            {
                speed = speed*(2)/3;
            }
            else
            {
                speed-=2;
            }
            
            flipNum++;
            weakenLevel=0;
            // Set to 3 and decremented at the end of this same call, so the level-2 slowdown stays
            // blocked during the next two frames' flips.
            weakIndex=3;
        }
        else if (weakenLevel==1)
        {                
            if(speed>8)
            {
                speed = speed*(92)/100;
            }
            else
            {
                speed--;
            }
            
            flipNum++;
            weakenLevel=0;
            weakIndex=3;
        }

        // A normal hit adds 1 and a monster hit adds 2 to hitNum, which raises the bottom score
        // (hitNum+1)*10*(comboNum+1).
        if (this.hit)
        {
            this.hitNum++;
            this.hit=false;
        }
        if (this.hit2)
        {
            this.hitNum+=2;
            this.hit2=false;
        }
        if (weakIndex>0)
            weakIndex--;
	}

	// 在重力作用下更新速度和方向
	void Gmove(int mSpeed, double gSpeed)
	{
        // Splits the velocity into components, which are rounded by simpalAPE.myround2 and
        // truncated to int. Gravity is added to the downward component, and speed and angle are
        // rebuilt from the result.
        int mx = (int)(simpalAPE.myround2(mSpeed*(Math.cos(toRadian(angle)))));
        int my = (int)(simpalAPE.myround2(mSpeed*(Math.sin(toRadian(angle)))));
        double mx3 = mx;
        double my3 = my+gSpeed;

        double newSpeed=simpalAPE.getRange(0, 0, mx3, my3);
        double tempAngle=simpalAPE.getAngle_XY_X(0, 0, mx3, my3);
        // Above speed 4, the new speed is taken only on game ticks divisible by 3; at 4 or below
        // it is taken every frame.
        if (speed>4)
        {
            if (Game.gameTime%3==0)
                 speed = (int)newSpeed;
        }
        else  speed = (int)newSpeed;

        setAngle2(tempAngle);
        if (speed>14)
        speed=14;	
        // Rebases the path so the next flip moves along the new angle from the current position.
        resetXY();
	}


	// 取出泡泡池里的编号     
	// @param   Ball.java对应  int [] temp;	→  temp[0]=x; temp[1]=y;temp[2]=r;temp[3]=modle;temp[4]:count;temp[5]:动画开始标记
	// @param   circle[0], circle[1] 射出的泡泡所在的x,y坐标,circle[2]泡泡的直径(即range)
	// @return  泡泡池的编号
	static int getBallIndex(double [] circle)
	{
        if (vBall==null)
             return -1;
        if (vBall.size()==0)
            return -1;
        // Circles overlap when the squared center distance is at most the squared sum of radii.
        // The pool radius uses integer halving, so a diameter of 31 counts as 15. The first
        // overlapping entry in pool order wins, and its hit animation starts as a side effect.
        for (int i=0; i<vBall.size(); i++)
        {
            int [] temp = vBall.elementAt(i);	
             if((circle[0]-temp[0])*(circle[0]-temp[0])+(circle[1]-temp[1])*(circle[1]-temp[1])<=(circle[2]/2.0+temp[2]/2)*(circle[2]/2.0+temp[2]/2))
             {
                 temp[5]=1;
                 vBall.set(i, temp);
                 return i;
             }
        }
        return -1;
	}
	
	// 判断两个圆是否相交（相交返回true）
	static boolean hitBall(double [] circle1, double [] circle2)
	{
        // Touching counts as a hit: centers 30 apart with diameters 30 and 30 give 900 <= 900.
        if ((circle1[0]-circle2[0])*(circle1[0]-circle2[0])+(circle1[1]-circle2[1])*(circle1[1]-circle2[1])
                            <=(circle1[2]/2.0+circle2[2]/2.0)*(circle1[2]/2.0+circle2[2]/2.0))
             return true;
        else
            return false;
	}
	
	void setAngle2(double newAngle)
	{
        // Wraps into 0–360 for inputs above -3600; for example, -30 becomes 3570 % 360 = 330.
        angle=(3600+newAngle)%360;
	}

    //获取实际的弧度
    static double toRadian(double degrees)
    {
         return degrees/PAI;
    }
	
	public void drawLight(int x,int y,int lay)
	{	
		// Nothing is drawn until two slowdowns. After that the index is flipNum/2 capped at 7, so
		// flipNum 2–3 picks image 40 and 14 or more picks 38. Small screens always use image 45.
		int num = flipNum;
		if(num>=2){
			num = Math.min(num/2, 7);
            if(Engine.isSmallScreen){
            	Tools.addImage(Tools.D_UI, 45, x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);
            }else{
            	Tools.addImage(Tools.D_UI, new int[]{39,40,41,42,43,44,45,38,38}[num], x, y, Tools.HCENTER_VCENTER, Tools.TRANS_NONE, lay);	
            }
		}
	}

	public void addLanZiLight(int x)
	{	
        // Uses the same five x bands as getPos and addScore2 (≤80, ≤135, ≤185, ≤225, above). For
        // example, x = 150 lights column center 160 at y 495.
        int posy = 375+120;
        int posx;
        if (x<=80){
        	posx =  40;
        }else if ((x>80) && (x<=135)){
        	posx =  108;
        }else if ((x>135) &&(x<=185)){
        	posx =  160;
        }else if ((x>185) &&(x<=225)){
        	posx = 215;
        }else{
        	posx = 283;
        } 
        Effect.addEffect(posx, posy, 3, 0, 2000);
	}

    /**
     * Example: x = 200 falls in the 186–225 band and returns 3.
     */
    public static int getPos(int x)
    {
        int index;
        if (x<=80){
        	index = 0;
        }else if ((x>80) && (x<=135)){
        	index = 1;
        }else if ((x>135) &&(x<=185)){
        	index = 2;
        }else if ((x>185) &&(x<=225)){
        	index = 3;
        }else{
        	index = 4;
        } 
        return index;
    }
    
    /********* 碰撞，反弹等  以及游戏开始中性能变化 ************/
    //泡泡飞行中碰撞到边缘或泡泡（碰撞flip） 
	//飞行的方向由碰撞面（边缘、泡泡）的切线方向决定
	void flip(double mSpeed)
	{
        // The candidate position lies mSpeed beyond the current one on the same line from the base
        // point. It is only committed (by growing dis) when no pool bubble overlaps it.
        double mx = brx+(dis+mSpeed)*(Math.cos(toRadian(angle)));
        double my = bry+(dis+mSpeed)*(Math.sin(toRadian(angle)));
        //看是否击中了某个球
        int ballIndex = Ball.getBallIndex(new double[]{mx, my, range});//碰到游戏泡泡池的索引
        //没有碰到了任何球
        if (ballIndex==-1)
        { 
            this.isHit = false;
            dis+=mSpeed;
            rx = (int)(brx+dis*(Math.cos(toRadian(angle))));
            ry = (int)(bry+dis*(Math.sin(toRadian(angle))));
        }
        else  //碰到了球
        {
            int [] temp = vBall.elementAt(ballIndex);	
            // Only bubbles with a pos other than -1 score and get the light slowdown. The pos -1
            // bubbles apply the heavy slowdown unless it is cooling down.
            if (temp[7]!=-1)
            {
                if (temp[3]==36)//碰到怪物
                {
                	this.hit2 = true;
                	if (this.weakenLevel==0)
                		Effect.addGuEff(this.rx, this.ry, 0, 1, 1, 2000);   	   
                }
                else
                {
                	this.hit = true;
                	if (this.weakenLevel==0)
                		Effect.addGuEff(this.rx, this.ry, 0, 1, 0, 2000);    
                }
                this.weakenLevel =1 ;
            }
            else if (weakIndex==0)
            {
            	this.weakenLevel =2 ;
            }
            this.isHit = true;
            if (curSta!=-3)
            	Sound.playSE(Tools.nextInt(8)+4, 0, 20);
				
            // Contact direction in radians, from 0 to π/2, taken from the absolute offsets between
            // the candidate and the hit center. A zero horizontal offset gives π/2.
            double arcAngle=Math.atan(Math.abs(temp[1]-my)/1/Math.abs(temp[0]-mx));
            // Pushes the bubble 4 pixels beyond touching so the next step does not overlap again
            // at once. Two 30-pixel bubbles give 15+15+4 = 34.
            int radius = temp[2]/2+range/2+4;
            // The quadrant comes from the last committed position relative to the hit center.
            // Since y grows downward, ry <= temp[1] means above it. A 0–1 pixel random nudge is
            // added.
            if (rx>=temp[0]&&ry<=temp[1])
            {
                rx=(int)(temp[0]+radius*Math.cos(arcAngle))+Tools.nextInt(2);
                ry=(int)(temp[1]-radius*Math.sin(arcAngle))-Tools.nextInt(2);
            }
            else if (rx>=temp[0]&&ry>temp[1])
            {
                rx=(int)(temp[0]+radius*Math.cos(arcAngle));
                ry=(int)(temp[1]+radius*Math.sin(arcAngle))+Tools.nextInt(2);
            }
            else if (rx<temp[0]&&ry>temp[1])
            {
                rx=(int)(temp[0]-radius*Math.cos(arcAngle));
                ry=(int)(temp[1]+radius*Math.sin(arcAngle))+Tools.nextInt(2);
            }
            else if (rx<temp[0]&&ry<=temp[1])
            {
                rx=(int)(temp[0]-radius*Math.cos(arcAngle))-Tools.nextInt(2);
                ry=(int)(temp[1]-radius*Math.sin(arcAngle))-Tools.nextInt(2);
            }

            // Reflects the heading about the contact direction. For example, arcAngle 45° on the
            // upper right with heading 100 gives 90-100 = -10; Gmove later wraps it to 350.
            if(rx>=temp[0]&&ry<=temp[1]) 
                setAngle(2*arcAngle*PAI-angle);
            else if (rx>=temp[0]&&ry>=temp[1])
                setAngle(-(2*arcAngle*PAI)-angle);
            else if (rx<=temp[0]&&ry>=temp[1])
                setAngle(2*arcAngle*PAI-angle);
            else if(rx<=temp[0]&&ry<=temp[1])
                setAngle(2*arcAngle*PAI+180-angle);
            resetXY();
        } 

        //碰到了左边缘
        if (mx-range/2<=0)
        {
            // Clamps the bubble 2 pixels inside the wall and moves y to where the path crosses
            // that x. From brx 100 at 135°: (17-100)/cos135° ≈ 117.4, so ry ≈ bry+83. The heading
            // is mirrored to 45.
            rx=range/2+2;
            double tempDis = (rx-brx)/Math.cos(toRadian(angle));
            //计算出Y的位置
            ry=(int)(bry+Math.sin(toRadian(angle))*tempDis);
            setAngle(180-angle);
            weakenLevel=1;
            resetXY();
        }
        //碰到了右边缘
        if (range/2+mx>=SCREEN_WIDTH)
        {
            rx=SCREEN_WIDTH-range/2-2;
            double tempDis = (rx-brx)/Math.cos(toRadian(angle));//计算出Y的位置
            ry=(int)(bry+Math.sin(toRadian(angle))*tempDis);
            setAngle(180-angle);
            weakenLevel=1;
            resetXY();
        }
        //碰到了上方缘
        if (my-range/2<=0)
        {
            // Mirrors the vertical motion: a heading of 300 becomes 60.
            ry=range/2;
            double tempDis = (ry-bry)/Math.sin(toRadian(angle));//计算移动距离
            rx=(int)(brx+Math.cos(toRadian(angle))*tempDis);
            setAngle(360-angle);
            resetXY();
        }
        //碰到了下边缘
        if (range/2+my>=SCREEN_HEIGHT)
        {
            if (curSta!=-3)
                Sound.playSE(1, 0, 10);
            
            curSta=-3;	
            // Score is (hitNum+1)*10*(comboNum+1); 3 hits with combo 1 give 4*10*2 = 80. addScore2
            // then adds the column bonus.
            addScore2((hitNum+1)*10*(Engine.comboNum+1), rx, ry);
            Achieve.setPPScoreMax((hitNum+1)*10*(Engine.comboNum+1));
            // Stops ballMove's remaining chunks for this frame.
            this.isBreakFlip=false;		
            addLanZiLight(this.rx);
        }	
	}

	//重新设置当前的角度not90&&270
	void setAngle(double newAngle)
	{
		// An exactly vertical heading is replaced by 80 or 260 plus Tools.nextInt(20), so a bounce
		// cannot repeat straight up and down.
		angle=newAngle;
		if (angle==90)
			angle=Tools.nextInt(20)+80;
		if (angle==270)
			angle=Tools.nextInt(20)+260;
	}

    void resetXY()
	{
        // Without this, flip's brx+dis*cos(angle) formula would move along the new angle from the
        // old base point.
        brx=rx;
        bry=ry;
        dis=0;
	}
    
    
    /***************************   获取分数   ******************/
    public static void addScore(int num, int x, int y) 
    {
        // Record layout is {value, x, y, age}; drawScoreV raises y and ages the record.
        scoreVector.add(new int[]{num, x, y, 0});
    }

    public static void addScore2(int num, int x, int y) 
    {
        int posy = 375+150;
        int posx = 40;
        int score = 0;

        // The center column adds 1000, the two beside it add 500, and the outer ones add 100. For
        // example, num 80 at x 150 stores 1080 times Item.doubleScore at x 160.
        if (x<=80)
        {
            score = num+100;
            posx =  40;
        }
        else if ((x>80) && (x<=135))
        {
            score = num+500;
            posx =  108;
        }
        else if ((x>135) &&(x<=185))
        {
            score = num+1000;
            posx =  160;
        }
        else if ((x>185) &&(x<=225))
        {
            score = num+500;
            posx = 215;
        }
        else
        {
            score = num+100;
            posx = 283;
        } 

        scoreVector.add(new int[]{(Item.doubleScore*score), posx, posy+Tools.nextInt(20), 0});
    }

    public static void drawScoreV(int lay) 
    {
        if (scoreVector.size()>0)
        {
            for (int i=0 ; i < scoreVector.size(); i++)
            {
                int [] temp = (int[]) scoreVector.elementAt(i);
                // Picks a digit image by value: below 800 uses set 8, below 1500 uses 75,
                // otherwise 76. Each entry draws on its own layer, lay+i.
                if (temp[0]<800)
                {
                    Tools.addNum(temp[0], Tools.D_UI, 8, temp[1], temp[2], 10, 1, Tools.HCENTER_VCENTER, lay+i);
                }
                else if (temp[0]<1500)
                {
                    Tools.addNum(temp[0], Tools.D_UI, 75, temp[1], temp[2], 10, 0, Tools.HCENTER_VCENTER, lay+i);
                }
                else
                {
                    Tools.addNum(temp[0], Tools.D_UI, 76, temp[1], temp[2], 10, 0, Tools.HCENTER_VCENTER, lay+i);
                }
                temp[2] = temp[2]-2;
                temp[3]++;
                // After 31 frames (62 pixels of rise), the value is handed to UI.addNumV and
                // removed; i-- revisits the element that shifted into this slot.
                if (temp[3]>30)
                {
                    UI.addNumV(temp[0]);
                    scoreVector.remove(i);
                    i--;
                } 
            }
        }
    }

    
}
