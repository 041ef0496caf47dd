/*
 * Hosts the game surface: the first surfaceCreated builds the KKomoMainCanvas, every creation
 * re-inits it to the current size and starts it, and surfaceDestroyed stops it. Touch handling
 * only copies down, move and up coordinates into the canvas's xyd, xym and xyu arrays and raises
 * its touch flag for the game loop to consume.
 */
package com.landalix.ComoComo;

import android.app.Application;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class KKomoMainView extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener {

	KKomoActivity kKomoActivity;
	KKomoMainCanvas mCanvas;
	
	private int gameState;
	
	// mCanvas에게 넘겨줄 변수들
	Application app;
	
	public KKomoMainView(KKomoActivity activity, int gameState) {
		
		super(activity);
		kKomoActivity = activity;
		this.gameState = gameState;
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		setFocusable(true);
		
		app = activity.getApplication();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The canvas survives surface destruction, so a recreated surface reuses it instead of
		// building a new one.
		if (mCanvas == null) {
			mCanvas = new KKomoMainCanvas(this, app, holder, gameState);
		}
		mCanvas.init(getWidth(), getHeight());
		mCanvas.startGame();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mCanvas.stopGame();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = true;
		int action = event.getAction();

		// Each action overwrites only its own array while eventVar keeps the latest action; other
		// actions are reported as unhandled.
		if (action == MotionEvent.ACTION_DOWN) {
			mCanvas.xyd[0] = (int) event.getX();
			mCanvas.xyd[1] = (int) event.getY();
			mCanvas.eventVar = action;
			mCanvas.touch = true;
		} else if (action == MotionEvent.ACTION_UP) {
			mCanvas.xyu[0] = (int) event.getX();
			mCanvas.xyu[1] = (int) event.getY();
			mCanvas.eventVar = action;
			mCanvas.touch = true;
			ret = false;
		} else if (action == MotionEvent.ACTION_MOVE) {
			mCanvas.xym[0] = (int) event.getX();
			mCanvas.xym[1] = (int) event.getY();
			mCanvas.eventVar = action;
			mCanvas.touch = true;
		} else {
			ret = false;
		}// end if
		return ret;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
	
	/**
	 * Finishes the activity and then ends the whole process.
	 */
	public void finishGame() {
		kKomoActivity.finish();
		System.gc();
		System.exit(0);
		android.os.Process.killProcess(android.os.Process.myPid());
	}

}
