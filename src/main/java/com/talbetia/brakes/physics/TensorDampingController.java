package com.talbetia.brakes.physics;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;

import java.util.Collection;

/**
 * Applies the damping tensor T to the local linear velocity of every awake
 * body and adds the result, scaled by the timestep, to its linear velocity.
 * **/
public class TensorDampingController extends MultiController {
	
	/**
	 * Column-major 2x2: T[0] and T[1] are the first column, T[2] and T[3] the second.
	 */
	public float[] T = new float[4];
	public float maxTimestep = 0.0f;
	
	public void setAxisAligned(float xDamping, float yDamping) {
		T[0] = -xDamping;
		T[1] = 0;
		T[2] = 0;
		T[3] = -yDamping;
		//TODO figure out how to compute max timestep
		if(xDamping > 0.0f || yDamping > 0.0f) {
			// Caps the step at the inverse of the larger damping; zero means no cap.
			maxTimestep = 1.0f / Math.max(xDamping,yDamping);
		} else {
			maxTimestep = 0;
		}
	}

	@Override
	public void step(float timestep) {
		
		// Float.MIN_VALUE is the smallest positive float, so zero and negative steps are ignored.
		if(timestep <= Float.MIN_VALUE) {
			return;
		}
		
		if(timestep > maxTimestep && maxTimestep > 0) {
			timestep = maxTimestep;
		}
		
		for(Body b : m_bodies) {
			if(!b.isAwake()) {
				continue;
			}
			// e.g. T diag(10,-5), local velocity (2,4), step 0.1: (20,-20) scaled to (2,-2), then
			// turned into world axes and added to the velocity.
			linearVelocity.set(b.getLinearVelocity());
			mulMV(T, b.getLocalVector(linearVelocity), tmp_damping);
			worldDirection(b,tmp_damping, damping);
			linearVelocity.x += damping.x * timestep;
			linearVelocity.y += damping.y * timestep;
			b.setLinearVelocity(linearVelocity);
		}
	}
	
	public TensorDampingController fromBodies(Collection<Body> bodies, float[] T) {
		TensorDampingController c = new TensorDampingController();
		for(Body b : bodies) {
			c.addBody(b);
		}
		if(T != null) {
			// Stored by reference, not copied; a null T keeps the zeroed default. This instance is
			// left unchanged.
			c.T = T;
		}
		return c;		
	}
			
	// des = A * v, with A a column-major 2x2 matrix
	public void mulMV(float[] A, Vector2 v, Vector2 des) {
		des.x =  A[0] * v.x + A[2] * v.y;
		des.y =  A[1] * v.x + A[3] * v.y;
	}
	
	// Rotates local vector v into world coordinates using the body's transform
	public void worldDirection(Body b, Vector2 v, Vector2 des) {
		// vals holds x, y, cos, sin: the rotation's columns are (cos, sin) and (-sin, cos)
		des.x = b.getTransform().vals[2] * v.x - b.getTransform().vals[3] * v.y;
		des.y = b.getTransform().vals[3] * v.x + b.getTransform().vals[2] * v.y;
	}

	// To prevent recreating/new'ing everywhere
	Vector2 linearVelocity = new Vector2();
	Vector2 damping = new Vector2();
	Vector2 tmp_damping = new Vector2();
	
}
