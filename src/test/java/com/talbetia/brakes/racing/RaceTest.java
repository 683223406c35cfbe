/*
 * Race tests that build Racing with the extras a menu sends, take the AppView2 and its RacingApp
 * from the content view, and move time with the main looper. Each tick advances the clock 33 ms,
 * Macinator's period, so one update runs, and then a frame is drawn by hand. The player's car is
 * steered like a user would steer it, by holding the left or right half of the view, towards the
 * next checkpoint loaded from the track. The cases cover a full single race, an opponent's
 * steering, lap counting, the practice record and its ghost, pause and respawn, sound, and Back.
 */
package com.talbetia.brakes.racing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.badlogic.gdx.math.Vector2;
import com.talbetia.brakes.R;
import com.talbetia.brakes.Racing;
import com.talbetia.brakes.framework.AppView2;
import com.talbetia.brakes.math.MathUtil;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

/**
 * Races run through Racing, RacingApp in AppView2 and Macinator, with the player's car steered
 * by touches on the view.
 */
@RunWith(RobolectricTestRunner.class)
public class RaceTest {

	/**
	 * Activity, view, game and checkpoints of the race under test, all set by start.
	 */
	ActivityController<Racing> controller;
	Racing racing;
	AppView2 view;
	RacingApp app;
	CheckpointBean[] checkpoints;

	void start(TipoGara tipo, int track, int laps, CarDescriptor... cars) {
		Intent intent = new Intent().putExtra("tipoGara", tipo.toString()).putExtra("track", track)
				.putExtra("giriDaFare", laps);
		for (int i = 0; i < cars.length; i++)
			intent.putExtra("car" + (i + 1), cars[i]);
		controller = Robolectric.buildActivity(Racing.class, intent).setup();
		racing = controller.get();
		// The game's view is the first child of the content view.
		view = (AppView2) ((ViewGroup) racing.findViewById(android.R.id.content)).getChildAt(0);
		app = (RacingApp) view.app;
		// The checkpoints are loaded again to steer and to move the car; their centers are screen
		// points, as the physicsToScreen and screenToPhysics calls around them show.
		checkpoints = Pista.loadCheckpoints(racing, 1f, TrackDescriptor.TRACKS[track]);
	}

	public static Object field(Object o, String name) {
		try {
			// getDeclaredField sees only fields declared on the object's own class, not inherited
			// ones; any failure becomes an AssertionError.
			Field f = o.getClass().getDeclaredField(name);
			f.setAccessible(true);
			return f.get(o);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// A single-pointer event at (x, y), dispatched through the view so it reaches onTouchEvent
		// and the app.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	/** One tick of the game loop, then the frame that it asked for. */
	void tick() {
		// 33 ms is Macinator's tick, so exactly one pending run fires and posts the next one.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(33));
		// A fresh canvas each frame: Robolectric's canvas keeps a description of every draw.
		if (!racing.isFinishing())
			view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	/** Steers the player towards the next checkpoint by touching the left or right half. */
	void drive(int ticks) {
		Vector2 pos = new Vector2();
		for (int i = 0; i < ticks && !racing.isFinishing(); i++) {
			Car car = app.car;
			app.physicsToScreen(car.body.getPosition(), pos);
			// Taking lastCheckpoint modulo the count wraps past the last checkpoint: with 10
			// checkpoints, 10 gives index 0, the first.
			Vector2 target = checkpoints[car.lastCheckpoint % checkpoints.length].getCenter();
			// The heading to the target minus the car's angle, wrapped so that its sign tells
			// which side to turn.
			float diff = MathUtil.wrapAngle(P.angleBetween(pos, target) - car.body.getAngle());
			// Within 0.1 rad the finger is lifted so the car goes straight; otherwise a touch near
			// the bottom corner on the side of diff steers, right when diff is positive.
			if (Math.abs(diff) < 0.1f)
				touch(MotionEvent.ACTION_UP, 0, 0);
			else
				touch(MotionEvent.ACTION_DOWN, diff > 0 ? view.getWidth() - 10 : 10, view.getHeight() - 10);
			tick();
		}
	}

	@Test
	public void singleRaceEndsWithTheRanking() {
		start(TipoGara.SINGLE_RACE, 0, 3, CarDescriptor.PLAYER, CarDescriptor.OPPONENTS[0],
				CarDescriptor.OPPONENTS[1], CarDescriptor.OPPONENTS[2], CarDescriptor.OPPONENTS[3]);
		// Up to 5000 ticks for three laps; the loop stops once the phase is ARRIVO.
		for (int i = 0; i < 5000 && app.fase != Fase.ARRIVO; i++)
			drive(1);
		assertEquals(3, app.car.lap);
		// a tap after the finish's first second ends the wait
		for (int i = 0; i < 40; i++)
			tick();
		// Forty ticks of 33 ms, about 1.3 s, pass that first second, and the race has not ended on
		// its own.
		assertTrue(!racing.isFinishing());
		touch(MotionEvent.ACTION_DOWN, 10, 10);
		tick();
		assertTrue(racing.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(racing).getResultCode());
		String[] ranking = shadowOf(racing).getResultIntent().getAction().split("#");
		assertEquals(new HashSet<String>(Arrays.asList("Player", "Reynold", "Mengsk", "Kerrigan", "Stukov")),
				new HashSet<String>(Arrays.asList(ranking)));
		// posizione counts from 1, so the player's name is at index posizione - 1 of the result.
		assertEquals("Player", ranking[app.car.posizione - 1]);
	}

	@Test
	public void anOpponentDrivesStraightAtATargetAhead() {
		start(TipoGara.SINGLE_RACE, 0, 3, CarDescriptor.PLAYER, CarDescriptor.OPPONENTS[0]);
		Opponent opponent = (Opponent) app.cars[1];
		// The opponent's path direction and target are read from its private state.
		float angle = ((PathElement) field(opponent, "current")).angle;
		Vector2 behind = new Vector2(0, 10);
		P.rotate(behind, angle);
		// Rotating (0, 10) by the path angle and adding the target places the opponent 10 units
		// off its target on the path's line, already turned to the path's angle, so with no input
		// it should not steer.
		opponent.body.setTransform(behind.add((Vector2) field(opponent, "tar")), angle);
		opponent.update((byte) 0);
		assertEquals(0, opponent.steeringAngle, 0);
	}

	@Test
	public void lapCountsOnlyWhenCheckpointsComeInOrder() {
		start(TipoGara.PRACTICE, 0, -1, CarDescriptor.PLAYER);
		drive(100);
		// Checkpoints are numbered from 1. Going round while skipping 5 must add no lap; starting
		// from 5 and running through 10 back to 1 adds one.
		int[] skipping5 = { 1, 2, 3, 4, 6, 7, 8, 9, 10, 1 };
		int[] from5 = { 5, 6, 7, 8, 9, 10, 1 };
		for (int[] order : new int[][] { skipping5, from5 }) {
			for (int n : order) {
				Vector2 pos = new Vector2();
				app.screenToPhysics(checkpoints[n - 1].getCenter(), pos);
				// The car is put at rest on each checkpoint's center, and one tick lets the game
				// register it.
				app.car.body.setTransform(pos, 0);
				app.car.body.setLinearVelocity(0, 0);
				tick();
			}
			assertEquals(order == skipping5 ? 0 : 1, app.car.lap);
		}
	}

	@Test
	public void practiceLapBecomesTheRecordAndItsGhostReplays() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		start(TipoGara.PRACTICE, 2, -1, CarDescriptor.PLAYER);
		for (int i = 0; i < 3000 && app.car.lap == 0; i++)
			drive(1);
		assertEquals(1, app.car.lap);
		// The record file for track 2 starts with the lap time as a long.
		DataInputStream in = new DataInputStream(ctx.openFileInput("record2"));
		assertEquals(app.car.lastLapTime, in.readLong());
		in.close();
		// The first activity is torn down so that the second race starts fresh and reads the
		// stored record.
		controller.pause().stop().destroy();

		start(TipoGara.PRACTICE, 2, -1, CarDescriptor.PLAYER);
		// startOfLap stays 0 until the car crosses the line; after that the recorded ghost
		// replays.
		for (int i = 0; i < 600 && app.car.startOfLap == 0; i++)
			drive(1);
		drive(10);
		assertNotNull(app.lastGhostTransform);
	}

	@Test
	public void pauseRespawnSoundAndBack() {
		start(TipoGara.SINGLE_RACE, 0, 3, CarDescriptor.PLAYER, CarDescriptor.OPPONENTS[0]);
		// The touch zones are given in dp, so y is scaled by the display density.
		float dp = racing.getResources().getDisplayMetrics().density;
		// The car is driven past the second checkpoint so that previousCheckpoint is set for the
		// respawn below.
		for (int i = 0; i < 600 && app.car.lastCheckpoint < 2; i++)
			drive(1);
		drive(20);

		// top-left: pause; the clock and the world stand still until the second tap
		touch(MotionEvent.ACTION_DOWN, 10, 80 * dp);
		Vector2 before = app.car.body.getPosition().cpy();
		for (int i = 0; i < 30; i++)
			tick();
		// Exact equality: the paused world does not move, not even by rounding.
		assertEquals(before, app.car.body.getPosition());
		touch(MotionEvent.ACTION_DOWN, 10, 80 * dp);
		tick();
		assertTrue(!before.equals(app.car.body.getPosition()));

		// top-right: back to the previous checkpoint
		touch(MotionEvent.ACTION_DOWN, view.getWidth() - 10, 80 * dp);
		Vector2 expected = new Vector2();
		app.screenToPhysics(app.car.previousCheckpoint.getCenter(), expected);
		assertEquals(expected, app.car.body.getPosition());
		assertEquals("Respawning....", ShadowToast.getTextOfLatestToast());

		// sound is on by default: the engine runs and the car skidded on asphalt
		SoundPool pool = (SoundPool) field(field(racing, "suoni"), "soundPool");
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.engine));
		assertTrue(shadowOf(pool).wasResourcePlayed(R.raw.skid));

		racing.onBackPressed();
		assertTrue(racing.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(racing).getResultCode());
	}

	@Test
	public void soundOffRacesSilently() {
		RuntimeEnvironment.getApplication().getSharedPreferences("PREFS", 0).edit().putBoolean("sound", false).commit();
		start(TipoGara.PRACTICE, 0, -1, CarDescriptor.PLAYER);
		// With sound off, Racing uses SuoniMuti.
		assertTrue(field(racing, "suoni") instanceof SuoniMuti);
	}
}
