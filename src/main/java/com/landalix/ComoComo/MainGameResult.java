/*
 * Runs the results screen. Each draw fades the panel in over 15 frames and shows the score and
 * three buttons, plus a three-frame cat animation while the network check passes. After
 * initResultVar, the first drawScore compares the score with the saved high score and stores a new
 * one, and the next posts a name-entry dialog to the UI thread once. Confirming the dialog records
 * the raw score in the local ranking; if that score reaches the local best and the network is up,
 * a timer thread sends the top local entry. Touches are ignored until the fade ends.
 */
package com.landalix.ComoComo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import java.util.Timer;
import java.util.TimerTask;

public class MainGameResult implements Constants {

	KKomoMainGame mg;
	int width, height;
	int halfWidth, halfHeight;

	private boolean isAnimationEnd;
	private int effectAlpha;
	private float scale;
	private int startY;

	/**
	 * Index of the separator image in resultNumber.
	 */
	private static final int spot = 10;
	private static final int numberWidth = 36;

	private Bitmap back, retry, exit, newRecord, facebook;
	private Bitmap[] resultNumber;
	private Bitmap[] result_cat = new Bitmap[3];
	int resultScore;

	boolean displayNewRecord; // 신기록 업데이트 유무

	// 결과창의 버튼 영역
	private int[][] buttonArea;

	public MainGameResult(KKomoMainGame kkomoMainGame) {
		this.mg = kkomoMainGame;
		this.init(mg.width, mg.height);
	}// end of MainGameResult

	public void init(int w, int h) {
		width = w;
		height = h;
		halfWidth = width / 2;
		halfHeight = height / 2;
		loadImage();
	}// end of init

	public void loadImage() {
		// Digits 0 to 9 by index, followed by the image at index spot.
		resultNumber = new Bitmap[11];
		for (int i = 0; i < resultNumber.length; i++)
			resultNumber[i] = cd.loadImage("result/result_num" + i + ".png",
					mg.mc.app);
		back = cd.loadImage("result/result_back.png", mg.mc.app);
		newRecord = cd.loadImage("result/result_new.png", mg.mc.app);
		retry = cd.loadImage("result/result_retry.png", mg.mc.app);
		facebook = cd.loadImage("result/result_facebook.png", mg.mc.app);
		exit = cd.loadImage("result/result_exit.png", mg.mc.app);
		result_cat = new Bitmap[3];
		result_cat[0] = cd.loadImage("result/result_cat0.png", mg.mc.app);
		result_cat[1] = cd.loadImage("result/result_cat1.png", mg.mc.app);
		result_cat[2] = cd.loadImage("result/result_cat2.png", mg.mc.app);
		// Top of the panel, 50 px above the vertical centre; buttons and score are placed from it,
		// so buttonArea must be built after it.
		startY = height / 2 - back.getHeight() / 2 - 50;

		// Rows are {left, top, right, bottom}, in the order retry, facebook, exit, matching index
		// 0, 1, 2 in keyPressed. All three use retry's size and are centred 110 px apart, as in
		// draw().
		buttonArea = new int[][] {
				{
						halfWidth - 110 - retry.getWidth() / 2,
						startY + 230,
						halfWidth - 110 + retry.getWidth() / 2,
						startY + 230 + retry.getHeight() },// retry
				{ halfWidth - retry.getWidth() / 2, startY + 230,
						halfWidth + retry.getWidth() / 2,
						startY + 230 + retry.getHeight() },// facebook
				{
						halfWidth + 110 - retry.getWidth() / 2,
						startY + 230,
						halfWidth + 110 + retry.getWidth() / 2,
						startY + 230 + retry.getHeight() } }; // exit
	}// end of loadImage

	public void freeImage() {
		for (int i = 0; i < resultNumber.length; i++)
			resultNumber[i] = null;
		resultNumber = null;
		back = null;
		newRecord = null;
		retry = null;
		exit = null;
		result_cat = null;
	}// end of freeImage

	long catTime;
	int catIndex;
	public void draw(Canvas g, Paint p, int score) {
		if (!isAnimationEnd){
			p.setAlpha(effectAlpha);
			// 0xff/15 is 17 and 15*17 is 255, so the equality test is met after exactly 15 frames;
			// because the alpha is set before the step, those frames draw at 0 up to 238.
			effectAlpha += 0xff / 15;
			if (effectAlpha == 0xff)
				isAnimationEnd = true;
		}
		resultScore = score;

		cd.drawImage(g, p, back, halfWidth, startY, 4096);

		cd.drawImage(g, p, retry, halfWidth - 110, startY + 230, 4096);
		cd.drawImage(g, p, facebook, halfWidth, startY + 230, 4096);
		cd.drawImage(g, p, exit, halfWidth + 110, startY + 230, 4096);
		drawScore(g, p, score, startY);
		
		p.setAlpha(255);

		if(cd.checkNetwork(mg.mc.mv.kKomoActivity)){
			// Advances the cat frame at most once every 300 ms, wrapping 0, 1, 2.
			if(System.currentTimeMillis()-catTime>300){
				catTime = System.currentTimeMillis();
				catIndex++;
				catIndex%=3;
			}
			cd.drawImage(g, p, result_cat[catIndex], width, height-result_cat[catIndex].getHeight()-75, 16);
		}
		
	}// end of draw

	public void onBackPressed() {
	}

	public void keyPressed(int eventVar, int[] xyd, int[] xym,
			int[] xyu) {
		int index = -1;
		if (isAnimationEnd) {
			if (eventVar == 1) {
				// Only the touch-up point is tested; on scaled screens the hit test is also given
				// lrWidth and lrHeight.
				if (mg.mc.scaledScreen) {
					index = cd.checkAreaIndex(buttonArea, xyu[0], xyu[1],
							mg.mc.lrWidth, mg.mc.lrHeight);
				} else {
					index = cd.checkAreaIndex(buttonArea, xyu[0], xyu[1]);
				}

				if (index == 0) {
					if (isAnimationEnd) { // 재시작
						mg.initGameVar();
						mg.gameState = KKomoMainGame.Ready;
					}
				} else if (index == 1) {
					// 페북
					Intent i = new Intent(mg.mc.mv.kKomoActivity, FaceActivity.class);
					i.putExtra("score", resultScore);
					mg.mc.mv.kKomoActivity.startActivity(i);
					// Opens the share screen with the raw score and finishes the current activity.
					mg.mc.mv.kKomoActivity.finish();
				} else if (index == 2) {
					mg.mc.changeState(1000); // 나가기
				}
				
				// Sound 0 plays for any button hit, including after the exit state change.
				if(index>=0) mg.mc.snd.setSound(mg.mc.sound, 0, false);

			}
		} // isAnimationEnd
	}// end of keyPressed

	/**
	 * Centres the digits using the digit count j plus one separator slot: for score 12345, i=1234,
	 * j=5 and startX=width/2+54. After the digits, it draws the new-record badge and then advances
	 * the record check and dialog by one step per call.
	 */
	public void drawScore(Canvas g, Paint p, int score, int startY) {
		int i = score / 10;
		i = i > 99999999 ? 100000000 - 1 : i;

		int t = i;
		int j = 0;
		do {
			t = t / 10;
			j++;
		} while (t != 0);

		j++;

		int startX = (width >> 1) + j * numberWidth / 2 - numberWidth;

		// Digits are taken from t, so i keeps the capped value passed to isNewRecord.
		t = i;
		if (t >= 100) {
			for (int num_index = 0; num_index < j; num_index++) {
				if (num_index == 1) {
					cd.drawImage(g, p, resultNumber[spot], startX + 13,
							startY + 75, 0);
					startX -= 11;
				} else {
					cd.drawImage(g, p, resultNumber[t % 10], startX, startY + 75, 0);
					t /= 10;
					startX -= numberWidth;
				}
			}
		}

		else {

			// A zero score draws a single centred 0 with no separator.
			if (t == 0) {
				cd.drawImage(g, p, resultNumber[t % 10], (width >> 1)
						- numberWidth / 2, startY + 75, 0);
			}

			else {
				// Scores 1 to 99 use three slots, and here the separator takes a full numberWidth;
				// t=5 draws 5, then the separator, then 0.
				for (int num_index = 0; num_index < 3; num_index++) {
					if (num_index == 1) {
						cd.drawImage(g, p, resultNumber[spot], startX, startY + 75,
								0);
						startX -= numberWidth;
					} else {
						cd.drawImage(g, p, resultNumber[t % 10], startX,
								startY + 75, 0);
						t /= 10;
						startX -= numberWidth;
					}
				}
			}

		}
		if (isAnimationEnd && displayNewRecord) {
			g.save();
			// The badge grows by 0.1 per frame from 0 around its anchor until scale reaches 1;
			// save and restore keep the scale from affecting later drawing.
			if (scale < 1) {
				scale += 0.1f;
				g.scale(scale, scale, width / 2 - 115, startY + 20);
			} else {
				scale = 1f;
				g.scale(scale, scale);
			}
			cd.drawImage(g, p, newRecord, width / 2 - 115, startY + 20,
					4352);// 신기록
			g.restore();
		}
		// The first call checks the record and the next posts the dialog, only once; initResultVar
		// clears both flags for the next result.
		if (!isCalcurateRecord) {
			isNewRecord(i);
			isCalcurateRecord = true;
		} else if (!ispopup) {
			ispopup = true;

			// Android dialogs and views must be created on the UI thread.
			mg.mc.mv.kKomoActivity.runOnUiThread(new Runnable() {
				public void run() {
					selectPop(mg.mc.mv.kKomoActivity, "Game Over", resultScore,
							10);
				}
			});
		}// end of if(!ispopup)
	}// end of drawScore

	boolean isCalcurateRecord;
	boolean ispopup;

	/**
	 * Must run before each result display, or the fade, record check and dialog will not happen
	 * again.
	 */
	public void initResultVar() {
		effectAlpha = 0;
		isAnimationEnd = false;
		displayNewRecord = false;
		isCalcurateRecord = false;
		scale = 0;
		ispopup = false;
	}// end of initResultvar

	/**
	 * cScore is score/10; the high score is saved, and the badge shown, only when cScore is
	 * strictly greater.
	 */
	public void isNewRecord(int cScore) {
		if (cScore > mg.mc.highScore) {
			mg.mc.highScore = cScore;
			mg.mc.kSave.saveData(mg.mc);
			displayNewRecord = true;
		}
	}// end of isNewRecord

	EditText et;

	/**
	 * The field starts with the last entered name and takes at most maxLength characters;
	 * getEditText then limits it to maxLength EUC-KR bytes.
	 */
	public void selectPop(Context context, String title, final int record,
			final int maxLength) {
		AlertDialog.Builder ad = new AlertDialog.Builder(context);
		et = new EditText(context);
		et.setInputType(InputType.TYPE_CLASS_TEXT);
		et.setText(mg.mc.mainMenu.rankLocal.getRecentRankName());
		et.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		et.requestFocus();
		ad.setView(et);
		ad.setTitle(title);
		// For example, record 12345 becomes 1234, shown as 123.4.
		ad.setMessage("Your score is " + (float) (record / 10) / 10 + "m!!!");
		ad.setPositiveButton("확인", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String etString = et.getText().toString();
				if (etString.length() == 0)
					etString = "Name";
				String name = getEditText(etString, maxLength);
				// The local ranking stores the raw score, not score/10.
				mg.mc.mainMenu.rankLocal.recordScore(name, record);// local
				if (cd.checkNetwork(mg.mc.mv.kKomoActivity)) {
					// Sends only when this score is at or above the local best, and sends the top
					// local entry; the Timer runs the send off the UI thread and cancels itself.
					if(record>=mg.mc.mainMenu.rankLocal.getTopScore()){
						Timer timer = new Timer();
						timer.schedule(new TimerTask() {
							@Override
							public void run() {
								timer.cancel();
								mg.mc.mainMenu.rank.sendRecord(mg.mc.mainMenu.rankLocal.getTopScoreName(),
										mg.mc.mainMenu.rankLocal.getTopScore());
								
							}
						},1);
					}
					
				} else {
					mg.mc.mv.kKomoActivity.runOnUiThread(new Runnable() {
						public void run() {
							cd.showToast(mg.mc.app, "Network connect fail!");
						}
					});
				}

			}// end of onClick
		});// end of PositiveButton
		ad.setNegativeButton("취소", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		ad.show();
	}// end of selectPop

	/**
	 * With maxLength 10, an ASCII letter followed by five two-byte Hangul characters is 11 bytes,
	 * so the loop stops at the sixth character and returns the first five (9 bytes); a prefix of
	 * exactly 10 bytes is returned as is.
	 */
	public String getEditText(String s, int maxLength) { // 입력길이를 체크해서 문자열을
															// 자른다.
		try {
			if (s.getBytes("euc-kr").length <= maxLength)
				return s;
		} catch (Exception e) {
		}

		String re = null;
		try {
			int i = 1;
			int len;
			while (i < s.length() + 1) {
				re = s.substring(0, i);
				len = re.getBytes("euc-kr").length;
				if (len > maxLength) {
					re = s.substring(0, i - 1);
					break;
				} else if (len == maxLength)
					break;
				i++;
			}// end of while
		} catch (Exception e) {
		}
		return re;
	}// end of getEditText
}
