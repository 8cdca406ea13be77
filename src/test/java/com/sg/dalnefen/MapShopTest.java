package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The top bar opens the shop or the life screen; a pack button opens the buy dialog; unpaid grants nothing. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapShopTest {

	@Test
	public void opensShopAndLifeScreen() throws Exception {
		Driver d = MapNav.toMap(true);
		// the shop icon at the bottom left answers only once the game is bought
		d.tap(30, 500);
		d.frames(5);
		assertEquals(20, Game.gameStatus);

		// (30, 15) opens the life screen (smsIndex 1); (250, 15) below opens the shop (smsIndex
		// 0); both are state ST_SHOP.
		d.tap(30, 15);
		assertTrue(d.state(), d.until(Game.ST_SHOP, 100));
		assertEquals(1, UI.smsIndex);
		assertSame(gameButton.SMS_point_life.length, gameButton.curButton.length);
		d.frames(3);
		d.shot("map-life");
		d.tap(275, 173);
		assertEquals(20, Game.gameStatus);

		d.tap(250, 15);
		assertTrue(d.state(), d.until(Game.ST_SHOP, 100));
		assertEquals(0, UI.smsIndex);
		assertEquals(gameButton.SMS_point.length, gameButton.curButton.length);
		// the first gold pack (labelled 20000) asks for pack 2
		d.tap(53, 290);
		assertTrue(Game.isSendSmsPause);
		// sendSta holds ST_SHOP, and the state is ST_SHOP again once the dialog closes.
		assertEquals(Game.ST_SHOP, Game.sendSta);
		d.frames(3);
		d.shot("map-shop-buy");
		// the stand-in answers "not paid": nothing is granted
		d.tap(50, 510);
		assertFalse(Game.isSendSmsPause);
		// Gold stays at its starting 2000.
		assertEquals(2000, gameData.gold);
		assertEquals("购买未成功", ((Object[]) Game.info.lastElement())[0]);
		assertEquals(Game.ST_SHOP, Game.gameStatus);
		d.tap(269, 109);
		assertEquals(20, Game.gameStatus);
		assertEquals(gameButton.map_pointer.length, gameButton.curButton.length);

		// With the full game marked bought, the bottom-left icon opens the shop.
		SMS.smsData[0] = 1;
		d.frames(2);
		d.tap(30, 500);
		assertTrue(d.state(), d.until(Game.ST_SHOP, 100));
		assertEquals(0, UI.smsIndex);
	}
}
