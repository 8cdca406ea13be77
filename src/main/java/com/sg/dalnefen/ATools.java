/*
 * Loads packed bitmaps from the app's assets and draws queued sprites, shapes, text and digit
 * strips onto an Android Canvas. Images sit in imgGroup, a two-level table addressed by directory
 * and slot, or by one combined index of group * 1000 + slot. The loaders fill it, the remove
 * methods clear it, and drawing methods read it. drawAll sorts the draw queue held in Tools'
 * parallel arrays and sends each entry through drawMe, which picks a drawing routine by type.
 * Static scratch objects (src, dst, rectf, matrix) are reused on every draw, so drawing must stay
 * on one thread.
 */
package com.sg.dalnefen;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.View;

import com.sg.tools.BTools;
import com.sg.tools.Pack;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public class ATools implements BTools {

	static Rect src = new Rect();
	static Rect dst = new Rect();
	static RectF rectf = new RectF();
	static Matrix matrix;
	static BitmapFactory.Options opts;
	/**
	 * Rows from 0 up to mapGroup - 1 hold directory packs; rows from mapGroup on hold the map tile
	 * rows built by createImage(String[][]).
	 */
	private Bitmap imgGroup[][];
	private int mapGroup;
	float direction[] = { 1, 1, 1 };
	float light = 0.4f;
	float specular = 6.0f;
	float blur = 3.5f;
	EmbossMaskFilter emboss = new EmbossMaskFilter(direction, light, specular,
			blur);

	/**
	 * A bigBuffer of 0 asks for 16-bit RGB_565 and half-size decoding in each dimension, so a
	 * 200x100 source would come out as 100x50.
	 */
	static void setOption(int format, int bigBuffer) {
		opts = new BitmapFactory.Options();
		if (bigBuffer == 0) {
			opts.inPreferredConfig = Bitmap.Config.RGB_565;
			opts.inSampleSize = 2;
		}
		opts.inPurgeable = true;
		opts.inInputShareable = true;
	}

	private Bitmap getImage(int dir, int index) {
		if (imgGroup[dir] != null && imgGroup[dir][index] != null) {
			return imgGroup[dir][index];
		}
		return null;
	}

	private Bitmap getImage(int index) {
		// Splits a combined index, so 2015 gives group 2, slot 15.
		int group = index / 1000;
		index = index % 1000;
		return getImage(group, index);
	}

	private Resources res;

	public ATools(View view) {
		res = view.getResources();
		mapGroup = Tools.dirNames.length;
		// The five extra rows past the directory groups hold map tile rows, so
		// createImage(String[][]) can take at most five rows.
		imgGroup = new Bitmap[mapGroup + 5][];

	}

	/**
	 * Anchors 0 to 8 form a 3x3 grid: anchor / 3 picks the horizontal column (0 left, 1 centre, 2
	 * right). For w = 40, anchor 4 turns x = 100 into 80. Values outside 0 to 8 leave x unchanged.
	 */
	private static int getX(int x, int w, int anchor) {
		switch (anchor) {
		case 0:
		case 1:
		case 2:
			break;
		case 3:
		case 4:
		case 5:
			x -= w / 2;
			break;
		case 6:
		case 7:
		case 8:
			x -= w;
			break;
		}
		return x;
	}

	/**
	 * anchor % 3 picks the vertical row (0 top, 1 middle, 2 bottom). For h = 30, anchor 5 turns y
	 * = 50 into 20.
	 */
	private static int getY(int y, int h, int anchor) {
		switch (anchor) {
		case 0:
		case 3:
		case 6:
			break;
		case 1:
		case 4:
		case 7:
			y -= h / 2;
			break;
		case 2:
		case 5:
		case 8:
			y -= h;
			break;
		}
		return y;
	}

	/**
	 * 图片加载
	 * 
	 * @param dir
	 */
	@Override
	public void loadImages(int dir) {
		DataInputStream dis = openFile("/images/" + Tools.dirNames[dir]
				+ ".pak");
		try {
			Pack pack = Pack.openPack(dis);
			// An existing row is kept, so a reload overwrites only the slots named in the pack.
			if (imgGroup[dir] == null) {
				int max = Pack.getPackLen(pack.files);
				imgGroup[dir] = new Bitmap[max];
			}
			for (int i = 0; i < pack.length; i++) {
				// offsetArray holds the end offset of each entry, so entry i spans from the
				// previous end up to its own. The entries are read back to back, without skipping.
				int off = i == 0 ? 0 : pack.offsetArray[i - 1];
				int len = pack.offsetArray[i] - off;
				byte[] imgData = new byte[len];
				dis.readFully(imgData);
				Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, len);
				// Entry names are decimal slot numbers. A non-numeric name, or one at or past the
				// row length, throws and ends the loop, and the images already stored stay loaded.
				int imgIndex = Integer.parseInt(pack.files[i]);
				imgGroup[dir][imgIndex] = img;
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 通过名字来加载
	 * 
	 * @param dir
	 * @param names
	 * @return
	 */
	@Override
	public boolean loadImages(int dir, String[] names) {
		boolean isLoaded = true;
		DataInputStream dis = openFile("/images/" + Tools.dirNames[dir]
				+ ".pak");
		if(dis == null){
			isLoaded = false;
		}else{
			try {
				Pack pack = Pack.openPack(dis);
				if (imgGroup[dir] == null) {
					int max = Pack.getPackLen(pack.files);
					imgGroup[dir] = new Bitmap[max];
				}
				// The skip arithmetic below assumes these indices rise, because off is the end of
				// the last entry read.
				int loadIndex[] = Pack.strOrder(pack.files, names);
				if(loadIndex.length == 0){
					dis.close();
					return false;
				}
				// off tracks how far the stream has been read. For entries ending at 100, 250 and
				// 400, loading entries 0 and 2 skips 0 and reads 100, then skips 150 and reads
				// 150.
				int off = 0;
				for (int ii = 0; ii < loadIndex.length; ii++) {
					int i = loadIndex[ii];
					int offset = i == 0 ? 0 : pack.offsetArray[i - 1];
					int len = pack.offsetArray[i] - offset;
					byte[] imgData = new byte[len];
					dis.skipBytes(offset - off);
					dis.readFully(imgData);
					Bitmap img = BitmapFactory.decodeByteArray(imgData, 0, len);
					int imgIndex = Integer.parseInt(pack.files[i]);
					imgGroup[dir][imgIndex] = img;
					off = pack.offsetArray[i];
				}
				dis.close();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
		// Returns true once the pack opened, even when decoding failed partway and the exception
		// was caught.
		return isLoaded;
	}

	/**
	 * Decodes from a filesystem path, not from assets; any exception gives null.
	 */
	private Bitmap createImage(String name) {
		Bitmap img = null;
		try {
			img = BitmapFactory.decodeFile(name);
		} catch (Exception e) {
			img = null;
		}
		return img;
	}

	@Override
	public void createImage(String mName[][]) {
		int off = 0, len;
		Bitmap img;
		Vector names_ = new Vector();
		// Each row i of names gets its own image row at mapGroup + i, sized to match. Names are
		// collected once across all rows, so a tile shared by several rows is read from the pack
		// only once.
		for (int j, i = 0; i < mName.length; i++) {
			len = mName[i].length;
			imgGroup[mapGroup + i] = new Bitmap[len];
			for (j = 0; j < len; j++) {
				String name = mName[i][j];
				if (!names_.contains(name)) {
					names_.addElement(name);
				}
			}
		}
		final String[] names = new String[names_.size()];
		names_.copyInto(names);
		DataInputStream dis = openFile("/images/tile.pak");
		try {
			Pack pack = Pack.openPack(dis);
			int loadIndex[] = Pack.strOrder(pack.files, names);

			for (int ii = 0; ii < loadIndex.length; ii++) {
				int i = loadIndex[ii];
				int offset = i == 0 ? 0 : pack.offsetArray[i - 1];
				len = pack.offsetArray[i] - offset;
				byte[] imgData = new byte[len];
				dis.skipBytes(offset - off);
				dis.readFully(imgData);
				img = BitmapFactory.decodeByteArray(imgData, 0, len);
				// The same decoded bitmap is put into every row and column that lists this name.
				setMapImage(mName, pack.files[loadIndex[ii]], img);
				off = pack.offsetArray[i];
			}
			dis.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void setMapImage(String[][] mName, String curName, Bitmap img) {
		for (int i = 0; i < mName.length; i++) {
			for (int j = 0; j < mName[i].length; j++) {
				if (curName.equals(mName[i][j])) {
					imgGroup[mapGroup + i][j] = img;
					// The break leaves only the inner loop, so each row takes the image at its
					// first matching column, and the remaining rows are still searched.
					break;
				}
			}
		}
	}

	@Override
	public void removeImage(int dir, int index) {
		// Only the upper bounds are checked; an out-of-range request prints a message and changes
		// nothing.
		if (dir < imgGroup.length && index < imgGroup[dir].length) {
			imgGroup[dir][index] = null;
		} else {
			System.out.println("removeImage error!");
		}
	}

	@Override
	public void removeImageGroup(int Dir) {
		imgGroup[Dir] = null;
	}

	@Override
	public void removeAllImage() {
		for (int i = 0; i < imgGroup.length; i++) {
			imgGroup[i] = null;
		}
	}

	public void setClip(Canvas g, int clipX, int clipY, int clipW, int clipH) {
		g.clipRect(clipX, clipY, clipX + clipW, clipY + clipH);
	}

	public void setAlpha(Paint paint, int alpha) {
		// Alpha is given as a percentage: 100 gives 255, and 50 gives 127 through integer
		// division.
		paint.setAlpha(alpha * 255 / 100);
	}

	/**
	 * Translating to the pivot and back makes the rotation, in degrees, turn about (px, py) and
	 * not about the canvas origin.
	 */
	public void setRotate(Canvas g, int px, int py, int rotate) {
		g.translate(px, py);
		g.rotate(rotate);
		g.translate(-px, -py);
	}

	public void setScale(Canvas g, int px, int py, int scaleX, int scaleY) {
		g.translate(px, py);
		// Factors are percentages, so 150 gives 1.5x and 100 leaves that axis unchanged.
		g.scale(scaleX / 100.0F, scaleY / 100.0F);
		g.translate(-px, -py);
	}

	public void setSkew(Canvas g, int px, int py, int shx, int shy) {
		g.translate(px, py);
		// Shear values are in hundredths, so 50 gives a 0.5 skew factor.
		g.skew(shx / 100.0F, shy / 100.0F);
		g.translate(-px, -py);
	}

	public void drawClipImage(Canvas g, Paint paint, int imgIndex, int x, int y,
			int clipX, int clipY, int clipW, int clipH, byte anchor, int trans) {

		Bitmap img = getImage(imgIndex);
		// Any missing image, empty clip or negative clip origin draws nothing; a clip running past
		// the image edge is trimmed below.
		if (img == null || clipW <= 0 || clipH <= 0 || clipX < 0 || clipY < 0)
			return;

		if (clipX + clipW > img.getWidth()) {
			clipW = img.getWidth() - clipX;
		}
		if (clipY + clipH > img.getHeight()) {
			clipH = img.getHeight() - clipY;
		}
		// For quarter-turn transforms (TRANS_ROTATE and up) width and height swap, so the anchor
		// offset uses the clip height as width and the clip width as height.
		int x1 = getX(x, (trans < Tools.TRANS_ROTATE ? clipW : clipH), anchor);
		int y1 = getY(y, (trans < Tools.TRANS_ROTATE ? clipH : clipW), anchor);
		src.set(clipX, clipY, clipX + clipW, clipY + clipH);
		dst.set(x1, y1, x1 + clipW, y1 + clipH);
		if (trans == 0) {
			g.drawBitmap(img, src, dst, paint);
		} else {
			g.save();
			// The transform is built around the destination's top-left corner (x1, y1). Move the
			// corner to the origin, flip or rotate inside the clip's local box, and move back, so
			// the result lands where dst is. The pre-operations act on points in reverse order.
			matrix = g.getMatrix();
			matrix.preTranslate(x1, y1);
			switch (trans) {
			case 1:
				matrix.preScale(-1, 1);
				// Trace for a local x of u: u - clipW, then negated, gives clipW - u. That mirrors
				// the clip within its own width.
				matrix.preTranslate(-clipW, 0);
				break;
			case 2:
				matrix.preScale(1, -1);
				matrix.preTranslate(0, -clipH);
				break;
			case 3:
				matrix.preScale(-1, -1);
				matrix.preTranslate(-clipW, -clipH);
				break;
			case 4:
				matrix.preRotate(90);
				// A local (u, v) becomes (clipH - v, u), so the rotated clip is clipH wide and
				// clipW tall, which matches the swapped anchor sizes above.
				matrix.preTranslate(0, -clipH);
				break;
			case 5:
				matrix.preRotate(90);
				// Rotation after a vertical flip maps (u, v) to (v, u), a transpose.
				matrix.preScale(1, -1);
				break;
			case 6:
				matrix.preRotate(270);
				// A local (u, v) becomes (v, clipW - u).
				matrix.preTranslate(-clipW, 0);
				break;
			case 7:
				matrix.preRotate(90);
				matrix.preScale(-1, 1);
				// A local (u, v) becomes (clipH - v, clipW - u), which is a transpose followed by
				// a 180 degree turn.
				matrix.preTranslate(-clipW, -clipH);
				break;
			}
			matrix.preTranslate(-x1, -y1);
			g.setMatrix(matrix);
			g.drawBitmap(img, src, dst, paint);
			// restore drops the matrix set above, so later draws are not transformed.
			g.restore();
		}
	}

	public void drawMe(Canvas g, Paint paint, int i) {
		paint.reset();// 重新设置画笔
		// Queued positions are world coordinates; subtracting the map offset turns them into
		// screen coordinates.
		int endx = Tools.x[i] - Map.setOffX;
		int endy = Tools.y[i] - Map.setOffY;
		// A value of -1 in the scale, rotate or skew arrays means none. The canvas is saved only
		// when one of them is present, and it is restored at the end together with Tools.reset(i).
		boolean isSave = Tools.scale[i] != -1 || Tools.rotate[i] != -1
				|| Tools.skew[i] != -1;
		if (isSave) {
			g.save();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
		}
		if (Tools.alpha[i] != -1) {
			setAlpha(paint, Tools.alpha[i]);
			// Alpha is used once: it is cleared after being applied, and paint.reset() on the next
			// call drops it from the paint.
			Tools.alpha[i] = -1;
		}
		short[] temp;
		if (Tools.scale[i] != -1) {
			// Transform parameters live in the shared Tools.arrayV, indexed by the queue entry:
			// pivot x, pivot y, then the amount or amounts.
			temp = (short[]) Tools.arrayV.elementAt(Tools.scale[i]);
			setScale(g, temp[0] - Map.setOffX, temp[1] - Map.setOffY, temp[2],
					temp[3]);
		}
		if (Tools.rotate[i] != -1) {
			temp = (short[]) Tools.arrayV.elementAt(Tools.rotate[i]);
			setRotate(g, temp[0] - Map.setOffX, temp[1] - Map.setOffY, temp[2]);
		}

		if (Tools.skew[i] != -1) {
			temp = (short[]) Tools.arrayV.elementAt(Tools.skew[i]);
			setSkew(g, temp[0] - Map.setOffX, temp[1] - Map.setOffY, temp[2],
					temp[3]);
		}
		int x, y, rw, rh, w, h;
		switch (Tools.type[i]) {
		case Tools.TYPE_ROUND_RECT:
			x = endx;
			y = endy;
			rw = Tools.clipX[i];
			rh = Tools.clipY[i];
			w = Tools.clipW[i];
			h = Tools.clipH[i];
			x = getX(x, w, Tools.anchor[i]);
			y = getY(y, h, Tools.anchor[i]);
			rectf.set(x, y, x + w, y + h);
			setColor(paint, Tools.imgIndex[i]);
			paint.setStyle(Tools.trans[i] == Tools.ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);
			g.drawRoundRect(rectf, rw, rh, paint);
			break;
		case Tools.TYPE_RECT:
			x = endx;
			y = endy;
			w = Tools.clipW[i];
			h = Tools.clipH[i];
			x = getX(x, w, Tools.anchor[i]);
			y = getY(y, h, Tools.anchor[i]);
			setColor(paint, Tools.imgIndex[i]);
			paint.setStyle(Tools.trans[i] == Tools.ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);
			g.drawRect(x, y, x + w, y + h, paint);
			break;
		case Tools.TYPE_ARC:
			setColor(paint, Tools.imgIndex[i]);
			rw = Tools.clipX[i];
			rh = Tools.clipY[i];
			w = Tools.clipW[i];
			h = Tools.clipH[i];
			x = getX(endx, w, Tools.anchor[i]);
			y = getY(endy, h, Tools.anchor[i]);
			rectf.set(x, y, x + w, y + h);
			paint.setStyle(Tools.trans[i] == Tools.ISFILL ? Paint.Style.FILL
					: Paint.Style.STROKE);
			g.drawArc(rectf, rw, rh, true, paint);
			break;
		case Tools.TYPE_LINE:
			setColor(paint, Tools.imgIndex[i]);
			// For lines, clipW and clipH hold the end point in world coordinates, so they are
			// offset the same way as the start.
			g.drawLine(endx, endy, Tools.clipW[i] - Map.setOffX, Tools.clipH[i]
					- Map.setOffY, paint);
			break;
		case Tools.TYPE_STRING:
			drawColorString(g, paint, Tools.str[i], endx, endy, Tools.anchor[i],
					Tools.imgIndex[i]);
			// The string reference is cleared once drawn, so the queue entry does not keep it
			// alive.
			Tools.str[i] = null;
			break;
		case Tools.TYPE_IMG:
			drawClipImage(g, paint, Tools.imgIndex[i], endx, endy,
					Tools.clipX[i], Tools.clipY[i], Tools.clipW[i],
					Tools.clipH[i], Tools.anchor[i], Tools.trans[i]);
			break;
		case Tools.TYPE_NUM:
			int number = Tools.imgIndex[i];
			int img = Tools.clipX[i];
			int spacing = Tools.clipW[i];
			int count = Tools.clipH[i];
			drawNum(g, paint, number, img, endx, endy, spacing, count,
					Tools.anchor[i]);
			break;
		case Tools.TYPE_PANE:
			drawPane(g, paint, Tools.imgIndex[i], endx, endy, Tools.clipW[i],
					Tools.clipH[i], Tools.trans[i] == Tools.ISFILL);
			break;
		case Tools.TYPE_FRAME:
			// clipX and clipY index Tools.arrayV for the frame table and the clip-rectangle table.
			// clipW selects the frame, and trans == 1 draws it mirrored.
			byte[][] frameDat = (byte[][]) Tools.arrayV.elementAt(Tools.clipX[i]);
			short[][] clipDat = (short[][]) Tools.arrayV.elementAt(Tools.clipY[i]);
			int frameindex = Tools.clipW[i];
			boolean isMirror = Tools.trans[i] == 1;
			final short size[] = getFrameSize(frameDat[frameindex]);
			x = getX(endx, size[0], Tools.anchor[i]);
			y = getY(endy, size[1], Tools.anchor[i]);
			drawFrame(g, paint, Tools.imgIndex[i], frameDat, clipDat, x, y,
					frameindex, isMirror);
			break;
		case Tools.TYPE_CLIP:
			// REPLACE discards any earlier clip, so this entry sets the clip region for what is
			// drawn after it on this canvas state.
			g.clipRect(endx, endy, Tools.clipW[i] + endx, Tools.clipH[i] + endy,
					Region.Op.REPLACE);
			break;
		case Tools.TYPE_COL_STRING:
			int sx = endx;
			int sy = endy;
			sy += Tools.anchor[i] == Tools.HCENTER_VCENTER ? Game.strHeight / 2
					: 0;
			// The outline colour is packed from two fields, so clipX = 0x12 and clipY = 0x3456
			// give 0x123456.
			int rgb = (Tools.clipX[i] << 16 | Tools.clipY[i]);
			// Four copies shifted by one pixel in each direction make an outline, and the main
			// text drawn last sits on top.
			drawColorString(g, paint, Tools.str[i], sx - 1, sy, Tools.anchor[i],
					rgb);
			drawColorString(g, paint, Tools.str[i], sx + 1, sy, Tools.anchor[i],
					rgb);
			drawColorString(g, paint, Tools.str[i], sx, sy - 1, Tools.anchor[i],
					rgb);
			drawColorString(g, paint, Tools.str[i], sx, sy + 1, Tools.anchor[i],
					rgb);
			drawColorString(g, paint, Tools.str[i], sx, sy, Tools.anchor[i],
					Tools.imgIndex[i]);
			Tools.str[i] = null;
			break;
		case Tools.TYPE_NUM2:
			int number2 = Tools.imgIndex[i];
			int img2 = Tools.clipX[i];
			int spacing2 = Tools.clipW[i];
			int count2 = Tools.clipH[i];
			drawNum2(g, paint, number2, img2, endx, endy, spacing2, count2,
					Tools.anchor[i]);
			break;
		default:
			break;
		}
		if (isSave) {
			Tools.reset(i);
			g.restore();
			paint.setAntiAlias(false);
			paint.setFilterBitmap(false);
		}
	}

	private void setColor(Paint paint, int rgb) {
		// Keeps the paint's current alpha and replaces only the RGB part. With alpha 0x80 and rgb
		// 0xFF123456, the result is 0x80123456.
		int alpha = paint.getAlpha() << 24;
		int color = (0x00ffffff & rgb) | alpha;
		paint.setColor(color);
	}

	private short[] getFrameSize(byte[] dat) {
		// The first four bytes of a frame record are big-endian unsigned 16-bit width and height,
		// so bytes 0x01 and 0x20 give 288.
		short size[] = { (short) (bToi(dat[0]) << 8 | bToi(dat[1])),
				(short) (bToi(dat[2]) << 8 | bToi(dat[3])) };
		return size;
	}

	public void drawColorString(Canvas g, Paint paint, String str, int strX,
			int strY, byte anchor, int color) {
		int w = (int) paint.measureText(str);
		int h = (int) paint.getTextSize();
		int x = getX(strX, w, anchor);
		int y = getY(strY, h, anchor);
		setColor(paint, color);
		// drawText takes a baseline, so adding the text size places the top of the text roughly at
		// the anchored y.
		g.drawText(str, x, y + h, paint);
	}

	private void drawFrame(Canvas g, Paint paint, int imgIndex,
			byte[][] frameData, short[][] clipData, int x, int y, int index,
			boolean isMirror) {
		byte[] data = frameData[index];
		int offX, offY;
		int clipX, clipY, clipW, clipH;
		// After the 4-byte size header, each part is 5 bytes: clip index, x offset, y offset,
		// mirrored x offset, transform.
		for (int i = 4; i < data.length; i += 5) {
			offX = bToi(data[i + (isMirror ? 3 : 1)]);
			offY = bToi(data[i + 2]);
			clipX = clipData[data[i] & 0xff][0];
			clipY = clipData[data[i] & 0xff][1];
			clipW = clipData[data[i] & 0xff][2];
			clipH = clipData[data[i] & 0xff][3];
			// Parts use anchor 0, a top-left placement. Mirroring flips the transform's lowest
			// bit, so 0 and 1 swap and 2 and 3 swap.
			drawClipImage(g, paint, imgIndex, x + offX, y + offY, clipX, clipY,
					clipW, clipH, (byte) 0,
					isMirror ? data[i + 4] ^ 1 : data[i + 4]);
		}
	}

	public int getDigitCounter(int num) {
		int count = 0;
		// Zero and negative numbers return 0, not 1.
		while (num > 0) {
			num = num / 10;
			count++;
		}
		return count;
	}

	private void drawNum(Canvas g, Paint paint, int number, int imgIndex,
			int x, int y, int spacing, int count, byte anthor) {
		int i;
		int counter = 0;
		int[] dig = new int[10];
		// Digits are stored least significant first. Zero still yields one digit 0, and ten slots
		// hold every digit of a non-negative int.
		do {
			dig[counter++] = number % 10;
			number /= 10;
		} while (number > 0);
		// The image is a horizontal strip of count equal glyphs, and digit d is cut at d *
		// numWidth.
		int numWidth = getImage(imgIndex).getWidth() / count;
		int numHeight = getImage(imgIndex).getHeight();

		switch (anthor) {
		case 0:
		case 1:
		case 2:
			// Left anchors draw from the most significant digit rightward. With 305, numWidth 10,
			// spacing 2 and x = 100, the digits land at 100, 112 and 124.
			for (i = counter - 1; i >= 0; i--, x += numWidth + spacing)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		case 3:
		case 4:
		case 5:
			// Centre anchors first move back by half the total step span. For three digits at step
			// 12, x drops by 12, and each glyph is also centred by drawClipImage.
			x -= (numWidth + spacing) * (counter - 1) / 2;
			for (i = counter - 1; i >= 0; i--, x += numWidth + spacing)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		case 6:
		case 7:
		case 8:
			// Right anchors draw the least significant digit first and step leftward, so the last
			// digit ends at x.
			for (i = 0; i <= counter - 1; i++, x -= numWidth + spacing)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		}
	}

	private void drawNum2(Canvas g, Paint paint, int number, int imgIndex,
			int x, int y, int spacing, int count, byte anthor) {
		int i;
		int counter = 0;
		int[] dig = new int[10];
		do {
			dig[counter++] = number % 10;
			number /= 10;
		} while (number > 0);
		int numWidth = getImage(imgIndex).getWidth() / count;
		int numHeight = getImage(imgIndex).getHeight();

		switch (anthor) {
		case 0:
		case 1:
		case 2:
			// Same layout as drawNum, but every step is 10 pixels wider.
			for (i = counter - 1; i >= 0; i--, x += numWidth + spacing + 10)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		case 3:
		case 4:
		case 5:
			// Centering uses the same step as the loop, 10 pixels wider than drawNum's.
			x -= (numWidth + spacing + 10) * (counter - 1) / 2;
			for (i = counter - 1; i >= 0; i--, x += numWidth + spacing + 10)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		case 6:
		case 7:
		case 8:
			for (i = 0; i <= counter - 1; i++, x -= numWidth + spacing + 10)
				drawClipImage(g, paint, imgIndex, x, y, dig[i] * numWidth, 0,
						numWidth, numHeight, anthor, 0);
			break;
		}
	}

	public int getImageColor(Bitmap img, int x, int y) {
		return img.getPixel(x, y);
	}

	private void drawPane(Canvas g, Paint paint, int imgIndex, int px, int py,
			int w, int h, boolean isFill) {
		Bitmap img = getImage(imgIndex);
		int col;
		if (isFill) {
			// The fill colour is the pixel at (0, 0) of the tile strip, and it is inset 3 pixels
			// so the border tiles cover its edge.
			col = getImageColor(img, 0, 0);
			paint.setColor(col);
			paint.setStyle(Paint.Style.FILL);
			g.drawRect(px + 3, py + 3, px + w - 3, py + h - 3, paint);
		}
		// The strip holds square tiles of side tileH: a corner at 0, a horizontal edge at tileH,
		// and a vertical edge at 2 * tileH.
		int tileH = img.getHeight();
		// For w = 100 and tileH = 16, (100 - 17) / 16 gives 5 edge tiles, from px + 16 to px + 96.
		// They overlap the right corner, which is drawn later.
		int lenw = (w - tileH - 1) / tileH;
		int lenh = (h - tileH - 1) / tileH;
		int i;
		for (i = 0; i < lenw; i++) {
			drawClipImage(g, paint, imgIndex, px + tileH + i * tileH, py, tileH,
					0, tileH, tileH, (byte) 0, 0);
			// The bottom edge is the top edge flipped vertically (trans 2), and the right edge
			// below is the left edge mirrored (trans 1).
			drawClipImage(g, paint, imgIndex, px + tileH + i * tileH, py + h
					- tileH, tileH, 0, tileH, tileH, (byte) 0, 2);
		}
		for (i = 0; i < lenh; i++) {
			drawClipImage(g, paint, imgIndex, px, py + tileH + i * tileH,
					tileH * 2, 0, tileH, tileH, (byte) 0, 0);
			drawClipImage(g, paint, imgIndex, px + w - tileH, py + tileH + i
					* tileH, tileH * 2, 0, tileH, tileH, (byte) 0, 1);
		}
		// The corner tile is stored as the bottom-right corner. It is turned 180 degrees for
		// top-left, flipped vertically for top-right and mirrored for bottom-left.
		drawClipImage(g, paint, imgIndex, px, py, 0, 0, tileH, tileH,
				(byte) 0, 3);
		drawClipImage(g, paint, imgIndex, px + w - tileH, py, 0, 0, tileH,
				tileH, (byte) 0, 2);
		drawClipImage(g, paint, imgIndex, px, py + h - tileH, 0, 0, tileH,
				tileH, (byte) 0, 1);
		drawClipImage(g, paint, imgIndex, px + w - tileH, py + h - tileH, 0, 0,
				tileH, tileH, (byte) 0, 0);
	}

	/**
	 * Reads a byte as unsigned, so -1 gives 255 and -128 gives 128.
	 */
	public static int bToi(byte b) {
		int x = b;
		if (b < 0)
			x += 256;
		return x;
	}

	void drawAll(Canvas g, Paint paint) {
		Tools.sort();
		// drawObj holds queue indices in the order set by Tools.sort, and entries are drawn in
		// that order.
		for (int i = 0; i < Tools.max_obj; i++) {
			drawMe(g, paint, Tools.drawObj[i]);
		}
		Tools.max_obj = 0;
		// The queue and the shared parameter vector are emptied after each pass, so arrayV indices
		// are valid only within one frame.
		Tools.arrayV.removeAllElements();
	}

	@Override
	public int getImageWidth(int imgIndex) {
		return getImage(imgIndex).getWidth();
	}

	@Override
	public int getImageHeight(int imgIndex) {
		return getImage(imgIndex).getHeight();
	}

	@Override
	public int getImageWidth(int dir, int index) {
		return getImage(dir, index).getWidth();
	}

	@Override
	public int getImageHeight(int dir, int index) {
		return getImage(dir, index).getHeight();
	}

	@Override
	public InputStream open(String fileName) {
		// The first character, a leading '/', is dropped because asset paths are relative. An
		// IOException gives null after the stack trace is printed.
		String str = fileName.substring(1, fileName.length());
		InputStream is = null;
		try {
			is = res.getAssets().open(str);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}

	@Override
	public DataInputStream openFile(String path) {
		DataInputStream in = null;
		// Uses the same path rule as open, wrapping the asset stream for binary reads. It returns
		// null when the asset cannot be opened.
		String str = path.substring(1, path.length());
		InputStream is = null;
		try {
			is = res.getAssets().open(str);
			if (is != null) {
				in = new DataInputStream(is);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return in;
	}

	@Override
	public void exitGame() {
		GMIDlet.me.dialog();
	}
}
