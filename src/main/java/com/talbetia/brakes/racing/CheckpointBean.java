package com.talbetia.brakes.racing;

import android.graphics.Rect;

import com.badlogic.gdx.math.Vector2;

/**
 * Extends RectBean with the addition of more info needed to determine whether a
 * checkpoint has been crossed by a car.
 */
public class CheckpointBean extends RectBean {

	private Vector2 center;
	
	private int number;
	
	
	public Vector2 getCenter() {
		return center;
	}


	public int getNumber() {
		return number;
	}

	public void setNumber(int number) {
		this.number = number;
	}

	/**
	 * Arguments come in the order top, left, bottom, right, but Rect takes left, top, right,
	 * bottom. The center is exact: left 0 and right 5 give x 2.5.
	 */
	public CheckpointBean(int top, int left, int bottom, int right, int number) {
		super(top, left, bottom, right);
		Rect r = new Rect(left,top,right,bottom);
		center = new Vector2(r.exactCenterX(), r.exactCenterY());
		this.number = number;
	}

	
	
}
