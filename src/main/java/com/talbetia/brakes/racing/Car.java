package com.talbetia.brakes.racing;

import android.graphics.Path;
import android.graphics.drawable.Drawable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;
import com.badlogic.gdx.physics.box2d.World;

/**
 * Represents an in game car object. It frees the game from having to manage the 
 * internals of how each car behave. Notice that in order to keep things simple, all 
 * the cars have an identical physical model. Everything is just scaled according to 
 * performances.
 */
public class Car {

	private static final float CAR_PHYSIC_BOUND_X = 0.84000003f;
	private static final float CAR_PHYSIC_BOUND_Y = 1.19f;
	
	public static final float CAR_SCALING_FACTOR = 0.7f;

	public CheckpointBean previousCheckpoint;
	public CheckpointBean nextCheckpoint;
	
	public long lastCheckpointTime = 0;
	public int lastCheckpoint;
	
	public int posizione;
	
	// 20 degrees in radians
	public static final float MAX_STEER_ANGLE = 0.34906587f;

	public float steeringAngle;
	public Body body;

	public Path trailPathDX = new Path();	
	public Path trailPathSX = new Path();
	
	public String name;

	/**
	 * if car drives on pavement, its engine is this powerful. 
	 */
	protected float HORSEPOWERS = -320;
	
	// quanto forte è il motore sull'erba
	protected float engineSpeedGrass = -150f;
	
	public long startOfLap = 0;
	
	public long lastLapTime = 0;
	public long bestLapTime = 0;
	
	public long finishTime = 0;
	
	public boolean switchedOff = false;
	
	public int reverse = 1; // -1 or 1. 1 = forward, -1 = backward.
	
	Vector2 middlePoint = new Vector2();
	Vector2 direction = new Vector2();

	public Drawable drawable;
	
	/**
	 * Car power.
	 */
	public float engineSpeed = HORSEPOWERS;

	/**
	 * Current lap count.
	 */
	public int lap = 0;
	

	public Car(World myWorld, Vector2 carPosition, float carRotation, String name, Drawable drawable) {
		super();
		this.name = name;
		this.drawable = drawable;
		createCar(myWorld, carPosition, carRotation);
	}
	

	/**
	 * Creates an octagonal car using b2d polygons.
	 * 
	 * @param poly
	 * @param hx
	 * @param hy
	 */
	public static void setAsOctaBoxThunderBlast(PolygonShape poly, float hx, float hy) {
		// The corner cut is (hx + hy) / 6. For the car bounds 0.84 and 1.19 this gives 2.03 / 6,
		// about 0.34 units taken off each trimmed corner.
		final float hkx = (hx + hy) / 6;
		Vector2[] vectors = new Vector2[] {
				new Vector2(-hx, -hy + hkx), // upper-left
				new Vector2(0, -hy), // center-upper 
				new Vector2(hx, -hy + hkx), // upper-right
				new Vector2(hx, hy - hkx), // lower-right
				new Vector2(hx - hkx, hy), // right of center-lower
				new Vector2(-hx + hkx, hy), // lower-left
				new Vector2(-hx, hy - hkx), // left down
		};
		// The seven vertices are listed in this order and go to poly.set as they are.
		poly.set(vectors);
	}

	
	public void createCar(World myWorld, Vector2 carPosition, float angle) {

		BodyDef bodyDef = new BodyDef();

		bodyDef.linearDamping = 0.7f; // drag
		bodyDef.angularDamping = 3.5f;// rotation decay
		bodyDef.position.x = carPosition.x;
		bodyDef.position.y = carPosition.y;
		bodyDef.type = BodyDef.BodyType.DynamicBody;
		body = myWorld.createBody(bodyDef);
		
		// The angle is set only here, since the BodyDef leaves its angle at the default.
		body.setTransform(carPosition, angle);

		PolygonShape poly = new PolygonShape();

		setAsOctaBoxThunderBlast(poly, CAR_PHYSIC_BOUND_X, CAR_PHYSIC_BOUND_Y);

		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = poly;
		fixtureDef.density = 10f;

		// A restitution of 1 makes collisions fully elastic, so cars bounce off with no loss of
		// speed.
		fixtureDef.restitution = 1f;
		body.createFixture(fixtureDef);
	}

	
	/**
	 * @param terrain 0 erba, 1 asfalto
	 */
	public void update(byte terrain) {
		// A switched-off car gets no engine force at all. Only the damping slows it down.
		if(switchedOff)
			return;

		// Engine power is negative, so the car's forward direction is local -y. The force is
		// applied one unit ahead of the origin, rotated into world space.
		middlePoint.set(0, -1);
		
		P.rotate(middlePoint, body.getAngle());
		
		Vector2 p = body.getPosition();
		middlePoint.x += p.x;
		middlePoint.y += p.y;
		
		// Any terrain value other than 1 uses the grass power.
		if (terrain == 1) // asfalto
			direction.set(0, engineSpeed * reverse);
		else 
			direction.set(0, engineSpeedGrass * reverse);
		
		// Steering rotates the push, not the body. The turn comes from the force acting
		// off-centre.
		P.rotate(direction, body.getAngle() + steeringAngle);
		
		body.applyForce(direction, middlePoint, true);
	}
	
	
	/**
	 * The first call, when startOfLap is 0, only starts the timer. A start at 1000 and a call at
	 * 61000 give lastLapTime 60000. Returns true only when the best lap improves.
	 */
	public boolean doLap(long currentTimeMillis) {
		boolean newBestLap = false;
		if (startOfLap == 0) {
			lastLapTime = 0;
		} else {
			lastLapTime = currentTimeMillis - startOfLap;
			if (bestLapTime == 0) {
				bestLapTime = lastLapTime;
				newBestLap = true;
			} else
				if (lastLapTime < bestLapTime) {
					bestLapTime = lastLapTime;
					newBestLap = true;
				}
		}
		startOfLap = currentTimeMillis;
		return newBestLap;
	}


	public void switchOff() {
		switchedOff = true;
	}

}
