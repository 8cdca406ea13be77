package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rank 0's tutorial: the swap step, then the tap step, each taking the player's tap and replaying it; saved, never shown again. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndTeachTest {

	@Test
	public void firstRankTeachesSwapThenTap() throws Exception {
		Driver d = MapNav.toMap(true);
		EndSteps.startRank(d, 0);
		assertTrue(Teach.teachIng);
		assertEquals(Teach.teach_交换小球, Teach.teachIndex);
		d.shot("end_teach_swap");
		int fire = Engine.sprite[Engine.fire_Sprite].modle;
		int next = Engine.sprite[Engine.nextFire_Sprite].modle;
		// the pause icon is not reachable meanwhile
		d.tap(290, 15);
		assertEquals(7, Game.gameStatus);
		d.frames(10);
		d.tap(150, 470);
		assertEquals(next, Engine.sprite[Engine.fire_Sprite].modle);
		assertEquals(fire, Engine.sprite[Engine.nextFire_Sprite].modle);

		d.frames(8);
		assertTrue(Teach.teachIng);
		assertEquals(Teach.teach_点击泡泡教学, Teach.teachIndex);
		d.shot("end_teach_tap");
		d.tap(190, 215);
		assertFalse(Teach.teachIng);
		assertEquals(-1, Engine.fire_Sprite);

		Teach.teach_isPlay[Teach.teach_交换小球] = 0;
		Teach.teach_isPlay[Teach.teach_点击泡泡教学] = 0;
		Record.readDB(0, true);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_交换小球]);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_点击泡泡教学]);

		EndSteps.loseOnScore(d);
		EndSteps.untilMap(d);
		EndSteps.startRank(d, 0);
		d.frames(30);
		assertFalse(Teach.teachIng);
	}
}
