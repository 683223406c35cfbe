/*
 * Tests the championship menus and saved progress against the application context, with
 * DatiUtente's cached instance cleared before each test. A test sets up saved state by saving a
 * ChampionshipStatus, then opens and clicks the menus and checks the started intents and stored
 * scores. A race result comes back as an Intent whose action is the car names joined by '#', first
 * place first. The long case plays a four-race championship through to the victory screen; the
 * others cover a lost championship, a first install, scoring and the ranking adapter.
 */
package com.talbetia.brakes;

import static com.talbetia.brakes.MenusTest.click;
import static com.talbetia.brakes.MenusTest.imageOf;
import static com.talbetia.brakes.MenusTest.open;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.talbetia.brakes.racing.ChampionshipStatus;
import com.talbetia.brakes.racing.RankingAdapter;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** Championships and saved progress, from MenuChampionship to the victory screen. */
@RunWith(RobolectricTestRunner.class)
public class ChampionshipTest {

	/**
	 * Application context, shared by the menus' storage and this test's own saves and loads.
	 */
	Context ctx = RuntimeEnvironment.getApplication();

	@Before
	public void restart() throws Exception {
		// Clearing the cached DatiUtente makes each test read its stored data afresh.
		new MenusTest().restart();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void withNoneSavedContinueIsOffAndNewOpensTheChooser() {
		MenuChampionship menu = open(MenuChampionship.class, null);
		// No status is saved, so Continue starts disabled.
		assertFalse(menu.findViewById(R.id.menuChampionshipContinue).isEnabled());
		assertEquals(MenuChooseChampionship.class.getName(),
				click(menu, R.id.menuChampionshipNew).getComponent().getClassName());
		assertTrue(menu.isFinishing());
	}

	@Test
	public void withOneSavedNewAsksFirstAndContinueOpensTheRecap() {
		new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[0]).save(ctx);
		MenuChampionship menu = open(MenuChampionship.class, null);
		// With a status saved, New starts nothing at once and shows a warning dialog instead.
		assertNull(click(menu, R.id.menuChampionshipNew));
		AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(ctx.getString(R.string.newChampionshipWarning), shadowOf(ask).getMessage().toString());
		// The negative answer keeps the menu open.
		ask.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(menu.isFinishing());

		menu.findViewById(R.id.menuChampionshipNew).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MenuChooseChampionship.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

		// A new menu's Continue still opens the recap, so the saved status outlived the positive
		// answer.
		menu = open(MenuChampionship.class, null);
		assertEquals(MenuChampionshipRecap.class.getName(),
				click(menu, R.id.menuChampionshipContinue).getComponent().getClassName());
	}

	@Test
	public void chooserShowsTrophiesAndTextsAndStartsAnOpenChampionship() {
		// Marks the first championship as completed in the cached instance, which the chooser
		// reads.
		DatiUtente.get(ctx).campionatiCompletati[0] = true;
		MenuChooseChampionship chooser = open(MenuChooseChampionship.class, null);
		Gallery g = (Gallery) chooser.findViewById(R.id.galleryChampionship);
		// Expected icons in gallery order: a completed championship, an open one that is not won,
		// and a locked one.
		int[] trophies = { R.drawable.trophy, R.drawable.trophy_no, R.drawable.trophy_lock };
		for (int i = 0; i < 3; i++)
			assertEquals(trophies[i], imageOf(g.getAdapter().getView(i, null, g)));

		// Selecting an item fills in the name and type texts only after the looper runs.
		g.setSelection(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("First challenge", text(chooser, R.id.championshipName));
		assertEquals("EASY, 4 races", text(chooser, R.id.championshipType));

		// A locked item only shows a toast; no status is saved.
		g.performItemClick(null, 2, 2);
		assertEquals(ctx.getString(R.string.newChampionshipLocked), ShadowToast.getTextOfLatestToast());
		assertNull(ChampionshipStatus.load(ctx));

		// Opening the second championship saves a status with id 1 and moves on to the recap.
		g.performItemClick(null, 1, 1);
		assertEquals(1, ChampionshipStatus.load(ctx).championshipId);
		assertEquals(MenuChampionshipRecap.class.getName(), shadowOf(chooser).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWonChampionshipRunsToVictoryAndUnlocksTheNextTrack() throws Exception {
		new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[0]).save(ctx);
		MenuChampionshipRecap recap = open(MenuChampionshipRecap.class, null);
		assertEquals("Race 1 of 4", text(recap, R.id.raceNum));
		assertEquals("Green High Park", text(recap, R.id.trackName));
		// Five rows, matching the five cars that each race start sends as car1 to car5.
		assertEquals(5, ((TableLayout) recap.findViewById(R.id.rankingTable)).getChildCount());

		for (int race = 0; race < 4; race++) {
			Intent start = click(recap, R.id.menuStartNextRace);
			assertEquals(MenuLoading.class.getName(), start.getComponent().getClassName());
			assertEquals("CHAMPIONSHIP", start.getStringExtra("tipoGara"));
			// Tracks alternate 0, 1, 0, 1 across the four races.
			assertEquals(race % 2, start.getIntExtra("track", -1));
			assertEquals(3, start.getIntExtra("giriDaFare", 0));
			// the lowest score starts first: after a won race the player is last on the grid
			assertEquals(race == 0 ? "Player" : "Mastell", ((CarDescriptor) start.getSerializableExtra("car1")).name);
			assertEquals(race == 0 ? "Mastell" : "Player", ((CarDescriptor) start.getSerializableExtra("car5")).name);

			// In the second race a cancelled result comes first: the recap shows a toast, stays on
			// race 2, and the race is started again.
			if (race == 1) {
				shadowOf(recap).receiveResult(start, Activity.RESULT_CANCELED, null);
				assertEquals(ctx.getString(R.string.raceAborted), ShadowToast.getTextOfLatestToast());
				assertEquals("Race 2 of 4", text(recap, R.id.raceNum));
				start = click(recap, R.id.menuStartNextRace);
			}
			// Every race finishes in the same order, with the player first.
			shadowOf(recap).receiveResult(start, Activity.RESULT_OK, new Intent("Player#McTracy#Handerson#Fittopaldo#Mastell"));
		}
		assertTrue(recap.isFinishing());
		Intent finish = shadowOf(recap).getNextStartedActivity();
		assertEquals(MenuChampionshipFinish.class.getName(), finish.getComponent().getClassName());
		// The points by position are 10, 6, 3, 1 and 0 for fifth. Over four identical races car 0
		// gets 4×10=40, car 1 gets 4×6=24, car 2 gets 4×3=12, car 3 gets 4×1=4, and car 4 gets 0.
		assertArrayEquals(new int[] { 40, 24, 12, 4, 0 }, ChampionshipStatus.load(ctx).score);

		MenuChampionshipFinish end = open(MenuChampionshipFinish.class, finish);
		TableRow first = (TableRow) ((TableLayout) end.findViewById(R.id.rankingTable)).getChildAt(0);
		assertEquals("Player", ((TextView) first.findViewById(R.id.chartPilot)).getText().toString());
		assertEquals("40", ((TextView) first.findViewById(R.id.chartTime)).getText().toString());
		Intent victory = click(end, R.id.menuChampionshipExit);
		// Exit clears the saved status and starts the victory screen for the newly unlocked track
		// 1.
		assertNull(ChampionshipStatus.load(ctx));
		assertEquals(1, victory.getIntExtra("track", -1));

		// Dropping the cached DatiUtente forces a reload, showing that the unlock and the
		// completion were stored and not only held in memory.
		restart();
		assertTrue(DatiUtente.get(ctx).pisteSbloccate[1]);
		assertTrue(DatiUtente.get(ctx).campionatiCompletati[0]);

		MenuChampionshipVictory shown = open(MenuChampionshipVictory.class, victory);
		assertEquals("Montemario", text(shown, R.id.trackName));
		shown.findViewById(R.id.menuContinue).performClick();
		assertTrue(shown.isFinishing());
	}

	@Test
	public void aLostChampionshipUnlocksNothing() throws Exception {
		ChampionshipStatus lost = new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[0]);
		// Car 2 gets five points while the player keeps none, so the championship is lost.
		lost.score[2] = 5;
		lost.save(ctx);
		MenuChampionshipFinish end = open(MenuChampionshipFinish.class, null);
		// A lost championship starts no victory screen, but the screen still finishes and clears
		// the status.
		assertNull(click(end, R.id.menuChampionshipExit));
		assertTrue(end.isFinishing());
		assertNull(ChampionshipStatus.load(ctx));
		restart();
		assertFalse(DatiUtente.get(ctx).pisteSbloccate[1]);
		assertFalse(DatiUtente.get(ctx).campionatiCompletati[0]);
	}

	@Test
	public void freshInstallHasOnlyTheFirstTrack() {
		DatiUtente fresh = DatiUtente.get(ctx);
		// Seven tracks with only the first unlocked, and six championships with none completed.
		assertArrayEquals(new boolean[] { true, false, false, false, false, false, false }, fresh.pisteSbloccate);
		assertArrayEquals(new boolean[6], fresh.campionatiCompletati);
	}

	@Test
	public void scoringAddsPointsByPositionAndStopsAtTheLastRace() {
		ChampionshipStatus cs = new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[0]);
		// With nextRace at 2, the next result is the third of four races, so the call after it
		// handles the last race.
		cs.nextRace = 2;
		// Mastell is missing from this ranking: no points
		assertFalse(cs.updateChampionship(Arrays.asList("Fittopaldo", "Player", "McTracy", "Handerson")));
		// Points go by position, 10, 6, 3 and 1: car 3 comes first, the player second, car 1 third
		// and car 2 fourth, and car 4 is absent so it keeps 0.
		assertArrayEquals(new int[] { 6, 3, 1, 10, 0 }, cs.score);
		// At the last race the call returns true and leaves nextRace at 3 instead of moving it
		// past the end.
		assertTrue(cs.updateChampionship(Arrays.asList("Player")));
		assertEquals(3, cs.nextRace);
		assertEquals("Player", cs.getRank().get(0).carName);
	}

	@Test
	public void rankingAdapterShowsCarNameAndScore() {
		ChampionshipStatus cs = new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[0]);
		cs.score[3] = 7;
		RankingAdapter adapter = new RankingAdapter(ctx, cs.getRank());
		// getRank lists all five cars, ordered so that the car with 7 points comes first.
		assertEquals(5, adapter.getCount());
		View row = adapter.getView(0, null, null);
		assertEquals("Fittopaldo", ((TextView) row.findViewById(R.id.name)).getText().toString());
		assertEquals("7", ((TextView) row.findViewById(R.id.score)).getText().toString());
		// Each row also gets a car icon.
		assertTrue(((ImageView) row.findViewById(R.id.icon)).getDrawable() != null);
	}
}
