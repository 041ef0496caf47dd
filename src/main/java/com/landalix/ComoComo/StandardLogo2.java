package com.landalix.ComoComo;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Fills the screen blue and writes "Logo2"; a touch (eventVar 1) moves on.
 */
public class StandardLogo2 extends KKomoState implements Constants {
	
	KKomoMainCanvas smc;
	int width, height;
	int halfWidth, halfHeight;
	
	public StandardLogo2(KKomoMainCanvas kkomoMainCanvas) {
		this.smc = kkomoMainCanvas;
		this.init(smc.width, smc.height);
		
	}//end of StandardLogo2
	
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
		// ARGB: opaque blue.
		p.setColor(0xff0000ff);
		cd.fillRect(g, p, 0, 0, width, height);
		
		// Opaque white text, centred using flag 4352 as elsewhere.
		p.setColor(0xffffffff);
		cd.drawString(g, p, "Logo2", width/2, height/2, 4352);
	}//end of draw
	
	public void keyPressed(int eventVar, int [] xyd, int[] xym ,int[] xyu){
		if(eventVar==0) {
			
		}
		else if(eventVar==2){
			
		}
		else if(eventVar==1){
			smc.changeState(130); // 메인 메뉴로 이동
		}
		
	}//end of keyPressed

	@Override
	public void onBackPressed() {
		
	}

}
