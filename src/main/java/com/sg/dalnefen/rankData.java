/*
 * Keeps per-level state in static fields. rankPassData and scoreMax are sized by rankMax (100);
 * the remaining tables start null.
 */
package com.sg.dalnefen;

public class rankData {
	public static int rankMax=100;
	public static  byte[] rankPassData=new byte[rankMax];
	public static short[] isLuck;
	public static int[] scoreMax=new int[rankMax];
	public static int rankScore=20000;
	public static short[][] firePPModle;
	public static short[][] luckdraw;
	public static int[][] rankStarScore;
	public static short[][] rankItem;	
	public static short[] rankPPnum;	
	/**
	 * Sets every pass flag to 0x01.
	 */
	public static void openAllRank(){
		for(int i=0;i<rankPassData.length;i++){
			rankPassData[i]=0x01;
		}
	}

}
