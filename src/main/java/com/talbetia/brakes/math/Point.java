package com.talbetia.brakes.math;

public class Point {

	/**
	 * Scratch point shared by every instance; side() overwrites it on each call.
	 */
	private static Point aux = new Point(0, 0);

	/** The x coordinate of this point */
	public float x;
	/** The y coordinate of this point */
	public float y;

	/**
	 * Create a new point
	 * 
	 * @param x The x coordinate of the point
	 * @param y The y coordinate of the point
	 */
	public Point(float x, float y) {
		this.x = x;
		this.y = y;
	}

	/**
	 * Normalise the point
	 */
	public void normalise() {
		// A zero-length point is left unchanged rather than divided by zero.
		float l = length();

		if (l == 0)
			return;

		x /= l;
		y /= l;
	}

	/**
	 * Normalise the point
	 * 
	 * @param size The desired size of the point vector
	 */
	public void normalise(float size) {
		// Same zero guard; e.g. (3,4) with size 10 becomes (6,8).
		float l = length();

		if (l == 0)
			return;

		x *= size / l;
		y *= size / l;
	}

	/**
	 * Increase the length of the the vector specified
	 * 
	 * @param angle
	 *            The angle of the offset (rather than result position) in
	 *            radians
	 * @param length
	 *            The length of the offset
	 */
	public void addAngleLength(float angle, float length) {
		x = (float) (x + Math.cos(angle) * length);
		y = (float) (y + Math.sin(angle) * length);
	}

	/**
	 * Add a point to this one
	 * 
	 * @param p
	 *            The point to add to this one
	 */
	public void add(Point p) {
		x += p.x;
		y += p.y;
	}

	/**
	 * Add a scaled version of a point to this one
	 * 
	 * @param p
	 *            The point to add to this one
	 * @param scale
	 *            The scale to apply on the point added
	 */
	public void addScaled(Point p, float scale) {
		x += p.x * scale;
		y += p.y * scale;
	}

	/**
	 * Set the vector from an angle and a length. Use the normalise method
	 * if you want to set the vector to always be a particular length.
	 * 
	 * @param angle
	 *            The angle of the vector in radians
	 * @param length
	 *            The length of the vector
	 */
	public void setAngleLength(float angle, float length) {
		x = (float) (Math.cos(angle) * length);
		y = (float) (Math.sin(angle) * length);
	}

	/**
	 * Get the square of the point length. This can be used for comparison as it
	 * removes the need for a square root call
	 * 
	 * @return The square of the point length
	 */
	public float lengthSquared() {
		return x * x + y * y;
	}

	/**
	 * Clamp the length of the point
	 * 
	 * @param maxLength
	 *            The maximum length of the point
	 */
	public void clamp(float maxLength) {
		// Lengths at or under maxLength are untouched; e.g. (6,8) with max 5 is scaled by 0.5 to
		// (3,4).
		float l = length();
		// check if the length is greater than max
		if (l > maxLength) {
			// reduce x, y proportionally
			scale(maxLength / l);
		}
	}

	/** Scale the point (multiply by a scalar) */
	public void scale(float a) {
		x *= a;
		y *= a;
	}

	/**
	 * Get the length of the point
	 * 
	 * @return The length of the point
	 */
	public float length() {
		return (float) Math.sqrt(lengthSquared());
	}

	/**
	 * Returns the angle between this point and another
	 * 
	 * @param target
	 *            The other point
	 * @return The angle between the two points
	 */
	public float angleTo(Point target) {
		// Direction from this point towards target, in the range -Pi to Pi.
		return (float) Math.atan2(target.y - y, target.x - x);
	}
	/**
	 * Compute the angle between this point vector and the X-axis
	 * @return Vector's angle with the X-axis, in radians
	 */
	public float angle() {
		return (float) Math.atan2(y, x);
	}
	
	/**
	 * Compute the side of the target point respect to this point heading
	 * towards ourAngle.
	 * @return 0 if the target is roughly straight ahead, 1 if it lies on the
	 *         positive side, -1 otherwise
	 */
	public int side(Point target, float ourAngle) {
		// Offset to the target, rotated so that ourAngle lies along +x and aux.y becomes the
		// sideways offset.
		aux.x = target.x - x;
		aux.y = target.y - y;
		//Transform to relative coordinates
		aux.rotate(-ourAngle);
		final float diff = aux.y;
		// Straight ahead means the sideways offset is under a twentieth of x + y; e.g. relative
		// (100,3): 3 < 5.15, so 0.
		if (Math.abs(diff) < (aux.x + aux.y)/20f) {
			return 0;
		} else {
			return (diff > 0 ? 1 : -1);
		}
	}

	/** Rotate this Point by "angle" radians */
	public void rotate(float angle) {
		// Temporaries keep the old x for newY; assigning x first would skew the result. Positive
		// angles turn counterclockwise.
		float newX = (float) Math.cos(angle) * x - (float) Math.sin(angle) * y;
		float newY = (float) Math.sin(angle) * x + (float) Math.cos(angle) * y;
		x = newX;y = newY;
	}
	/** Rotate this Point by "angle" radians, copying into "dest" instance of Point */
	public void rotate(float angle, Point dest) {
		// This point is left unchanged; dest may be this point, since both values are computed
		// before either is stored.
		float newX = (float) Math.cos(angle) * x - (float) Math.sin(angle) * y;
		float newY = (float) Math.sin(angle) * x + (float) Math.cos(angle) * y;
		dest.x = newX;dest.y = newY;
	}

	public void negate() {
		x = -x;
		y = -y;
	}
	/** Get the distance between this point and another */
	public float distance(Point p) {
		float dx = x - p.x;
		float dy = y - p.y;
		return (float) Math.sqrt(dx * dx + dy * dy);
	}
}
