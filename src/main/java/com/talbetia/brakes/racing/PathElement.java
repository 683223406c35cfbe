package com.talbetia.brakes.racing;

import com.badlogic.gdx.math.Vector2;

/**
 * Opponent reuses a single instance and overwrites it for each new target.
 */
public class PathElement {

	/**
	 * world coords.
	 */
	public Vector2 point = new Vector2();	
	
	/**
	 * In radians.
	 * This is the "ideal" angle of the car when passing through the point.
	 * I.e. the vectorial direction the car is facing, relative to the x axis.
	 */
	public float angle;

}
