package com.sg.dalnefen;

import static org.junit.Assert.assertTrue;

/** Steps shared by the End* tests: a rank started from its node, and its end driven. */
class EndSteps {

	static void startRank(Driver d, int node) {
		MapNav.startPanel(d, node);
		MapNav.begin(d);
	}

	/** What Engine.isPassRank does once the grid is empty: every bubble drops; no shots are left. */
	static void clearGrid() {
		Engine.fireNum = 0;
		Engine.allDrop();
	}

	/** Ends the rank on a score held at the first star threshold: a no pass (state 33). */
	static void loseOnScore(Driver d) {
		clearGrid();
		for (int i = 0; i < 600 && Game.gameStatus == 7; i++) {
			// Set again each frame, so points scored during the drop can't lift the score past the
			// threshold.
			gameData.gameScore = rankData.rankStarScore[Engine.gameRank][0];
			d.frames(1);
		}
	}

	/** Back on the map once the transition has ended. */
	static void untilMap(Driver d) {
		assertTrue(d.state(), d.until(20, 600));
		// Waits up to 60 frames for the transition, then 20 more.
		for (int i = 0; i < 60 && UI.changing; i++) {
			d.frames(1);
		}
		d.frames(20);
	}
}
