package com.talbetia.brakes.racing;

import android.graphics.Rect;

/**
 * A rectangle on the track, in track pixels, given as top, left, bottom, right.
 */
public class RectBean {

	private Rect obstacleRect;

	public RectBean(int top, int left, int bottom, int right) {
		obstacleRect = new Rect(left, top, right, bottom);
	}

	public Rect getObstacleRect() {
		return obstacleRect;
	}
}
