package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The buy dialog: back grants nothing; a paid answer (the test's own) grants what each shop button shows, saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapBuyTest {

	/** The shop buttons (SMS_point rows 1-8) and the amounts gameButton.paint labels them with. */
	static final int[][] BUTTONS = { { 53, 290, 20000, 0 }, { 143, 290, 44000, 0 }, { 233, 290, 69000, 0 },
			{ 53, 383, 0, 10 }, { 143, 383, 0, 22 }, { 233, 383, 0, 35 }, { 103, 190, 150000, 0 }, { 193, 190, 0, 75 } };

	@Test
	public void grantsWhatTheShopShowsOnlyWhenPaid() throws Exception {
		Driver d = MapNav.toMap(true);
		// The shop icon.
		d.tap(250, 15);
		assertTrue(d.state(), d.until(Game.ST_SHOP, 100));
		// back closes the dialog with nothing granted, even when it would be paid
		GameInterface.setPaid(true);
		try {
			d.tap(53, 290);
			assertTrue(Game.isSendSmsPause);
			// The dialog's back button.
			d.tap(270, 510);
			assertFalse(Game.isSendSmsPause);
			// Still 2000: back granted nothing.
			assertEquals(2000, gameData.gold);

			for (int[] b : BUTTONS) {
				int gold = gameData.gold;
				int gem = gameData.gem;
				d.tap(b[0], b[1]);
				assertTrue(Game.isSendSmsPause);
				// Confirms the dialog.
				d.tap(50, 510);
				assertFalse(Game.isSendSmsPause);
				assertEquals(Game.ST_SHOP, Game.gameStatus);
				assertEquals("gold for button at " + b[0] + "," + b[1], gold + b[2], gameData.gold);
				assertEquals("gems for button at " + b[0] + "," + b[1], gem + b[3], gameData.gem);
			}
			assertEquals("购买成功", ((Object[]) Game.info.lastElement())[0]);
		} finally {
			GameInterface.setPaid(false);
		}
		int gold = gameData.gold;
		int gem = gameData.gem;
		// Zeroed, so the read proves the totals were saved.
		gameData.gold = 0;
		gameData.gem = 0;
		Record.readDB(0, true);
		assertEquals(gold, gameData.gold);
		assertEquals(gem, gameData.gem);
	}
}
