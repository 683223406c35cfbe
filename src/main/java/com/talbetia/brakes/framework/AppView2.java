package com.talbetia.brakes.framework;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The view a game is drawn on: it hands its size, its touches and its canvas to app.
 */
public class AppView2 extends View {

	public AppInterface app;

	public AppView2(Context context, AttributeSet attrs, AppInterface app) {
		super(context, attrs);
		this.app = app;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		app.surfaceSize(w, h);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		app.onTouch(event);
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		app.draw(canvas);
	}
}
