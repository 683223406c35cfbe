package com.talbetia.brakes.racing;

import android.graphics.drawable.Drawable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.talbetia.brakes.math.MathUtil;
import com.talbetia.brakes.math.Point;

import java.util.Random;

/**
 * AI car that steers toward targets placed between a good and a bad racing line.
 */
public class Opponent extends Car {

	private static final Random RANDOM = new Random();
	private PathElement current = new PathElement();
	private Vector2 tar = new Vector2();
	private Pista pista;

	/**
	 * From 0 (worst) to 1 (best)
	 */
	float trackPercentage;
	float randomPercentage;

	public Opponent(Pista pista, World myWorld, Vector2 carPosition,
			float carRotation, float speedPerc, float trackPercentage, float randomPercentage, String name, Drawable drawable) {
		super(myWorld, carPosition, carRotation, name, drawable);
		this.pista = pista;
		// Starting at -1 makes the first nextTarget pick index 0.
		this.currentTargetIndex = -1;
		// Power is scaled from the base value. A speedPerc of 0.8 gives -256.
		this.engineSpeed = HORSEPOWERS * speedPerc;
		this.randomPercentage = randomPercentage;
		this.trackPercentage = trackPercentage;
		nextTarget();
	}

	public int currentTargetIndex;
	
	
	private void nextTarget() {

		// Quality varies around trackPercentage by up to half of randomPercentage, then is
		// clamped. For example, 0.7 and 0.4 give 0.5 to 0.9.
		float quality = MathUtil.clamp( 
				trackPercentage - (randomPercentage / 2) + (RANDOM.nextFloat() * randomPercentage)
				, 0f, 1f);
		
		// Wraps to 0 after the last point. All four path arrays must have the same length.
		if(currentTargetIndex < pista.trackPathGood.length - 1) 
			currentTargetIndex++;
		else
			currentTargetIndex = 0;

		Vector2 good = pista.trackPathGood[currentTargetIndex];
		Vector2 bad = pista.trackPathBad[currentTargetIndex];
		 
		float angleGood = pista.anglePathGood[currentTargetIndex];
		float angleBad = pista.anglePathBad[currentTargetIndex];
		
		// A quality of 1 lands on the good line and 0 on the bad one.
		current.point.x = bad.x + (good.x - bad.x) * quality;
		current.point.y = bad.y + (good.y - bad.y) * quality;
		
		current.angle = angleBad + (angleGood - angleBad) * quality;
		
		
		tar.set(current.point);
		// The aim is pushed ahead along the path angle by the current speed, so faster cars aim
		// further forward.
		dst.set(0, -body.getLinearVelocity().len() );
		
		P.rotate(dst, current.angle);
		tar.x += dst.x;
		tar.y += dst.y;
	}

	/**
	 * Scratch point shared by every opponent, so side must not run on two threads at once.
	 */
	private static Point aux = new Point(0, 0);

	Vector2 dst = new Vector2();
	
	/**
	 * -1 means that tar is on the left of v0 given a, 1 means that tar is on
	 * the right, 0 means that it is roughly straight ahead.
	 * 
	 * @param v0
	 * @param tar
	 * @param a
	 * @return
	 */
	private int side(Vector2 v0, Vector2 tar, float a) {
		aux.x = tar.x - v0.x;
		aux.y = tar.y - v0.y;
		aux.rotate(-a);

		// Forward is -y, so it counts as straight ahead when |x| is below one twentieth of x - y.
		return Math.abs(aux.x) < ((aux.x-aux.y) / 20f) ? 0 : ( aux.x > 0 ? 1 : -1);
	}
	

	/**
	 * Forward is -y, so y < 2 holds once the car is within 2 units before the target or already
	 * past it.
	 */
	private boolean shouldAdvance(Vector2 carPos) {
		// dst is shared scratch. nextTarget overwrites it after this check.
		P.translateToFrame(carPos, current.point, current.angle, dst);
		return dst.y < 2;
	}
	
	@Override
	public void update(byte terrain) {
		
		Vector2 pos = body.getWorldCenter();
		if(shouldAdvance(pos)) {
			nextTarget();
		}
		
		int side = side(pos, tar, body.getAngle());
		
		if (side < 0) // on the left
			steeringAngle = -MAX_STEER_ANGLE;
		else if (side > 0) // on the right
			steeringAngle = MAX_STEER_ANGLE;
		else
			steeringAngle = 0; // straight ahead
		
		super.update(terrain);
	}

}
