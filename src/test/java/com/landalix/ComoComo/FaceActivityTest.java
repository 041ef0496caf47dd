/*
 * Checks that sharing from the result screen opens FaceActivity with the score message, posts only
 * after login, and that back returns to a new game at the logo.
 */
package com.landalix.ComoComo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.facebook.android.Facebook;

import org.junit.Test;

public class FaceActivityTest extends StartedGame {

	String text(int id) {
		return ((TextView) host.activity.findViewById(id)).getText().toString();
	}

	@Test
	public void shareFromTheResultPostsTheScoreOnceSignedIn() {
		play();
		pullTo(240, 700);
		host.frames(20);
		int score = release();
		dialog().cancel();
		host.tap(240, 460);
		host.idle();
		assertTrue(host.activity instanceof FaceActivity);
		// For example, a score of 1234 becomes 123 by integer division, then 12.3, giving "Your
		// score is 12.3m!!!".
		String message = "Your score is " + (float) (score / 10) / 10 + "m!!!";
		assertEquals(message, text(R.id.txt));

		// The feed is static, so it may already hold posts from earlier tests. Only growth past
		// this count is checked.
		int posts = Facebook.feed.size();
		host.activity.findViewById(R.id.btnFeed).performClick();
		assertEquals("Log in first", text(R.id.txt2));
		assertEquals(posts, Facebook.feed.size());

		host.activity.findViewById(R.id.btnLogin).performClick();
		host.activity.findViewById(R.id.btnFeed).performClick();
		assertEquals(message, Facebook.feed.get(posts));

		host.back();
		assertTrue(host.activity instanceof KKomoActivity);
		assertEquals(110, KKomoState.className);
	}
}
