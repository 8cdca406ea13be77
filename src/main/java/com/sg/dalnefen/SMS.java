/*
 * Holds three smsData bytes that Record saves and restores.
 */
package com.sg.dalnefen;

public class SMS {
	public static final byte sms_开通关卡 = 0;
	static byte[] smsData = new byte[3];

	public static void drawSpeUI(int x, int y, int M) {
	}

}
