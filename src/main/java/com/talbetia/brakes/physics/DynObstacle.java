package com.talbetia.brakes.physics;

import android.graphics.drawable.Drawable;

/**
 * User data of an obstacle that a car can push: its image and its type (1 wood box, 2 timber,
 * 3 tyre).
 */
public class DynObstacle {

	private Drawable image;
	private int type;

	public DynObstacle(Drawable image, int type) {
		this.image = image;
		this.type = type;
	}

	public Drawable getImage() {
		return image;
	}

	public int getType() {
		return type;
	}
}
