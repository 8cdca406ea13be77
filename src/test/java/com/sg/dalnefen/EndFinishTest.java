package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Winning the last rank (index 81): the victory's return button shows the end screen (16), then the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndFinishTest {

	@Test
	public void lastRankEndsTheGame() throws Exception {
		Driver d = MapNav.toMap(true);
		Arrays.fill(Teach.teach_isPlay, 1);
		MapNav.tapRank(d, 0);
		// Rank 0's start panel. The rank is switched to 81 before it begins.
		assertTrue(d.state(), d.until(21, 300));
		// as touch_map does for a node
		Engine.gameRank = 81;
		MapNav.begin(d);
		EndSteps.clearGrid();
		assertTrue(d.state(), d.until(18, 1200));
		// Lets the victory count-up finish.
		d.frames(90);
		// achievement banners from play are shown one after another; let them end first
		for (int i = 0; i < 600 && !Achieve.achiEffVector.isEmpty(); i++)
			d.frames(1);
		assertTrue(rankData.rankPassData[81] > 0);
		short[] r = gameButton.victory_pointer[0];
		d.tap(r);
		assertEquals(16, Game.gameStatus);
		d.frames(5);
		d.shot("end_finished");
		// the white lines stand on a cleared screen
		assertEquals(0xff000000, d.bitmap.getPixel(5, 100));
		// Taken before the menu comes back, to compare with the saved best.
		int score = gameData.gameScore;
		assertTrue(d.state(), d.until(2, 300));
		// The menu's own buttons are active, not the end screen's.
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
		// the last rank's stars and best score were saved on the way
		int stars = rankData.rankPassData[81];
		// Cleared in memory, so only the save can restore it.
		rankData.rankPassData[81] = 0;
		Record.readDB(0, true);
		assertEquals(stars, rankData.rankPassData[81]);
		assertEquals(score, rankData.scoreMax[81]);
	}
}
