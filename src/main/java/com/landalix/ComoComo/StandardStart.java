package com.landalix.ComoComo;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Game start screen: StandardLogo2's plain screen with the game's title; a touch (eventVar 1) goes
 * to the main menu.
 */
public class StandardStart extends StandardLogo2 {

	public StandardStart(KKomoMainCanvas kkomoMainCanvas) {
		super(kkomoMainCanvas);
	}//end of StandardStart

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

}
