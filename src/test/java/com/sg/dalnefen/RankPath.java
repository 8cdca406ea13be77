package com.sg.dalnefen;

import android.view.MotionEvent;

/**
 * The way a player reaches the first rank: menu begin button, the cake map's picture, rank node 0,
 * the rank-start begin button; the loading then shows "ready" (state 15) and play (state 7).
 */
class RankPath {
	static Driver toRank(boolean teachDone, short... colours) {
		Driver d = Driver.menu();
		if (colours.length > 1) {
			// A single colour is read as random colours from the grid, so only two or more replace
			// the cycle.
			rankData.firePPModle[0] = colours;// a fixed cycle of shot colours, as db.pak gives some ranks
		}
		for (int i = 0; teachDone && i < Teach.teach_isPlay.length; i++) {
			Teach.teach_isPlay[i] = 1;
		}
		if (teachDone) {
			Record.writeDB(0, 0);// a save whose tutorials are all taken; the select-map loading reads it
		}
		MapNav.toMap(d, true);
		MapNav.startPanel(d, 0);
		MapNav.begin(d);
		return d;
	}

	/** Waits until the grid has slid in and the loaded ball stands at the cannon. */
	static void ready(Driver d) {
		// Capped at 200 frames, so a load that never settles fails the caller's checks instead of
		// hanging.
		for (int i = 0; i < 200 && !(PPMatrixData.isMoveEnd && Engine.fire_Sprite != -1
				&& Engine.nextFire_Sprite != -1 && Engine.sprite[Engine.fire_Sprite].y == Engine.FIRE_Y); i++) {
			d.frames(1);
		}
	}

	/** Presses toward (x, y), lets go there, and waits until the shot has settled or popped. */
	static void shoot(Driver d, int x, int y) {
		Sprite shot = Engine.sprite[Engine.fire_Sprite];
		d.touch(MotionEvent.ACTION_DOWN, x, y + 40);
		d.frames(1);
		d.touch(MotionEvent.ACTION_UP, x, y);
		// i == 0 forces one frame after the release before the shot's state is tested.
		for (int i = 0; i < 100 && (i == 0 || shot.curState == Sprite.ST_MOVE || shot.curState == Sprite.ST_CORRECT); i++) {
			d.frames(1);
		}
		d.frames(1);
	}
}
