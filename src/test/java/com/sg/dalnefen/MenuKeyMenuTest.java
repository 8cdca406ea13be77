/*
 * Walks the menu cursor with D-pad keys and confirms each target, checking the game state that
 * target reaches. Each pick returns to the menu (state 2) before the next one. The pick helper
 * uses the Driver field that the test sets first.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The key menu: D-pad keys pick UI.menuCtrl's targets quit, about, help, continue and start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuKeyMenuTest {

	Driver d;

	/**
	 * The index must be reachable by left presses, or the loop never ends. The centre key goes
	 * straight to the canvas, and Game.keyPressed must stay set until the next frame clears it.
	 */
	void pick(int index) {
		while (UI.menuIndex != index) {
			d.key(KeyEvent.KEYCODE_DPAD_LEFT);
		}
		d.canvas.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		assertTrue(Game.keyPressed);
		d.frames(1);
		assertFalse(Game.keyPressed);
	}

	@Test
	public void keysReachEachMenuTarget() throws Exception {
		d = Driver.menu();
		d.key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertEquals(1, UI.menuIndex);
		// Quit passes through state 17 back to the menu, and only then shows the exit dialog; the
		// negative button keeps the menu running.
		pick(5);
		assertEquals(17, Game.gameStatus);
		d.shot("menu_key_quit");
		assertTrue(d.until(2, 30));
		d.frames(1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

		pick(4);
		assertEquals(6, Game.gameStatus);
		d.tap(295, 510);
		assertTrue(d.until(2, 500));
		pick(3);
		assertEquals(5, Game.gameStatus);
		d.tap(295, 510);
		assertTrue(d.until(2, 500));

		// Index 1 leads to the map (20), and the tap at (290, 500) returns to the menu; index 0
		// starts rank 0 through the loader state 15.
		pick(1);
		assertTrue(d.state(), d.until(20, 500));
		d.tap(290, 500);
		assertTrue(d.state(), d.until(2, 500));

		pick(0);
		assertTrue(d.state(), d.until(15, 500));
		assertEquals(0, Engine.gameRank);
	}
}
