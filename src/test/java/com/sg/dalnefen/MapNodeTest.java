package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The world map scrolls and eases back, a closed node does nothing, an open one loads the rank-start panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapNodeTest {

	@Test
	public void scrollsAndOpensOnlyOpenRanks() throws Exception {
		Driver d = MapNav.toMap(true);
		assertEquals(Game.map_蛋糕, Game.mapIndex);
		d.shot("map-cake");
		int y0 = UI.map_setY;
		// dragging up past the bottom edge moves the map with the finger, and it eases back after release
		d.touch(MotionEvent.ACTION_DOWN, 160, 500);
		d.frames(1);
		d.touch(MotionEvent.ACTION_MOVE, 140, 60);
		d.frames(1);
		// The map follows the finger's vertical move exactly: 500 - 60 = 440 px up.
		assertEquals(y0 - 440, UI.map_setY);
		assertEquals(-20, UI.map_setX);
		d.touch(MotionEvent.ACTION_UP, 140, 60);
		d.frames(40);
		// -667 is where the map eases back to after being dragged past the bottom edge; 40 frames
		// are enough to get there.
		assertEquals(-667, UI.map_setY);
		assertEquals(-20, UI.map_setX);
		assertEquals(20, Game.gameStatus);

		// A downward drag of y0 + 667 px takes map_setY from -667 back to y0.
		d.drag(160, 100, 160, 100 + y0 + 667);
		d.frames(40);
		assertEquals(y0, UI.map_setY);
		// rank index 1 is closed while rank 0 is not passed
		MapNav.tapRank(d, 1);
		d.frames(10);
		assertEquals(20, Game.gameStatus);
		// a drag that ends on the open node is no tap
		int[] p = Data.mapPosData[0];
		d.drag(UI.map_setX + p[1] + 20, UI.map_setY + p[2] - 60, UI.map_setX + p[1] + 20, UI.map_setY + p[2] - 10);
		d.frames(10);
		assertEquals(20, Game.gameStatus);

		// a lost life comes back once its clock runs out
		gameData.life = 4;
		gameData.lifeTime = 0;
		d.frames(1);
		// More than a second of real time has to pass between the two frames for the life clock to
		// run out.
		Thread.sleep(1100);
		d.frames(1);
		assertEquals(5, gameData.life);

		MapNav.tapRank(d, 0);
		assertTrue(d.state(), d.until(21, 300));
		assertEquals(0, Engine.gameRank);
		// curButton now holds the rank-start panel's buttons.
		assertEquals(gameButton.buyItem_pointer.length, gameButton.curButton.length);
		d.frames(20);
		d.shot("map-rankstart");
	}
}
