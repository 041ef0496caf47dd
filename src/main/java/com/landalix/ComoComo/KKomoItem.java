/*
 * Spawns a bonus box beside the string during the Pull phase, picks its reward, and applies that
 * reward when the character reaches it. KKomoMainGame calls draw each Pull frame with the
 * character position. draw creates the box once the pull length passes a threshold, then blinks it
 * and removes it as pulling goes on. After a pickup it plays an open-and-rise animation instead.
 * The reward tables, box sprites and spawn threshold are state shared across frames and reset by
 * initItemVar.
 */
package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;

public class KKomoItem implements Constants{
	KKomoMainGame mg;

	int width, height;
	int halfWidth, halfHeight;

	Random random;
	private static final int itemBoxWidth = 35;

	/**
	 * Content images are indexed in step with itemEffect, so the index from createItemIndex
	 * selects both the picture and its reward.
	 */
	private static final String[] id_contents = {
		"item/box_p10m.png", "item/box_p10m.png", "item/box_p10m.png", "item/box_p20m.png", "item/box_p20m.png", "item/box_p10m.png",
		"item/box_p20m.png", "item/box_m10p.png", "item/box_p30m.png", "item/box_p40m.png", "item/box_m20p.png", "item/box_p50m.png",
		"item/box_m30p.png", "item/box_m40p.png", "item/box_m50p.png"
	};
	//1의 자리는 아이템 종류. 1 = 텐션, 0 = 거리
	private static final String[] id_box = {
		"item/box0_close.png", "item/box1_close.png", "item/box2_close.png",
		"item/box0_open.png", "item/box1_open.png", "item/box2_open.png"
	};

	Bitmap[] contents;
	Bitmap[] box;

	private int boxIndex;

	/**
	 * In each entry the last digit picks the kind of reward, and the remaining digits, with their
	 * sign, give the amount; applyItem decodes it.
	 */
	private static final int[] itemEffect = {
		100, 100, 100, 200, 200,
		100, 200, -101, 300, 400,
		-201, 500, -301, -401, -501
	};


	/**
	 * Pull length at which the next box appears; it starts at 5000 and moves 10000 further ahead
	 * on each spawn.
	 */
	private int createItemLength;
	private int itemPosition;
	private int itemEffectIndex;

	private int itemLeft, itemRight;

	private boolean isBoxCreated;
	private boolean itemAnimation;
	private int itemAni;

	private boolean boxAlpha;

	public KKomoItem(KKomoMainGame mainGame) {
		mg = mainGame;
		init(mg.mc.width, mg.mc.height);
	}

	public void init(int width, int height) {
		this.width = width;
		this.height = height;
		this.halfWidth = width/2;
		this.halfHeight = height/2;
		loadImage();

		random = new Random(System.currentTimeMillis());
		initItemVar();
	}

	public void loadImage() {
		contents = new Bitmap[id_contents.length];
		for(int i = 0; i < contents.length; i++)
			contents[i] = cd.loadImage(id_contents[i], mg.mc.app);

		box = new Bitmap[id_box.length];
		for(int i = 0; i < box.length; i++)
			box[i] = cd.loadImage(id_box[i], mg.mc.app);
	}
	/**
	 * Once the arrays are nulled, loadImage must run again before draw can be called.
	 */
	public void freeImage() {
		for(int i = 0; i < id_contents.length; i++)
			contents[i] = null;
		contents = null;

		for(int i = 0; i < id_box.length; i++)
			box[i] = null;
		box = null;
	}

	public void draw(Canvas canvas, Paint paint, int charPositionX, int charPositionY) {
		if(!isBoxCreated) {
			if(mg.getPullLength() >= createItemLength)
				createBox();
		} else {

			canvas.save();

			// Both thresholds count back from the already advanced createItemLength. A box spawned
			// at pull 5000 leaves the threshold at 15000, so it blinks from 8500 and disappears at
			// 10000.
			if(mg.getPullLength() >= createItemLength - (10*500))
				isBoxCreated = false;
			else if(mg.getPullLength() >= createItemLength - (13*500)) {
				// Setting alpha 100 on every other frame makes the box flash.
				if(boxAlpha) {
					paint.setAlpha(100);
				}
				boxAlpha = !boxAlpha;
			}

			if(!itemAnimation) {
				cd.drawImage(canvas, paint, box[boxIndex], itemPosition, 150, 0);
				cd.drawImage(canvas, paint, contents[itemEffectIndex], itemPosition + 5, 195, 0);

			} else {
				// The animation lasts ten frames; when itemAni reaches 20 the content has risen 40
				// px and is drawn at double scale.
				itemAni += 2;

				// Offset 3 selects the open sprite that matches the closed one at boxIndex.
				cd.drawImage(canvas, paint, box[boxIndex + 3], itemPosition, 150, 0);

				canvas.save();

				paint.setAlpha(255);
				float conX = (itemPosition + 5) + contents[itemEffectIndex].getWidth() / 2;
				float conY = 195 - (2*itemAni) + contents[itemEffectIndex].getHeight() / 2 ;
				float scale = 1+ (itemAni*0.05f);
				canvas.scale( scale, scale, conX, conY );
				cd.drawImage(canvas, paint, contents[itemEffectIndex], (int)conX, (int)conY, 4352);

				canvas.restore();

				if(itemAni == 20) {
					isBoxCreated = false;
				}
			}
			canvas.restore();
			// The itemAnimation guard applies the reward only once per box.
			if(!itemAnimation && checkEatBox(charPositionX, charPositionY)) {
				applyItem(itemEffect[itemEffectIndex]);
				itemAnimation = true;
			}
		}
	}

	public void createBox() {
		if(random.nextInt(2) == 0) {
			itemPosition = itemLeft;
		} else
			itemPosition = itemRight;
		itemEffectIndex = createItemIndex();

		isBoxCreated = true;
		itemAnimation = false;
		itemAni = 0;
		createItemLength += 5000*2;
		boxIndex = random.nextInt(3);
	}

	public int createItemIndex() {
		int plusIndex;
		// Deeper touch points unlock later table entries. pointY 460 gives (460-280)/60 = 3, so
		// indices 0..10. Below 340 the range stays 0..7, and 700 or more allows all 15.
		if(mg.getPointY() >= 700) {
			plusIndex = 7;
		} else
			plusIndex = (mg.getPointY() - 280) / 60;

		if(plusIndex < 0) plusIndex = 0;

		return random.nextInt(plusIndex + 8);
	}

	public void initItemVar() {
		isBoxCreated = false;
		createItemLength = 5000;

		itemLeft = 25;
		// The right slot keeps the 35 px box plus a 65 px margin clear of the right edge.
		itemRight = width - itemBoxWidth - 65;

		itemEffectIndex = -1;
	}

	private boolean checkEatBox(int charPositionX, int charPositionY) {
		if(isBoxCreated) {
			// Only horizontal distance counts: the box centre, itemPosition + 35, must be within
			// 80 px of the character x.
			int boxPositionX = itemPosition + itemBoxWidth;
			if(Math.abs(charPositionX-boxPositionX) < 80)
				return true;
		}
		return false;
	}

	private void applyItem(int item) {
		// For -201 the kind is 1, so tension changes by (-201/10)*20 = -400. For 300 the kind is
		// 0, so 30*100 = 3000 is added to the pull length. Division truncates toward zero, so the
		// sign carries through.
		int kinds = Math.abs(item) % 10;
		if(kinds == 1) {
			mg.kChar.addTention((item / 10)*20); 
			System.out.println(mg.kChar.getTention());
		}
		else if(kinds == 0) {
			mg.addPullLength((item / 10)*100);
		}
	}
}
