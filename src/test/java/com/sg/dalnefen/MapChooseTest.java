package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The begin button opens the select-map screen; its exit, the candy map, the map's open button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapChooseTest {

	@Test
	public void choosesAWorldAndReturns() throws Exception {
		Driver d = Driver.menu();
		// The menu's begin button.
		d.tap(150, 371);
		assertTrue(d.state(), d.until(36, 300));
		d.shot("map-select");
		// a tap between the pictures picks nothing
		d.tap(160, 200);
		d.frames(5);
		assertEquals(36, Game.gameStatus);
		// the select-map exit button goes back to the menu
		d.tap(295, 511);
		assertTrue(d.state(), d.until(2, 300));

		d.tap(150, 371);
		assertTrue(d.state(), d.until(36, 300));
		// The right-hand picture is the candy map.
		d.tap(230, 200);
		assertTrue(d.state(), d.until(20, 300));
		assertEquals(Game.map_糖果, Game.mapIndex);
		d.frames(40);
		d.shot("map-candy");
		// the map's right-aligned counts (drawNum2) step 10 px wider than a digit and its spacing
		Bitmap b = Bitmap.createBitmap(320, 40, Bitmap.Config.ARGB_8888);
		// Queued and then drawn alone on a clear bitmap, so only this count's ink is measured.
		Tools.addNum2(88, 13, 39, 200, 20, 11, 7, (byte) 6, 0);
		d.canvas.tools.drawAll(new Canvas(b), new Paint());
		int runs = 0, gap = 0, lastInk = -1;
		// Scans for columns holding any ink. A run starts after a blank column, and gap keeps the
		// blank width before the last run.
		for (int x = 0; x < 320; x++) {
			boolean ink = false;
			for (int y = 0; y < 40; y++) {
				ink |= Color.alpha(b.getPixel(x, y)) != 0;
			}
			if (ink) {
				if (lastInk < x - 1) {
					runs++;
					gap = x - lastInk - 1;
				}
				lastInk = x;
			}
		}
		// Exactly two runs, more than 10 blank columns apart.
		assertEquals(2, runs);
		assertTrue("gap " + gap, gap > 10);
		// the map's open button goes through the transition to the menu
		d.tap(288, 500);
		assertTrue(UI.changing);
		assertTrue(d.state(), d.until(2, 300));
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
	}
}
