package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** About: the about sub-button shows UI.aboutStr; return goes back to the menu. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuAboutTest {

	@Test
	public void aboutShowsItsLinesAndReturns() throws Exception {
		Driver d = Driver.menu();
		// Settings button, 12 frames for the sub-buttons to slide out, then about.
		d.tap(30, 500);
		d.frames(12);
		d.tap(128, 508);
		assertTrue(d.state(), d.until(6, 500));
		d.frames(2);
		d.shot("menu_about");
		// the lines are drawn in black from x 36, 25 px apart from y 107
		int dark = 0;
		for (int x = 36; x < 200; x++) {
			// Only the last line's band is scanned: y from 100 + (n - 1) * 25, 15 px tall. With 4
			// lines that is y 175 to 189.
			for (int y = 100 + (UI.aboutStr.length - 1) * 25; y < 115 + (UI.aboutStr.length - 1) * 25; y++) {
				// Alpha is masked off and the RGB value is compared as one number against
				// 0x404040.
				if ((d.bitmap.getPixel(x, y) & 0xffffff) < 0x404040) {
					dark++;
				}
			}
		}
		assertTrue("last about line drawn", dark > 20);

		d.tap(295, 510);
		assertTrue(d.state(), d.until(2, 500));
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
	}
}
