/*
 * Kinds of race session: practice, a single race, or a championship.
 */
package com.talbetia.brakes.racing;

public enum TipoGara {
	PRACTICE,
	SINGLE_RACE,
	CHAMPIONSHIP;
}
