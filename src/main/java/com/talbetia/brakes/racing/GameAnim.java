/*
 * Draws a three-second start-light sequence centred on the canvas: red in the first second, yellow
 * in the second, green in the third, each partly transparent. The clock starts at construction and
 * start() restarts it. draw returns false once more than three seconds have passed, which tells
 * the caller to stop calling it.
 */
package com.talbetia.brakes.racing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.talbetia.brakes.R;

/**
 * A custom animation that does not use the AnimationDrawable thing.
 */
public class GameAnim  {

	Drawable red;
	Drawable yellow;
	Drawable green;
	
	long startTime;

	
	public GameAnim(Context ctx) {
		red = ctx.getResources().getDrawable(R.drawable.lred);
		yellow = ctx.getResources().getDrawable(R.drawable.lyellow);
		green = ctx.getResources().getDrawable(R.drawable.lgreen);
			
		startTime = System.currentTimeMillis();
	}
	
	
	/**
	 * @return FALSE if it's done playing
	 */
	public boolean draw(Canvas c, float scaleFactor, int maxX, int maxY) {
		final float time = (System.currentTimeMillis() - startTime) / 1000f;
		if(time > 3) // total animation length
			return false;
		
		// The square is 100 scaled units wide and centred on the canvas; for example, scaleFactor
		// 1.5 on 800x480 gives bounds 325,165 to 475,315.
		int x = maxX/2 - (int)(50*scaleFactor);
		int y = maxY/2 - (int)(50*scaleFactor);
		int lx = maxX/2 + (int)(50*scaleFactor);
		int ly = maxY/2 + (int)(50*scaleFactor);
		
		if(time < 1) {
			// Alpha 160 out of 255 lets the track show through the light.
			red.setAlpha(160);
			red.setBounds(x, y, lx, ly);
			red.draw(c);
		}			
		else if(time < 2) {
			yellow.setAlpha(160);
			yellow.setBounds(x, y, lx, ly);
			yellow.draw(c);
		} else if(time < 3) {
			green.setAlpha(160);
			green.setBounds(x, y, lx, ly);
			green.draw(c);
		}
		return true;
	}


	public void start() {
		startTime = System.currentTimeMillis();
	}
	

}
