/*
 * Integer-only helpers for the game: degree-based sine, cosine and arcsine read from one lookup
 * table, random picks from a shared Random, a scaled square root, byte widening and a rectangle
 * overlap test.
 */
package com.sg.dalnefen;

import java.util.Random;

/**
 * GMath.java
 */
public final class GMath {

	/**
	 * Holds one entry per whole degree from 0 to 90, rising to 65536 at 90, so sin and cos return
	 * results in units of 1/65536.
	 */
	private final static int[] SIN = { 0, 1143, 2287, 3429, 4571, 5711, 6850, 7986, 9120, 10252, 11380, 12504, 13625, 14742,
			15854, 16961, 18064, 19160, 20251, 21336, 22414, 23486, 24550, 25606, 26655, 27696, 28729, 29752, 30767, 31772,
			32767, 33753, 34728, 35693, 36647, 37589, 38521, 39440, 40347, 41243, 42125, 42995, 43852, 44695, 45525, 46340,
			47142, 47929, 48702, 49460, 50203, 50931, 51643, 52339, 53019, 53683, 54331, 54963, 55577, 56175, 56755, 57319,
			57864, 58393, 58903, 59395, 59870, 60326, 60763, 61183, 61583, 61965, 62328, 62672, 62997, 63302, 63589, 63856,
			64103, 64331, 64540, 64729, 64898, 65047, 65176, 65286, 65376, 65446, 65496, 65526, 65536 };
	public static int sin(int n) {
		// Adding 3600 keeps the remainder non-negative for angles down to -3600, and each quadrant
		// then folds onto the table. For example, sin(200) returns -SIN[20] = -22414.
		n=(n+3600)%360;
		if(n<=90)return  SIN[n];
		if(n<=180)return  SIN[180-n];
		if(n<=270)return  -SIN[n-180];
		return   -SIN[360-n];
	}

	public static int cos(int arg) {
		if(arg<=90)return  sin(90-arg);
		if(arg<=180)return -sin(arg-90);
		if(arg<=270)return  -sin(270-arg);
		return   sin(arg-270);
	}

	public static int arcsin(int value) {
		int r;
		boolean plus = true;
		if (value < 0) {
			plus = false;
			value = -value;
		}
		// Returns the smallest degree whose entry reaches |value|, with the input's sign. For
		// example, arcsin(30000) gives 28, since SIN[27]=29752 < 30000 <= SIN[28]. Inputs above
		// 65536 fall through and give 0.
		for (r = 0; r < SIN.length; r++) {
			if (value <= SIN[r]) {
				if (plus) {
					return r;
				} else {
					return -r;
				}
			}
		}
		if (r >= SIN.length) {
			r = 0;
		}
		return r;
	}

	static Random rnd = new Random();

	static public int nextInt(int le) {
		return Math.abs(rnd.nextInt()) % le;
	}

	static public int nextInt(int v1, int v2) {
		if (v1 == v2)
			return v1;
		if (v1 > v2) {
			int t = v1;
			v1 = v2;
			v2 = t;
		}
		// The bounds are swapped first, so either order works and both ends are inclusive:
		// nextInt(5, 2) picks from 2..5.
		return Math.abs(rnd.nextInt()) % (v2 - v1 + 1) + v1;
	}

	static public boolean percent(int pr) {
		int roll = GMath.nextInt(0, 99);
		return (roll < pr);
	}

	public static final long sqrt(long x) {
		long lastnum = 0;
		if (x > 0) {
			// Working on x*10000 returns the root scaled by 100, so sqrt(4) gives 200. Newton
			// steps start at or above the root and stop once they no longer fall, which returns
			// the floor; x <= 0 gives 0.
			long newX = x*10000L;
			long num = Math.max(x, 10000L);
			do {
				lastnum = num;
				num = (newX / num + num) / 2;
			} while (num < lastnum);
		}
		return lastnum;
	}

	/**
	 * Integer power a^b; b <= 0 gives 1 and overflow wraps silently.
	 */
	static int power(int a, int b) {
		int r = 1;

		for (int i = 0; i < b; ++i)
			r *= a;

		return r;
	}

	public static int bToi(byte b) {
		int i;
		if (b < 0) {
			i = b + 256;
		} else
			i = b;
		return i;
	}

	//矩形碰撞
	public static boolean hit(int x1, int y1, int w1, int h1,
			int x2, int y2, int w2, int h2) {

		// Each y is taken as a bottom edge and turned into the top edge. Because the comparisons
		// are strict, rectangles that only share an edge do not count as a hit.
		y1 = y1 - h1;
		y2 = y2 - h2;

		if (x1 < x2 + w2 && x2 < x1 + w1 && y1 < y2 + h2 && y2 < y1 + h1)
			return true;

		return false;
	}


}
