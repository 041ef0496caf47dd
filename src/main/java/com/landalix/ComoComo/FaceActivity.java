package com.landalix.ComoComo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.android.Facebook;

/**
 * Shares the score (extra "score", the raw score) on the signed-in user's Facebook feed.
 */
public class FaceActivity extends Activity {

	Facebook facebook = new Facebook();

	Button btnLogin;
	TextView txt2;
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		int score = getIntent().getIntExtra("score", 0);
		// The same wording and arithmetic as the result popup.
		message = "Your score is " + (float) (score / 10) / 10 + "m!!!";
		((TextView) findViewById(R.id.txt)).setText(message);
		txt2 = findViewById(R.id.txt2);

		btnLogin = findViewById(R.id.btnLogin);
		btnLogin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (facebook.isSessionValid()) {
					facebook.logout();
					btnLogin.setBackgroundResource(R.drawable.login_button);
					txt2.setText("Logged out");
				} else {
					facebook.authorize();
					btnLogin.setBackgroundResource(R.drawable.logout_button);
					txt2.setText("Logged in");
				}
			}
		});

		findViewById(R.id.btnFeed).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (facebook.isSessionValid())
					txt2.setText("Posted (" + facebook.postToFeed(message) + ")");
				else
					txt2.setText("Log in first");
			}
		});
	}

	/**
	 * The result screen finished the game, so back starts it again.
	 */
	@Override
	public void onBackPressed() {
		startActivity(new Intent(this, KKomoActivity.class));
		finish();
	}
}
