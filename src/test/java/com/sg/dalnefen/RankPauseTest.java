package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.sg.tools.BSound;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The pause icon opens the pause menu; continue returns to the same grid; the app leaving and
 * coming back pauses and resumes the music; exit goes to the map.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class RankPauseTest {

	/**
	 * Lists colours cell by cell, with -1 for empty, so a grid can be compared before and after
	 * the pause.
	 */
	static String grid() {
		StringBuilder sb = new StringBuilder();
		for (double[][] row : PPMatrixData.changeMatrix) {
			for (double[] c : row) {
				sb.append(c[2] < 0 ? -1 : Engine.sprite[(int) c[2]].modle).append(',');
			}
		}
		return sb.toString();
	}

	@Test
	public void pauseKeepsTheGridAndExitGoesToTheMap() throws Exception {
		// Tutorials are marked done, so taps reach the game instead of a tutorial.
		Driver d = RankPath.toRank(true);
		RankPath.ready(d);
		String grid = grid();
		int shots = Engine.fireNum;
		d.tap(290, 12);
		MapNav.check(d, 3);
		assertEquals(gameButton.midmenu_pointer.length, gameButton.curButton.length);
		d.frames(5);
		d.shot("rank_pause");
		boolean music = Sound.isPlayMusic;
		// Button 1 toggles the music flag.
		d.tap(gameButton.midmenu_pointer[1]);
		assertNotEquals(music, Sound.isPlayMusic);
		d.tap(gameButton.midmenu_pointer[2]);// continue
		MapNav.check(d, 7);
		d.frames(10);
		assertEquals(grid, grid());
		assertEquals(shots, Engine.fireNum);

		// leaving the screen pauses the music, coming back resumes it (Game.showNotify)
		BSound device = Sound.sound;
		StringBuilder calls = new StringBuilder();
		Sound.sound = (BSound) Proxy.newProxyInstance(BSound.class.getClassLoader(), new Class[] { BSound.class },
				(proxy, method, args) -> calls.append(method.getName()).append(' '));
		// Music is marked on, so leaving and returning act on it.
		Sound.isPlayMusic = true;
		d.activity.onPause();
		d.activity.onResume();
		// The device sound goes back before the check, so a failure still leaves the real one in
		// place.
		Sound.sound = device;
		assertEquals("pause resume ", calls.toString());

		d.tap(290, 12);
		MapNav.check(d, 3);
		d.tap(gameButton.midmenu_pointer[3]);// exit
		MapNav.check(d, 20);
	}
}
