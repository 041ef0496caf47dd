package com.landalix.ComoComo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The game on a 320x480 screen, which it scales its 480x800 units to; touches are at screen points.
 */
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SmallScreenTest extends StartedGame {

	/** Takes the cord at the start point (160, 103) and drags it down to screen y. */
	void pullTo(int y) {
		host.touch(MotionEvent.ACTION_DOWN, 160, 150);
		host.touch(MotionEvent.ACTION_MOVE, 160, 156);
		host.touch(MotionEvent.ACTION_MOVE, 160, y);
		host.frames(10);
	}

	@Test
	public void pullScoresAndAMoveAboveTheBandCancels() {
		KKomoMainGame mg = mc.mainGame;
		host.tap(160, 265);
		host.frames(45);
		// screen y 200 is y 333 of the game's 800, below the band
		pullTo(200);
		assertEquals(KKomoMainGame.Pull, mg.gameState);
		int score = release();
		assertTrue(score > 0);
		assertEquals(score, mg.mgr.resultScore);

		dialog().cancel();
		host.tap(87, 276);
		pullTo(300);
		host.touch(MotionEvent.ACTION_MOVE, 160, 120);
		host.until(() -> dialog() != null && dialog().isShowing());
		assertEquals(0, mg.mgr.resultScore);
	}
}
