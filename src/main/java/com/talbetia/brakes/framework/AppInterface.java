package com.talbetia.brakes.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

/**
 * A game that AppView2 shows and Macinator drives: Racing loads it, hands it the view's size,
 * touches and canvas, and calls update once a tick.
 */
public interface AppInterface {

	public void load(Context context);

	public void unload(Context context);

	public void readyToStart();

	public void stop();

	public void surfaceSize(int width, int height);

	public void onTouch(MotionEvent event);

	public void draw(Canvas canvas);

	/**
	 * Advances the game by one tick.
	 * @return null while the game goes on, else its result
	 */
	public String update();
}
