/*
 * Runs one race screen. It turns the launching intent's extras into a GameInfo, chooses real or
 * muted sound from the saved "sound" preference, then builds and loads a RacingApp and wraps it in
 * an AppView2 driven by a Macinator. The activity lifecycle drives the game: onStart calls
 * readyToStart, onResume starts the engine sound and the Macinator, onPause stops sounds and the
 * Macinator, onStop stops the app, and onDestroy unloads everything.
 */
package com.talbetia.brakes;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import com.talbetia.brakes.framework.AppInterface;
import com.talbetia.brakes.framework.AppView2;
import com.talbetia.brakes.framework.Macinator;
import com.talbetia.brakes.racing.GameInfo;
import com.talbetia.brakes.racing.RacingApp;
import com.talbetia.brakes.racing.Suoni;
import com.talbetia.brakes.racing.SuoniMuti;
import com.talbetia.brakes.racing.SuoniVeri;
import com.talbetia.brakes.racing.TipoGara;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import java.util.ArrayList;

public class Racing extends Activity {

	private AppView2 view;
	private AppInterface app;
	private Macinator macinator;

	private Suoni suoni;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The extras bundle is used without a null check, so the launching intent must carry them.
		Bundle b = getIntent().getExtras();
		GameInfo gameInfo = calculateGameInfo(b);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// The preference defaults to true, so sound is on until it has been saved as false.
		if (getSharedPreferences("PREFS", 0).getBoolean("sound", true)) {
			suoni = new SuoniVeri(this);
		} else {
			suoni = new SuoniMuti();
		}

		// Timing starts before app.load, so the load time counts toward the minimum wait.
		long startLoading = System.currentTimeMillis();

		app = new RacingApp(this, gameInfo, suoni);
		app.load(this);

		view = new AppView2(this, null, app);

		// keep the loading screen visible for at least three seconds
		long delta = System.currentTimeMillis() - startLoading;
		// If loading took 1200 ms, this sleeps 1800 ms. At 3000 ms or more it skips the sleep. An
		// interrupt just ends the wait early.
		try {
			if (delta < 3000)
				Thread.sleep(3000 - delta);
		} catch (InterruptedException e) {
		}

		// onResume and onPause call this field, so it must be set before onCreate returns.
		macinator = new Macinator(view);

		setContentView(view);

	}

	/**
	 * Cars are read from "car1", "car2" and so on, stopping at the first missing key. So car1,
	 * car2, car4 yields two cars. tipoGara must name a TipoGara constant or valueOf throws, and
	 * track must index TRACKS.
	 */
	private GameInfo calculateGameInfo(Bundle b) {
		TipoGara tipoGara = TipoGara.valueOf(b.getString("tipoGara"));
		int track = b.getInt("track");
		int giriDaFare = b.getInt("giriDaFare");
		ArrayList<CarDescriptor> cx = new ArrayList<CarDescriptor>();
		for (int i = 1; i < 1000; i++) {
			final CarDescriptor cd = (CarDescriptor) b.getSerializable("car" + i);
			if (cd == null)
				break;
			cx.add(cd);
		}
		CarDescriptor[] cars = cx.toArray(new CarDescriptor[cx.size()]);

		TrackDescriptor desc = TrackDescriptor.TRACKS[track];
		return new GameInfo(desc, tipoGara, giriDaFare, cars);
	}

	@Override
	protected void onDestroy() {
		app.unload(this);
		suoni.close();
		// After unloading, any later call through view.app reaches this no-op object instead of
		// the unloaded game.
		view.app = new AppInterface() {

			@Override
			public void stop() {
			}

			@Override
			public void surfaceSize(int width, int height) {

			}

			@Override
			public void readyToStart() {
			}

			@Override
			public void onTouch(MotionEvent event) {
			}

			@Override
			public void load(Context context) {
			}

			@Override
			public void draw(Canvas canvas) {
			}

			@Override
			public void unload(Context context) {
			}

			@Override
			public String update() {
				return "";
			}

		};
		app = null;
		view = null;
		macinator = null;
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		suoni.startEngine();
		macinator.start();
	}

	@Override
	protected void onStart() {
		super.onStart();
		app.readyToStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		app.stop();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Both sounds stop on pause, matching the engine restart in onResume.
		suoni.stopSkid();
		suoni.stopEngine();
		macinator.stop();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Log.w(getClass().getName(), "SIS called");
	}

}
