package com.sg.tools;

/**
 * Platform side of Sound: background music and sound effects.
 */
public interface BSound {

	/**
	 * Loads the effects that playSE then plays by id.
	 */
	public void loadSE();

	public void playBGM(int id, int loop);

	public void playSE(int id, int loop);

	public void pause();

	public void stop();

	public void resume();

	public void setBGMVolume(int vol);

	public void setSEVolume(int vol);
}
