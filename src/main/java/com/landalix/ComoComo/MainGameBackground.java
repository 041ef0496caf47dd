/*
 * Draws the game background, which scrolls by pullLength during the Pull and Release states. The
 * band above upHeight stays fixed while the area below scrolls upward; two stacked copies of the
 * background and of each 570-px side strip wrap by remainder so no gap appears, and twenty grass
 * sprites, placed once at random, scroll with a 2000-px wrap. The constructor copies the band
 * heights from KKomoMainGame before createGrass uses them, and loadImage must run before any
 * drawing.
 */
package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class MainGameBackground implements Constants {
	
	int width, height, halfWidth, halfHeight;
	private int upHeight;
	private int downHeight;
	private int middleHeight;
	
	KKomoMainGame mg;
	Bitmap mainGameBack;
	Bitmap bgLeftSide;
	Bitmap bgRightSide;
	Bitmap[] grass;
	
	/**
	 * Parallel arrays holding each grass sprite's position and image index; grassY and grassIdx
	 * take their length from grassX.
	 */
	private int[] grassX = new int[20];
	private int[] grassY = new int[grassX.length];
	private int[] grassIdx = new int[grassX.length];
	
	private static final String[] id_grass = {
		"main/maingamegrass0.png",
		"main/maingamegrass1.png",
		"main/maingamegrass2.png"
	};
	
	
	public MainGameBackground(KKomoMainGame mainGame) {
		mg = mainGame;
		// Sizes and band heights are set before createGrass, which spreads the grass from them.
		init(mg.width, mg.height);
		upHeight = mg.upHeight;
		downHeight = mg.downHeight;
		middleHeight = mg.middleHeight;
		createGrass();
	}
	
	public void init(int w, int h) {
		width = w;
		height = h;
		halfWidth = w / 2;
		halfHeight = h / 2;
	}

	public void loadImage() {
		bgLeftSide = cd.loadImage("main/bgleftside.png", mg.mc.app);
		bgRightSide = cd.loadImage("main/bgrightside.png", mg.mc.app);
		mainGameBack = cd.loadImage("main/maingameback.png", mg.mc.app);
		grass = new Bitmap[id_grass.length];
		for (int i = 0; i < grass.length; i++) grass[i] = cd.loadImage(id_grass[i], mg.mc.app);
	}

	public void freeImage() {
		
	}

	public void drawBack(Canvas g, Paint p, int gameState, int startY, int pointY, int scrollStartY, int pullLength) {

		// Ready, or pointY less than scrollStartY, draws the fixed, unscrolled background and skips
		// the switch.
		if (gameState == KKomoMainGame.Ready || pointY < scrollStartY) {
			cd.drawImage(g, p, mainGameBack, 0, 0, 0);
			drawGrass(g, p, 0);
			cd.drawImage(g, p, bgLeftSide, 0, upHeight, 0);
			cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), upHeight, 0);
			return;
		}
		
		switch (gameState) {
		case KKomoMainGame.Pull:
			g.save();
			// The top band shows the unscrolled background; only the clip below upHeight scrolls.
			g.clipRect(0, 0, width, upHeight);
			cd.drawImage(g, p, mainGameBack, halfWidth, halfHeight, 4352);
			g.restore();
			
			g.save();
			g.clipRect(0, upHeight, width, height);
			// Height of the scrolling area; e.g. height 800, upHeight 300 and middleHeight 5 give
			// 495, and pullLength 600 gives 600 % 495 = 105, so one copy is centred at halfHeight
			// - 105 and the other 495 px lower.
			int downBackHeight = (height - (upHeight + middleHeight));
			cd.drawImage(g, p, mainGameBack, halfWidth, halfHeight - pullLength % downBackHeight + downBackHeight, 4352);// 아래 그림이 끊어지는것을 방지하기위해 두개의 그림을 사용한다.
			cd.drawImage(g, p, mainGameBack, halfWidth, halfHeight - pullLength % downBackHeight, 4352);// pullLength가 downBackHeight보다 적어질때까지 그림을 끌고 올라가며, 그 길이가 downBackHeight보다 적어진다면 밑의 그림이 이어져서 그려진다.
			drawGrass(g, p, pullLength);
			int imgHeight = 570;
			// Java's remainder takes the sign of its dividend, so for positive pullLength the
			// offset lies from 0 down to -569: pullLength 600 gives -30, putting the strips at
			// upHeight - 30 and upHeight + 540.
			int imgY = (-pullLength % imgHeight) + upHeight;
			cd.drawImage(g, p, bgLeftSide, 0, imgY, 0);// 아래그림이 끊어지는것을 방지하기위해 위와 마찬가지로 두개의 그림을 사용한다. 파일의 크기는 570으로 고정이다.
			cd.drawImage(g, p, bgLeftSide, 0, imgY + imgHeight, 0);// 역시 pullLength가 증가하고 있을때만 의미가 있다. pullLength가 증가하면 두개의 그림중에 길이를 벗어나는 상황에 처하면 다음 그림이 올라오게 된다.
			cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), imgY, 0);
			cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), imgY + imgHeight, 0);
			g.restore();

			p.setColor(0xff0000ff);
			break;
		case KKomoMainGame.Release:
			// Same scroll as Pull, but the clip starts below the middle band; a pullLength of zero
			// or less falls back to the unscrolled layout.
			if (pullLength > 0) {
				g.save();
				g.clipRect(0, 0, width, upHeight);
				cd.drawImage(g, p, mainGameBack, width / 2, height / 2, 4352);
				g.restore();
				
				g.save();
				g.clipRect(0, upHeight + middleHeight, width, height);
				int downBackHeight2 = (height - (upHeight + middleHeight));
				cd.drawImage(g, p, mainGameBack, width / 2, height / 2 - pullLength % downBackHeight2 + downBackHeight2, 4352);
				cd.drawImage(g, p, mainGameBack, width / 2, height / 2 - pullLength % downBackHeight2, 4352);
				drawGrass(g, p, pullLength);
				int imgHeight2 = 570;
				int imgY2 = (-pullLength % imgHeight2) + upHeight;
				cd.drawImage(g, p, bgLeftSide, 0, imgY2, 0);
				cd.drawImage(g, p, bgLeftSide, 0, imgY2 + imgHeight2, 0);
				cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), imgY2, 0);
				cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), imgY2 + imgHeight2, 0);
				g.restore();
			} else {
				cd.drawImage(g, p, mainGameBack, width / 2, height / 2, 4352);
				drawGrass(g, p, 0);
				cd.drawImage(g, p, bgLeftSide, 0, upHeight, 0);
				cd.drawImage(g, p, bgRightSide, width - bgRightSide.getWidth(), upHeight, 0);
			}
			break;
		}

	}// drawBack(...)
	
	/**
	 * The middle band (5 px): white with a black outline, drawn at upHeight.
	 */
	public void drawMiddelLine(Canvas g, Paint p) {
		p.setStrokeWidth(1.0f);// 중앙선 그리기
		p.setColor(0xffffffff);
		cd.fillRect(g, p, 0, upHeight, width, middleHeight);
		p.setStrokeWidth(1.0f);// 중앙선 그리기
		p.setColor(0xff000000);
		cd.drawRect(g, p, 0, upHeight, width, middleHeight);
	}
	
	public void createGrass() {
		Random random = new Random(System.currentTimeMillis());
		// Grass starts 50 px below the middle band.
		int grassTop = upHeight + middleHeight + 50;
		for (int i = 0; i < grassX.length; i++) {
			// x lies from width / 2 - 149 to width / 2 + 150; y steps 100 px per sprite with
			// jitter from -39 to 40; the index picks one of the three id_grass images.
			grassX[i] = (width / 2) + (150 - random.nextInt(300));
			grassY[i] = (i * 100) + grassTop + (40 - random.nextInt(80));
			grassIdx[i] = random.nextInt(3);
		}
	}
	
	public void drawGrass(Canvas g, Paint p, int length) {
		for (int i = 0; i < grassX.length; i++) {
			// The scroll wraps every grassX.length * 100 = 2000 px, the span the sprites cover;
			// e.g. length 2150 shifts them up by 150.
			cd.drawImage(g, p, grass[grassIdx[i]], grassX[i], grassY[i] - length % (grassX.length * 100), 4097);
		}
	}

}
