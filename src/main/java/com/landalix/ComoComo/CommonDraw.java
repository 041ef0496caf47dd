package com.landalix.ComoComo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

/**
 * Drawing and touch helpers. An anchor places a point of the image or text at (x, y): 0 is the
 * top-left, 0x1000 centres x, 0x0010 makes x the right edge, 0x0100 centres y and 0x0001 makes y
 * the bottom edge. 4352 (0x1100) centres both.
 */
public class CommonDraw {

	private int progIndex;

	public Bitmap loadImage(String path, Context context) {
		try {
			InputStream is = context.getAssets().open(path);
			Bitmap img = BitmapFactory.decodeStream(is);
			is.close();
			return img;
		} catch (IOException e) {
			return null;
		}
	}

	private int anchorX(int x, int w, int anchor) {
		if ((anchor & 0x1000) != 0) return x - w / 2;
		if ((anchor & 0x0010) != 0) return x - w;
		return x;
	}

	private int anchorY(int y, int h, int anchor) {
		if ((anchor & 0x0100) != 0) return y - h / 2;
		if ((anchor & 0x0001) != 0) return y - h;
		return y;
	}

	public void drawImage(Canvas g, Paint p, Bitmap img, int x, int y, int anchor) {
		g.drawBitmap(img, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), p);
	}

	public void drawString(Canvas g, Paint p, String s, int x, int y, int anchor) {
		Rect r = new Rect();
		p.getTextBounds(s, 0, s.length(), r);
		// drawText takes the baseline; r.top is the distance from it to the top, so it is negative.
		g.drawText(s, anchorX(x, (int) p.measureText(s), anchor), anchorY(y, r.height(), anchor) - r.top, p);
	}

	public void fillRect(Canvas g, Paint p, int x, int y, int w, int h) {
		p.setStyle(Paint.Style.FILL);
		g.drawRect(x, y, x + w, y + h, p);
	}

	public void drawRect(Canvas g, Paint p, int x, int y, int w, int h) {
		p.setStyle(Paint.Style.STROKE);
		g.drawRect(x, y, x + w, y + h, p);
		p.setStyle(Paint.Style.FILL);
	}

	/**
	 * True when (x, y) lies within w of ax and within h of ay.
	 */
	public boolean checkTouchArea(int x, int y, int ax, int ay, int w, int h) {
		return Math.abs(x - ax) <= w && Math.abs(y - ay) <= h;
	}

	/**
	 * Each row is {left, top, right, bottom}. Returns the first row that holds the point, or -1.
	 */
	public int checkAreaIndex(int[][] areas, int x, int y) {
		for (int i = 0; i < areas.length; i++) {
			if (x >= areas[i][0] && x <= areas[i][2] && y >= areas[i][1] && y <= areas[i][3])
				return i;
		}
		return -1;
	}

	/**
	 * The same on a scaled screen: the point is first turned back into 480x800 units.
	 */
	public int checkAreaIndex(int[][] areas, int x, int y, float lrWidth, float lrHeight) {
		return checkAreaIndex(areas, (int) (x / lrWidth), (int) (y / lrHeight));
	}

	/**
	 * Eight dots in a ring around (x, y); the lit one moves on each frame.
	 */
	public void drawProg(Canvas g, Paint p, int x, int y) {
		progIndex = (progIndex + 1) % 8;
		p.setStyle(Paint.Style.FILL);
		for (int i = 0; i < 8; i++) {
			p.setColor(i == progIndex ? 0xffffffff : 0xff606060);
			g.drawCircle(x + (float) Math.cos(i * Math.PI / 4) * 30, y + (float) Math.sin(i * Math.PI / 4) * 30, 7, p);
		}
	}

	public boolean checkNetwork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	public void showToast(Context context, String s) {
		Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
	}
}
