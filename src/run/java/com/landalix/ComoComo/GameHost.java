package com.landalix.ComoComo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.concurrent.Semaphore;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The host's part of a run under Robolectric, as a phone would do it: starts KKomoActivity, hands
 * its KKomoMainView a surface whose canvas is a 480x800 bitmap, lets the game draw one frame per
 * 16 ms display tick (Android's clock moves on by as much), delivers touches, runs the main looper
 * and starts the activities that the app starts. The app's data folder is data/data/PACKAGE under
 * the working directory, where RankLocal finds it.
 */
public class GameHost {

	public final Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
	private final Canvas canvas = new Canvas(screen);
	private final Semaphore ticks = new Semaphore(0);
	private final Object posted = new Object();
	private long frames;
	/** Real milliseconds each frame takes: 16 for a run, 0 for tests. */
	private final long pace;

	public ActivityController<? extends Activity> controller;
	/** The activity in front. */
	public Activity activity;
	public KKomoMainView view;
	public MediaPlayer music;
	private NetworkInfo network;

	private final SurfaceHolder holder = (SurfaceHolder) Proxy.newProxyInstance(getClass().getClassLoader(),
			new Class<?>[] { SurfaceHolder.class }, (proxy, m, args) -> {
				switch (m.getName()) {
				case "lockCanvas":
					ticks.acquireUninterruptibly();
					return canvas;
				case "unlockCanvasAndPost":
					synchronized (posted) {
						frames++;
						posted.notifyAll();
					}
					return null;
				case "hashCode":
					return System.identityHashCode(proxy);
				case "equals":
					return proxy == args[0];
				default:
					return null;
				}
			});

	public GameHost(long pace) {
		this.pace = pace;
		new File("data/data/com.landalix.ComoComo").mkdirs();
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		ShadowMediaPlayer.setCreateListener((player, shadow) -> music = player);
		start(new Intent(RuntimeEnvironment.getApplication(), KKomoActivity.class));
		network = connectivity().getActiveNetworkInfo();
	}

	private ConnectivityManager connectivity() {
		return (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	}

	@SuppressWarnings("unchecked")
	private void start(Intent intent) {
		try {
			controller = Robolectric.buildActivity(
					(Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
		activity = controller.get();
		if (activity instanceof KKomoActivity) {
			view = ((KKomoActivity) activity).mainView;
			view.surfaceCreated(holder);
			// The first frame builds every screen.
			frames(1);
		}
	}

	/** Lets the game draw n frames, 16 ms of the app's time each. */
	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			synchronized (posted) {
				long next = frames + 1;
				ticks.release();
				long end = System.currentTimeMillis() + 10000;
				while (frames < next) {
					if (System.currentTimeMillis() > end) throw new IllegalStateException("the game drew no frame");
					try {
						posted.wait(100);
					} catch (InterruptedException e) {
						throw new IllegalStateException(e);
					}
				}
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
			if (pace > 0) {
				try {
					Thread.sleep(pace);
				} catch (InterruptedException e) {
				}
			}
		}
	}

	/** Runs frames until the condition holds; fails after ten seconds. */
	public void until(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
			frames(1);
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
			}
		}
	}

	/** A touch through the view, handled in the next frame. */
	public void touch(int action, int x, int y) {
		long t = android.os.SystemClock.uptimeMillis();
		view.onTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
		frames(1);
	}

	/** Down and up at one point. */
	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void back() {
		activity.onBackPressed();
		idle();
	}

	public void idle() {
		shadowOf(Looper.getMainLooper()).idle();
		if (!activity.isFinishing()) return;
		// The activity in front ended: its surface goes, and the activity it started comes up.
		Intent next = shadowOf(activity).getNextStartedActivity();
		close();
		if (next != null) start(next);
	}

	public void network(boolean on) {
		shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
	}

	/** Stops the game thread and ends the activity in front. */
	public void close() {
		if (view != null) {
			view.surfaceDestroyed(holder);
			ticks.release(2);
			try {
				view.mCanvas.thread.join(10000);
			} catch (InterruptedException e) {
			}
			view = null;
		}
		controller.pause().stop().destroy();
	}
}
