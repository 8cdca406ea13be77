package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The 7-day sign-in on a first start: keys pass over the card; day 0 gives gold once, is saved and stays taken. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuSignInTest {

	@Test
	public void firstDayGivesGoldOnceAndIsSaved() throws Exception {
		Driver d = new Driver();
		assertTrue(d.state(), d.until(2, 2000));
		assertTrue(Sign.isShow);
		assertEquals(0, Sign.checkDay());
		d.frames(2);
		d.shot("menu_sign_in");
		int gold = gameData.gold;
		// keys do not reach the menu behind the card
		d.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		d.key(KeyEvent.KEYCODE_DPAD_CENTER);
		// 100 frames give the keys time to act if they got past the card.
		d.frames(100);
		assertEquals(2, Game.gameStatus);
		assertTrue(Sign.isShow);
		d.tap(160, 266);
		assertFalse(Sign.isShow);
		assertEquals(gold + Game.SIGN_GOLD, gameData.gold);
		assertEquals(1, Sign.signData[0]);
		assertEquals("获得金钱" + Game.SIGN_GOLD, ((Object[]) Game.info.elementAt(0))[0]);
		assertEquals(2, Game.gameStatus);

		// a second tap on a taken card gives nothing
		Sign.isShow = true;
		d.tap(160, 266);
		assertFalse(Sign.isShow);
		assertEquals(gold + Game.SIGN_GOLD, gameData.gold);

		// the save read back keeps it taken, and the start's sign check shows no card
		Sign.signData[0] = 0;
		gameData.gold = 0;
		// Slot 0 has to be readable; the values cleared above come back from it.
		assertTrue(Record.readDB(0, false));
		assertEquals(1, Sign.signData[0]);
		assertEquals(gold + Game.SIGN_GOLD, gameData.gold);
		// State 29 runs the start's sign check again; day 0 is taken, so no card is shown.
		Game.setST((byte) 29);
		d.frames(1);
		assertEquals(2, Game.gameStatus);
		assertFalse(Sign.isShow);
	}
}
