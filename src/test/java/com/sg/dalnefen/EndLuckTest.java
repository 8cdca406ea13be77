package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The luck wheel on a won rank with rankData.isLuck set: one spin, its reward, the flag cleared and saved, gone after a tap; never twice. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class EndLuckTest {

	@Test
	public void wheelSpinsOncePerRank() throws Exception {
		Driver d = MapNav.toMap(true);
		Arrays.fill(Teach.teach_isPlay, 1);
		// Rank 0 starts with its wheel flag set.
		assertEquals(1, rankData.isLuck[0]);
		EndSteps.startRank(d, 0);
		EndSteps.clearGrid();
		assertTrue(d.state(), d.until(18, 1200));
		// The aim-line item count before the spin.
		int aim = Item.item[Achieve.ITEM_瞄准线];
		// getLuck stays -1 until the wheel stops.
		for (int i = 0; i < 600 && UI.getLuck == -1; i++) {
			d.frames(1);
		}
		d.shot("end_luck");
		assertTrue(UI.isShowLuck);
		// rank 0 spins at the fixed top speed 29, which stops on sector 8: one aim line
		assertEquals(8, UI.getLuck);
		assertEquals(aim + 1, Item.item[Achieve.ITEM_瞄准线]);
		assertEquals(0, rankData.isLuck[0]);
		// Closes the wheel; the 60 frames let its closing run.
		d.tap(160, 300);
		d.frames(60);
		assertFalse(UI.isShowLuck);

		short[] r = gameButton.victory_pointer[0];
		d.tap(r);
		EndSteps.untilMap(d);
		// Set back, so the read proves the cleared flag was saved.
		rankData.isLuck[0] = 1;
		Record.readDB(0, true);
		assertEquals(0, rankData.isLuck[0]);
		assertEquals(aim + 1, Item.item[Achieve.ITEM_瞄准线]);

		// the same rank won again: no wheel
		EndSteps.startRank(d, 0);
		EndSteps.clearGrid();
		assertTrue(d.state(), d.until(18, 1200));
		// Enough frames for a wheel to have shown.
		d.frames(150);
		assertFalse(UI.isShowLuck);
	}
}
