/*
 * Plays background music through one MediaPlayer and short effects through a SoundPool, both
 * loaded from numbered ogg assets under mid/. loadSE must run before playSE, because it creates
 * the pool and the map from effect number to pool id. Volumes are shared static values, clamped to
 * 0..100 and scaled to 0..1 at play time. A volume of 0 makes the play calls do nothing. curMusic
 * holds the current music number, or -1 when none, and pause, stop and resume do nothing while it
 * is -1.
 */
package com.sg.dalnefen;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.sg.tools.BSound;

import java.util.HashMap;

public class ASound implements BSound {
	// 音量
	static int bgVolum;
	static int seVolum;

	private MediaPlayer bgmPlayer;
	private int curMusic = -1;

	private Context context;
	// 音效池
	private SoundPool soundPool;
	private HashMap<Integer, Integer> soundPoolMap;

	public ASound(Context con) {
		this.context = con;
	}

	/** 加载所有音效资源 */
	@Override
	public void loadSE() {
		// 初始化音效池和对应资源ID映射表
		soundPool = new SoundPool(40, AudioManager.STREAM_MUSIC, 100);
		soundPoolMap = new HashMap<Integer, Integer>();

		// Effects numbered 1 to 49 are tried. A missing file is printed and skipped, so it gets no
		// map entry.
		for (int i = 1; i < 50; i++) {
			loadSE(i);
		}
	}

	/**
	 * 加载第id个音效资源
	 * 
	 * @param id
	 *            mid文件夹下的序号文件
	 */
	private void loadSE(int id) {
		try {
			AssetFileDescriptor afd = context.getAssets().openFd(
					"mid/" + id + ".ogg");
			int soundId = soundPool.load(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength(), 1);
			afd.close();
			soundPoolMap.put(id, soundId);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void loadBGM(int id, int loop) {
		try {
			if (bgmPlayer != null)
				bgmPlayer.release();
			bgmPlayer = new MediaPlayer();

			AssetFileDescriptor afd = context.getAssets().openFd(
					"mid/" + id + ".ogg");
			bgmPlayer.setDataSource(afd.getFileDescriptor(),
					afd.getStartOffset(), afd.getLength());
			afd.close();
			bgmPlayer.prepare();
			// A loop value of -1 loops the track forever; any other value plays it once.
			bgmPlayer.setLooping(loop == -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void playBGM(int id, int loop) {
		if (id == -1)
			return;
		if (curMusic != -1) {
			bgmPlayer.stop();
		}
		// With music volume 0 nothing is loaded, and curMusic is left unchanged.
		if (bgVolum != 0) {
			curMusic = id;
			loadBGM(id, loop);
			if (bgmPlayer == null)
				return;

			bgmPlayer.isPlaying();
			// A volume of 50 gives 0.5 on each channel.
			bgmPlayer.setVolume(bgVolum / 100f, bgVolum / 100f);
			bgmPlayer.start();
		}
	}

	@Override
	public void playSE(int id, int loop) {
		if (seVolum == 0) {
			return;
		}
		try {
			// An id with no map entry makes get return null, unboxing fails, and the exception is
			// swallowed, so nothing plays. The loop value goes straight to SoundPool, where -1
			// repeats forever.
			soundPool.play(soundPoolMap.get(id), seVolum / 100f,
					seVolum / 100f, 1, loop, 1.0f);
		} catch (Exception exception) {

		}
	}

	@Override
	public void pause() {
		if (curMusic == -1)
			return;
		try {
			bgmPlayer.pause();
		} catch (Exception ee) {

		}
	}

	@Override
	public void stop() {
		if (curMusic == -1)
			return;
		try {
			bgmPlayer.stop();
			curMusic = -1;
		} catch (Exception e) {

		}
	}

	@Override
	public void resume() {
		if (curMusic == -1)
			return;
		try {
			bgmPlayer.start();
		} catch (Exception erro) {

		}
	}

	@Override
	public void setBGMVolume(int vol) {
		bgVolum = vol;
		// The value is clamped into 0..100, so 150 becomes 100 and -5 becomes 0.
		bgVolum = Math.min(100, bgVolum);
		bgVolum = Math.max(0, bgVolum);
	}

	@Override
	public void setSEVolume(int vol) {
		seVolum = vol;
		seVolum = Math.min(100, seVolum);
		seVolum = Math.max(0, seVolum);
	}

}
