package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Rank index 2 before the game is bought shows the buy gate; unpaid it stays shut; paid (the test's own answer) it opens once. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapGateTest {

	/** From the map: rank index 2's panel, begin, the gate's three pictures, then a tap at (x, y). */
	static void gate(Driver d, int x, int y) {
		MapNav.startPanel(d, 2);
		d.tap(155, 447);
		// Begin on this rank leads to state 32, the gate, and not to the loader; sms2Index counts
		// the gate's pictures from 0.
		assertEquals(32, Game.gameStatus);
		assertEquals(0, UI.sms2Index);
		// Two taps step to the third picture (index 2); after 10 frames the tap at (x, y) is taken
		// by that picture.
		d.tap(160, 100);
		d.tap(160, 100);
		assertEquals(2, UI.sms2Index);
		d.frames(10);
		d.tap(x, y);
	}

	@Test
	public void gateStaysShutUnpaidAndOpensWhenPaid() throws Exception {
		Driver d = MapNav.toMap(true);
		// Ranks 0 and 1 are marked passed so node 2 is open; otherwise startPanel times out.
		MapNav.pass(2);
		// a tap beside the offer goes back to the map
		gate(d, 160, 100);
		assertEquals(20, Game.gameStatus);
		assertFalse(Game.isSendSmsPause);

		// the offer opens the full-game dialog; unpaid it closes back to the map and the rank stays shut
		gate(d, 160, 366);
		assertTrue(Game.isSendSmsPause);
		d.shot("map-gate-buy");
		d.tap(50, 510);
		assertFalse(Game.isSendSmsPause);
		assertEquals(20, Game.gameStatus);
		assertEquals(0, SMS.smsData[0]);
		MapNav.startPanel(d, 2);
		d.tap(155, 447);
		assertEquals(32, Game.gameStatus);
		d.frames(3);
		d.shot("map-gate");
		d.tap(160, 100);
		d.tap(160, 100);
		d.frames(10);
		d.tap(160, 100);
		assertEquals(20, Game.gameStatus);

		// Reset in finally so a failing assertion inside does not leave GameInterface answering
		// paid.
		GameInterface.setPaid(true);
		try {
			gate(d, 160, 366);
			d.tap(50, 510);
		} finally {
			GameInterface.setPaid(false);
		}
		assertEquals(1, SMS.smsData[0]);
		assertEquals(20, Game.gameStatus);
		// a second purchase of the full game is refused
		assertFalse(Game.msg.canSendAgian(0));
		assertFalse(Game.msg.toSendState(0));
		assertFalse(Game.isSendSmsPause);
		// Clearing the flag in memory and reading slot 0 back shows the purchase was written to
		// the save.
		SMS.smsData[0] = 0;
		Record.readDB(0, true);
		assertEquals(1, SMS.smsData[0]);
		// now rank index 2 starts
		MapNav.startPanel(d, 2);
		d.tap(155, 447);
		assertTrue(UI.changing);
		assertTrue(d.state(), d.until(15, 300));
		assertEquals(2, Engine.gameRank);
		assertEquals(4, gameData.life);
	}
}
