package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A score exactly at the first star threshold is a no pass: state 33, back to the map, nothing saved as passed. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndNoPassTest {

	@Test
	public void scoreAtFirstThresholdIsNoPass() throws Exception {
		Driver d = MapNav.toMap(true);
		Arrays.fill(Teach.teach_isPlay, 1);
		EndSteps.startRank(d, 0);
		// Holds the score at the threshold; a pass needs more than it.
		EndSteps.loseOnScore(d);
		assertEquals(33, Game.gameStatus);
		d.frames(10);
		d.shot("end_nopass");
		EndSteps.untilMap(d);
		assertEquals(0, rankData.rankPassData[0]);
		// Reloaded from the save: no pass was written.
		Record.readDB(0, true);
		assertEquals(0, rankData.rankPassData[0]);
		// the next rank stays shut
		MapNav.tapRank(d, 1);
		d.frames(10);
		// The map (20) stays, rather than opening the start panel (21).
		assertEquals(20, Game.gameStatus);
	}
}
