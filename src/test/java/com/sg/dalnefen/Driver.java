package com.sg.dalnefen;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.InvalidStateBehavior;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Starts GMIDlet and plays the compositor's part: Robolectric gives the SurfaceView no surface, so
 * once a frame GameCanvas.paint draws on a 320x533 bitmap, then the main looper runs and the
 * frame is paced to 40 ms. Touches and keys go in through GameCanvas and GMIDlet as on a device.
 */
class Driver {
	final GMIDlet activity;
	final GameCanvas canvas;
	/**
	 * Same size as the w320dp-h533dp-mdpi screen the tests configure, so tap coordinates are
	 * screen pixels.
	 */
	final Bitmap bitmap = Bitmap.createBitmap(320, 533, Bitmap.Config.ARGB_8888);
	final Canvas screen = new Canvas(bitmap);
	private long last;
	/** Frame time to pace to: 40 ms as on a device for the start command, none for tests. */
	final int frameMillis;
	/** The music player that ASound made last. */
	MediaPlayer music;

	Driver() {
		// No pacing: frames run back to back.
		this(0);
	}

	Driver(int frameMillis) {
		this.frameMillis = frameMillis;
		// Robolectric decodes no sound: each mid/N.ogg is given a duration, and a call out of
		// order is ignored as on a device. ASound makes a player for each track; the last is kept.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			shadow.setInvalidStateBehavior(InvalidStateBehavior.EMULATE);
			music = player;
		});
		activity = Robolectric.buildActivity(GMIDlet.class).setup().get();
		canvas = activity.gameCanvas;
	}

	void frames(int n) {
		for (int i = 0; i < n; i++) {
			try {
				canvas.paint(screen);
			} catch (RuntimeException e) {
				// GameCanvas.run drops a frame that throws (the loader thread may unload images
				// mid-frame); the harness does the same
				e.printStackTrace();
			}
			// Runs the work the frame posted to the main thread before the next frame starts.
			shadowOf(Looper.getMainLooper()).idle();
			// This measures from the end of the previous frame. For example, last 1000, now 1015
			// and 40 ms give a 25 ms sleep; with 0 ms there is never a sleep.
			long wait = last + frameMillis - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			last = System.currentTimeMillis();
		}
	}

	/**
	 * Runs frames until the game is in the given state and the loader thread has finished (some
	 * loads set the state before their buttons); false if it never gets there.
	 */
	boolean until(int state, int maxFrames) {
		// The state is checked before each frame, so no frame runs when the game is already there.
		// The result ignores loadCompleted.
		for (int i = 0; i < maxFrames && !(Game.gameStatus == state && Engine.loadCompleted); i++) {
			frames(1);
		}
		return Game.gameStatus == state;
	}

	/** Starts the game and closes today's sign-in card if it shows. */
	static Driver menu() {
		Driver d = new Driver();
		if (!d.until(2, 2000)) {
			throw new AssertionError("menu not reached: " + d.state());
		}
		if (Sign.isShow) {
			// The middle of the screen closes the card.
			d.tap(160, 266);
		}
		return d;
	}

	void touch(int action, int x, int y) {
		canvas.onTouch(canvas, MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		// A frame between down and up, so the press is seen before its release.
		frames(1);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(1);
	}

	/** Taps the middle of a button table row {x, y, w, h, type}. */
	void tap(short[] button) {
		tap(button[0] + button[2] / 2, button[1] + button[3] / 2);
	}

	void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		frames(1);
		for (int i = 1; i <= 8; i++) {
			// Eight equal steps; for example, 400 to 200 moves 25 px per step.
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 8, y1 + (y2 - y1) * i / 8);
			frames(1);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		frames(1);
	}

	void key(int code) {
		// Down and up both arrive within the same frame.
		canvas.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		canvas.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		frames(1);
	}

	void back() {
		// Back goes to the activity, not to the canvas.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		frames(1);
	}

	void shot(String name) throws IOException {
		// Relative to the working directory; a shot with the same name is overwritten.
		File file = new File("target/play/" + name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	String state() {
		return "state=" + Game.gameStatus + " rank=" + Engine.gameRank + " score=" + gameData.gameScore
				+ " gold=" + gameData.gold + " gem=" + gameData.gem + " life=" + gameData.life
				+ " shots=" + Engine.fireNum;
	}
}
