package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The first rank from the map: its bubbles come from pplmap1001 at the level file's geometry, and
 * its two tutorials (swap, then tap to fire) are done by the player's own taps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class RankLoadTest {

	@Test
	public void firstRankLoadsAndItsTutorialsTakeTheTaps() {
		// Tutorials are left unplayed, so the rank opens on the swap tutorial.
		Driver d = RankPath.toRank(false);
		RankPath.ready(d);
		assertEquals(0, Engine.gameRank);
		int n = 0;
		for (int i = 0; i < mapEdit.matrix_pp_id.length; i++) {
			for (int j = 0; j < mapEdit.matrix_pp_id[i].length; j++) {
				int id = (int) PPMatrixData.changeMatrix[i][j][2];
				// The sprite in each cell carries the colour code from pplmap1001. -1 marks an
				// empty cell.
				assertEquals(i + "," + j, mapEdit.matrix_pp_id[i][j], id < 0 ? -1 : Engine.sprite[id].modle);
				n += id < 0 ? 0 : 1;
			}
		}
		// Rank 1 has 4 full rows, and odd rows skip their last cell: 11 + 10 + 11 + 10 = 42.
		assertEquals(42, n);
		assertEquals(PPMatrixData.getPassRank(), n);
		// fulcrum cell (0, 0) at 20, 54; odd rows half a cell right, 24 px down
		assertEquals(20, PPMatrixData.changeMatrix[0][0][0], 0);
		assertEquals(54, PPMatrixData.changeMatrix[0][0][1], 0);
		// On an odd row, 20 + 14 = 34 across and 54 + 24 = 78 down.
		assertEquals(34, PPMatrixData.changeMatrix[1][0][0], 0);
		assertEquals(78, PPMatrixData.changeMatrix[1][0][1], 0);
		// (20, 174) is in row 5, below rank 1's four rows, so it shows background.
		assertNotEquals(d.bitmap.getPixel(20, 174), d.bitmap.getPixel(20, 54));// a ball, not the background

		// swap step: touches reach only the tutorial, which replays the tap on the next ball
		assertTrue(Teach.teachIng);
		assertEquals(Teach.teach_交换小球, Teach.teachIndex);
		int fire = Engine.sprite[Engine.fire_Sprite].modle, next = Engine.sprite[Engine.nextFire_Sprite].modle;
		d.tap(40, 300);// outside its box: nothing
		assertEquals(fire, Engine.sprite[Engine.fire_Sprite].modle);
		d.frames(12);// the tutorial takes taps after its first 10 frames
		d.tap(160, 470);
		assertEquals(next, Engine.sprite[Engine.fire_Sprite].modle);
		assertEquals(fire, Engine.sprite[Engine.nextFire_Sprite].modle);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_交换小球]);

		// tap step: a tap in its box fires the loaded ball toward it
		d.frames(10);
		assertTrue(Teach.teachIng);
		assertEquals(Teach.teach_点击泡泡教学, Teach.teachIndex);
		// The tap must spend exactly one shot, which is checked after the flight.
		int shots = Engine.fireNum, id = Engine.fire_Sprite;
		d.tap(190, 215);
		assertFalse(Teach.teachIng);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_点击泡泡教学]);
		d.frames(30);
		int st = Engine.sprite[id].curState;
		assertTrue("settled or popped: " + st, st == Sprite.ST_STOP || st == Sprite.ST_DEAD);
		assertEquals(shots - 1, Engine.fireNum);
		// State 7 is play, so both tutorials have handed control back.
		assertEquals(7, Game.gameStatus);
	}
}
