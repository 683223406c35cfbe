/*
 * Start-up tests that look up the app's launcher activities in the manifest, as a home screen
 * would, and build them with Robolectric. One case lets the intro's three seconds pass and follows
 * it into the main menu; the other opens the Bluetooth entry and finds its host and join buttons.
 */
package com.talbetia.brakes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the game as its launcher does: the activity that the manifest's launcher intent names,
 * carried on to the main menu.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The manifest's launcher entry for the given activity, as a home screen starts it. */
	static Intent launcher(Class<? extends Activity> activity) {
		// The query is limited to this package, so no other app's launcher entry can match.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage("com.talbetia.brakes");
		for (ResolveInfo info : RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0))
			if (info.activityInfo.name.equals(activity.getName()))
				return new Intent(main).setClassName(info.activityInfo.packageName, info.activityInfo.name);
		// Thrown when the manifest has no launcher entry for the given class.
		throw new AssertionError(activity + " has no launcher entry");
	}

	@SuppressWarnings("unchecked")
	static Activity launch(Intent intent) throws Exception {
		// The class comes from the intent's component, so a launcher entry and an intent started
		// by another activity can both be built this way.
		Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
		return Robolectric.buildActivity(c, intent).setup().get();
	}

	@Test
	public void launcherFadesInThenOpensMainMenu() throws Exception {
		Activity intro = launch(launcher(Intro.class));

		// Moves the main looper's clock forward three seconds, long enough for the intro to start
		// the menu.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

		Intent next = shadowOf(intro).getNextStartedActivity();
		assertEquals(MainMenu.class.getName(), next.getComponent().getClassName());
		assertTrue(intro.isFinishing());
		Activity menu = launch(next);
		assertNotNull(menu.findViewById(R.id.menuPractice));
		assertNotNull(menu.findViewById(R.id.menuSound));
	}

	@Test
	public void bluetoothLauncherShowsHostAndJoin() throws Exception {
		Activity bt = launch(launcher(BtTest.class));
		assertNotNull(bt.findViewById(R.id.menuDoServer));
		assertNotNull(bt.findViewById(R.id.menuDoClient));
	}
}
