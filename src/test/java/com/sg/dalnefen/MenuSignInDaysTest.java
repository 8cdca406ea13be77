package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Later days of the streak: days 1-5 give Game.sign_Item[day], day 6 gems; a skipped day restarts it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuSignInDaysTest {

	/** Sets the streak's first day (as a saved slot holds it) to k days ago, with days before k taken. */
	static void streak(int k) {
		// Works on a clone so Sign.c, today's calendar, is left as it is.
		Calendar c = (Calendar) Sign.c.clone();
		c.add(Calendar.DATE, -k);
		Sign.day_first = c.get(Calendar.DATE);
		Sign.month_first = c.get(Calendar.MONTH) + 1;
		Sign.year_first = c.get(Calendar.YEAR);
		// day_first is moved one day at a time until checkDay reports k, whatever its own way of
		// counting days; this never ends if checkDay skips k.
		while (Sign.checkDay() != k) {
			Sign.day_first += Sign.checkDay() > k ? 1 : -1;
		}
		for (int i = 0; i < 7; i++) {
			Sign.signData[i] = i < k ? 1 : 0;
		}
	}

	@Test
	public void laterDaysGiveItemsThenGems() throws Exception {
		streak(3);
		Driver d = new Driver();
		assertTrue(d.state(), d.until(2, 2000));
		assertTrue(Sign.isShow);
		d.frames(2);
		d.shot("menu_sign_in_day3");
		int item = Item.item[Game.sign_Item[3]];
		d.tap(160, 266);
		assertEquals(item + 1, Item.item[Game.sign_Item[3]]);
		assertEquals(1, Sign.signData[3]);

		// the next start on day 6 of the streak
		streak(6);
		int gem = gameData.gem;
		// State 29 runs the start's sign check again without a new Driver.
		Game.setST((byte) 29);
		d.frames(1);
		assertTrue(Sign.isShow);
		d.tap(160, 266);
		assertEquals(gem + Game.SIGN_GEM, gameData.gem);
		assertEquals(1, Sign.signData[6]);

		// a start after a skipped day begins a new streak on day 0
		streak(5);
		// A gap at day 2 breaks the streak: checkDay falls back to 0, and the old days are
		// cleared.
		Sign.signData[2] = 0;
		Game.setST((byte) 29);
		d.frames(1);
		assertEquals(0, Sign.checkDay());
		assertEquals(0, Sign.signData[0]);
		assertTrue(Sign.isShow);
		assertFalse(Sign.signData[4] == 1);
	}
}
