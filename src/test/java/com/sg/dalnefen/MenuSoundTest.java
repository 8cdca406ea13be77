/*
 * Opens the settings sub-buttons and records the music and SE buttons' pixels while both are on.
 * It then taps each button twice, checking flags, volumes, button states, the drawn pixels and the
 * MediaPlayer held by the Driver. Turning the music back on must leave a different player playing.
 */
package com.sg.dalnefen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The music and SE sub-buttons flip the sound flags, volumes and drawn state, and stop and start the music. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-mdpi")
public class MenuSoundTest {

	@Test
	public void musicAndSoundButtonsFlipFlagsVolumesAndLook() {
		Driver d = Driver.menu();
		MediaPlayer first = d.music;
		assertTrue(first.isPlaying());
		d.tap(30, 500);
		d.frames(12);
		gameButton music = gameButton.curButton[5];
		gameButton se = gameButton.curButton[6];
		assertTrue(Sound.isPlayMusic);
		assertTrue(Sound.isPlaySE);
		// These pixels act as each button's look: they must differ while off and match again once
		// back on.
		int musicOn = d.bitmap.getPixel(173, 520);
		int seOn = d.bitmap.getPixel(218, 520);

		d.tap(173, 508);
		d.tap(218, 508);
		assertFalse(Sound.isPlayMusic);
		assertFalse(Sound.isPlaySE);
		// Turning sound off drops both volumes to 0, and turning it on again restores 80.
		assertEquals(0, ASound.bgVolum);
		assertEquals(0, ASound.seVolum);
		assertFalse(d.music.isPlaying());
		assertEquals(0, music.buttonState);
		assertEquals(0, se.buttonState);
		assertNotEquals(musicOn, d.bitmap.getPixel(173, 520));
		assertNotEquals(seOn, d.bitmap.getPixel(218, 520));

		d.tap(173, 508);
		d.tap(218, 508);
		d.frames(2);
		assertTrue(Sound.isPlayMusic);
		assertTrue(Sound.isPlaySE);
		assertEquals(80, ASound.bgVolum);
		assertEquals(80, ASound.seVolum);
		assertTrue(d.music.isPlaying());
		// the player the music had before is released, not only stopped
		assertNotSame(first, d.music);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		// Only the music button's on state is checked as 2; the SE button's state is not asserted
		// after re-enabling.
		assertEquals(2, music.buttonState);
		assertEquals(musicOn, d.bitmap.getPixel(173, 520));
		assertEquals(seOn, d.bitmap.getPixel(218, 520));
		assertEquals(2, Game.gameStatus);
	}
}
