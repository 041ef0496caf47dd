package com.landalix.ComoComo;

import android.app.Activity;
import android.os.Bundle;

/**
 * Launcher activity. The whole game runs in one KKomoMainView, which begins at the logo (110).
 */
public class KKomoActivity extends Activity {

	KKomoMainView mainView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mainView = new KKomoMainView(this, 110);
		setContentView(mainView);
	}

	@Override
	public void onBackPressed() {
		mainView.mCanvas.sState.onBackPressed();
	}

	// The canvas only exists once the surface has been created.
	@Override
	protected void onPause() {
		super.onPause();
		if (mainView.mCanvas != null) mainView.mCanvas.stopSoundAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mainView.mCanvas != null) mainView.mCanvas.resumeSound();
	}
}
