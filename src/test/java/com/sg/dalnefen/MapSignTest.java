package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The daily sign: closed before rank index 2 is passed, signs today once with the 2-day reward, saved. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapSignTest {

	@Test
	public void signsTodayOnce() throws Exception {
		Driver d = MapNav.toMap(true);
		MapNav.pass(2);
		// With only ranks 0 and 1 passed, the sign button does nothing.
		d.tap(30, 210);
		d.frames(5);
		assertEquals(20, Game.gameStatus);

		// pass(3) also marks rank index 2 passed, so the sign panel (state 31) opens.
		MapNav.pass(3);
		Sign.signDayNum = 1; // one day signed before today
		int day = Sign.getDay();
		d.tap(30, 210);
		assertEquals(31, Game.gameStatus);
		assertEquals(0, Sign.perSignData[day]);
		d.tap(165, 485);
		assertEquals(1, Sign.perSignData[day]);
		assertEquals(2, Sign.signDayNum);
		assertEquals(1, Sign.perSignReward[0]);
		// Starting gold 2000 + 3000 reward = 5000.
		assertEquals(5000, gameData.gold);
		assertEquals(1, Item.item[4]);
		assertEquals("再签到5天可获得奖励", ((Object[]) Game.info.lastElement())[0]);
		d.frames(3);
		d.shot("map-sign");
		// the day counters stand on the panel (top at y 55) at its y + 362
		int counters = 0;
		for (int i = 0; i < Tools.type.length; i++) {
			// Number draws with clipX 2015 at x 169 or 261 are the day counters.
			if (Tools.type[i] == Tools.TYPE_NUM && Tools.clipX[i] == 2015 && (Tools.x[i] == 169 || Tools.x[i] == 261)) {
				assertEquals(55 + 362, Tools.y[i]);
				counters++;
			}
		}
		assertTrue(counters >= 2);
		// a second press today gives nothing
		d.tap(165, 485);
		assertEquals(2, Sign.signDayNum);
		assertEquals(5000, gameData.gold);
		d.tap(283, 111);
		assertTrue(d.state(), d.until(20, 100));

		// Clearing all three and reading slot 0 back shows the sign was saved.
		Sign.perSignData[day] = 0;
		Sign.signDayNum = 0;
		gameData.gold = 0;
		Record.readDB(0, true);
		assertEquals(1, Sign.perSignData[day]);
		assertEquals(2, Sign.signDayNum);
		assertEquals(5000, gameData.gold);
	}
}
