/*
 * Hosts the game as a full-screen Android activity: onCreate stores the display size in static
 * fields and sets a GameCanvas as the whole content view, and the static me field exposes the
 * running activity. The back key opens an exit confirmation instead of closing the activity.
 * Pausing stops the shared Sound.sound, resume and stop both call Game.me.showNotify(), and
 * destroying the activity ends the process.
 */
package com.sg.dalnefen;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

public class GMIDlet extends Activity {

	GameCanvas gameCanvas;
	static int screenWidth;
	static int screenHeight;

	static GMIDlet me;

	private static final float TARGET_HEAP_UTILIZATION = 0.75f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		VMRuntime.getRuntime().setTargetHeapUtilization(TARGET_HEAP_UTILIZATION);
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 获得屏幕宽高
		Display d = getWindow().getWindowManager().getDefaultDisplay();
		me = this;
		// These are stored before the GameCanvas is built, because its constructor divides them by
		// 320 and 533 to get the drawing scale.
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();

		gameCanvas = new GameCanvas(this);
		setContentView(gameCanvas);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		d.getMetrics(dm);

	}

	public void dialog() {
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setMessage("确定要退出吗?");
	    builder.setTitle("提示");
	    builder.setPositiveButton("确认",
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                    // Confirming ends the whole process with System.exit rather than finishing
	                    // the activity.
	                    System.exit(0);
	                }
	            });
	    builder.setNegativeButton("取消",
	            new android.content.DialogInterface.OnClickListener() {
	                @Override
					public void onClick(DialogInterface dialog, int which) {
	                    dialog.dismiss();
	                }
	            });
	    builder.create().show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 reacts only to the first event of a press, so holding back does not
		// stack dialogs. Returning true consumes the key, so the default back handling never
		// closes the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			dialog();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
    @Override
	protected void onPause() {
    	super.onPause();
    	// Sound.sound is the ASound installed by GameCanvas.init.
    	Sound.sound.pause();
    }
    @Override
	protected void onResume() {
    	super.onResume();
    	Game.me.showNotify();
    }
    @Override
	protected void onStop() {
    	super.onStop();
		Game.me.showNotify();
    }
    @Override
    protected void onDestroy(){
    	super.onDestroy();
    	System.exit(0);
    }
}
