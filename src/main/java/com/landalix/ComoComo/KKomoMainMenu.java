/*
 * Main menu state: each frame draws the background, a pulsing play button and the vibration, sound
 * and ranking icons, then the ranking overlay and progress indicator when their flags are set, and
 * paces a repeating sound effect. Touch releases are hit-tested against the menu buttons or, while
 * the overlay is open, against its local, global and close buttons. Ranking data is fetched on
 * one-shot Timer threads that set isGlobal, rankDisplay and drawProg, which draw reads on the
 * drawing thread. init needs loadImage to run before initVar, because the hit rectangles are built
 * from bitmap sizes.
 */
package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Timer;
import java.util.TimerTask;

public class KKomoMainMenu extends KKomoState implements Constants {
	
	int halfWidth;
	int halfHeight;
	
	int width;
	int height;
	
	Bitmap mainMenuBack;
	Bitmap playButton;
	Bitmap rankingBack;
	
	Bitmap[] bottomIcon;
	Bitmap[] rankingLocal;
	Bitmap[] rankingGlobal;
	
	/**
	 * Rows are {left, top, right, bottom}; the row index that cd.checkAreaIndex matches picks the
	 * action in keyPressed: 0 play, 1 vibration, 2 sound, 3 ranking.
	 */
	private int[][] buttonArea;
	/**
	 * Same layout for the ranking overlay, used only while rankDisplay is set.
	 */
	private int[][] rankButtonArea;
	
	/**
	 * Start of the current sound-effect wait in milliseconds; 0 means the next playcomo call
	 * starts a new wait.
	 */
	long comoTime = 0;
	/**
	 * Wait multipliers for playcomo: entry n gives 300 * n + 2000 ms, so 1 waits 2300 ms and 7
	 * waits 4100 ms.
	 */
	int[] comoRan = {1, 3, 4, 2, 5, 7, 6};
	int index;
	
	int mainMenuAni;// 메인메뉴 버튼들의 애니메이션을 위한 변수. 그냥 계속 증가시키면 된다.
	
	KKomoMainCanvas mc;
	
	// The Timer threads set these while the drawing thread reads them.
	volatile boolean isGlobal;
	volatile boolean rankDisplay;
	volatile boolean drawProg;
	String data;
	/**
	 * Overwritten from rank or rankLocal on every drawRank, depending on isGlobal.
	 */
	int[] rankScoreInt;
	String[] rankName;
	
	RankNet rank;
	RankLocal rankLocal;
	
	/**
	 * init runs before rank and rankLocal exist, which works because init touches only mc and the
	 * bitmaps.
	 */
	public KKomoMainMenu(KKomoMainCanvas mainCanvas) {
		mc = mainCanvas;
		init(mc.width, mc.height);
		rank = new RankNet();
		rankLocal = new RankLocal();
	}
	
	@Override
	public void init(int w, int h) {

		width = w;
		height = h;
		halfWidth = w / 2;
		halfHeight = h / 2;

		loadImage();
		initVar();

	}

	@Override
	public void loadImage() {

		mainMenuBack = cd.loadImage("menu/mainmenuback.png", mc.app);
		
		playButton = cd.loadImage("menu/playbutton.png", mc.app);

		bottomIcon = new Bitmap[5];
		for (int i = 0; i < bottomIcon.length; i++) {
			bottomIcon[i] = cd.loadImage("menu/mainmenuicon" + i + ".png", mc.app);
		}

		rankingBack = cd.loadImage("menu/ranking_back.png", mc.app);
		rankingLocal = new Bitmap[2];
		rankingLocal[0] = cd.loadImage("menu/ranking_local0.png", mc.app);
		rankingLocal[1] = cd.loadImage("menu/ranking_local1.png", mc.app);
		rankingGlobal = new Bitmap[2];
		rankingGlobal[0] = cd.loadImage("menu/ranking_global0.png", mc.app);
		rankingGlobal[1] = cd.loadImage("menu/ranking_global1.png", mc.app);

	}

	@Override
	public void freeImage() {

		mainMenuBack = null;

		playButton = null;

		for (int i = 0; i < bottomIcon.length; i++) {
			bottomIcon[i] = null;
		}
		bottomIcon = null;

		rankingBack = null;
		rankingLocal[0] = null;
		rankingLocal[1] = null;
		rankingLocal = new Bitmap[2];
		rankingGlobal[0] = null;
		rankingGlobal[1] = null;
		rankingGlobal = new Bitmap[2];

	}

	@Override
	public void draw(Canvas g, Paint p) {
		
		cd.drawImage(g, p, mainMenuBack, 0, 0, 0);

		// save/restore keeps the scale below from reaching the icons and overlay drawn afterwards.
		g.save();
		// Pulse: while mainMenuAni % 10 is below 5 the button draws at full size, then at 95% for
		// five frames, scaled about its centre; e.g. frame 17 gives 7, so 0.95.
		float sc = 0.95f;
		if (mainMenuAni % 10 < 5) sc = 1.0f;
		g.scale(sc, sc, playButton.getWidth() / 2 + 127, playButton.getHeight() / 2 + 391);
		cd.drawImage(g, p, playButton, 127, 391, 0);
		mainMenuAni++;
		g.restore();
		
		drawIcon(g, p, mc.sound, mc.vibration);

		// The overlay is drawn after the icons so it covers them, and the progress indicator comes
		// last so it sits on top of both.
		if (rankDisplay) {
			drawRank(g, p);
		}
		
		if (drawProg) cd.drawProg(g, p, halfWidth, halfHeight);

		// 주기적으로 효과음 재생
		playcomo();
		
	}
	
	private void initVar() {
		// The bottom icons are centred 130 px apart with their top at height - 170, matching
		// drawIcon; e.g. width 480 and 100-px icons give bx 190, so vibration spans 60..160, sound
		// 190..290 and ranking 320..420.
		int bottomIconWidth = bottomIcon[0].getWidth();
		int bottomIconHeight = bottomIcon[0].getHeight();
		int bx = width / 2 - bottomIconWidth / 2;
		int by = height - 170;
		buttonArea = new int[][] {
				{127, 391, playButton.getWidth() + 127, playButton.getHeight() + 391}, // play 버튼
				{bx - 130, by, bx - 130 + bottomIconWidth, by + bottomIconHeight}, // vibration 버튼
				{bx, by, bx + bottomIconWidth, by + bottomIconHeight}, // sound 버튼
				{bx + 130, by, bx + 130 + bottomIconWidth, by + bottomIconHeight}  // ranking 버튼
		};
		
		// 0 local버튼, 1 global버튼, 2 엑스버튼
		int by2 = halfHeight - 230;
		// by2 is the centre line of the two tabs, the same point drawRank uses, so their
		// rectangles extend half a bitmap each way; the close button is a 50-px square in the
		// top-right corner of a rankingBack centred on the screen.
		rankButtonArea = new int[][] {
			{halfWidth - 60 - rankingLocal[0].getWidth() / 2 , by2 - rankingLocal[0].getHeight() / 2, halfWidth - 60 + rankingLocal[0].getWidth() / 2, rankingLocal[0].getHeight() / 2 + by2},
			{halfWidth + 100 - rankingGlobal[0].getWidth() / 2, by2 - rankingGlobal[0].getHeight()/ 2, halfWidth + 100 + rankingGlobal[0].getWidth() / 2, rankingGlobal[0].getHeight() / 2 + by2},
			{halfWidth + rankingBack.getWidth() / 2 - 50, halfHeight - rankingBack.getHeight() / 2, halfWidth + rankingBack.getWidth() / 2, halfHeight - rankingBack.getHeight() / 2 + 50}
		};
	}

	@Override
	public void keyPressed(int k, int[] xyd, int[] xym, int[] xyu) {
		
		// 터치를 뗐을 때만 처리한다.
		if (k == 1) {
			int idx;
			if (!rankDisplay) {
				if (mc.scaledScreen) idx = cd.checkAreaIndex(buttonArea, xyu[0], xyu[1], mc.lrWidth, mc.lrHeight);
				else idx = cd.checkAreaIndex(buttonArea, xyu[0], xyu[1]);
				if (idx == 0) {
					// Clears the game's init flag and arms its start animation before switching to
					// state 0.
					mc.mainGame.isInit = false;
					mc.mainGame.set_gameStartAni(true);
					mc.changeState(0);
					mc.snd.setSound(mc.sound, 0, false);
				} else if (idx == 1) {
					// The flag is toggled before saveData so the stored string carries the new
					// value; the 300 ms vibration follows the toggle.
					mc.vibration = !mc.vibration;
					mc.kSave.saveData(mc);
					mc.vibrate(300);
					mc.snd.setSound(mc.sound, 0, false);
				} else if (idx == 2) {
					// Turning sound on clears mc.titleSound; turning it off stops the background
					// track at once.
					mc.sound = !mc.sound;
					mc.kSave.saveData(mc);
					if (mc.sound) mc.titleSound = false;
					else mc.snd.stopBg();
				} else if (idx == 3) {
					// drawProg doubles as a busy flag, so a second tap while the load is pending
					// does nothing.
					if (!drawProg) {
						mc.snd.setSound(mc.sound, 0, false);
						drawProg = true;
						// The task runs on the Timer thread 1 ms later, not on the drawing thread.
						// rankDisplay is set before drawProg is cleared. Each timer runs one task,
						// and cancelling it there ends its thread.
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							
							@Override
							public void run() {
								timer.cancel();
								isGlobal = false;
								rankLocal.recordScore("a", -1);
								rankDisplay = true;
								drawProg = false;
							}
						}, 1);
					}
				}
			} else {
				if (mc.scaledScreen) idx = cd.checkAreaIndex(rankButtonArea, xyu[0], xyu[1], mc.lrWidth, mc.lrHeight);
				else idx = cd.checkAreaIndex(rankButtonArea, xyu[0], xyu[1]);
				// While a load is pending, drawProg blocks every overlay button, close included.
				if (!drawProg) {
					if (idx == 0) {
						mc.snd.setSound(mc.sound, 0, false);
						drawProg = true;
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								isGlobal = false;
								rankLocal.recordScore("a", -1);
								rankDisplay = true;
								drawProg = false;
							}
						}, 1);
					} else if (idx == 1) {
						mc.snd.setSound(mc.sound, 0, false);
						
						// With no network, a toast is posted to the activity's main thread and no
						// request is made, so the overlay stays on its current tab.
						if (!cd.checkNetwork(mc.mv.kKomoActivity)) {
							mc.mv.kKomoActivity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									cd.showToast(mc.app, "Network connect fail!");
								}
							});
						} else {
							drawProg = true;
							Timer timer = new Timer();
							timer.schedule(new TimerTask() {
								@Override
								public void run() {
									timer.cancel();
									isGlobal = true;
									// The request runs on the Timer thread, so the drawing thread
									// keeps showing the progress indicator meanwhile.
									String s = rank.requestList();
									// On a null reply drawProg stays set, so the progress
									// indicator stays and taps are ignored until the overlay is
									// closed. A reply after Back closed it (drawProg cleared)
									// leaves it closed.
									if (s != null && drawProg) {
										rank.separateData(s);
										rankDisplay = true;
										drawProg = false;
									}
								}
							}, 1);
						}
						
					} else if (idx == 2) {
						mc.snd.setSound(mc.sound, 0, false);
						// Close clears every ranking field, which returns taps to the menu
						// buttons.
						initRankData();
					}
				}
			}

		}

	}
	
	public void sendRecord() {
		
	}
	
	

	@Override
	public void onBackPressed() {
		if (rankDisplay) {
			initRankData();
		} else {
			mc.mv.finishGame();
		}
	}

	/**
	 * Icon images: 0/1 vibration off/on, 2/3 sound off/on, 4 ranking; the x positions match
	 * buttonArea rows 1 to 3.
	 */
	public void drawIcon(Canvas g, Paint p, boolean sound, boolean vibration) {
		int imgWidth = bottomIcon[0].getWidth();
		cd.drawImage(g, p, bottomIcon[vibration ? 1 : 0], width/2 - imgWidth/2 - 130, height - 170, 0);
		cd.drawImage(g, p, bottomIcon[sound ? 3 : 2], width/2 - imgWidth/2, height - 170, 0);
		cd.drawImage(g, p, bottomIcon[4], width/2 - imgWidth/2 + 130, height - 170, 0);
	}
	
	public void drawRank(Canvas g, Paint p) {
		cd.drawImage(g, p, rankingBack, halfWidth, halfHeight, 4352);
		// The tab of the list being shown uses image 1 and the other tab image 0.
		cd.drawImage(g, p, rankingLocal[isGlobal ? 0 : 1], halfWidth - 60, halfHeight - 230, 4352);
		cd.drawImage(g, p, rankingGlobal[!isGlobal ? 0 : 1], halfWidth + 100, halfHeight - 230, 4352);
		g.save();
		// g.save/restore covers only the canvas state, so p keeps this text size, stroke width and
		// stroke style after drawRank returns.
		p.setTextSize(22);
		p.setStrokeWidth(2.0f);
		p.setStyle(Paint.Style.STROKE);
		if (isGlobal) {
			rankName = rank.getNameList();
			rankScoreInt = rank.getScoreList();

			if ((rankName != null) && (rankScoreInt != null)) {
				for (int i = 0; i < rankName.length; i++) {
					p.setColor(0xff1a3f12);
					// Rows start at halfHeight - 135 and step 37.7 px, truncated; e.g. row 3 sits
					// at halfHeight - 135 + 113 = halfHeight - 22.
					int rHeight = halfHeight - 135 + (int) (i * 37.7f);
					// Global rows with a null name are skipped; the local loop draws every entry.
					if (rankName[i] != null) {
						cd.drawString(g, p, rankName[i], halfWidth - 50, rHeight, 4352);
						// Scores print as the whole part and one digit: 1234 gives 12 and 123 % 10
						// = 3, so "12.3"; the last digit is dropped.
						cd.drawString(g, p, rankScoreInt[i] / 100 + "." + (rankScoreInt[i] / 10)%10, halfWidth + 100, rHeight, 4352);
					}
				}
			}
		} else {
			rankName = rankLocal.getLocalName();
			rankScoreInt = rankLocal.getLocalScore();
			if (rankName != null && rankScoreInt != null) {
				for (int i = 0; i < rankName.length; i++) {
					p.setColor(0xff1a3f12);
					int rHeight = halfHeight - 135 + (int) (i * 37.7f);
					cd.drawString(g, p, rankName[i], halfWidth - 50, rHeight, 4352);
					cd.drawString(g, p, rankScoreInt[i] / 100 + "." + (rankScoreInt[i] / 10)%10, halfWidth + 100, rHeight, 4352);
				}
			}
		}
		g.restore();
	}
	
	/**
	 * Closing resets isGlobal too, so the next open starts on the local tab.
	 */
	public void initRankData() {
		rankName = null;
		rankScoreInt = null;
		rankDisplay = false;
		data = null;
		drawProg = false;
		isGlobal = false;
	}
	
	public void playcomo() {
		// The first call only starts timing; the sound plays once the wait for comoRan[index] has
		// passed, and resetting comoTime to 0 makes the next call begin the next wait. Since draw
		// calls this each frame, timing is only as fine as the frame rate.
		if (comoTime == 0) {
			comoTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - comoTime) > 300 * comoRan[index] + 2000) {
			mc.snd.setSound(mc.sound, 2, false);
			comoTime = 0;
			index++;
			
			// Wraps after the seventh entry, so the waits repeat in the same order.
			index %= comoRan.length;
		}
	}

}
