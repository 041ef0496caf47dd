/*
 * Stand-in for Facebook's sign-in and feed, which can't be had here. It has only the calls that
 * FaceActivity makes: signing in always succeeds, and a post is kept in feed, printed and answered
 * with an id. Nothing leaves this machine.
 */
package com.facebook.android;

import java.util.ArrayList;
import java.util.List;

public class Facebook {

	/** Every message posted, oldest first. */
	public static final List<String> feed = new ArrayList<String>();

	private boolean session;

	public void authorize() {
		session = true;
	}

	public void logout() {
		session = false;
	}

	public boolean isSessionValid() {
		return session;
	}

	/** Posts message to the signed-in user's feed and returns the post's id. */
	public String postToFeed(String message) {
		synchronized (feed) {
			feed.add(message);
			System.out.println("feed post " + feed.size() + ": " + message);
			return "post" + feed.size();
		}
	}
}
