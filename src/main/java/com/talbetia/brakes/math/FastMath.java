package com.talbetia.brakes.math;

/**
 * Float versions of the math functions that the game needs.
 */
public final class FastMath {

	private FastMath() {
	}

	/** The angle of the point (x, y) from the x axis, in radians, in [-Pi, Pi]. */
	public static float atan2(float y, float x) {
		return (float) Math.atan2(y, x);
	}
}
