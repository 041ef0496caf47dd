package com.landalix.ComoComo;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Game start screen: its title on a plain background; a touch (eventVar 1) goes to the main menu.
 */
public class StandardStart extends KKomoState implements Constants {

	KKomoMainCanvas smc;
	int width, height;
	int halfWidth, halfHeight;

	public StandardStart(KKomoMainCanvas kkomoMainCanvas) {
		this.smc = kkomoMainCanvas;
		this.init(smc.width, smc.height);

	}//end of StandardStart

	public void init(int w, int h){
		width = w;
		height = h;
		halfWidth = width / 2;
		halfHeight = height / 2;
		loadImage();

	}//end of init

	public void loadImage(){

	}//end of load Image

	public void freeImage(){

	}//end of freeImage()

	public void draw(Canvas g, Paint p){
		p.setColor(0xff8ecae6);
		cd.fillRect(g, p, 0, 0, width, height);

		p.setColor(0xff000000);
		p.setTextSize(40);
		cd.drawString(g, p, "ComoComo", halfWidth, halfHeight, 4352);
	}//end of draw

	public void keyPressed(int eventVar, int[] xyd, int[] xym, int[] xyu){
		if(eventVar==1){
			smc.changeState(1000); // 메인 메뉴로 이동
		}

	}//end of keyPressed

	@Override
	public void onBackPressed() {

	}

}
