/*
 * Checks the racing rules against a real Box2D world and Robolectric's Android application: car
 * ranking order, ghost save and load, obstacle loading for the first track, wheel damping, and the
 * point and angle helpers. The tests share the world field, and JUnit builds a new instance, so a
 * fresh world, for each test.
 */
package com.talbetia.brakes.racing;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.GdxNativesLoader;
import com.talbetia.brakes.math.MathUtil;
import com.talbetia.brakes.math.Point;
import com.talbetia.brakes.physics.DynObstacle;
import com.talbetia.brakes.physics.WheelController;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Arrays;

/** The rules that races rest on: ranking order, ghosts, obstacles and wheel damping. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	static {
		// The native Box2D code has to be loaded before the World field initializer runs, which is
		// why it sits in a static block.
		GdxNativesLoader.load();
	}

	/**
	 * Zero gravity, so bodies move only as a test sets them.
	 */
	World world = new World(new Vector2(0, 0), true);

	/**
	 * Sets only the race-progress fields the sorter reads.
	 */
	Car car(String name, int lap, int checkpoint, long checkpointTime, long finishTime) {
		Car c = new Car(world, new Vector2(), 0, name, null);
		c.lap = lap;
		c.lastCheckpoint = checkpoint;
		c.lastCheckpointTime = checkpointTime;
		c.finishTime = finishTime;
		return c;
	}

	@Test
	public void carSorterRanksFinishThenLapThenCheckpointThenTime() {
		// The finished cars come first, and 8000 beats 9000. Among the lap-1 cars, checkpoint 4
		// beats checkpoint 3 even though its time of 900 is later. At checkpoint 3, time 100 ranks
		// before 200.
		Car[] cars = { car("lap1", 1, 3, 100, 0), car("late", 3, 1, 0, 9000), car("cp4", 1, 4, 900, 0),
				car("early", 3, 1, 0, 8000), car("lap1later", 1, 3, 200, 0) };
		Arrays.sort(cars, new CarSorter());
		String[] names = new String[cars.length];
		for (int i = 0; i < cars.length; i++)
			names[i] = cars[i].name;
		assertArrayEquals(new String[] { "early", "late", "cp4", "lap1", "lap1later" }, names);
	}

	@Test
	public void ghostSavesLoadsAndHoldsItsLastSample() throws Exception {
		GhostData ghost = new GhostData();
		ghost.add(new Vector2(1, 2), 0.5f);
		ghost.add(new Vector2(3, 4), 1.5f);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ghost.save(new DataOutputStream(bytes));

		GhostData loaded = new GhostData();
		loaded.load(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		assertEquals(new Vector2(1, 2), loaded.getNext().vec);
		GhostData.Tsf last = loaded.getNext();
		assertEquals(new Vector2(3, 4), last.vec);
		assertEquals(1.5f, last.angle, 0);
		// Past the last sample, getNext keeps returning that same sample rather than running off
		// the end.
		assertEquals(last, loaded.getNext());
	}

	@Test
	public void trackOneHoldsEveryKindOfObstacle() {
		ScalamiTutto scaler = new ScalamiTutto() {
			public void screenToPhysics(Vector2 src, Vector2 dst) {
				// Divides by 10 and shifts by 51.2, so screen 512 maps to physics 0.
				dst.set(src.x / 10 - 51.2f, src.y / 10 - 51.2f);
			}

			public void physicsToScreen(Vector2 src, Vector2 dst) {
			}
		};
		Pista.loadObstacles(RuntimeEnvironment.getApplication(), 1, scaler, world, TrackDescriptor.TRACKS[0]);
		Array<Body> bodies = new Array<Body>();
		world.getBodies(bodies);
		int[] kinds = new int[4];
		for (Body b : bodies)
			kinds[b.getUserData() == null ? 0 : ((DynObstacle) b.getUserData()).getType()]++;
		assertArrayEquals(new int[] { 3, 1, 1, 1 }, kinds);
	}

	@Test
	public void wheelDampingWorksInTheBodysOwnAxes() {
		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.DynamicBody;
		Body body = world.createBody(def);
		// Turning the body by 0.7 rad makes its local axes differ from the world axes, so damping
		// applied in world axes would fail the check.
		body.setTransform(0, 0, 0.7f);
		body.setLinearVelocity(3, 4);
		// diag(10, -5) on the local velocity, in world axes, times the step, added to the velocity
		Vector2 local = body.getLocalVector(new Vector2(3, 4));
		Vector2 expected = body.getWorldVector(new Vector2(10 * local.x, -5 * local.y)).scl(0.1f).add(3, 4);

		WheelController.control(body);
		WheelController.update(0.1f);
		assertEquals(expected.x, body.getLinearVelocity().x, 1e-4);
		assertEquals(expected.y, body.getLinearVelocity().y, 1e-4);
	}

	@Test
	public void pointSidesAndAngleWrapping() {
		Point origin = new Point(0, 0);
		assertEquals(1, origin.side(new Point(10, 5), 0));
		assertEquals(-1, origin.side(new Point(10, -5), 0));
		assertEquals(0, origin.side(new Point(100, 3), 0));
		// Wrapping 4 rad takes off 2π: 4 − 6.283 = −2.283.
		assertEquals(-2.283f, MathUtil.wrapAngle(4), 1e-3);
		assertEquals(2f, MathUtil.clamp(5, 0, 2), 0);
	}
}
