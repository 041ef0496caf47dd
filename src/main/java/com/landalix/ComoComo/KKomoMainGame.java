package com.landalix.ComoComo;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * 실제 게임부분이 동작하는 클래스이다.
 * 게임을 실행하며 점수를 산출한다.
 */
public class KKomoMainGame extends KKomoState implements Constants {
	KKomoMainCanvas mc;

	KKomoChar kChar;
	KKomoItem kItem;
	MainGameResult mgr;
	MainGameBar mainGameBar;
	MainGameBackground mgb;

	int width, height;
	int halfWidth, halfHeight;

	public static final int Ready = 10;
	public static final int Pull = 20;
	public static final int Release = 40;
	public static final int End = 50;

	private static final int touchUp = 1;
	private static final int lineBreak = 2;

	//-----------------------------------------------------------------------------


	/**
	 * 현재 게임 진행 상태를 나타낸다.
	 */
	int gameState;

	/**
	 * 시작지점의 X,Y좌표값을 가지고 있다.
	 */
	private int startX, startY;
	/**
	 * 스크롤 배경에 그려지는 시작지점의 Y좌표값을 가지고 있다.
	 */
	private int scrollStartY;
	/**
	 * 변위를 x축 좌표로 나타낸 값.
	 */
	private int pointX;
	/**
	 * 변위를 y축 좌표로 나타낸 값.
	 */
	private int pointY;
	/**
	 * 끈이 길어지는 길이를 나타낸다.
	 */
	private int pullLength;
	/**
	 * 끈이 프레임마다 늘어나는 길이를 나타낸다.
	 */
	private int pullSpeed = 10;
	private int releaseSpeed;
	private float releaseSlope;
	private float releaseIntercept;

	/**
	 * 끈이 유지되는 상하 배경의 영역 높이를 나타낸다.
	 */
	public int upHeight, middleHeight, downHeight;
	/**
	 * 게임 점수를 나타낸다.
	 */
	private int score;

	/**
	 * 게임의 종료 상태를 나타낸다.
	 */
	public int endMode;
	/**
	 * 끈이 끊어질 때 이펙트가 표시되는 총 시간을 나타낸다.
	 */
	public long breakEffectDelay;

	/**
	 * 게임이 처음 시작할 때 줌 아웃되는 메뉴 배경의 스케일 최대 값
	 */
	public final float menuBackScaleMax =13f;
	/**
	 * 게임이 처음 시작할 때 줌 아웃되는 메뉴 배경의 스케일 값
	 */
	private float menuBackScale = menuBackScaleMax;
	int readyNum;

	long huhuhuTime;
	int curCheck;

	//-------------------------------------------------------------------------------
	public boolean isInit;
	Path path;

	/**
	 * Score is how far the point lies below the start, plus the hidden pulled length.
	 */
	public int calcurateScore() {
		return pointY-startY + pullLength;
	}

	/**
	 * This defines the line through (startX, startY) and (pointX, pointY+pullLength). Release
	 * reads X back from Y along this line. Speed is a tenth of the vertical span, clamped to
	 * 10..10000. Example: startY 172, pointY 600, pullLength 2000 gives 2428/10 = 242. A vertical
	 * line takes a run of 0.001 px, so X read back stays at startX instead of NaN.
	 */
	private void calcurateReleaseVar() {
		releaseSlope = (1.0f * ((pointY+pullLength) - startY)) / (pointX != startX ? pointX - startX : 0.001f);
		releaseIntercept = (pointY+pullLength) - (releaseSlope*pointX);

		releaseSpeed = ((pointY+pullLength) - startY) / 10;
		if(releaseSpeed < minReleaseSpeed)
			releaseSpeed = minReleaseSpeed;
		else if(releaseSpeed > maxReleaseSpeed)
			releaseSpeed = maxReleaseSpeed;
	}
	public int calcurateBarX() {
		// A vertical line has no finite slope, so the point's own X is returned.
		if(pointX - startX == 0) {
			return pointX;
		} else {
			releaseSlope = ((1.0f * ((pointY+pullLength) - startY)) / (pointX - startX));
			releaseIntercept = (pointY+pullLength) - (releaseSlope*pointX);

			// This is the line's X at 150 px above the point, shifted by pullLength like the line
			// itself.
			return (int)(((calcurateBarY()+pullLength) - releaseIntercept) / releaseSlope);
		}
	}	
	public int calcurateBarY() {
		return (pointY - 130 - 20);
	}
	public KKomoMainGame(KKomoMainCanvas mainCanvas) {
		mc = mainCanvas;
		init(mc.width, mc.height);
		kChar = new KKomoChar(this);
		kItem = new KKomoItem(this);
	}
	public void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.halfWidth = width/2;
		this.halfHeight = height/2;
		loadImage();

		gameState = Ready;
	}
	public void loadImage() {
		mgb = new MainGameBackground(this);
		mgb.loadImage();

		middleHeight = 5;
		upHeight = 240;
		downHeight = height - (upHeight+middleHeight);
		mgr = new MainGameResult(this);

		mainGameBar = new MainGameBar(this);
	}
	public void freeImage() {

	}

	private boolean gameStartAni;
	public void set_gameStartAni(boolean gameStartAni) {
		this.gameStartAni = gameStartAni;
	}

	/**
	 * 게임의 Ready상태, Pull상태, Release상태, End상태에 따라 객체를 그림과 동시에 변수를 계산해준다.
	 * @param canvas draw메소드를 사용하여 화면에 그림을 그리기 위해 넘겨받는 Canvas객체이다.
	 * @param paint 그리기 색상, 선, 도형 등 부가 요소를 변경하기 위해 넘겨받는 Paint객체이다.
	 */
	public void draw(Canvas canvas, Paint paint) {
		if(!isInit) {
			initGameVar();
		}
		if(gameStartAni) {
			canvas.save();
			// The zoom drops by 0.3 per frame from 13 to 1, which takes 40 frames. Until it
			// reaches 1 the method returns early, so no game logic runs.
			if(menuBackScale > 1f) {
				menuBackScale -= 0.3f;
				if(menuBackScale < 1f)
					menuBackScale = 1f;
			}
			canvas.scale(menuBackScale, menuBackScale, (width/2), 115);
			mgb.drawBack(canvas, paint, gameState, startY, pointY, scrollStartY, pullLength);
			kChar.drawChar(canvas, paint, gameState);
			kChar.drawRibbon(canvas, paint, startX-2, startY+12, 0);
			canvas.restore();
			if(menuBackScale == 1f)
				gameStartAni = false;
			else
				return;
		}

		// A negative pullSpeed (pointer above upHeight+middleHeight+10) must not drive pullLength
		// below 0.
		if((pullLength+pullSpeed) < 0) {
			pullLength = 0;
			pullSpeed = 0;
		}

		//Back draw!!
		mgb.drawBack(canvas, paint, gameState, startY, pointY, scrollStartY, pullLength);

		//칼 포인트 움직임!!
		switch(gameState) {
		case Pull:
			//보정값 계산.
			if(Math.abs(kChar.cx - pointX) > 3) {
				if(kChar.cx > pointX) {
					kChar.minusPosition();
					startX -= 3;
				}else if(kChar.cx < pointX) {
					kChar.plusPosition();
					startX += 3;
				}
				startX = kChar.cx;
			} else
				kChar.setCharStop();
			break;
		}
		//Char&RIBBON draw!! 위치는 업데이트.
		kChar.drawChar(canvas, paint, gameState);

		if(gameState == Pull)
			kItem.draw(canvas, paint, kChar.cx, kChar.cy);

		//draw라인!!
		switch(gameState) {
		case Ready:
			//Dash line
			kChar.drawBlinkRibbon(canvas, paint, startX-2, startY+12);

			break;
		case Pull:
			//업데이트........
			pullLength += pullSpeed;

			//draw 2 lines
			canvas.save();
			// The cord is drawn as one line in two clipped pieces. The upper piece is lowered by
			// pullLength and the lower piece is raised by it, so the extra length seems to
			// disappear into the middle band.
			canvas.clipRect(0, 0, width, upHeight);
			paint.setColor(Color.BLACK);
			drawVolumeLine(canvas, paint, startX, startY, pointX, pointY+pullLength);
			canvas.restore();

			canvas.save();
			canvas.clipRect(0, upHeight, width, height);
			paint.setColor(Color.BLACK);
			drawVolumeLine(canvas, paint, startX, startY-pullLength, pointX, pointY);
			canvas.restore();

			//기준 배경 그리기............
			if(pullLength > 0) mgb.drawMiddelLine(canvas, paint);

			mainGameBar.draw(canvas, paint, calcurateScore());

			//Ribbon
			kChar.drawRibbon(canvas, paint, pointX, pointY+15, 2);

			// At tension 2000 or more the cord snaps. This takes the same release path as lifting
			// the finger, but with endMode lineBreak.
			if(kChar.getTention() >= 2000) {
				//끊어짐~
				endMode = lineBreak;

				//칼 세팅!
				calcurateReleaseVar();
				gameState = Release;
				pullSpeed = 0;
				score = calcurateScore();
			}
			//tntion update -------------------------------============
			tentionVibrate();

			playhuhuhu();
			break;
		case Release:
			canvas.save();
			// Release first reels pullLength back by releaseSpeed per frame, while pointY eases a
			// tenth of the way toward startY. Only then does pointY climb to startY. End is reached
			// when both are done.
			if(pullLength > 0) { //돌아 올 라인 길이가 남아있다면
				pullLength -= releaseSpeed;
				if(pullLength < 0) pullLength = 0;

				float volumeX = ((pointY+pullLength) - releaseIntercept) / releaseSlope;
				canvas.clipRect(0, 0, width, upHeight);
				paint.setColor(Color.BLACK);
				drawVolumeLine(canvas, paint, startX, startY, volumeX, pointY+pullLength);
				canvas.restore();

				canvas.save();
				volumeX = ((pointY+pullLength) - releaseIntercept) / releaseSlope;
				canvas.clipRect(0, upHeight+middleHeight, width, height);
				paint.setColor(Color.BLACK);
				drawVolumeLine(canvas, paint, startX, startY-pullLength, volumeX, pointY);

				//업데이트.....
				pointY -= (pointY-startY) / 10;
				pointX = (int)(((pointY+pullLength) - releaseIntercept) / releaseSlope);

				canvas.restore();
				mgb.drawMiddelLine(canvas, paint);
				if(endMode == lineBreak) {
					// The break effect is shown for three frames only.
					if(breakEffectDelay < 3) {
						kChar.drawEffectBreak(canvas, paint, pointX, pointY);
						breakEffectDelay++;
					}
				} else if(endMode == touchUp) {
					//Ribbon
					kChar.drawRibbon(canvas, paint, pointX, pointY+30, 0);
				}
			} else {//시작 위치로 선이 돌아가야 하는 구간.
				//업데이트.......
				pointY -= releaseSpeed;
				if(pointY < startY) pointY = startY;

				float volumeX = ((pointY) - releaseIntercept) / releaseSlope;
				paint.setColor(Color.BLACK);
				drawVolumeLine(canvas, paint, startX, startY, volumeX, pointY);
				canvas.restore();
			}
			if(pullLength == 0 && pointY == startY) {
				gameState = End;

				mc.snd.setSound(mc.sound, 4, false);

				kChar.setCharIndex(7);
			}

			break;
		case End:
			if(kChar.getIsAnimationEnd())
				mgr.draw(canvas, paint, score);
			break;
		}
	}

	/**
	 * 다른 곳에서 volume line을 그리기 위해 사용할 떄 사용
	 */
	public static void drawVolumeLine(Canvas canvas, Paint paint, int startX, int startY, float pointX, int pointY) {
		// Four strokes, from widest and darkest to narrowest and lightest, shade the cord. The
		// stroke width is left at 1 for later drawing, but the paint keeps the last colour.
		int lineEndX = (int)pointX;

		paint.setColor(0xFF300106);
		paint.setStrokeWidth(9);
		canvas.drawLine(startX, startY, lineEndX, pointY, paint);

		paint.setColor(0xFF8B111E);
		paint.setStrokeWidth(7);
		canvas.drawLine(startX, startY, lineEndX, pointY, paint);

		paint.setColor(0xFFC03645);
		paint.setStrokeWidth(5);
		canvas.drawLine(startX, startY, lineEndX, pointY, paint);

		paint.setColor(0xFFF65C6D);
		paint.setStrokeWidth(3);
		canvas.drawLine(startX, startY, lineEndX, pointY, paint);
		paint.setStrokeWidth(1);
	}

	public void keyPressed(int eventVar, int[] xyd, int[] xym, int[] xyu) {
		switch(gameState) {
		case Ready:
			if(eventVar == 2) {
				// On scaled screens, touch coordinates are divided back into 480x800 units before
				// testing. The touch must hit the start area and lie below upHeight.
				if(mc.scaledScreen) {
					if(cd.checkTouchArea((int)(xym[0]/mc.lrWidth), (int)(xym[1]/mc.lrHeight), startX, startY, startAreaWidth*2, startAreaHeight*2) 
							&& upHeight < (int)(xym[1]/mc.lrHeight)) {
						gameState = Pull;
						pointX = (int)(xym[0]/mc.lrWidth);
						pointY = (int)(xym[1]/mc.lrHeight);
					}
				} else {
					if(cd.checkTouchArea(xym[0], xym[1], startX, startY, startAreaWidth*2, startAreaHeight*2) 
							&& upHeight < xym[1]) {
						gameState = Pull;
						pointX = xym[0];
						pointY = xym[1];
					}
				}
			}
			break;
		case Pull:
			if(eventVar == 2) {
				if(mc.scaledScreen) {
					pointX = (int)(xym[0]/mc.lrWidth);
					pointY = (int)(xym[1]/mc.lrHeight);
				} else {
					pointX = xym[0];
					pointY = xym[1];
				}
				// Example: pointY 500 gives (500-255)/5 = 49 per frame. Points above 255 give a
				// negative speed, and the cord shortens.
				pullSpeed = (pointY - ((upHeight+middleHeight)+10)) / 5;
				// Moving above the middle band cancels the pull. Release starts with no pulled
				// length and score 0.
				if(pointY < (upHeight+middleHeight)) {
					calcurateReleaseVar();
					gameState = Release;
					pullSpeed = 0;
					pullLength = 0;
					score = 0;
				}
			} else if(eventVar == 1) {	
				endMode = touchUp;

				calcurateReleaseVar();
				//칼 세팅!
				gameState = Release;
				pullSpeed = 0;
				score = calcurateScore();
			}
			break;
		case End:
			mgr.keyPressed(eventVar, xyd, xym, xyu);
			break;
		}
	}

	/**
	 * draw calls this only while isInit is false. It sets isInit, so it runs once per game until
	 * the flag is cleared again.
	 */
	public void initGameVar() {
		menuBackScale = menuBackScaleMax;

		gameState = Ready;

		startX = halfWidth;
		startY = 172;
		scrollStartY = upHeight;

		pointX = 0;
		pointY = 0;
		pullLength = 0;
		pullSpeed = 0;

		kChar.initCharVar();

		isInit = true;
		score = 0;

		endMode = 0;
		breakEffectDelay = 0;
		mgr.initResultVar();
		kItem.initItemVar();
		curCheck = 0;
	}
	public int getPullSpeed() {
		return pullSpeed;
	}
	public static final int incresePoint = 10;
	private static final int startAreaWidth = 50;
	private static final int startAreaHeight = 50;
	private static final int minReleaseSpeed = 10;
	private static final int maxReleaseSpeed = 10000;

	public void onBackPressed() {
		mc.changeState(1000);
	}

	public int getPullLength() {
		return pullLength; 
	}
	public int getPointX() {
		return pointX;
	}
	public int getPointY() {
		return pointY;
	}

	public void addPullLength(int pullLength) {
		this.pullLength += pullLength;
	}

	public void playhuhuhu() {
		// The first call only starts the timer. After that, sound 1 plays every 2000 ms while
		// pulling.
		if(huhuhuTime == 0)
			huhuhuTime = System.currentTimeMillis();
		else 
			if(System.currentTimeMillis() - huhuhuTime > 2000) {
				mc.snd.setSound(mc.sound, 1, false);
				huhuhuTime = 0;
			}
	}
	public void tentionVibrate() {
		// Only the listed hundreds steps vibrate, and curCheck advances only on them. Each step
		// therefore fires once per game, and unlisted steps are passed without vibrating.
		if((kChar.getTention()/100) > curCheck) {
			switch(kChar.getTention()/100) {
			case 19:
			case 18:
			case 17:
			case 16:
			case 15:
			case 13:
			case 11:
			case 9:
			case 6:
			case 3: 
				mc.vibrate(300);
				curCheck = (kChar.getTention()/100);
				break;
			}
		}
	}

}
