/*
 * A car that stands for the other player: it is built like any Car but also keeps the Bluetooth
 * address of the phone it was connected through.
 */
package com.talbetia.brakes.multi;

import android.graphics.drawable.Drawable;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.talbetia.brakes.racing.Car;

public class RemoteOpponent extends Car {
	
	/**
	 * Bluetooth address of the other phone connected to the game
	 */
	public String btAddress;

	public RemoteOpponent(World carWorld, Vector2 carStartingPosition,
			float carStartingAngle,
			String carName, Drawable skin, String address) {
		super(carWorld, carStartingPosition, carStartingAngle,
				carName, skin);
		btAddress = address;
	}
}
