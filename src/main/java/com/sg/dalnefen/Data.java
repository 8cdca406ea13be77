/*
 * Loads and holds the game's static tables: clip, frame and motion data for sprites, the fisher
 * and effects from .pak archives, achievement and rank records from a database pack, tagged text
 * blocks from a text file, and two fixed map position tables. Each pack loader opens a stream and
 * reads the archive index with Pack.openPack. It sizes the target arrays once, then hands each
 * chosen entry to getSpecialData and stores the parts at the slot that the entry's numeric name
 * gives. The free methods null those slots but keep the arrays, so a later load reuses them.
 * getMotionValue unpacks fields from the 7-byte frame records built by readMotionData.
 */
package com.sg.dalnefen;

import com.sg.tools.Pack;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Data {
	
	//动画相关常量
	public static final byte MOTION_ID = 0;
	/**
	 * With MOTION_ID, these are the index values getMotionValue accepts; values 3 to 6 select the
	 * 10-bit offset fields at shifts 30, 20, 10 and 0.
	 */
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT= 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;
	//数据包中的数组类型
	static final byte DATA_CLIP = 0;
	/**
	 * Slot numbers in the four-element array that getSpecialData returns.
	 */
	static final byte DATA_FRAME = 1;
	static final byte DATA_MOTION = 2;
	static final byte DATA_OFFSET = 3;
	//文字信息类型
	static final byte STR_NULL = 0;
	/**
	 * Parser states for init; STR_NULL means the current line is outside any tagged block.
	 */
	static final byte STR_HELP = 1;
	static final byte STR_ABOUT = 2;
	static final byte STR_GAME = 3;
	static final byte STR_DIS = 4;
	static final byte STR_LOAD = 5;
	//游戏的主要数据
	static byte[][][] spriteFrameData;
	static short[][][] spriteClipData;
	static byte[][][][] spriteMotionData;
	static byte[][][] fisherFrameData;
	static short[][][] fisherClipData;
	static byte[][][][] fisherMotionData;
	static byte[][][] effectFrameData;
	static short[][][] effectClipData;
	static byte[][][][] effectMotionData;
	//帮助和关于信息
	static String[] helpInfo;
	static String[] aboutInfo;
	//排行榜数据
	static short[][] rankScore;//排行分数
	static short[][][] rankFish;//鱼显示
	/**
	 * Holds value pairs like rankFish, but an entry stays null when its stored text is "null".
	 */
	static short[][][] rankSpecial;//特殊鱼显示
	static short[] rankNum;
	static String[] rankName;
	//地图位置数据
	static int[][] mapPosData = {
		{3,104,1120,0},{3,168,1080,0},{3,252,1100,0},{3,328,1128,0},{3,392,1080,0},
		{3,380,1000,0},{3,332,940,0},{3,252,944,0},{3,180,928,0},{3,108,900,0},
		{3,52,860,0},{3,28,796,0},{3,64,736,0},{3,136,712,0},{3,212,708,0},
		{3,300,692,0},{3,380,668,0},{3,420,608,0},{3,356,560,0},{3,276,576,0},
		{3,192,604,0},{3,116,576,0},{3,48,532,0},{3,108,476,0},{3,200,476,0},
		{3,296,476,0},{3,380,444,0},{3,416,380,0},{3,356,328,0},{3,280,356,0},
		{3,188,368,0},{3,100,352,0},{3,36,292,0},{3,120,260,0},{3,212,276,0},
		{3,304,260,0},{3,388,240,0},{3,416,172,0},{3,364,120,0},{3,280,136,0},
		{3,200,144,0},{3,124,120,0}
	};
	/**
	 * Uses the same four-int row layout as mapPosData, with 40 rows against its 42; in both tables
	 * every row starts with 3 and ends with 0.
	 */
	static int[][] mapPosData2 = {
		{3,56,1120,0},{3,128,1148,0},{3,212,1144,0},{3,276,1100,0},{3,252,1032,0},
		{3,172,1012,0},{3,96,984,0},{3,72,920,0},{3,140,884,0},{3,216,908,0},
		{3,288,944,0},{3,364,920,0},{3,404,860,0},{3,360,804,0},{3,288,780,0},
		{3,200,784,0},{3,116,784,0},{3,40,764,0},{3,20,696,0},{3,76,644,0},
		{3,156,648,0},{3,236,616,0},{3,316,580,0},{3,368,520,0},{3,340,456,0},
		{3,256,456,0},{3,172,476,0},{3,84,484,0},{3,16,440,0},{3,36,372,0},
		{3,116,340,0},{3,200,352,0},{3,288,340,0},{3,360,304,0},{3,400,244,0},
		{3,376,172,0},{3,292,164,0},{3,208,192,0},{3,112,204,0},{3,48,148,0}
	};

	/**
	 * 释放数据
	 * @param data 需要释放的数据
	 */
	private static void freeData(Object[] data){
		// Only the elements are cleared and the array keeps its length, so the loaders' null
		// checks on the outer arrays still see it and skip reallocation.
		if(data==null) return;
		for(int i=0;i<data.length;i++)
			data[i] = null;
	}

	/** 释放所有角色数据 */
	static void freeSpriteData(){
		// After this, the next loadSpriteData refills only the slots it is asked for.
		freeData(spriteClipData);
		freeData(spriteFrameData);
		freeData(spriteMotionData);
	}

	/** 释放所有效果数据 */
	static void freeEffectData(){
		freeData(effectClipData);
		freeData(effectFrameData);
		freeData(effectMotionData);
	}


	/**
	 * 加载指定文件名称的数据
	 * @param sprite 文件名数组
	 */
	static void loadSpriteData(String[] sprite){//加载主要数据
		DataInputStream dis=Tools.openFile("/data/sprite.pak");
		try{
			Pack pack=Pack.openPack(dis);
			if(spriteClipData==null){
				int len=Pack.getPackLen(pack.files);
				spriteClipData=new short[len][][];
				spriteFrameData=new byte[len][][];
				spriteMotionData=new byte[len][][][];
			}
			// The stream only moves forward, so the indices from strOrder must ascend; skipBytes
			// with a negative count skips nothing, and a backward entry would be read from the
			// wrong place.
			int[] oIndex=Pack.strOrder(pack.files,sprite);
			//整理顺序
			int index=0;
			int form=0;
			for(int i=0;i<oIndex.length;i++){
				Object[] obj=null;
				index=oIndex[i];
				// Entry names are decimal slot numbers. A non-numeric name throws, and the whole
				// load stops with a stack trace.
				int pos=Integer.parseInt(pack.files[index]);
				// offsetArray[k] is where entry k ends, so entry k starts at offsetArray[k-1].
				// With ends 100, 250, 400 and entries 0 and 2 requested, entry 0 is read with no
				// skip and form becomes 100; entry 2 then skips 250-100=150 bytes. This assumes
				// getSpecialData consumes exactly one entry.
				int start=index==0?0:pack.offsetArray[index-1];
				dis.skipBytes(start-form);
				obj=getSpecialData(dis);
				spriteClipData[pos]=(short[][])obj[DATA_CLIP];
				spriteFrameData[pos]=(byte[][])obj[DATA_FRAME];
				spriteMotionData[pos]=(byte[][][])obj[DATA_MOTION];
				form=pack.offsetArray[index];
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
			try{dis.close();}catch(Exception e1){}
		}
	}
	
	/** 
	 * 加载渔夫状态数据
	 * @param fisher 加载的文件名数组
	 */
	static void loadFisherData(String[] fisher){
		// Uses the same forward-only selective read as loadSpriteData, over the fisher pack and
		// arrays.
		DataInputStream dis=Tools.openFile("/data/fisher.pak");
		try{
			Pack pack=Pack.openPack(dis);
			if(fisherClipData==null){
				int len=Pack.getPackLen(pack.files);
				fisherClipData=new short[len][][];
				fisherFrameData=new byte[len][][];
				fisherMotionData=new byte[len][][][];
			}
			int[] oIndex=Pack.strOrder(pack.files,fisher);
			//整理顺序
			int index=0;
			int form=0;
			for(int i=0;i<oIndex.length;i++){
				Object[] obj=null;
				index=oIndex[i];
				int pos=Integer.parseInt(pack.files[index]);
				int start=index==0?0:pack.offsetArray[index-1];
				dis.skipBytes(start-form);
				obj=getSpecialData(dis);
				fisherClipData[pos]=(short[][])obj[DATA_CLIP];
				fisherFrameData[pos]=(byte[][])obj[DATA_FRAME];
				fisherMotionData[pos]=(byte[][][])obj[DATA_MOTION];
				form=pack.offsetArray[index];
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("load fisher error");
		}
	}
	
	/** 加载所有效果数据 */
	static void loadEffData(){
		DataInputStream dis=Tools.openFile("/data/effect.pak");
		try{
			Pack pack=Pack.openPack(dis);
			if(effectClipData==null){
				int len=Pack.getPackLen(pack.files);
				effectClipData=new short[len][][];
				effectFrameData=new byte[len][][];
				effectMotionData=new byte[len][][][];
			}
			// Every entry is read in stored order with no skipping, so each decoded entry must use
			// exactly its bytes or every later entry misaligns.
			for(int i=0;i<pack.files.length;i++){
				Object[] obj=getSpecialData(dis);
				int index=Integer.parseInt(pack.files[i]);
				effectClipData[index]=(short[][])obj[DATA_CLIP];
				effectFrameData[index]=(byte[][])obj[DATA_FRAME];
				effectMotionData[index]=(byte[][][])obj[DATA_MOTION];
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/** 加载成就信息 */
	static void loadAchieveData(DataInputStream dis){
		try{
			// Layout: a short count, then per record five ints and a UTF-8 string prefixed by a
			// short length. achieveIsGet is only allocated, so every entry starts at 0.
			int len=dis.readShort();
			Achieve. condition=new int[len];//条件
			Achieve.operator=new int[len];//条件运算符
			Achieve.operand=new int[len];//条件运算数
			Achieve.rewardsType=new int[len];//奖励类型
			Achieve.rewardsNum=new int[len];//奖励数量
			Achieve.info=new String[len];//提示信息
			Achieve.achieveIsGet=new int[len];//是否完成
			for(int i=0;i<len;i++){
				Achieve.condition[i]=dis.readInt();
				Achieve.operator[i]=dis.readInt();
				Achieve.operand[i]=dis.readInt();
				Achieve.rewardsType[i]=dis.readInt();
				Achieve.rewardsNum[i]=dis.readInt();
				byte[] strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				Achieve.info[i]=new String(strBuff,"UTF-8");
			}
		}catch(IOException e){
			e.printStackTrace();
			System.out.println("load fishProp error");
		}
	}
	/** 加载排行榜数据 */
	static void loadRankData(DataInputStream dis){
		try{
			int len=dis.readShort();
			rankData.rankPPnum=new short[len];
			// Star scores have a fixed width of 3. A fourth comma value, or a non-numeric one,
			// throws an exception that is not an IOException and so escapes this catch.
			rankData.rankStarScore=new int[len][3];
			rankData.rankItem=new short[len][];
			rankData.luckdraw=new short[len][];
			rankData.firePPModle=new short[len][];
			rankData.isLuck=new short[len];
			for(int i=0;i<len;i++){
				// Per record, the order is: a signed byte, the star-score text, the item text, the
				// luck-draw text, an int that is narrowed to short, and the fire-model text; every
				// text is a short length followed by UTF-8 bytes.
				rankData.rankPPnum[i]=dis.readByte();
				byte[] strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				String[] temp=Tools.splitString(new String(strBuff,"UTF-8"), ",");
				for(int j=0;j<temp.length;j++)
				rankData.rankStarScore[i][j]=Integer.parseInt(temp[j]);
				
				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				temp=Tools.splitString(new String(strBuff,"UTF-8"), ",");
				rankData.rankItem[i]=new short[temp.length];
				for(int j=0;j<temp.length;j++)
					rankData.rankItem[i][j]=(short)Integer.parseInt(temp[j]);

				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				temp=Tools.splitString(new String(strBuff,"UTF-8"), ",");
				rankData.luckdraw[i]=new short[temp.length];
				for(int j=0;j<temp.length;j++)
					rankData.luckdraw[i][j]=(short)Integer.parseInt(temp[j]);

				rankData.isLuck[i]=(short) dis.readInt();

				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				temp=Tools.splitString(new String(strBuff,"UTF-8"), ",");
				rankData.firePPModle[i]=new short[temp.length];
				for(int j=0;j<temp.length;j++)
					rankData.firePPModle[i][j]=(short)Integer.parseInt(temp[j]);
			}
		}catch(IOException e){
			e.printStackTrace();
			System.out.println("load fishProp error");
		}
	}
	
	/** 加载排行榜显示数据 */
	static void loadRank(DataInputStream dis){
		try{
			// Per record: the name, a short, the fish pairs, the special pairs or "null", and the
			// score list. Any exception stops the loop, leaving later records null.
			int len=dis.readShort();
			rankName=new String[len];
			rankNum=new short[len];
			rankFish=new short[len][][];
			rankSpecial=new short[len][][];
			rankScore=new short[len][];
			for(int i=0;i<len;i++){
				byte[] strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				rankName[i]=new String(strBuff,"UTF-8");
				rankNum[i]=dis.readShort();
				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				String[] str=UI.splitString(new String(strBuff,"UTF-8"), ",");
				// Values are paired in order: "3,5,7,2" gives {{3,5},{7,2}}, and an odd trailing
				// value is dropped by the halving.
				rankFish[i]=new short[str.length/2][2];
				for(int j=0;j<str.length/2;j++){
					rankFish[i][j][0]=Short.parseShort(str[j*2]);
					rankFish[i][j][1]=Short.parseShort(str[j*2+1]);
				}

				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				String temp=new String(strBuff,"UTF-8");
				if(!temp.equals("null")){
					str=UI.splitString(temp, ",");
					rankSpecial[i]=new short[str.length/2][2];
					for(int j=0;j<str.length/2;j++){
						rankSpecial[i][j][0]=Short.parseShort(str[j*2]);
						rankSpecial[i][j][1]=Short.parseShort(str[j*2+1]);
					}
				}

				strBuff=new byte[dis.readShort()];
				dis.readFully(strBuff);
				str=UI.splitString(new String(strBuff,"UTF-8"), ",");
				rankScore[i]=new short[str.length];
				for(int j=0;j<str.length;j++){
					rankScore[i][j]=Short.parseShort(str[j]);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("load rankData error");
		}
	}
	
	/** 加载数据库 */
	static void loadDB(){
		// Entries are handled in stored order: the two named ones are parsed in place and any
		// other is skipped by its span, so the parsers must consume exactly their entry's bytes.
		DataInputStream dis=Tools.openFile("/data/db.pak");
		try{
			Pack pack=Pack.openPack(dis);
			for(int i=0;i<pack.files.length;i++){
				if(pack.files[i].equals("rankdata")){
					loadRankData(dis);
				}else if(pack.files[i].equals("achieve")){
					loadAchieveData(dis);
				}else{
					int start=i==0?0:pack.offsetArray[i-1];
					// The span is the end minus the start: ends 40 and 90 make entry 1 skip 50
					// bytes.
					dis.skipBytes(pack.offsetArray[i]-start);
				}
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * 获得指定数据中不同类型的数据
	 * @param dis 数据流
	 * @return 数组长度为4的Object数组，其中{clipData，frameData，motionData,offsetData}
	 * @throws Exception
	 */
	public static Object[] getSpecialData(DataInputStream dis)throws Exception{
		// A count byte is followed by that many sections, each tagged by a two-byte char. An
		// unknown tag has no length to skip, so the following sections are misread. Sections that
		// are absent leave their slot null, and 'o' data stays as raw byte rows.
		byte len=dis.readByte();
		Object[] obj=new Object[4];
		for(int i=0;i<len;i++){
			char flag=dis.readChar();
			switch(flag){
			case 'c':
				obj[DATA_CLIP]=changeClipData(readClipData(dis));
				break;
			case 'f':
				obj[DATA_FRAME]=readFrameData(dis);
				break;
			case 'm':
				obj[DATA_MOTION]=readMotionData(dis);
				break;
			case 'o':
				obj[DATA_OFFSET]=readClipData(dis);
				break;
			}
		}
		return obj;
	}
	/**
	 * 将byte数组的clip转换为对应的short数组
	 * @param clip
	 * @return 对应的short型数组
	 */
	static short[][] changeClipData(byte[][] clip){//转换剪辑数据
		// A 4-byte row maps each byte through bToi. An 8-byte row builds each value as the first
		// byte of a pair shifted left 8 plus the second, so bToi results 1 and 44 give 300. A row
		// of any other length stays all zeros.
		if(clip!=null){
			int len=clip.length;
			short[][] newCilp=new short[len][4];
			for(int i=0;i<len;i++){
				if(clip[i].length==4){
					for(int j=0;j<newCilp[i].length;j++){
						newCilp[i][j]=(short)GMath.bToi(clip[i][j]);
					}
				}else if(clip[i].length==8){
					for(int j=0;j<newCilp[i].length;j++){
						newCilp[i][j]=(short) ((GMath.bToi(clip[i][j*2])<<8)+GMath.bToi(clip[i][j*2+1]));
					}
				}
			}
			return newCilp;
		}else{
			return null;
		}
	}

	static byte[][] readClipData(DataInputStream dis){
		byte[][] clip=null;
		try{
			int perlen;
			// A mark of 0 gives 4-byte rows and any other value gives 8-byte rows. On a read error
			// the array is returned partly filled, or null if allocation never happened.
			byte mark=dis.readByte();
			if(mark==0){
				perlen=4;
			}else{
				perlen=8;
			}
			int clipLen=dis.readShort();
			clip=new byte[clipLen][perlen];
			for(int i=0;i<clipLen;i++){
				for(int j=0;j<perlen;j++){
					clip[i][j]=dis.readByte();
				}
			}
		}catch(Exception e){
			System.out.println("read ClipData error!");
			e.printStackTrace();
		}
		return clip;
	}

	static byte[][] readFrameData(DataInputStream dis){
		byte[][] frame=null;
		try{
			int len=dis.readByte();
			frame=new byte[len][];
			for(int i=0;i<len;i++){
				// The stored byte is expanded into a row length: 6 gives (6-4)*5+4 = 14 bytes. A
				// value below 4 gives a negative size, which throws and returns the array with its
				// remaining rows null.
				int gLen=((dis.readByte()-4)*5+4);
				frame[i]=new byte[gLen];
				for(int j=0;j<gLen;j++){
					frame[i][j]=dis.readByte();
				}
			}
		}catch(Exception e){
			System.out.println("read frameData error!");
			e.printStackTrace();
		}
		return frame;
	}

	static byte[][][] readMotionData(DataInputStream dis){
		byte[][][] motion=null;
		try{
			int motionLen=dis.readByte();
			// There are 16 fixed slots addressed by the stored index; an index outside 0 to 15
			// throws and stops the read. Each frame is the 7-byte record that getMotionValue
			// decodes.
			motion=new byte[16][][];
			for(int i=0;i<motionLen;i++){
				byte motionIndex=dis.readByte();
				byte frameCount=dis.readByte();
				motion[motionIndex]=new byte[frameCount][7];
				for(int j=0;j<frameCount;j++)
					for(int m=0;m<7;m++){
						motion[motionIndex][j][m]=dis.readByte();
					}
			}
		}catch(Exception e){
			System.out.println("read motionData error!");
			e.printStackTrace();
		}
		return motion;
	}

	static short[][] readArray(String fileName,String name){
		DataInputStream dis=Tools.openFile(fileName);
		short[][] dat;
		if(dis==null)  return null;
		// On a hit the rows are read straight from the stream, so searchFile leaves it at the
		// entry's data. Each row is a byte length followed by that many shorts.
		if(Pack.searchFile(dis,name)==-1){
			try{dis.close();}catch(Exception e){}
			return null;
		}
		dat=null;
		try{
			int len=dis.readShort();
			dat=new short[len][];
			for(int i=0;i<len;i++){
				int gLen=dis.readByte();
				dat[i]=new short[gLen];
				for(int j=0;j<gLen;j++){
					dat[i][j]=dis.readShort();
				}
			}
			dis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return dat;
	}

	static short[][] readArray(String filePath){
		DataInputStream dis=Tools.openFile(filePath);
		short[][] temp;
		if(dis==null) return null;
		try{
			// Layout: a byte row count, a byte column count, then the shorts row by row; 2 and 3
			// are followed by six shorts. An IOException returns null.
			byte rows=dis.readByte();
			byte cols=dis.readByte();
			temp=new short[rows][cols];
			for(int i=0;i<rows;i++){
				for(int j=0;j<cols;j++){
					temp[i][j]=dis.readShort();
				}
			}
			dis.close();
		}catch(IOException e){
			temp=null;
		}
		return temp;
	}
	//读取字符串
	static void init(){
		// Outside a block, a line containing "sleepTime" sets Game.sleepTime from the text after
		// its first '=', and an opening tag switches state. Lines inside a block are collected
		// until a line containing "/>", then copied into that block's array; the tag lines
		// themselves are not kept. For example, "<help", "a", "b", "/>" gives helpInfo {"a","b"}.
		int strType=STR_NULL;
		Vector v=new Vector();
		String[]	str=UI.splitString(loadTxt("/gameInfo.txt"), "\n");
		for(int i=0;i<str.length;i++){
			if(strType==STR_NULL){
				if(str[i].indexOf("sleepTime")!=-1){
					Game.sleepTime=(short)Integer.parseInt(UI.splitString(str[i], "=")[1]);
				}else if(str[i].indexOf("<help")!=-1){
					strType=STR_HELP;
				}else if(str[i].indexOf("<about")!=-1){
					strType=STR_ABOUT;
				}else if(str[i].indexOf("<game")!=-1){
					strType=STR_GAME;
				} else if(str[i].indexOf("<dis")!=-1){
					strType=STR_DIS;
				}	else if(str[i].indexOf("<load")!=-1){
					strType=STR_LOAD;
				}
			}else{
				if(str[i].indexOf("/>")!=-1){
					//清除括号变量
					switch(strType){
					case STR_HELP:
						helpInfo=new String[v.size()];
						v.copyInto(helpInfo);
						break;
					case STR_ABOUT:
						aboutInfo=new String[v.size()];
						v.copyInto(aboutInfo);
						break;
					case STR_GAME:
						UI.gamename=new String[v.size()];
						v.copyInto(UI.gamename);
						break;
					case STR_DIS:
						UI.gameInfo=new String[v.size()];
						v.copyInto(UI.gameInfo);
						break;
					case STR_LOAD:
						UI.loadInfo=new String[v.size()];
						v.copyInto(UI.loadInfo);
						break;
					}
					// This empties the buffer so the next block does not inherit these lines.
					v.removeAllElements();
					strType=STR_NULL;
				}else{
					//读取活动读取到的文字
					v.addElement(str[i]);
				}
			}
		}

	}
	//读取txt文字
	public static String loadTxt(String name){
		// Reads in 2048-byte chunks until read returns 0 or -1, and decodes UTF-8 only once at the
		// end, so a multibyte character split across chunks still decodes. On any exception it
		// returns null.
		InputStream 	is= Tools.open(name);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		//调用write方法将缓冲器中数据读入输出流
		String strReturn=null;
		byte[] buffer=new byte[2048]; 
		try {
			int len=0;
			while(true){	
				len = is.read(buffer); 
				if(len<=0){  
					break;  
				}  
				dos.write(buffer, 0, len);                               
			}  
			strReturn = new String(baos.toByteArray(),"UTF-8");  
			is.close();  
			dos.close();  
			baos.close();  
		} catch (Exception e) {
			e.printStackTrace();
		}		
		return strReturn;
	}


	/** 
	 * 获取动作数据中的数据
	 * @param motion 动作数据
	 * @param index 获取数据的标识
	 * @return 获取的数据，若超出范围则返回整数的最大值
	 */
	static int getMotionValue(byte[] motion,int index){
		switch(index){
		case MOTION_ID:
			//取得动画的编号
			return GMath.bToi(motion[0]);
		case MOTION_TRANS:
			//取得动画的翻转
			return motion[1]&0x3;
		case MOTION_DELAY:
			//取得动画的延迟
			int delay=(motion[1]>>2)&0x1f;
			// Byte 1 holds the flip in bits 0-1, the delay size in bits 2-6 and its sign in bit 7.
			// For 0x8D this gives a flip of 1, a size of 3 and the sign bit set, so the result is
			// -3.
			return  ((motion[1]>>2>>5)&0x1)==0?delay:-delay;
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM:
			//5个字节中依次存放4个10位的偏移值
			long d1=GMath.bToi(motion[2]);
			long d2=GMath.bToi(motion[3]);
			long d3=GMath.bToi(motion[4]);
			long d4=GMath.bToi(motion[5]);
			long d5=GMath.bToi(motion[6]);
			// The five bytes form one 40-bit value holding four 10-bit fields, with the left
			// offset in the top bits.
			long temp=(d1<<32)|(d2<<24)|(d3<<16)|(d4<<8)|d5;
			index=(index-3)*10;
			int tmp=(int)((temp>>(30-index))&1023);
			// Bit 9 is the sign and bits 0-8 the size, so the field 517 (512+5) gives -5 and 5
			// gives 5.
			return (tmp&512)==0?tmp&511:-(tmp&511);
		default:
			System.out.println("getMotionValue error!");
			// Any index above 6 (or negative) lands here, and callers get Integer.MAX_VALUE.
			return Integer.MAX_VALUE;
		}
	}

}
