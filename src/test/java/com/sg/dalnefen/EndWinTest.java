package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A won rank: state 23, the victory screen (18) with stars, score and gold, then the map with the rank saved and the next node open. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndWinTest {

	@Test
	public void wonRankIsSavedAndOpensTheNext() throws Exception {
		Driver d = MapNav.toMap(true);
		Arrays.fill(Teach.teach_isPlay, 1);
		rankData.isLuck[0] = 0;
		EndSteps.startRank(d, 0);
		int gold = gameData.gold;
		EndSteps.clearGrid();
		// State 23 comes before the victory screen.
		assertTrue(d.state(), d.until(23, 800));
		assertTrue(d.state(), d.until(18, 300));
		int score = UI.score;
		// One star for each threshold the score exceeds; a score equal to a threshold earns none.
		int stars = 0;
		for (int s : rankData.rankStarScore[0]) {
			stars += score > s ? 1 : 0;
		}
		assertTrue(score > rankData.rankStarScore[0][0]);
		assertEquals(stars, rankData.rankPassData[0]);
		// One gold per 1000 points plus 30 per star. For example, 5400 points and 2 stars give 5 +
		// 60 = 65.
		assertEquals(gold + score / 1000 + 30 * stars, gameData.gold);
		d.frames(90);
		d.shot("end_victory");
		// the count-up has landed on the score and left nothing queued for the next rank
		assertEquals(score, gameData.gameScore);
		assertEquals(0, UI.numEff.size());

		short[] r = gameButton.victory_pointer[0];
		d.tap(r);
		EndSteps.untilMap(d);
		d.shot("end_map_stars");
		assertEquals(score, rankData.scoreMax[0]);
		// Cleared in memory, so the read proves both were saved.
		rankData.rankPassData[0] = 0;
		rankData.scoreMax[0] = 0;
		Record.readDB(0, true);
		assertEquals(stars, rankData.rankPassData[0]);
		assertEquals(score, rankData.scoreMax[0]);

		MapNav.tapRank(d, 1);
		assertTrue(d.state(), d.until(21, 300));
		assertEquals(1, Engine.gameRank);

		// a replay earning fewer stars keeps the best; leftover shots fly even with no plain-colour
		// (model below 6) bubble in the rank
		rankData.isLuck[1] = 0;
		// Already three stars. With thresholds -1, MAX and MAX, a replay can earn only one.
		rankData.rankPassData[1] = 3;
		rankData.rankStarScore[1] = new int[] { -1, Integer.MAX_VALUE, Integer.MAX_VALUE };
		MapNav.begin(d);
		RankPath.ready(d);
		for (Sprite s : Engine.sprite) {
			if (s.modle >= 0 && s.modle < 6) {
				// Adding 12 moves these bubbles out of the plain range 0 to 5.
				s.modle += 12;
			}
		}
		// Recomputes the rank's colours after the change.
		Engine.getCurRankModle();
		// Three leftover shots, all of which must have flown by the victory screen.
		Engine.fireNum = 3;
		Engine.allDrop();
		assertTrue(d.state(), d.until(18, 1100));
		assertEquals(0, Engine.fireNum);
		assertEquals(3, rankData.rankPassData[1]);
	}
}
