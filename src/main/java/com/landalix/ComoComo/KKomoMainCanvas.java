package com.landalix.ComoComo;

import android.app.Application;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.SurfaceHolder;

/** 
 * 게임의 전체 화면을 컨트롤하는 클래스이다.
 * 게임의 상태변화와 이벤트를 받고 해당 객체에게 넘겨준다.
 * @see Application
 */

public class KKomoMainCanvas implements Runnable, Constants{
	KKomoMainView mv;
	KKomoState sState;
	Application app;
	SurfaceHolder holder;
	Paint backPaint;

	Thread thread;
	boolean isRun = true;
	boolean loading = true;

	boolean touch;
	/**
	 * 이벤트가 발생하면 이벤트에 대한 정보(종류)를 담는다.
	 */
	public int eventVar;
	/**
	 * 터치된 최초의 X, Y좌표를 가지고 있다.
	 */
	public int[] xyd = new int[2];
	/**
	 * 터치된 X, Y좌표를 가지고 있다.
	 */
	public int[] xym = new int[2];
	/**
	 * 터치가 끝났을 때의 X, Y좌표를 가지고 있다.
	 */
	public int[] xyu = new int[2];

	/**
	 * 시작할 게임 상태를 나타낸다.
	 */
	private int state;

	/**
	 * 게임 화면의 가로 크기
	 */
	public int width;
	/**
	 * 게임 화면의 세로 크기
	 */
	public int height;
	/**
	 * 실제 단말기의 가로 크기
	 */
	public int rWidth;
	/**
	 * 실제 단말기의 세로 크기
	 */
	public int rHeight;
	/**
	 * 실제 단말기의 가로 크기를 2로 나눈 값이다.
	 */
	public int halfWidth;
	/**
	 * 실제 단말기의 세로 크기를 2로 나눈 값이다.
	 */
	public int halfHeight;
	/**
	 * 화면이 작거나 클 때 가로 비율을 저장한다.
	 */
	public float lrWidth;
	/**
	 * 화면이 작거나 클 때 세로 비율을 저장한다.
	 */
	public float lrHeight;

	/**
	 * 화면 비율이 기본 화면비율과 맞지 않을 때 true가 된다.
	 */
	public boolean scaledScreen;

	Sound snd;
	/**
	 * 게임 시작 및 도움말이 저장되어 있는 객체이다.
	 */
	StandardStart start;
	/**
	 * 로고이미지를 보여지는 주는 객체이다.
	 */
	KKomoLogo1 logo1;
	/**
	 * 메인메뉴를 보여주는 객체이다.
	 */
	KKomoMainMenu mainMenu;
	/**
	 * 실제 게임화면을 보여주는 객체이다.
	 */
	KKomoMainGame mainGame;

	/**
	 * 진동 객체
	 */
	Vibrator vib;

	KKomoSave kSave;

	/**
	 *  현재 타이틀 사운드가 재생중인지 검사한다.
	 */
	boolean titleSound;

	boolean backgroundChange;
	boolean backAni;

	/**
	 * 옵션 창에서 사운드 설정을 받는 변수
	 */
	public boolean sound = true;
	/**
	 * 옵션 창에서 진동 설정을 받는 변수
	 */
	public boolean vibration = true;

	public int highScore;

	/**
	 * 
	 * @param mainView 전체 뷰화면을 그리는 SurfaceView를 상속받은 클래스 객체를 넘겨받는다.
	 * @param application 안드로이드의 Application 정보를 넘겨받는다.
	 * @param holder 전체 뷰화면을 관리하는 SurfaceHolder클래스를 넘겨받는다.
	 * @param state 게임의 시작 모드를 선택한다.
	 */
	public KKomoMainCanvas(KKomoMainView mainView, Application application, SurfaceHolder holder, int state) {
		mv = mainView;
		app = application;
		this.holder = holder;
		this.state = state;

		vib = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);

		backPaint = new Paint();
		backPaint.setAntiAlias(true);
	}

	public void init(int width, int height) {
		// States draw in a fixed 480x800 space. halfWidth and halfHeight come from the parameters,
		// so they hold half the device size, not half of 480x800.
		this.width = 480;
		this.height = 800;
		this.halfWidth = width/2;
		this.halfHeight = height/2;

		this.rWidth = width;
		this.rHeight = height;

		// Example: a 720x1280 screen gives lrWidth 1.5 and lrHeight 1.6. Any ratio other than
		// exactly 1 turns scaling on.
		lrWidth = (rWidth*1.0f) / this.width;
		lrHeight = (rHeight*1.0f) / this.height;
		if(lrWidth == 1.0f && lrHeight == 1.0f)
			scaledScreen = false;
		else
			scaledScreen = true;
	}


	public void startGame() {
		thread = new Thread(this);
		isRun = true;
		thread.start();
	}
	public void stopGame() {
		isRun = false;
	}

	@Override
	public void run() {
		while(isRun) {
			Canvas canvas = null;
			try {
				canvas = holder.lockCanvas(null);
				synchronized (holder) {
					// Input is handled before drawing on this thread, so a state change caused by
					// a touch is drawn in the same frame.
					if(touch) {
						keyPressed(); touch = false;
					}
					if(snd != null)
					{
						// Title music starts once per resumeSound call. It is not started while
						// the logo state (110) is active.
						if(!titleSound && KKomoState.className != 110) {
							snd.playBg(sound, 0, true); titleSound = true;
						}
						snd.playSound();
					}
					draw(canvas, backPaint);
				}
				Thread.sleep(1);
			} catch(Exception e) {
				e.printStackTrace();
			}
			if(canvas != null) {
				holder.unlockCanvasAndPost(canvas);
			}
		}

	}
	/**
	 * 첫부팅 로딩 화면과 그 이후 게임 상태가 계속적으로 바뀌며 해당 상태의 draw메소드를 불러온다.
	 * @param canvas draw메소드를 사용하여 화면에 그림을 그리기 위해 넘겨받는 Canvas객체이다.
	 * @param paint 그리기 색상, 선, 도형 등 부가 요소를 변경하기 위해 넘겨받는 Paint객체이다.
	 */
	public void draw(Canvas canvas, Paint paint) {
		// The first frame only builds every screen and loads data. Nothing is drawn, and the
		// canvas is posted unchanged.
		if(loading) {
			snd = new Sound(app);

			start = new StandardStart(this);

			logo1 = new KKomoLogo1(this);
			mainMenu = new KKomoMainMenu(this);
			mainGame = new KKomoMainGame(this);

			mainGame.loadImage();

			kSave = new KKomoSave();
			kSave.loadData(this);

			// sState must point at some state before changeState. A code not in its switch keeps
			// this one, and menuCursor is still reset on it.
			sState = logo1;
			changeState(state);
			loading = false;
		} else if(scaledScreen) {
			canvas.save();
			canvas.scale(lrWidth, lrHeight);
			System.out.println(lrWidth + "        " + lrHeight);
			sState.draw(canvas, paint);
			canvas.restore();
		} else {
			sState.draw(canvas, paint);

		}
	}
	/**
	 * 해당 매크로상태에 따라 현재 게임 상태를 간단히 변환해준다.
	 * @param state 게임의 새로운 상태를 받는다.
	 */
	public void changeState(int state) {
		KKomoState.className = state;
		switch(state) {
		case 0: sState = mainGame; break;
		case 1000: sState = mainMenu; break;
		case 100: sState = start; break;
		case 110: sState = logo1; break;
		}
		sState.menuCursor = -1;
	}
	public void keyPressed() {
		if(!loading) {
			sState.keyPressed(eventVar, xyd, xym, xyu);
			// Once a release has been handled, all coordinates become -1 and eventVar -1, so the
			// same touch is not handled again.
			if(eventVar == 1) {
				xyd[0] = -1; xyd[1] = -1;
				xym[0] = -1; xym[1] = -1;
				xyu[0] = -1; xyu[1] = -1;
				eventVar = -1;
			}
		}
	}
	/**
	 * 사운드를 전부 종료한다.
	 */
	public void stopSoundAll() {
		if(snd != null) snd.stopSoundAll(sound);
	}
	/**
	 * 타이틀 사운드가 다시 재생되도록 한다.
	 */
	public void resumeSound(){
		titleSound = false;
	}
	/**
	 * 진동을 지정한 밀리세컨만큼 발생시킨다.
	 * @param milliSecond 시간을 밀리세컨드 단위로 정한다.
	 */
	public void vibrate(int milliSecond) {
		if(vibration == true)
			vib.vibrate(milliSecond);
	}

}
