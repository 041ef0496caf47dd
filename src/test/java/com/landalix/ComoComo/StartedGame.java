package com.landalix.ComoComo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.widget.EditText;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Starts the game as the run does, with a new local ranking, and waits through the logo for the
 * main menu.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StartedGame {

	GameHost host;
	KKomoMainCanvas mc;

	@Before
	public void startToMenu() {
		new File("data/data/com.landalix.ComoComo/ComoComoRank").delete();
		host = new GameHost(0);
		host.until(() -> KKomoState.className == 1000);
		// the title music starts on the menu's first frame
		host.frames(1);
		mc = host.view.mCanvas;
	}

	@After
	public void close() {
		host.close();
	}

	void play() {
		host.tap(240, 441);
		// the zoom-out
		host.frames(45);
	}

	/** Takes the cord at the start point and drags it to (x, y). */
	void pullTo(int x, int y) {
		host.touch(MotionEvent.ACTION_DOWN, 240, 250);
		host.touch(MotionEvent.ACTION_MOVE, 240, 260);
		host.touch(MotionEvent.ACTION_MOVE, x, y);
	}

	/** Lets go and waits for the result's name popup and fade-in; returns the score the game computed. */
	int release() {
		int x = mc.mainGame.getPointX(), y = mc.mainGame.getPointY();
		int score = y - 172 + mc.mainGame.getPullLength();
		host.touch(MotionEvent.ACTION_UP, x, y);
		host.until(() -> dialog() != null && dialog().isShowing());
		host.frames(15);
		return score;
	}

	AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	void answer(String name) {
		((EditText) shadowOf(dialog()).getView()).setText(name);
		dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		host.idle();
	}
}
