/*
 * Plays the game from a script of touches and commands, printing after each line what a user would
 * see and hear. main runs this class as a single JUnit test, so Robolectric can build the app. The
 * test copies the kept settings into the app's data folder and starts a GameHost at real pace.
 * Each script line is turned into a host action, followed by a looper run, one more frame, a copy
 * of the settings back out and a printed report. The settings are copied out after every line
 * because a later line may end the whole process.
 */
package com.landalix.ComoComo;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Plays the game under Robolectric on a touch script: java ... com.landalix.ComoComo.Play FILE.
 * After each line it prints what a user would see and hear. See the README for the lines.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {

	/**
	 * Only the first failure's trace is printed, because the process exits right after it. Exit
	 * code 0 means the script ran to its end.
	 */
	public static void main(String[] args) {
		System.setProperty("play.script", args[0]);
		for (Failure f : new JUnitCore().run(Play.class).getFailures()) {
			System.out.println(f.getTrace());
			System.exit(1);
		}
		System.exit(0);
	}

	private GameHost host;
	/**
	 * The number of toasts already reported, so each report shows only a toast that appeared after
	 * the previous line.
	 */
	private int toasts;

	/**
	 * The settings that KKomoSave keeps live in the app's data folder between runs, as on a phone.
	 */
	private static void copyPrefs(File from, File to) {
		// listFiles gives null when the folder does not exist, as on a first run, and then nothing
		// is copied.
		File[] files = from.listFiles();
		if (files == null) return;
		to.mkdirs();
		try {
			for (File f : files) Files.copy(f.toPath(), new File(to, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Test
	public void play() throws Exception {
		// kept lives under the working directory and outlives the run, while prefs is the
		// Robolectric application's own folder. The copy has to come before GameHost starts the
		// activity, so the game reads the kept settings when it is created.
		File kept = new File("data/data/com.landalix.ComoComo/shared_prefs");
		File prefs = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs");
		copyPrefs(kept, prefs);
		host = new GameHost(16);
		report("start");
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script")))) {
			// A blank line splits to a single empty word, so it falls to the default branch.
			String[] w = line.trim().split("\\s+");
			// The dialog is looked up before the command runs. type, ok and cancel act on it, so a
			// dialog must already have been shown.
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			switch (w[0]) {
			case "down":
				host.touch(MotionEvent.ACTION_DOWN, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "move":
				host.touch(MotionEvent.ACTION_MOVE, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "up":
				host.touch(MotionEvent.ACTION_UP, Integer.parseInt(w[1]), Integer.parseInt(w[2]));
				break;
			case "wait":
				// Milliseconds become 16 ms frames, rounded down: wait 4500 draws 281 frames, and
				// a wait under 16 draws none. With no game view in front, the script sleeps for
				// real time instead.
				if (host.view != null) host.frames(Integer.parseInt(w[1]) / 16);
				else Thread.sleep(Long.parseLong(w[1]));
				break;
			case "back":
				host.back();
				break;
			case "pause":
				host.controller.pause();
				break;
			case "resume":
				host.controller.resume();
				break;
			case "network":
				host.network(w[1].equals("on"));
				break;
			case "type":
				((EditText) shadowOf(dialog).getView()).setText(line.trim().substring(4).trim());
				break;
			case "ok":
				dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
				break;
			case "cancel":
				dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
				break;
			case "click":
				// w[1] is a resource id name, such as btnFeed, looked up in the front activity's
				// package.
				host.activity.findViewById(host.activity.getResources().getIdentifier(w[1], "id",
						host.activity.getPackageName())).performClick();
				break;
			case "shot":
				shot(w[1]);
				break;
			default:
				// Unknown words and blank lines skip the looper run, the frame and the report.
				continue;
			}
			// If the front activity finished, idle swaps in the activity it started. The extra
			// frame lets the game draw the command's effect before the report.
			host.idle();
			if (host.view != null) host.frames(1);
			// Out before the next line can end the app, and not in a shutdown hook that races
			// Robolectric's deletion of its data folder.
			copyPrefs(prefs, kept);
			report(line.trim());
		}
		host.close();
	}

	private void shot(String file) throws Exception {
		Bitmap b;
		// The game draws into the host's 480x800 bitmap. Any other activity's window is drawn into
		// a bitmap of the window's own size.
		if (host.view != null) {
			b = host.screen;
		} else {
			View root = host.activity.getWindow().getDecorView();
			b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(b));
		}
		try (FileOutputStream out = new FileOutputStream(new File(file))) {
			// PNG is lossless, so the quality argument has no effect.
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private void report(String line) {
		// With the game view in front, the report shows the state number. Otherwise it lists every
		// non-empty text in the window.
		StringBuilder sb = new StringBuilder("> " + line + "\n  " + host.activity.getClass().getSimpleName());
		if (host.view != null) sb.append(", state " + KKomoState.className);
		else texts(host.activity.getWindow().getDecorView(), sb);
		if (host.music != null && shadowOf(host.music).getState() == ShadowMediaPlayer.State.STARTED) sb.append(", music on");
		if (shadowOf((Vibrator) host.activity.getSystemService(Context.VIBRATOR_SERVICE)).isVibrating()) sb.append(", vibrating");
		// Only the latest toast's text is printed, even if several toasts appeared since the last
		// line.
		if (ShadowToast.shownToastCount() > toasts) {
			toasts = ShadowToast.shownToastCount();
			sb.append("\n  toast: " + ShadowToast.getTextOfLatestToast());
		}
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			sb.append("\n  dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
			// The dialog's view is its text field, and the brackets show what has been typed into
			// it so far.
			sb.append(" [" + ((EditText) shadowOf(dialog).getView()).getText() + "]");
		}
		System.out.println(sb);
	}

	/**
	 * Walks the view tree depth first, so the texts come out in layout order.
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append("\n  text: " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb);
	}
}
