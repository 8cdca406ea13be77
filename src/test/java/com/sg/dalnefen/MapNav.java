package com.sg.dalnefen;

/** Steps shared by the world-map tests: from the menu to a settled map, and taps on its nodes. */
final class MapNav {

	/** Menu, begin button, then the left (cake) or right (candy) picture; waits for the map to settle. */
	static Driver toMap(boolean cake) {
		return toMap(Driver.menu(), cake);
	}

	static Driver toMap(Driver d, boolean cake) {
		d.tap(150, 371);
		// State 36 is the map choice, as the error text names it.
		if (!d.until(36, 300)) {
			throw new AssertionError("select map not reached: " + d.state());
		}
		d.tap(cake ? 90 : 230, 200);
		if (!d.until(20, 300)) {
			throw new AssertionError("map not reached: " + d.state());
		}
		// Waits up to 100 frames for the map to stop moving, so node taps use a settled map_setX
		// and map_setY.
		for (int i = 0; i < 100 && UI.isMove; i++) {
			d.frames(1);
		}
		return d;
	}

	/** Taps the middle of the node of a cake-map rank where UI.drawMap draws it. */
	static void tapRank(Driver d, int rank) {
		int[] pos = Data.mapPosData[rank];
		// Same offsets as the draw: pos[1] and pos[2] - 25 give the node's corner, and half of
		// image (13, 9) moves the tap to its middle.
		d.tap(UI.map_setX + pos[1] + Tools.getImageWidth(13, 9) / 2, UI.map_setY + pos[2] - 25 + Tools.getImageHeight(13, 9) / 2);
	}

	/** Opens the rank-start panel of a rank whose node is open. */
	static void startPanel(Driver d, int rank) {
		tapRank(d, rank);
		if (!d.until(21, 300)) {
			throw new AssertionError("rank start not reached: " + d.state());
		}
		d.frames(15);
	}

	/** The rank-start panel's begin button, then play (state 7). */
	static void begin(Driver d) {
		d.frames(20);
		// The panel's begin button is the last entry of buyItem_pointer.
		short[] b = gameButton.buyItem_pointer[gameButton.buyItem_pointer.length - 1];
		d.tap(b);
		check(d, 7);
		d.frames(5);
	}

	static void check(Driver d, int state) {
		if (!d.until(state, 600)) {
			throw new AssertionError("state " + state + " not reached: " + d.state());
		}
	}

	/** Marks ranks 0..n-1 passed with one star, and the map's achievement tutorial seen. */
	static void pass(int n) {
		for (int i = 0; i < n; i++) {
			rankData.rankPassData[i] = 1;
		}
		// The tutorial is marked played along with the ranks.
		Teach.teach_isPlay[Teach.teach_成就领取] = 1;
	}
}
