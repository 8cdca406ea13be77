package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The start path: logo, loading and opening reach the main menu with its buttons drawn. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class StartTest {

	@Test
	public void startsToTheMainMenu() {
		Driver d = new Driver();
		// State 2 is the main menu. The frame cap stops a stuck start, and d.state() names where
		// it stopped.
		assertTrue(d.state(), d.until(2, 2000));
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
		// Sign is hidden so nothing it draws lies over the pixels read below.
		Sign.isShow = false;
		d.frames(2);
		// the begin button's placeholder sits at (77, 343) over the menu background
		short[] begin = gameButton.openMenu_pointer[0];
		int button = d.bitmap.getPixel(begin[0] + begin[2] / 2, begin[1] + begin[3] / 2);
		int background = d.bitmap.getPixel(160, 300);
		assertNotEquals(0xffffffff, background);
		assertNotEquals(background, button);
	}
}
