/*
 * Drives real touches through the game screen and checks how a pull ends. A released pull reaches
 * the result dialog with its score, and a pull held too long snaps the cord. A box is applied
 * once, the cord end only rises while reeling, canvas saves are balanced, and a pull cancelled
 * above the band scores 0. It also checks that a typed name enters the local ranking.
 */
package com.landalix.ComoComo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import java.util.Random;

import org.junit.Before;
import org.junit.Test;

public class KKomoMainGameTest extends StartedGame {

	KKomoMainGame mg;

	@Before
	public void startGame() {
		play();
		mg = mc.mainGame;
	}

	@Test
	public void releasedPullEndsOnTheResultWithItsScore() {
		pullTo(240, 700);
		host.frames(20);
		int score = release();
		assertEquals(score, mg.mgr.resultScore);
		assertEquals("Your score is " + (float) (score / 10) / 10 + "m!!!", shadowOf(dialog()).getMessage());
		assertTrue(mg.mgr.displayNewRecord);
		// The high score keeps the score divided by 10.
		assertEquals(score / 10, mc.highScore);

		dialog().cancel();
		// On the result screen, (350, 460) goes to the menu. (240, 460) shares and (130, 460)
		// retries.
		host.tap(350, 460);
		assertEquals(1000, KKomoState.className);
	}

	@Test
	public void heldPullSnapsTheCordAtFullTension() {
		pullTo(240, 790);
		host.until(() -> mg.gameState != KKomoMainGame.Pull);
		// The cord snaps once its tension reaches 2000, which ends the game with endMode 2.
		assertTrue(mg.kChar.getTention() >= 2000);
		assertEquals(2, mg.endMode);
		host.until(() -> mg.gameState == KKomoMainGame.End);
	}

	@Test
	public void walkingUnderABoxAppliesItOnce() {
		// The first box stands on the right and adds 1000 to the pulled length.
		mg.kItem.random = new Random(10);
		pullTo(450, 700);
		int jumps = 0;
		while (mg.getPullLength() < 14000) {
			int before = mg.getPullLength();
			host.frames(1);
			// A plain pulling frame adds 89. The frame that takes the box adds 1089, that is 89
			// plus the box's 1000, and that frame may come only once before 14000.
			if (mg.getPullLength() - before != 89) {
				assertEquals(1089, mg.getPullLength() - before);
				jumps++;
			}
		}
		assertEquals(1, jumps);
	}

	@Test
	public void releasedCordEndNeverDropsWhileReeling() {
		// The character walks right, past the point's y, before the finger lets go.
		pullTo(420, 300);
		host.until(() -> mg.kChar.cx > 400);
		int y = mg.getPointY();
		host.touch(MotionEvent.ACTION_UP, 420, 300);
		while (mg.gameState == KKomoMainGame.Release) {
			// A smaller y is higher on the screen, so each reeling frame must keep the cord end
			// level or raise it.
			assertTrue(mg.getPointY() <= y);
			y = mg.getPointY();
			host.frames(1);
		}
		assertEquals(KKomoMainGame.End, mg.gameState);
	}

	@Test
	public void straightPullReelsBackUnderTheStartAndRestoresOnlyWhatItSaved() {
		pullTo(240, 700);
		host.frames(20);
		host.touch(MotionEvent.ACTION_UP, 240, 700);
		assertEquals(KKomoMainGame.Release, mg.gameState);
		assertTrue(mg.getPullLength() > 0);
		// The cord end must be within one pixel of x 240, under the start.
		assertEquals(240, mg.getPointX(), 1);
		// a reeling frame on a canvas that the screen's scale has saved once
		Canvas canvas = new Canvas(host.screen);
		canvas.save();
		mg.draw(canvas, new Paint());
		// One save plus the canvas's base level gives 2. draw must restore exactly the saves it
		// makes, leaving the outer save untouched.
		assertEquals(2, canvas.getSaveCount());
	}

	@Test
	public void pullCancelledAboveTheBandScoresZero() {
		pullTo(240, 700);
		host.frames(10);
		// Moving up to y 200 cancels the pull, and the result shows 0.0m.
		host.touch(MotionEvent.ACTION_MOVE, 240, 200);
		host.until(() -> dialog() != null && dialog().isShowing());
		assertEquals(0, mg.mgr.resultScore);
		assertEquals("Your score is 0.0m!!!", shadowOf(dialog()).getMessage());
	}

	@Test
	public void nameOkPutsTheScoreIntoTheLocalRankingAndRetryPlaysAgain() {
		RankLocal rankLocal = mc.mainMenu.rankLocal;
		pullTo(240, 700);
		host.frames(20);
		int score = release();
		answer("Tester");
		assertEquals("Tester", rankLocal.getLocalName()[0]);
		assertEquals(score, rankLocal.getLocalScore()[0]);

		host.tap(130, 460);
		// Retry returns the game to Ready without leaving the screen.
		assertEquals(KKomoMainGame.Ready, mg.gameState);
		pullTo(240, 400);
		host.frames(5);
		release();
		answer("");
		// An empty answer is stored as "Name".
		assertEquals("Name", rankLocal.getRecentRankName());
	}
}
