package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A colour-1 ball hangs under the colour-2 block; a colour-2 shot beside it pops the block and the
 * colour-1 ball, left hanging, falls as a ball into the baskets, which score it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class RankDropTest {

	@Test
	public void aShotThatLeavesABubbleHangingDropsIt() throws Exception {
		Driver d = RankPath.toRank(true, (short) 1, (short) 2);
		RankPath.ready(d);
		RankPath.shoot(d, 160, 150);
		RankPath.ready(d);
		// changeMatrix[row][col][2] holds the sprite index of the ball in that cell, or -1 when
		// the cell is empty.
		int hanging = (int) PPMatrixData.changeMatrix[4][5][2];
		assertEquals(1, Engine.sprite[hanging].modle);
		assertEquals(0, Engine.comboNum);// popped nothing

		RankPath.shoot(d, 132, 150);
		RankPath.ready(d);
		d.shot("rank_drop");
		// The cell values are doubles, so they are compared with a tolerance of 0.
		assertEquals(-1, PPMatrixData.changeMatrix[4][5][2], 0);
		assertEquals(-1, PPMatrixData.changeMatrix[4][4][2], 0);
		assertEquals(38, PPMatrixData.getPassRank());
		assertEquals(1, Engine.getLiveBallNum());
		d.frames(10);
		d.shot("rank_falling");
		for (int i = 0; i < 300 && Engine.getLiveBallNum() > 0; i++) {
			d.frames(1);
			// A picture is taken on each frame while the falling ball's ry is between 440 and 470.
			if (Engine.ball[0].ry > 440 && Engine.ball[0].ry < 470) {
				d.shot("rank_basket");
			}
		}
		assertEquals(0, Engine.getLiveBallNum());
		d.frames(40);
		assertTrue("basket points on top of the five pops: " + gameData.gameScore, gameData.gameScore > 50);
	}
}
