/*
 * Holds the data for one car in a race, either the player or an opponent, depending on which of
 * the two constructors builds it. All fields are public and mutable, so every holder of a shared
 * instance sees changes made by any other holder.
 */
package com.talbetia.brakes.racing.descriptors;

import com.talbetia.brakes.R;

import java.io.Serializable;

public class CarDescriptor implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible changes to the
	 * class.
	 */
	private static final long serialVersionUID = -7524674566501609899L;
	
	/**
	 * One instance, shared by reference wherever the player car is listed, including at index 0 of
	 * each championship's car list.
	 */
	public static final CarDescriptor PLAYER = new CarDescriptor("Player");

	/**
	 * Each entry's id equals its array index, 0 through 9.
	 */
	public static final CarDescriptor[] OPPONENTS = new CarDescriptor[]{
		new CarDescriptor(0, R.drawable.opponent1, "Reynold", 1.020f, 0.800f, 0.150f),
		new CarDescriptor(1, R.drawable.opponent2, "Mengsk", 1.040f, 0.900f, 0.200f),
		new CarDescriptor(2, R.drawable.opponent3, "Kerrigan", 1.050f, 0.700f, 0.400f),
		new CarDescriptor(3, R.drawable.opponent4, "Stukov", 1.030f, 0.700f, 0.100f),
		new CarDescriptor(4, R.drawable.opponent1, "Mark Handclap", 1.130f, 0.100f, 0.600f),
		new CarDescriptor(5, R.drawable.pecora, "Razzopecora", 2f, 1f, 0f),
		new CarDescriptor(6, R.drawable.opponent3, "Berligol", 0.9f, 1f, 0f),
		new CarDescriptor(7, R.drawable.opponent1, "0.95", 0.95f, 1f, 0f),
		new CarDescriptor(8, R.drawable.opponent1, "1", 1f, 1f, 0f),
		new CarDescriptor(9, R.drawable.opponent1, "1.2", 1.2f, 1f, 0f)
	};
					
	public int id;
	public int carPicture;
	public String name;
	public float speedPercentage;
	public float trackPercentage;
	public float randomPercentage;
	public boolean player;
	
	public CarDescriptor(int id, int carPicture, String name, float speedPercentage, float trackPercentage, float randomPercentage){
		this.id = id;
		this.carPicture = carPicture;
		this.name = name;
		this.speedPercentage = speedPercentage;
		this.trackPercentage = trackPercentage;
		this.randomPercentage = randomPercentage;
		this.player = false;
	}
	
	/**
	 * Player car: id -1, the car32 drawable, all three floats zero and player set to true, unlike
	 * the other constructor, which sets it false.
	 */
	public CarDescriptor(String name){
		this.id = -1;
		this.carPicture = R.drawable.car32;
		this.name = name;
		this.speedPercentage = 0f;
		this.trackPercentage = 0f;
		this.randomPercentage = 0f;
		this.player = true;
	}
}
