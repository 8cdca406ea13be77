package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A colour-2 ball shot straight up meets the colour-2 pair of row 3 and pops their block. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class RankPopTest {

	@Test
	public void aShotAtASameColourPairPopsTheGroupAndScores() throws Exception {
		// Two equal colours make a cycle of colour 2 only, so the shot and the next ball are both
		// 2.
		Driver d = RankPath.toRank(true, (short) 2, (short) 2);
		RankPath.ready(d);
		int[][] block = { { 2, 4 }, { 2, 5 }, { 3, 4 }, { 3, 5 } };
		for (int[] c : block) {
			assertEquals(2, Engine.sprite[(int) PPMatrixData.changeMatrix[c[0]][c[1]][2]].modle);
		}
		int before = PPMatrixData.getPassRank(), shots = Engine.fireNum;
		RankPath.shoot(d, 160, 150);
		RankPath.ready(d);
		d.shot("rank_pop");
		for (int[] c : block) {
			assertEquals(-1, PPMatrixData.changeMatrix[c[0]][c[1]][2], 0);
		}
		assertEquals(-1, PPMatrixData.changeMatrix[4][5][2], 0);// the shot itself popped too
		// Only the four block balls were counted before the shot. The shot popped too, making five
		// balls of 10, which gives the 50 checked below.
		assertEquals(before - 4, PPMatrixData.getPassRank());
		assertEquals(1, Engine.comboNum);
		d.frames(40);// the five 10s fly to the score bar
		assertEquals(50, gameData.gameScore);
		assertEquals(shots - 1, Engine.fireNum);
	}
}
