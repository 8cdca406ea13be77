/*
 * Provides the game's static drawing helpers. Loading and image calls are passed through to the
 * BTools instance in tools. Each add* call records one draw command in a row of parallel arrays,
 * at the slot curIndex. setIndex then appends that slot to drawObj and moves curIndex on. sort
 * orders drawObj by drawLevel. Effect setters write to the slot the next add* call will fill.
 * Larger data such as char grids, frame tables and effect parameters is kept in arrayV, and the
 * slot stores its index.
 */
package com.sg.dalnefen;

import com.sg.tools.BTools;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Random;
import java.util.Vector;

public final class Tools {
	/**
	 * Anchor value is 3*horizontal + vertical, with left, hcenter, right as 0..2 and top, vcenter,
	 * bottom as 0..2, so RIGHT_VCENTER is 3*2+1 = 7.
	 */
	public static final byte RIGHT_BOTTOM=0x08;	
	public static final byte RIGHT_VCENTER=0x07;
	public static final byte RIGHT_TOP=0x06;
	public static final byte HCENTER_BOTTOM=0x05; // 水平居中和底部对齐
	public static final byte HCENTER_VCENTER=0x04;// 水平居中和垂直居中对齐
	public static final byte HCENTER_TOP=0x03;    //水平居中和顶部对齐	
	public static final byte LEFT_BOTTOM=0x02;     //左下对齐
	public static final byte LEFT_VCENTER=0x01;	//左中对齐	
	public static final byte LEFT_TOP=0x00;	//左上对齐
	
	public static final byte TRANS_NONE=0x0;
	public static final byte TRANS_HORIZONTAL=0x1;	
	public static final byte TRANS_VERTICAL=0x2;
	public static final byte TRANS_CENTER=0x3;
	public static final byte TRANS_ROTATE=0x4;
	public static final byte TRANS_ROTATE_H=0x5;
	public static final byte TRANS_ROTATE_C=0x6;
	public static final byte TRANS_ROTATE_V=0x7;
	
	/**
	 * D_ values 0x00..0x19 run in the same order as the 26 entries of dirNames, so dirNames[D_UI]
	 * is "ui". They are also the imgPath part of every image key built below.
	 */
	public static final byte D_LOGO=0x0;		//logo
	public static final byte D_BG=0x1;			//背景图
	public static final byte D_SIGNIN=0x2;		//登入
	public static final byte D_EFFECT=0x3;		//公用效果
	public static final byte D_FIGHTER=0x4;	//战机
	public static final byte D_FISHER=0x5;
	public static final byte D_LOAD=0x6;		//读取
	public static final byte D_MORE=0x7;		//更多
	public static final byte D_OPEN=0x8;		//过场
	public static final byte D_OTHER=0x9;
	public static final byte D_SPRITE=0x0a;	//动画
	public static final byte D_UI=0x0b;		//ui
	public static final byte D_STARTRANK=0x0c;
	public static final byte D_MAP=0x0d;
	public static final byte D_BUTTON=0x0e;
	public static final byte D_HELP=0x0f;
	public static final byte D_SMS=0x10;
	public static final byte D_ISSOUND=0x11;
	public static final byte D_MASKS=0x12;	//magsk	
	public static final byte D_VICTORY=0x13;
	public static final byte D_TEACH=0x14;
	public static final byte D_ACHIEVE=0x15;
	public static final byte D_SMSTWO=0x16;
	public static final byte D_OPENMOV=0x17;	
	public static final byte D_SELECTMAP=0x18;	
	public static final byte D_SMSINFO=0x19;
	/**
	 * Is not assigned in this class, so it must be set before any pass-through method, addImage
	 * without a clip, or addGridImage runs; each of these calls through it.
	 */
	public static BTools tools;	
	
	public static DataInputStream openFile(String path){
		return tools.openFile(path);
	}
	
	public static InputStream open(String path){
		return tools.open(path);
	}
	public static void createImage(String[][] fileName){
		tools.createImage(fileName);
	}
	
	public static void loadImages(int loadMode){
		tools.loadImages(loadMode);
	}
	
	public static boolean loadImages(int loadMode,String[] list){
		return tools.loadImages(loadMode, list);
	}
	
	public static int getImageWidth(int loadMode,int index){
		return tools.getImageWidth(loadMode, index);
	}
	
	public static int getImageHeight(int loadMode,int index){
		return tools.getImageHeight(loadMode, index);
	}
	
	public static void removeImage(int loadMode,int index){
		tools.removeImage(loadMode, index);
	}
	
	public static void removeImageGroup(int loadMode){
		tools.removeImageGroup(loadMode);
	}
	
	public static void removeAllImage(){
		tools.removeAllImage();
	}
	static int mapGroup;
	
	/**
	 * Slot the next add* call writes. Effect setters also write here, so they describe the command
	 * that is added next.
	 */
	public static int curIndex=0;	//当前标签
	
	
	
	public static final int MAX_MAP=5;
	/**
	 * Capacity of every parallel array. curIndex wraps to 0 after slot 999, so old slots are
	 * overwritten.
	 */
	private static final int MAX=1000;
	static final short GRUOP_MAX=1000;
	
	/**
	 * Stored in trans by getIsFill for a filled shape; an unfilled shape stores -1. The same value
	 * doubles as TYPE_CLIP.
	 */
	public static final byte ISFILL=99;		// 填充标志
	
	static Random rnd;
	
	public static final String[] dirNames={"logo","bg","signin","effect",
		"fighter","fisher","load","more","open","other","sprite","ui",
		"startrank","map","button","help","sms","issound","masks","victory",
		"teach","achieve","smstwo","openmov","selectmap","smsinfo"};
	
	// /*---------- 图层组 ----------*/
	public static short max_obj = 0; // 最大值
	/**
	 * Slot numbers in the order they were added (and, after sort, in drawLevel order); max_obj is
	 * the count of valid entries.
	 */
	public static short[] drawObj = new short[MAX]; // 索引数组
	public static short[] clipX = new short[MAX]; // 裁剪坐标
	public static short[] clipY = new short[MAX];
	public static short[] clipW = new short[MAX]; // 裁剪高宽长度
	public static short[] clipH = new short[MAX];
	public static short[] x = new short[MAX]; // 绘图坐标
	public static short[] y = new short[MAX];
	public static short[] drawLevel = new short[MAX]; // 绘图层级
	/**
	 * Holds the RGB colour for shapes and strings, imgPath*1000+imgIndex for images, panes and
	 * frames, an arrayV index for char grids, and the caller's index for numbers.
	 */
	public static int[] imgIndex =new int[MAX]; // 绘图图片
	public static byte[] anchor = new byte[MAX]; // 围绕点
	/**
	 * Holds the flip for images, the fill flag for shapes, 1 or 0 for a mirrored frame, and the
	 * colour cast to byte for char grids.
	 */
	public static byte[] trans = new byte[MAX]; // 翻转
	public static String[] str = new String[MAX]; // 字符
	public static byte[] type = new byte[MAX]; //绘制内容		
	/**
	 * Side storage for objects that do not fit in the short arrays. addArray appends and returns
	 * the new position, which the slot then stores.
	 */
	public static Vector arrayV=new Vector();

	/**
	 * The alpha value itself is stored. rotate, scale and skew instead store an arrayV index. In
	 * all four arrays, -1 means the effect is off.
	 */
	public static short[] alpha = new short[MAX]; // 透明度
	public static short[] scale = new short[MAX]; // 缩放
	public static short[] rotate = new short[MAX]; // 旋转
	public static short[] skew = new short[MAX]; // 扭曲
	//缩放.旋转.扭曲效果记录参数在arrayV中的索引
	//值为-1表示该效果不存在

	static {			
		// Starts every slot with all four effects off, and creates the shared Random used by
		// nextInt.
		for (int i = 0; i < MAX; i++) {
			reset(i);
		}
		rnd = new Random();
	}

/*-------------------------------------------------------------------------------------------------------*/

	static String[] splitString(String source,String splitKey){
		Vector vt=new Vector();
		int w=0;
		boolean end=false;
		// Cuts source at each splitKey, trims the pieces and drops empty ones. Example:
		// "a\r\nb\r\n\r\nc" split on "\n" gives {"a","b","c"}, and an empty source gives an empty
		// array.
		while(!end){
			int pos=source.indexOf(splitKey, w);
			if(pos==-1){
				pos=source.length();
				end=true;
			}
			
			int endIndex=pos;
			// A '\r' right before the key is cut off, so CRLF text splits on "\n" the same way LF
			// text does.
			if(pos>0&&source.charAt(pos-1)=='\r'){
				endIndex-=1;
			}
			String s=source.substring(w, endIndex).trim();
			if(!s.equals("")){
				vt.addElement(s);
			}
			w=pos+splitKey.length();
		}				
		String[] cs=new String[vt.size()];
		vt.copyInto(cs);
		return cs;
	}
	
	/**
	 * 设置绘图数据
	 * @param type		类型
	 * @param x			x坐标
	 * @param y			y坐标
	 * @param cx			裁剪x
	 * @param cy			裁剪y
	 * @param cw			裁剪w
	 * @param ch			裁剪h
	 * @param drawLevel	绘制层级
	 * @param index		图像索引
	 * @param anchor		锚点
	 * @param trans		翻转	
	 * @param str		字符
	 */
	private static void setDrawData(byte type,int x, int y,int cx,int cy,int cw,int ch,int drawLevel,int index,byte anchor,int trans,String str){
		// Narrows every int to short and keeps whatever effect values the slot already holds; only
		// setAlpha, setRotate, setScale, setSkew or reset change those.
		Tools.type[curIndex]=type;
		clipX[curIndex] = (short) cx;	
		clipY[curIndex] = (short) cy;	
		clipW[curIndex] = (short) cw;
		clipH[curIndex] = (short) ch;	
		Tools.x[curIndex] = (short) x;							
		Tools.y[curIndex] = (short) y;							
		Tools.drawLevel[curIndex] = (short) drawLevel;										
		Tools.imgIndex[curIndex] = index;										
		Tools.anchor[curIndex] = anchor;										
		Tools.trans[curIndex] = (byte) trans;	
		Tools.str[curIndex]=str;

		// Must come last, because it advances curIndex past the slot just filled.
		setIndex();
	}
	
	/**
	 * Insertion sort of drawObj[0..max_obj) by ascending drawLevel. The strict < keeps equal
	 * levels in insertion order: levels 5,2,5 become 2,5,5, with the two 5s in their original
	 * order.
	 */
	public static void sort(){			
		//图层排序
		for (int i = 1,tempi; i < max_obj; i++) {
			tempi = i - 1;
			if (drawLevel[drawObj[i]] < drawLevel[drawObj[tempi]]) {
				short temp = drawObj[i];
				do {
					drawObj[tempi + 1] = drawObj[tempi];
					tempi--;
				} while (tempi >= 0
				&& drawLevel[temp] < drawLevel[drawObj[tempi]]);
				drawObj[tempi + 1] = temp;
			}
		}
	}
	
	public static void reset(int index) {
		alpha[index] = -1;
		rotate[index] = -1;
		scale[index] = -1;
		skew[index] = -1;
	}
	
	private static int addArray(Object o){
		arrayV.addElement(o);
		return arrayV.size()-1;
	}
	
	
	private static void setIndex() {
		// max_obj is not wrapped here; only curIndex wraps.
		drawObj[max_obj++] = (short) curIndex;

		// After slot 999 the next command reuses slot 0.
		if (++curIndex == MAX) {			
			curIndex = 0;
		}
	}
	
	
	/**
	 * Call this before the add* call it belongs to, because the add* call consumes curIndex and
	 * moves it on.
	 */
	public static  void setAlpha(int n) {
		Tools.alpha[curIndex] = (short) n;
	}
	
	public static void setRotate(int x,int y,int angle){		
		// The pivot and angle go into arrayV, and the slot stores its index cast to short. scale
		// and skew work the same way with four values each.
		Tools.rotate[curIndex] = (short) addArray(new short[]{(short)x,(short)y,(short)angle});	
	}
	
	public static void setScale(int x,int y,int sx,int sy){
		Tools.scale[curIndex] = (short) addArray(new short[]{(short)x,(short)y,(short)sx,(short)sy});	
	}
	
	public static void setSkew(int x,int y,int shx,int shy){
		Tools.skew[curIndex] =(short) addArray(new short[]{(short)x,(short)y,(short)shx,(short)shy});	
	}	
	
	public static void addClip(int x, int y, int w, int h, int drawLevel){
		// A clip command stores its rectangle in x, y, clipW and clipH. Its type equals ISFILL
		// (99).
		setDrawData(TYPE_CLIP, x, y, 0, 0, w, h, drawLevel, 0, (byte) 0, 0, null);
	}
	
	/**
	 * Each value selects how the shared slot fields are read back. TYPE_CLIP takes 99 so it cannot
	 * clash with the 0x0..0xb shape and image types.
	 */
	public static final byte 
		TYPE_LINE=0x3,
		TYPE_NUM=0x6,
		TYPE_IMG=0x5,
		TYPE_STRING=0x04,
		TYPE_ROUND_RECT=0x0,
		TYPE_RECT=0x1,
		TYPE_ARC=0x2,
		TYPE_CLIP=ISFILL,
		TYPE_COL_STRING=0x9,
		TYPE_PANE=0x7,
		TYPE_CHARS=0xa,
		TYPE_FRAME=0x8,
		TYPE_NUM2=0xb;
	
	public static void addString(String str,int x,int y,byte anchor,int rgb,int drawLevel){
		setDrawData(TYPE_STRING, x, y, 0, 0, 0, 0, drawLevel, rgb, anchor, 0, str);
	}
	
	public static void addChars(char[][] chars,int x,int y,int offX,int offY,int rgb,byte anchor,int drawlevel){
		int cIndex=addArray(chars);
		// Uses the range 0 to the length of the first row, so chars must have at least one row.
		// The offsets go in clipW and clipH, and the colour goes in trans.
		setDrawData(TYPE_CHARS, x, y, 0, chars[0].length, offX, offY, drawlevel, cIndex, anchor, rgb, null);
	}
	
	public static void addChars(char[][] chars,int x,int y,int offX,int offY,int startIndex,int endIndex,int rgb,byte anchor,int drawlevel){
		int cIndex=addArray(chars);		
		setDrawData(TYPE_CHARS, x, y, startIndex, endIndex, offX, offY, drawlevel, cIndex, anchor, rgb, null);
	}
	
	public static void addARC(int x,int y,int w,int h,int sd,int ed,boolean isFill,byte anchor,int rgb,int drawLevel){
		if(!isDraw(x, y, w, h, anchor)){
			return;
		}
		
		// Only arcs, round rects, rects and images go through isDraw; strings, lines, numbers,
		// panes, frames and clips are always queued. An arc stores its start and end angles in
		// clipX and clipY.
		setDrawData(TYPE_ARC, x, y, sd, ed, w, h, drawLevel, rgb, anchor, getIsFill(isFill), null);
	}
	
	public static void addRoundRect(int x,int y,int w,int h,int arcW,int arcH,boolean isFill,byte anchor,int rgb,int drawLevel){
		if(!isDraw(x, y, w, h, anchor)){
			return;
		}
		setDrawData(TYPE_ROUND_RECT, x, y, arcW, arcH, w, h, drawLevel, rgb, anchor, getIsFill(isFill), null);
	}
	
	public static void addNum(int index,int imgPath,int imgIndex,int x,int y,int numLength,int space,byte anchor,int drawLevel){
		// Image key is imgPath*1000+imgIndex: D_SPRITE (10) with index 34 gives 10034. Keys stay
		// distinct while imgIndex is 0..999. For numbers the key goes in clipX, space in clipW and
		// numLength in clipH.
		int imgKey=imgPath*1000+imgIndex;
		setDrawData(TYPE_NUM, x, y, imgKey, 0, space, numLength, drawLevel, index, anchor, 0, null);		
	}
	
	public static void addNum2(int index,int imgPath,int imgIndex,int x,int y,int numLength,int space,byte anchor,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		setDrawData(TYPE_NUM2, x, y, imgKey, 0, space, numLength, drawLevel, index, anchor, 0, null);		
	}
	public static void addPane(int imgPath,int imgIndex,int x,int y,int cw,int ch,boolean isFill,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		setDrawData(TYPE_PANE, x, y, 0, 0, cw, ch, drawLevel, imgKey, LEFT_TOP, getIsFill(isFill), null);		
	}
	
	public static void addFrame(int imgPath,int imgIndex,byte[][] frameData,short[][] frameEffectClip,int x,int y,int frameIndex,boolean isMirror,byte anchor,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		
		int addIndex=addArray(frameData);
		int addIndex2=addArray(frameEffectClip);
		
		// Both tables go into arrayV, and their indices sit in clipX and clipY. The frame number
		// goes in clipW.
		setDrawData(TYPE_FRAME, x, y, addIndex, addIndex2, frameIndex, 0, drawLevel, imgKey, anchor, isMirror?1:0, null);	
	}
	
	public static void addFrame(int imgPath,int imgIndex,short[][] frameData,short[][] frameEffectClip,int x,int y,int frameIndex,boolean isMirror,byte anchor,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		
		int addIndex=addArray(frameData);
		int addIndex2=addArray(frameEffectClip);
		
		setDrawData(TYPE_FRAME, x, y, addIndex, addIndex2, frameIndex, 0, drawLevel, imgKey, anchor, isMirror?1:0, null);	
	}
	
	public static void addLine(int x,int y,int width,int height,byte anchor,int rgb,int drawLevel){
		setDrawData(TYPE_LINE, x, y, 0, 0, width, height, drawLevel, rgb, anchor, 0, null);
	}
	
	public static void addRect(int x,int y,int width,int height,boolean isFill, byte anchor,int rgb,int drawLevel){
		if(!isDraw(x, y, width, height, anchor)){
			return;
		}
		setDrawData(TYPE_RECT, x, y, 0, 0, width, height, drawLevel, rgb, anchor, getIsFill(isFill),null);
	}
	
	public static void addColorString(String str,int x,int y,byte anchor,int round,int rgb,int drawLevel){
		// round packs two values: the high 16 bits become arcW and the low 16 bits become arcH, so
		// 0x00080006 gives 8 and 6.
		short arcW=(short)(round>>16&0xffff);
		short arcH=(short)(round&0xffff);
		setDrawData(TYPE_COL_STRING, x, y, arcW, arcH, 0, 0, drawLevel, rgb, anchor, 0,str);
	}
	
	public static void addImage(int imgPath,int imgIndex,int x,int y,byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		// With no clip, the whole image is drawn, so its width and height come from BTools by key
		// and are also used for the visibility test.
		int cw=tools.getImageWidth(imgKey);
		int ch=tools.getImageHeight(imgKey);
		if(!isDraw(x, y, cw, ch, anchor)){
			return;
		}
		setDrawData(TYPE_IMG, x, y, 0, 0, cw, ch, drawLevel, imgKey, anchor, trans, null);
	}
	
	public static void addImage(int imgPath,int imgIndex,int x,int y,int clipX,int clipY,int clipW,int clipH,byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		if(!isDraw(x, y, clipW, clipH, anchor)){
			return;			
		}
		setDrawData(TYPE_IMG, x, y, clipX, clipY, clipW, clipH, drawLevel, imgKey, anchor, trans, null);
	}
	
	public static void addImage(int imgPath,int imgIndex,int x,int y,byte[] clip, byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		// Each of the four clip bytes (x, y, w, h) is passed through GMath.bToi before use.
		int cx=GMath.bToi(clip[0]);
		int cy=GMath.bToi(clip[1]);
		int cw=GMath.bToi(clip[2]);
		int ch=GMath.bToi(clip[3]);
		if(!isDraw(x, y, cw, ch, anchor)){
			return;			
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, imgKey, anchor, trans, null);
	}
	
	public static void addImage(int imgPath,int imgIndex,int x,int y, short[] clip,byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		int cx=clip[0];
		int cy=clip[1];
		int cw=clip[2];
		int ch=clip[3];
		if(!isDraw(x, y, cw, ch, anchor)){
			return;			
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, imgKey, anchor, trans, null);
	}
	
	public static void addImage(int imgPath,int imgIndex,int x,int y, int[] clip,byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;		
		int cx=clip[0];
		int cy=clip[1];
		int cw=clip[2];
		int ch=clip[3];
		if(!isDraw(x, y, cw, ch, anchor)){
			return;
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, imgKey, anchor, trans, null);
	}

	public static void addGridImage(int imgPath,int imgIndex,int x,int y,int col,int row,int frameCol,int frameRow,byte anchor,byte trans,int drawLevel){
		int imgKey=imgPath*1000+imgIndex;
		int tempW=tools.getImageWidth(imgKey);
		int tempH=tools.getImageHeight(imgKey);
		// The image is cut into col×row equal cells. A 200×100 image with col 4 and row 2, at
		// frameCol 1 and frameRow 1, gives a 50×50 cell at (50,50). col and row must be non-zero
		// or the division throws.
		int cw=tempW/col;
		int ch=tempH/row;
		int cx=cw*frameCol;
		int cy=ch*frameRow;
		if(!isDraw(x, y, cw, ch, anchor)){
			return;
		}
		setDrawData(TYPE_IMG, x, y, cx, cy, cw, ch, drawLevel, imgKey, anchor, trans, null);
	}
	static byte getIsFill(boolean isFill){
		// Result goes in the trans slot of a shape.
		return isFill?ISFILL:(byte)-1;
	}
	
	static boolean isDraw(int x,int y,int imgW,int imgH,byte anchor){
		// Tests only LEFT_TOP and LEFT_BOTTOM, against Map.setOffX/setOffY and a 320 by 533 area;
		// every other anchor returns true. Example: LEFT_TOP at x 400, y 100 with zero offsets and
		// a 50×50 size returns false.
		switch(anchor){
		case LEFT_TOP:
			if((x-Map.setOffX>-imgW&&x-Map.setOffX<320)||y-Map.setOffY<=-imgH||y-Map.setOffY>=533){
				break;
			}
			return false;
		case LEFT_BOTTOM:
			if((x-Map.setOffX>-imgW&&x-Map.setOffX<320)||y-Map.setOffY<=0||y-Map.setOffY>=533+imgH){
				break;
			}
			return false;
		}		
		
		return true;
	}
	
	public static int nextInt(int end) {
		// Gives 0..end inclusive: nextInt(10) returns 0 to 10.
		return Math.abs(rnd.nextInt()) % (end + 1);
	}

	/**
	 * 返回从begin到end之间的任意数（包括这两个数）
	 * 
	 */
	public static int nextInt(int begin, int end) {
		if (begin != end) {
			// Reversed bounds are swapped, so nextInt(7,3) returns 3 to 7.
			if (begin > end) {
				int temp = begin;
				begin = end;
				end = temp;
			}
			return Math.abs(rnd.nextInt()) % (end - begin + 1) + begin;
		} else
			return begin;
	}

}
