/*
 * Holds the settings of one race in public fields, all set by the constructor: a track descriptor,
 * a TipoGara value, the giriDaFare count and the car descriptors.
 */
package com.talbetia.brakes.racing;

import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

public class GameInfo {

	public TrackDescriptor desc;
	public TipoGara tipoGara;
	public int giriDaFare;
	public CarDescriptor[] cars;
	public GameInfo(TrackDescriptor desc, TipoGara tipoGara, int giriDaFare,
			CarDescriptor[] cars) {
		super();
		this.desc = desc;
		this.tipoGara = tipoGara;
		this.giriDaFare = giriDaFare;
		this.cars = cars;
	}
	
	
	
}
