/*
 * Five difficulty levels, declared in order from BEGINNER to CHAMPION.
 */
package com.talbetia.brakes.racing;

public enum Difficolta {
	
	BEGINNER,
	EASY,
	INTERMEDIATE,
	HARD,
	CHAMPION

}
