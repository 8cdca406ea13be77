package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Help: pages move with drags and settle on one of the 7 pages; return goes back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuHelpTest {

	@Test
	public void helpPagesSettleAndReturn() throws Exception {
		Driver d = Driver.menu();
		d.tap(30, 500);
		d.frames(12);
		d.tap(83, 508);
		assertTrue(d.state(), d.until(5, 500));
		assertEquals(gameButton.help_pointer.length, gameButton.curButton.length);

		// a drag of 200 px settles on page 2
		d.drag(250, 300, 50, 300);
		d.frames(12);
		assertEquals(1, UI.helpIndex);
		// Pages are 320 px wide: page index i rests at helpx = -320 * i.
		assertEquals(-320, UI.helpx);
		d.shot("menu_help");
		// a short drag back snaps back to page 2, a drag past page 1 stops at page 1
		d.drag(100, 300, 150, 300);
		d.frames(12);
		assertEquals(-320, UI.helpx);
		d.drag(10, 300, 310, 300);
		d.drag(10, 300, 310, 300);
		d.frames(12);
		assertEquals(0, UI.helpIndex);
		assertEquals(0, UI.helpx);
		// Eight drags ask for more pages than there are; it stops at index 6, the seventh, and 80
		// frames let it settle.
		for (int i = 0; i < 8; i++) {
			d.drag(310, 300, 10, 300);
		}
		d.frames(80);
		assertEquals(6, UI.helpIndex);
		assertEquals(-6 * 320, UI.helpx);

		d.tap(295, 510);
		assertTrue(d.state(), d.until(2, 500));
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
	}
}
