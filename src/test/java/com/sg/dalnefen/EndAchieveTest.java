package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Achievements earned while playing and on the map after a win: marked, shown as banners, claimable. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndAchieveTest {

	@Test
	public void earnedWhilePlayingAndOnTheMap() throws Exception {
		Driver d = MapNav.toMap(true);
		// Marks every tutorial as played, so none interrupts the rank.
		Arrays.fill(Teach.teach_isPlay, 1);
		// No luck wheel after this win.
		rankData.isLuck[0] = 0;
		EndSteps.startRank(d, 0);
		// Nothing is counted yet when the rank starts.
		assertEquals(0, Achieve.getNum);
		EndSteps.clearGrid();
		// "单关得分达到5000" (row 21) is marked in play as the score passes 5000
		for (int i = 0; i < 600 && Game.gameStatus == 7 && Achieve.achieveIsGet[21] == 0; i++) {
			d.frames(1);
		}
		assertEquals(7, Game.gameStatus);
		assertEquals(1, Achieve.achieveIsGet[21]);
		assertTrue(Achieve.achiEffVector.size() > 0);
		d.frames(1);
		d.shot("end_banner_play");

		assertTrue(d.state(), d.until(18, 1200));
		// Lets the victory screen settle before its button is tapped.
		d.frames(90);
		short[] r = gameButton.victory_pointer[0];
		d.tap(r);
		EndSteps.untilMap(d);
		// on the map: one win (row 0) and the first rank passed (row 3)
		assertEquals(1, Achieve.achieveIsGet[0]);
		assertEquals(1, Achieve.achieveIsGet[3]);
		assertTrue(Achieve.getNum >= 3);
		int gold = gameData.gold;
		Achieve.getReward(0);
		// Claiming adds the row's reward once and moves its mark from 1 to 2.
		assertEquals(gold + Achieve.rewardsNum[0], gameData.gold);
		assertEquals(2, Achieve.achieveIsGet[0]);
	}
}
