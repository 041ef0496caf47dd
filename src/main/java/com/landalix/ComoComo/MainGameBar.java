/*
 * Draws the in-game distance readout beside the bar. The score is divided by 10 and capped at
 * eight digits, then laid out right to left from a position taken from the bar's x, with a
 * separator image after the lowest digit. A fixed image goes to the digits' right and an arrow
 * image goes under the bar line. loadImage must have run before draw, and again after any
 * freeImage.
 */
package com.landalix.ComoComo;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

public class MainGameBar implements Constants{
	KKomoMainGame mg;
	int width,height;
	int halfWidth,halfHeight;
	/**
	 * Index of the separator image in id_num and num.
	 */
	private static final int spot = 13;
	/**
	 * Pixel step between digit images; the separator steps only 11.
	 */
	private static final int numberWidth = 26;
	private Bitmap[] num;
	private static final String[] id_num = {"main/bar_num0.png","main/bar_num1.png","main/bar_num2.png","main/bar_num3.png","main/bar_num4.png","main/bar_num5.png"
		,"main/bar_num6.png","main/bar_num7.png","main/bar_num8.png","main/bar_num9.png","main/bar_num10.png","main/bar_arrow0.png", "main/bar_arrow1.png","main/bar_num11.png"};
	
	public MainGameBar(KKomoMainGame kkomoMainGame) {
		mg = kkomoMainGame;
		init(mg.width, mg.height);
	}
	
	public void init(int w,int h){
		width = w;
		height = h;
		halfWidth = width/2;
		halfHeight = height/2;
		loadImage();
	}
	
	public void loadImage(){
		num = new Bitmap[id_num.length];
		for(int i=0;i<num.length;i++){
			num[i] = cd.loadImage(id_num[i], mg.mc.app);
		}
	}
	
	public void freeImage(){
		for(int i=0;i<num.length;i++){
			num[i] = null;
		}
		num = null;
	}
	

	
	public void draw(Canvas g, Paint p,int score){
		int i,j,t;
		i = score/10;
		// 최대 8자리까지만 표시
		i = i>99999999? 100000000-1 : i;
		
		t = i;
		j = 0;
		do{
			t = t/10;
			j++;
		}while(t!=0);
		
		// One extra slot for the separator image num[spot], e.g. i=1234 gives j=5.
		j++;
		
		int lineX = mg.calcurateBarX();
		int startX = lineX - numberWidth*2 - 5;
		
		// Keeps startX - j*numberWidth at -20 or more, which pushes long numbers right when the
		// bar is near the left edge; for example, j=5 raises startX to at least 110.
		if(startX - j*numberWidth < -20) startX = j*numberWidth - 20;
		
		cd.drawImage(g, p, num[10], startX+numberWidth, mg.calcurateBarY(), 0);
		//yazirushi
		cd.drawImage(g, p, num[12], lineX-35, mg.calcurateBarY()+40, 0);
		
		int spotSlot = 1;
		t = i;
		if(t>=100){
			for(int num_index=0;num_index<j;num_index++){
				if(num_index==spotSlot){
					cd.drawImage(g, p, num[spot], startX+10, mg.calcurateBarY(), 0);
					startX -= 11;
				}
				else{
					cd.drawImage(g, p, num[i%10], startX, mg.calcurateBarY(), 0);
					i /= 10;
					startX -= numberWidth;
				}
			}
		}
		else {
			// Below 100 exactly three slots are drawn, so a leading zero appears: i=7 draws 7,
			// then the separator, then 0.
			for(int num_index = 0;num_index<3;num_index++){
				if(num_index==spotSlot){
					cd.drawImage(g, p, num[spot], startX+10, mg.calcurateBarY(), 0);
					startX -= 11;
				}
				else{
					cd.drawImage(g, p, num[i%10], startX, mg.calcurateBarY(), 0);
					i /= 10;
					startX -= numberWidth;
				}
			}
		}
		
	}
	
	
	
}
