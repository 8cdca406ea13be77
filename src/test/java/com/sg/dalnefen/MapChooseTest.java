package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Job 1: the begin button opens the select-map screen; its exit, the candy map, the map's open button. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MapChooseTest {

	@Test
	public void choosesAWorldAndReturns() throws Exception {
		Driver d = Driver.menu();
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
		d.tap(230, 200);
		assertTrue(d.state(), d.until(20, 300));
		assertEquals(Game.map_糖果, Game.mapIndex);
		d.frames(40);
		d.shot("map-candy");
		// the map's open button goes through the transition to the menu
		d.tap(288, 500);
		assertTrue(UI.changing);
		assertTrue(d.state(), d.until(2, 300));
		assertEquals(gameButton.openMenu_pointer.length, gameButton.curButton.length);
	}
}
