package com.talbetia.brakes.framework;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * The game loop: every tick, on the main thread, it updates the view's app and redraws the view.
 * When update gives a result, the loop ends and the view's activity finishes with RESULT_OK and
 * an Intent whose action is that result.
 */
public class Macinator implements Runnable {

	/** The game clock advances 33 ms per update. */
	private static final long TICK = 33;

	private final AppView2 view;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;

	public Macinator(AppView2 view) {
		this.view = view;
	}

	public void start() {
		if (!running) {
			running = true;
			handler.postDelayed(this, TICK);
		}
	}

	public void stop() {
		running = false;
		handler.removeCallbacks(this);
	}

	@Override
	public void run() {
		if (!running)
			return;
		String result = view.app.update();
		view.invalidate();
		if (result == null) {
			handler.postDelayed(this, TICK);
		} else {
			stop();
			Activity activity = (Activity) view.getContext();
			activity.setResult(Activity.RESULT_OK, new Intent(result));
			activity.finish();
		}
	}
}
