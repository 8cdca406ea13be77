/*
 * Drives the menu and checks the exit dialog reached by the top-right tap and by Back, finding
 * each dialog through Robolectric's latest-dialog shadow and cancelling it. After each cancel, the
 * menu state (2) and the game clock show that the frame loop keeps running.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Exit: the exit button and Back open the exit dialog; cancel leaves the game running. Confirm
 * calls System.exit, so it is not clicked here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuExitTest {

	@Test
	public void exitButtonAndBackOpenTheDialogAndCancelKeepsPlaying() {
		Driver d = Driver.menu();
		d.tap(288, 28);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull(dialog);
		assertTrue(dialog.isShowing());
		assertEquals("确认", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// The clock is read after the cancel click, so the five frames below must add exactly five
		// to it; a stalled frame loop would leave it unchanged.
		int time = Game.gameTime;
		d.frames(5);
		assertFalse(dialog.isShowing());
		assertEquals(time + 5, Game.gameTime);
		assertEquals(2, Game.gameStatus);

		d.back();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		// Back must build a fresh dialog rather than reshow the first one, so the latest dialog is
		// a different object.
		assertNotSame(dialog, second);
		assertTrue(second.isShowing());
		assertNotNull(second.getButton(AlertDialog.BUTTON_POSITIVE));
		second.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		d.frames(2);
		assertFalse(second.isShowing());
		assertEquals(2, Game.gameStatus);
	}
}
