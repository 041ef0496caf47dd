/*
 * Checks the menu's sound and vibration switches, including that they survive a fresh start. It
 * also checks the local ranking panel and that pause and resume stop and restart the music.
 */
package com.landalix.ComoComo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;

public class KKomoActivityTest extends StartedGame {

	boolean musicOn() {
		return shadowOf(host.music).getState() == ShadowMediaPlayer.State.STARTED;
	}

	@Test
	public void soundAndVibrationSwitchAndAreKeptAcrossARestart() {
		Vibrator vibrator = (Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE);
		assertTrue(musicOn());
		// (110, 685) toggles vibration and (240, 685) toggles sound.
		host.tap(110, 685);
		assertFalse(mc.vibration);
		host.tap(110, 685);
		assertTrue(mc.vibration);
		// Switching vibration back on gives a 300 ms buzz.
		assertEquals(300, shadowOf(vibrator).getMilliseconds());
		host.tap(110, 685);
		host.tap(240, 685);
		assertFalse(mc.sound);
		assertFalse(musicOn());

		// A new activity reads the saved switches, so both stay off after the restart.
		close();
		startToMenu();
		assertFalse(mc.sound);
		assertFalse(mc.vibration);
		host.tap(240, 685);
		host.frames(1);
		assertTrue(musicOn());
	}

	@Test
	public void rankShowsTheLocalTopTenAndXOrBackCloseIt() {
		KKomoMainMenu menu = mc.mainMenu;
		host.tap(370, 685);
		// The ranking loads over several frames, so this waits until the panel is shown, the
		// progress ring is gone and the names have arrived.
		host.until(() -> menu.rankDisplay && !menu.drawProg && menu.rankName != null);
		assertEquals("Noname9", menu.rankName[0]);
		assertEquals(9, menu.rankScoreInt[0]);
		// Row 0 holds 9 and row 8 holds 1, so the list is best first.
		assertEquals(1, menu.rankScoreInt[8]);
		// (435, 145) is the panel's X.
		host.tap(435, 145);
		assertFalse(menu.rankDisplay);

		host.tap(370, 685);
		host.until(() -> menu.rankDisplay && !menu.drawProg);
		host.back();
		assertFalse(menu.rankDisplay);
		assertEquals(1000, KKomoState.className);
	}

	@Test
	public void pauseStopsTheMusicAndResumeStartsIt() {
		host.controller.pause();
		// Two frames give the game thread time to act on the pause.
		host.frames(2);
		assertFalse(musicOn());
		host.controller.resume();
		host.frames(1);
		assertTrue(musicOn());
	}
}
