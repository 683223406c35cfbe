/*
 * Tests the menu activities and provides helpers that the other test classes import. open builds
 * an activity through its full setup. click performs a click, runs pending main-thread work and
 * returns the next started intent. imageOf gives the resource id that an ImageView's drawable was
 * made from. Before each test, DatiUtente's cached instance is cleared by reflection, so stored
 * progress is read afresh.
 */
package com.talbetia.brakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.talbetia.brakes.racing.descriptors.CarDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The main menu, credits, track chooser and loading screen, through the activities themselves. */
@RunWith(RobolectricTestRunner.class)
public class MenusTest {

	/** A new install: DatiUtente's cached instance goes, as it would with the process. */
	@Before
	public void restart() throws Exception {
		// Reflection reaches the private static field, so renaming instance breaks every test that
		// uses this reset.
		Field instance = DatiUtente.class.getDeclaredField("instance");
		instance.setAccessible(true);
		// The receiver is null because the field is static.
		instance.set(null, null);
	}

	static <T extends Activity> T open(Class<T> c, Intent intent) {
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	static Intent click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Gives null when the click started nothing, as when a dialog opens instead; each call
		// takes the intent off the shadow's queue.
		return shadowOf(a).getNextStartedActivity();
	}

	static int imageOf(View v) {
		return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
	}

	@Test
	public void mainMenuRoutesToEachScreen() {
		MainMenu menu = open(MainMenu.class, null);
		Intent practice = click(menu, R.id.menuPractice);
		assertEquals(MenuChooseTrack.class.getName(), practice.getComponent().getClassName());
		// Practice and single race both open the track chooser, told apart by the tipoGara extra.
		assertEquals("PRACTICE", practice.getStringExtra("tipoGara"));
		assertEquals("SINGLE_RACE", click(menu, R.id.menuSingleRace).getStringExtra("tipoGara"));
		assertEquals(MenuChampionship.class.getName(), click(menu, R.id.menuChampionship).getComponent().getClassName());
		assertEquals(MenuCredits.class.getName(), click(menu, R.id.menuCredits).getComponent().getClassName());
	}

	@Test
	public void soundButtonFlipsTheStoredPreferenceAndItsIcon() {
		MainMenu menu = open(MainMenu.class, null);
		assertEquals(R.drawable.sound_icon_on, imageOf(menu.findViewById(R.id.menuSound)));
		click(menu, R.id.menuSound);
		// The read defaults to true, so false shows that the click stored the new setting.
		assertFalse(menu.getSharedPreferences("PREFS", 0).getBoolean("sound", true));
		assertEquals(R.drawable.sound_icon_off, imageOf(menu.findViewById(R.id.menuSound)));
		// A new MainMenu reads the stored setting, so its icon stays off.
		ImageButton again = (ImageButton) open(MainMenu.class, null).findViewById(R.id.menuSound);
		assertEquals(R.drawable.sound_icon_off, imageOf(again));
	}

	@Test
	public void creditsShowTheirText() {
		MenuCredits credits = open(MenuCredits.class, null);
		ScrollView scroll = (ScrollView) credits.findViewById(R.id.ScrollView01);
		assertTrue(((TextView) scroll.getChildAt(0)).getText().toString().startsWith("Credits"));
	}

	@Test
	public void trackChooserLocksAllButTheFirstTrackAndStartsTheRace() {
		MenuChooseTrack chooser = open(MenuChooseTrack.class, new Intent().putExtra("tipoGara", "SINGLE_RACE"));
		Gallery g = (Gallery) chooser.findViewById(R.id.gallery);
		// The first track shows its thumbnail and the second its lock picture, since a new install
		// unlocks only the first track.
		assertEquals(R.drawable.track_thumb1, imageOf(g.getAdapter().getView(0, null, g)));
		assertEquals(R.drawable.track_thumb_lock2, imageOf(g.getAdapter().getView(1, null, g)));

		g.setSelection(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Lake City", ((TextView) chooser.findViewById(R.id.trackName)).getText().toString());

		// A locked track shows a toast and starts nothing.
		g.performItemClick(null, 1, 1);
		assertEquals(chooser.getString(R.string.trackLocked), ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(chooser).getNextStartedActivity());

		g.performItemClick(null, 0, 0);
		Intent race = shadowOf(chooser).getNextStartedActivity();
		assertEquals(MenuLoading.class.getName(), race.getComponent().getClassName());
		assertEquals("SINGLE_RACE", race.getStringExtra("tipoGara"));
		assertEquals(0, race.getIntExtra("track", -1));
		// A single race has three laps; car1 is the player and car5 the last opponent.
		assertEquals(3, race.getIntExtra("giriDaFare", 0));
		assertEquals("Player", ((CarDescriptor) race.getSerializableExtra("car1")).name);
		assertEquals("Stukov", ((CarDescriptor) race.getSerializableExtra("car5")).name);
	}

	@Test
	public void practicePickSendsOnlyThePlayerWithNoLapLimit() {
		MenuChooseTrack chooser = open(MenuChooseTrack.class, new Intent().putExtra("tipoGara", "PRACTICE"));
		((Gallery) chooser.findViewById(R.id.gallery)).performItemClick(null, 0, 0);
		Intent race = shadowOf(chooser).getNextStartedActivity();
		// -1 stands for no lap limit; the default of 0 would show instead if the extra were
		// missing.
		assertEquals(-1, race.getIntExtra("giriDaFare", 0));
		assertTrue(race.hasExtra("car1"));
		assertFalse(race.hasExtra("car2"));
	}

	@Test
	public void loadingStartsRacingWithTheSameExtrasAndHandsBackItsResult() throws Exception {
		// The same extras a practice pick sends, with -1 laps.
		Intent extras = new Intent().putExtra("tipoGara", "PRACTICE").putExtra("track", 3).putExtra("giriDaFare", -1);
		MenuLoading loading = open(MenuLoading.class, extras);
		Intent racing = null;
		// Loading starts Racing only after background work, so the looper is polled up to 200
		// times, 10 ms apart (about 2 s); if nothing starts, racing stays null and the next line
		// fails.
		for (int i = 0; i < 200 && racing == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
			racing = shadowOf(loading).getNextStartedActivity();
		}
		assertEquals(Racing.class.getName(), racing.getComponent().getClassName());
		assertEquals(3, racing.getIntExtra("track", 0));
		// Racing's result is handed back, and loading passes on the same code and action.
		shadowOf(loading).receiveResult(racing, Activity.RESULT_OK, new Intent("Player#Stukov"));
		assertTrue(loading.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(loading).getResultCode());
		assertEquals("Player#Stukov", shadowOf(loading).getResultIntent().getAction());
	}
}
