package com.talbetia.brakes.racing;

/**
 * Rappresenta la fase della partita
 *
 */
enum Fase {

	/**
	 * Partenza 
	 */
	PARTENZA,
	/**
	 * Gara 
	 */
	GARA,
	/**
	 * Arrivo 
	 */
	ARRIVO;
	
}
