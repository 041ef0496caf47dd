/*
 * Shows the startup logo on a white screen: after a 500 ms delay it fades in, holds, then fades
 * out, hands over to the main menu state and frees its image.
 */
package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class KKomoLogo1 extends KKomoState implements Constants{
	KKomoMainCanvas mc;

	int width, height;
	int halfWidth, halfHeight;

	Bitmap zemicoLogo;

	private int alphaNum;
	private long openingDelay, logoTime;

	public KKomoLogo1(KKomoMainCanvas canvas) {
		mc = canvas;
		init(mc.width, mc.height);
	}

	public void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.halfWidth = width/2;
		this.halfHeight = height/2;
		loadImage();
	}
	public void loadImage() {
		zemicoLogo = cd.loadImage("menu/logo.png", mc.app);
	}
	public void freeImage() {
		zemicoLogo = null;
	}


	public void draw(Canvas canvas, Paint paint) {
		paint.setColor(Color.WHITE);
		cd.fillRect(canvas, paint, 0, 0, width, height);

		if(openingDelay == 0)
			openingDelay = System.currentTimeMillis();
		else if(System.currentTimeMillis() - openingDelay > 500) {
			// Alpha rises by 5 per frame so it lands exactly on 255; logoTime then marks a 2000 ms
			// hold, after which alphaNum steps to 260 to begin the fade-out.
			if(alphaNum < 255) {
				alphaNum += 5;
				paint.setAlpha(alphaNum);
				if(alphaNum == 255)
					logoTime = System.currentTimeMillis();
			} else if(alphaNum == 255) {
				if(System.currentTimeMillis() - logoTime > 2000)
					alphaNum += 5;
			} else {
				// The fade-out maps alphaNum 260..515 to alpha 255..0; return skips drawing the
				// image that was just freed.
				paint.setAlpha(255 - (alphaNum-260));
				if(alphaNum >= 515) {
					alphaNum = 0;
					mc.changeState(1000);
					freeImage();
					paint.reset();
					return;
				}
				alphaNum += 5;
			}

			cd.drawImage(canvas, paint, zemicoLogo, halfWidth-10, halfHeight-20, 4352);
			// Resetting keeps this alpha out of later drawing.
			paint.reset();
		}

	}

	public void onBackPressed() {

	}
	public void keyPressed(int eventVar, int[] xyd, int[] xym, int[] xyu) {
		switch(eventVar) {
		case 0:
			break;
		case 2:
			break;
		case 1:
			// A tap (event 1) skips ahead once the logo has fully faded in.
			if(alphaNum >= 255) {
				alphaNum = 0;
				mc.changeState(1000);
				freeImage();
			}
			break;
		}

	}

}
