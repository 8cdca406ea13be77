/*
 * Opens the more-games screen from the menu and checks the three names and descriptions loaded. It
 * then pages with side taps and leaves with the bottom-right tap.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** More games: state 115 pages through gameInfo.txt's games; the bottom-right label returns. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuMoreGamesTest {

	@Test
	public void moreGamesPagesAndReturns() throws Exception {
		Driver d = Driver.menu();
		d.tap(295, 500);
		assertTrue(d.state(), d.until(115, 500));
		assertArrayEquals(new String[] { "糖果农场", "星空跳跳熊", "海底寻宝记" }, UI.gamename);
		assertEquals(3, UI.gameInfo.length);
		assertTrue(UI.gameInfo[1].startsWith("帮小熊"));
		d.frames(2);
		d.shot("menu_more");
		int index = UI.moreIndex;
		// moreIndex wraps modulo 3. From 0, a right tap gives 1, and two left taps give 2, which
		// is (0 + 2) % 3.
		d.tap(250, 300);
		assertEquals((index + 1) % 3, UI.moreIndex);
		d.tap(50, 300);
		d.tap(50, 300);
		assertEquals((index + 2) % 3, UI.moreIndex);
		// the menu's invisible more and exit buttons take no touches here
		d.tap(288, 28);
		assertEquals(115, Game.gameStatus);

		// The extra frames after return confirm that the menu stays at state 2 and does not move
		// on.
		d.tap(300, 520);
		assertTrue(d.state(), d.until(2, 500));
		d.frames(3);
		assertEquals(2, Game.gameStatus);
	}
}
