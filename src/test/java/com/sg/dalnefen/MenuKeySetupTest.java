/*
 * Reaches the settings state from the menu with two right presses and a centre press. It then taps
 * the setup screen's two toggles and checks that both sound flags end off while the state stays 4.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The key menu's settings target: state 4 with the setup buttons, which toggle SE and music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuKeySetupTest {

	@Test
	public void keySettingsShowsSetupButtons() throws Exception {
		Driver d = Driver.menu();
		d.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		d.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		d.key(KeyEvent.KEYCODE_DPAD_CENTER);
		assertEquals(4, Game.gameStatus);
		assertEquals(gameButton.setup_pointer.length, gameButton.curButton.length);
		d.frames(2);
		d.shot("menu_key_setup");
		// Each tap flips one flag; after both, SE and music are off, and the first button's state
		// reads 0.
		d.tap(60, 220);
		d.tap(250, 220);
		assertFalse(Sound.isPlaySE);
		assertFalse(Sound.isPlayMusic);
		assertEquals(0, gameButton.curButton[0].buttonState);
		assertEquals(4, Game.gameStatus);
	}
}
