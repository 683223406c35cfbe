/*
 * Orders cars by race standing, leader first. Any car with a finishTime comes before every car
 * still racing, and finished cars are ordered by the earlier finishTime. Cars still racing rank by
 * more laps, then by a higher lastCheckpoint.
 */
package com.talbetia.brakes.racing;

import java.util.Comparator;

public class CarSorter implements Comparator<Car> {

	@Override
	public int compare(Car c1, Car c2) {
		if(c1.finishTime > 0 && c2.finishTime == 0) {
			return -1;
		} else if(c2.finishTime > 0 && c1.finishTime == 0) {
			return 1;
		} else if(c1.finishTime > 0 && c2.finishTime > 0) {
			return Long.compare(c1.finishTime, c2.finishTime);
		}
		if(c1.lap > c2.lap) { 
			return -1;
		} else if(c1.lap < c2.lap) { 
			return 1;
		} else { // same lap count
			if(c1.lastCheckpoint > c2.lastCheckpoint) { 
				return -1;
			} else if(c1.lastCheckpoint < c2.lastCheckpoint) { 
				return 1;
			} else { // same checkpoint. 
				// On the same lap and checkpoint, the car that reached it earlier is ahead.
				if(c1.lastCheckpointTime < c2.lastCheckpointTime) {
					return -1;
				} else if(c1.lastCheckpointTime > c2.lastCheckpointTime) {
					return 1;
				} else {
					return 0;
				}
			}
		}
	}

}
