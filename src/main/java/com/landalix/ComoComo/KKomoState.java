package com.landalix.ComoComo;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Base for each screen state. Each state loads and frees its own images and handles drawing, touch
 * and back.
 */
public abstract class KKomoState {

	public static int className;

	public int menuCursor = -1;
	
	// 각각의 state들은 init과 loadImage등의 메소드를 가지게 된다.
	// 온갖 잡다한 메소드들도 가지게 된다.
	public abstract void init(int w, int h);

	public abstract void loadImage();

	public abstract void freeImage();

	public abstract void draw(Canvas g, Paint p);

	public abstract void keyPressed(int k, int[] xyd, int[] xym, int[] xyu);
	
	public abstract void onBackPressed();

}
