/*
 * Declares the platform calls for loading and dropping images by directory group, reading image
 * sizes, opening asset files as plain or data streams, and leaving the game.
 */
package com.sg.tools;

import java.io.DataInputStream;
import java.io.InputStream;

/**
 * Platform side of Tools: image groups, asset streams and leaving the game.
 */
public interface BTools {

	public void loadImages(int dir);

	public boolean loadImages(int dir, String[] names);

	public void createImage(String[][] mName);

	public void removeImage(int dir, int index);

	public void removeImageGroup(int dir);

	public void removeAllImage();

	public int getImageWidth(int imgIndex);

	public int getImageHeight(int imgIndex);

	/**
	 * This overload finds the image by a directory and an index within it, where the one above
	 * takes a single image index.
	 */
	public int getImageWidth(int dir, int index);

	public int getImageHeight(int dir, int index);

	public InputStream open(String fileName);

	public DataInputStream openFile(String path);

	public void exitGame();
}
