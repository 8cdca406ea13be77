/*
 * Runs the game on a 320x533 virtual screen scaled to the device. The constructor creates the
 * Game, installs the shared tools, sound, message and record objects, and computes the scale from
 * GMIDlet's screen size. surfaceCreated starts a thread that paints about 25 frames a second until
 * surfaceDestroyed stops it and joins it. Touch points are divided back into virtual coordinates,
 * and key codes are remapped before reaching the Game.
 */
package com.sg.dalnefen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class GameCanvas extends SurfaceView implements SurfaceHolder.Callback,View.OnTouchListener,Runnable {

	static public int repaintTimes;
	SurfaceHolder sh;
	Thread thread;

	Message msg;

	public static final int FPS = 25;// 帧/秒(FramePerSecond)
	public static final int sleepTime = 1000/FPS;
	Game game;//Game实例
	Canvas buffCanvas;//缓存画布
	Bitmap buffBitmap;//缓存画布
	Paint paint;
	ATools tools;//Engine工具箱

	public GameCanvas(Context context) {

		super(context);
		setKeepScreenOn(true);
		setFocusable(true);
		setOnTouchListener(this);
		sh = getHolder();
		sh.addCallback(this);
		paint = new Paint();
		game = new Game();
		init(game,context);
		// A 480x800 screen, for example, gives 1.5 and about 1.501. The same factors scale drawing
		// up and divide touch coordinates down.
		scaleWidthPercent = (float)GMIDlet.screenWidth/320;
		scaleHeightPercent = (float)GMIDlet.screenHeight/533;
		buffBitmap = Bitmap.createBitmap(320, 533,
				Bitmap.Config.ARGB_8888);


		// buffCanvas exists only when Engine.isSmallScreen is false at this point, so paint's
		// buffered branch depends on that flag not changing afterwards.
		if (Engine.isSmallScreen) {
			DisplayMetrics dm = getResources().getDisplayMetrics();
			ATools.setOption(dm.densityDpi, 0);
		} else
			buffCanvas = new Canvas(buffBitmap);

		me=this;
	}

	static GameCanvas me;

	public void init(Game game,Context context) {
		tools = new ATools(this);
		Tools.tools=tools;
		Sound.sound=new ASound(context);
		Game.msg = new AMessage();
		Record.record=new ARecord();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// 创建线程
		thread = new Thread(this);
		// The flag is set before start so the new loop does not exit at once; a fresh thread is
		// made each time the surface is created.
		isViewOn = true;
		thread.start();// 启动GameView线程
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {

	}
	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// 让线程停止
		isViewOn = false;
		try {
			// Joining blocks until the current frame is posted, so nothing draws on a surface that
			// is being torn down; an interrupt only ends the wait.
			thread.join();
		} catch (InterruptedException e) {
		}
	}
	static float scaleWidthPercent;
	static float scaleHeightPercent;

	public void paint(Canvas g) {
		// In small-screen mode the game draws straight onto the scaled surface. Otherwise it draws
		// into the 320x533 bitmap, which is then drawn at the origin of the scaled canvas so it
		// fills the screen.
		if (Engine.isSmallScreen) {
			if (scaleWidthPercent != 1 || scaleHeightPercent != 1) {
				g.scale(scaleWidthPercent/*缩放比例*/, scaleHeightPercent);
			}
			drawAll(g);
		} else {
			// Bitmap filtering is switched on only when Engine.isAntiJC is set and the image is
			// actually scaled.
			if ((Engine.isAntiJC) &&
					(scaleWidthPercent != 1 || scaleHeightPercent != 1)) {
				g.setDrawFilter(new  PaintFlagsDrawFilter(0,
				    Paint. ANTI_ALIAS_FLAG |Paint. FILTER_BITMAP_FLAG));
			}
			if (scaleWidthPercent != 1 || scaleHeightPercent != 1) {
				g.scale(scaleWidthPercent/*缩放比例*/, scaleHeightPercent);
			}
			buffCanvas.drawColor(Color.WHITE);
			drawAll(buffCanvas);
			g.drawBitmap(buffBitmap, 0,0, null);
		}


	}

	public void drawAll(Canvas g) {
		g.clipRect(0,0, 320, 533);
		// game.paint() takes no canvas; only tools.drawAll receives the target, after the game's
		// paint step.
		game.paint();
		tools.drawAll(g,paint);

	}
	long lastTime;
	volatile boolean isViewOn;

	@Override
	public void run() {
		Canvas canvas = null;
		while (isViewOn) {
			try {
				// 得到系统的时间
				long now = System.currentTimeMillis();
				// 距上一帧的时间差
				long disTime = now - lastTime;
				lastTime = now;
				// Pads each frame to 40 ms. If 15 ms passed, it sleeps 25 ms and moves lastTime
				// forward by 25, so the next gap is measured from the end of the sleep.
				if (disTime < sleepTime) {
					Thread.sleep(sleepTime - disTime);// 睡眠补足一帧的时间
					lastTime += (sleepTime - disTime);
				}
				canvas = sh.lockCanvas();// 需要在画板画图
				canvas.drawColor(Color.BLACK);// 清屏
				synchronized (sh) {
					paint(canvas);// 自定义函数，绘图

					repaintTimes++;
				}

			}
			catch (Exception e) {
				// An exception in a frame is printed and the loop goes on; finally still posts any
				// canvas that was locked.
				e.printStackTrace();

			}
			finally {
				if (canvas != null) {
					sh.unlockCanvasAndPost(canvas);// 必须保证每次调用了lock之后就一定会调用unlockCanvasAndPost
				}
			}
		}
	}

double lastMoveX;
double lastMoveY;
	@Override
	public boolean onTouch(View v,MotionEvent event) {
		boolean res = false;
		double x, y;
		x = event.getX() / scaleWidthPercent;
		y = event.getY() / scaleHeightPercent;
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			game.touch((int)x,(int)y,gameButton.MOTION_DOWN);
			res = true;
		}else if(event.getAction() == MotionEvent.ACTION_UP) {
			game.touch((int)x,(int)y,gameButton.MOTION_UP);
			res = true;
		}else if(event.getAction() == MotionEvent.ACTION_MOVE) {

			// move_x and move_y hold the drag offset from Game.press_x and press_y, refreshed
			// whenever the pointer is off the press point on either axis.
			if(((Game.press_x - x) != 0)) {
				Game.move_x = x - Game.press_x;
				Game.move_y = y - Game.press_y;
			}
			if(((Game.press_y - y) != 0)) {
				Game.move_x = x - Game.press_x;
				Game.move_y = y - Game.press_y;
			}
			// A move reaches the game only when it shifts more than 0.1 virtual pixels since the
			// previous move event.
			if(Math.abs( lastMoveX - x ) > 0.1|| Math.abs( lastMoveY - y) > 0.1){
				lastMoveX = x;
				lastMoveY = y;
				game.touch((int)x,(int)y,gameButton.MOTION_MOVE);
			}
			else{
				lastMoveX = x;
				lastMoveY = y;
			}
			// Returning true for down, up and move keeps the view receiving the rest of the
			// gesture; other actions return false.
			res = true;
		}
		return res;
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		game.keyPressed(getKey(keyCode));
		return super.onKeyDown(keyCode, event);
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		game.keyReleased(getKey(keyCode));
		return super.onKeyUp(keyCode, event);
	}

	public int getKey(int keyCode) {
		// Directional and centre keys become -1 to -5, and KEYCODE_0 becomes 48; every other code
		// passes through unchanged.
		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_DOWN:
				keyCode = -2;
				break;
			case KeyEvent.KEYCODE_DPAD_LEFT:
				keyCode = -3;
				break;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				keyCode = -4;
				break;
			case KeyEvent.KEYCODE_DPAD_UP:
				keyCode = -1;
				break;
			case KeyEvent.KEYCODE_DPAD_CENTER:
				keyCode = -5;
				break;
			case KeyEvent.KEYCODE_0:
				keyCode = 48;
				break;
			default:
				break;
		}
		return keyCode;
	}
}
