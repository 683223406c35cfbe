/*
 * Plain holder for one car's physics snapshot: linear velocity, angular velocity and the Box2D
 * transform.
 */
package com.talbetia.brakes.multi;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Transform;

public class CarState {
	public Vector2 velocity;
	public float angularVelocity;
	//Position and angle
	public Transform transform;	
}
