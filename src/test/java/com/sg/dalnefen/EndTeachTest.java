package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Rank 0's tutorial: the swap step, then the tap step, each taking the player's tap and replaying it; saved, never
 * shown again. Rank 1's: the aim-line step on the rank-start panel, then the right-wall and left-wall steps.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndTeachTest {

	@Test
	public void firstRanksTeachByReplayingTaps() throws Exception {
		// The tutorial flags are left unset, so the tutorials show.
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
		// Tapping the next ball swaps it with the fire ball.
		d.tap(150, 470);
		assertEquals(next, Engine.sprite[Engine.fire_Sprite].modle);
		assertEquals(fire, Engine.sprite[Engine.nextFire_Sprite].modle);

		// The next step begins a few frames later.
		d.frames(8);
		assertTrue(Teach.teachIng);
		assertEquals(Teach.teach_点击泡泡教学, Teach.teachIndex);
		d.shot("end_teach_tap");
		int loaded = Engine.nextFire_Sprite;
		// The shot at the step's bubble ends the tutorial.
		d.tap(190, 215);
		assertFalse(Teach.teachIng);
		assertEquals(loaded, Engine.fire_Sprite);// the shot hands the next ball on at once

		// Cleared in memory; the read proves both steps were saved as played.
		Teach.teach_isPlay[Teach.teach_交换小球] = 0;
		Teach.teach_isPlay[Teach.teach_点击泡泡教学] = 0;
		Record.readDB(0, true);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_交换小球]);
		assertEquals(1, Teach.teach_isPlay[Teach.teach_点击泡泡教学]);

		EndSteps.loseOnScore(d);
		EndSteps.untilMap(d);
		EndSteps.startRank(d, 0);
		// Rank 0 played again shows no tutorial.
		d.frames(30);
		assertFalse(Teach.teachIng);

		// the rainbow step (rank 9's) ends when both of its stages are tapped quickly
		Teach.init(Teach.teach_彩虹泡泡教学);
		d.tap(296, 450);
		d.tap(275, 372);
		d.frames(2);
		assertFalse(Teach.teachIng);

		// rank 1: the aim-line step's pointers press the item, then begin
		EndSteps.loseOnScore(d);
		EndSteps.untilMap(d);
		MapNav.pass(1);
		Teach.teach_isPlay[Teach.teach_脉冲泡泡教学] = 1;// rank 1's pulse step would come before the wall steps
		MapNav.startPanel(d, 1);
		for (int i = 0; i < 200 && !Teach.teachIng; i++) {
			d.frames(1);
		}
		assertEquals(Teach.teach_瞄准线教学2, Teach.teachIndex);
		d.frames(10);
		d.shot("end_teach_aimline");
		// Presses the aim-line item the first pointer shows.
		d.tap(56, 360);
		d.tap(218, 480);// on the pointer, beside the begin button
		assertFalse(Teach.teachIng);
		MapNav.check(d, 7);

		// the right-wall step's tap fires right and hands on to the left-wall step, its aim line drawn
		for (int i = 0; i < 200 && !Teach.teachIng; i++) {
			d.frames(1);
		}
		assertEquals(Teach.teach_碰墙, Teach.teachIndex);
		d.frames(10);
		// A tap near the right edge, as the step asks.
		d.tap(300, 190);
		assertEquals(Teach.teach_碰墙2, Teach.teachIndex);
		d.frames(1);
		d.shot("end_teach_wall");
		// The second point of the aim track lies left of the middle (160), so the line heads for
		// the left wall.
		assertTrue(((double[]) PPMatrixData.moveTrack.elementAt(1))[0] < 160);
	}
}
