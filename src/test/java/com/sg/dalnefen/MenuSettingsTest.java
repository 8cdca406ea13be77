package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The settings button slides help/about/music/SE out and back; touches are refused meanwhile. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuSettingsTest {

	@Test
	public void settingsSlideOutAndBackRefusingTouchesMeanwhile() {
		Driver d = Driver.menu();
		gameButton[] b = gameButton.curButton;
		d.tap(30, 500);
		assertTrue(gameButton.isShowPlayItem);
		// the sub-buttons are at x 42 when this touch is lifted on them: help refuses it
		d.tap(70, 508);
		assertEquals(2, Game.gameStatus);
		assertFalse(Engine.me.nextState == 5);
		d.frames(12);
		assertFalse(gameButton.isShowPlayItem);
		// Slid out, the sub-buttons stand 45 px apart from x 62; slid back, all four sit at x 2.
		assertEquals(62, b[3].x);
		assertEquals(107, b[4].x);
		assertEquals(152, b[5].x);
		assertEquals(197, b[6].x);
		assertEquals(0, b[2].buttonState);

		d.tap(30, 500);
		assertTrue(gameButton.isShowPlayItem);
		// a second press on the settings button while they slide back changes nothing
		d.tap(30, 500);
		// buttonState 2 is unchanged: the press during the slide is refused.
		assertEquals(2, b[2].buttonState);
		d.frames(12);
		assertFalse(gameButton.isShowPlayItem);
		for (int i = 3; i <= 6; i++) {
			assertEquals(2, b[i].x);
		}
		assertEquals(2, Game.gameStatus);
	}
}
