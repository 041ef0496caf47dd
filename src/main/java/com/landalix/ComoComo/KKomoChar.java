package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * The character that holds the cord at the top of the screen, and the cord's tension.
 */
public class KKomoChar implements Constants {
	KKomoMainGame mg;

	/**
	 * Where the character stands. The cord starts at cx.
	 */
	int cx, cy;

	/**
	 * Frame 0 stands, 1 to 3 walk right, 4 to 6 walk left and 7 is the end pose.
	 */
	Bitmap[] chars;
	Bitmap[] ribbon;
	Bitmap effectBreak;

	private int charIndex;
	private int walkFrame;
	private int blinkFrame;
	private long endTime;

	/**
	 * The cord's tension. The cord snaps at 2000.
	 */
	private int tention;

	public KKomoChar(KKomoMainGame mainGame) {
		mg = mainGame;
		loadImage();
		initCharVar();
	}

	public void loadImage() {
		chars = new Bitmap[8];
		for(int i = 0; i < chars.length; i++)
			chars[i] = cd.loadImage("main/char" + i + ".png", mg.mc.app);

		ribbon = new Bitmap[3];
		for(int i = 0; i < ribbon.length; i++)
			ribbon[i] = cd.loadImage("main/ribbon" + i + ".png", mg.mc.app);

		effectBreak = cd.loadImage("main/break.png", mg.mc.app);
	}
	public void freeImage() {
		chars = null;
		ribbon = null;
		effectBreak = null;
	}

	public void initCharVar() {
		cx = mg.halfWidth;
		cy = 172;
		tention = 0;
		charIndex = 0;
		walkFrame = 0;
		endTime = 0;
	}

	/**
	 * In Pull the tension follows the pull speed: a tenth of it is added each frame, so a
	 * negative speed eases the cord. It never goes below 0.
	 */
	public void drawChar(Canvas canvas, Paint paint, int gameState) {
		if(gameState == KKomoMainGame.Pull) {
			addTention(mg.getPullSpeed() / KKomoMainGame.incresePoint);
		}
		cd.drawImage(canvas, paint, chars[charIndex], cx, cy, 4352);
	}

	// The walking frame changes every fourth step.
	public void plusPosition() {
		cx += 3;
		charIndex = 1 + (walkFrame++ / 4) % 3;
	}
	public void minusPosition() {
		cx -= 3;
		charIndex = 4 + (walkFrame++ / 4) % 3;
	}
	public void setCharStop() {
		charIndex = 0;
	}

	public void setCharIndex(int index) {
		charIndex = index;
		endTime = System.currentTimeMillis();
	}
	/**
	 * True once the end pose has been shown for half a second.
	 */
	public boolean getIsAnimationEnd() {
		return charIndex == 7 && System.currentTimeMillis() - endTime > 500;
	}

	public int getTention() {
		return tention;
	}
	public void addTention(int tention) {
		this.tention += tention;
		if(this.tention < 0) this.tention = 0;
	}

	public void drawRibbon(Canvas canvas, Paint paint, int x, int y, int kind) {
		cd.drawImage(canvas, paint, ribbon[kind], x, y, 4352);
	}
	/**
	 * Shows the ribbon for 10 frames and hides it for the next 10.
	 */
	public void drawBlinkRibbon(Canvas canvas, Paint paint, int x, int y) {
		if((blinkFrame++ / 10) % 2 == 0)
			drawRibbon(canvas, paint, x, y, 1);
	}
	public void drawEffectBreak(Canvas canvas, Paint paint, int x, int y) {
		cd.drawImage(canvas, paint, effectBreak, x, y, 4352);
	}
}
