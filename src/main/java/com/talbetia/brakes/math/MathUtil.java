package com.talbetia.brakes.math;

/// A math utilities class.
public final class MathUtil {

	private MathUtil() {
	}
	
	/**
	 * Single precision; TwoPi is the width of the range that wrapAngle folds angles into.
	 */
	public static final float Pi = 3.14159265359f;
	public static final float TwoPi = 2 * Pi;

	/// Returns the sign of a scalar
	/// @param v input scalar
	/// @return classification (-1 or 1) of v respect to 0 value
	public static float sign(final float v) {
		// Zero, negative zero and NaN all give 1.
		return v < 0 ? -1.0f : 1.0f;
	}


	/// Clamp a scalar between two (lower and upper) bounds
	/// @param a input scalar
	/// @param low lower bound
	/// @param high higher bound
	/// @return a clamped between low and high.
	public static float clamp(final float a, final float low, final float high) {
		// If low exceeds high, low is returned.
		return Math.max(low, Math.min(a, high));
	}

	/// Box2D uses radian angles, this method maintains given angle in [-Pi, Pi] range
	/// @param radians input angle, in radians
	/// @return the same angle, wrapped to interval [-Pi, Pi]
	public static float wrapAngle(float radians) {
		// The loops handle any multiple of TwoPi; e.g. 4 becomes about -2.283.
		while (radians < -Pi)
			radians += TwoPi;
		while (radians > Pi)
			radians -= TwoPi;
		return radians;
	}

}
