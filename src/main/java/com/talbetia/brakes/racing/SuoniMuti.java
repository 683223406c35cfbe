/*
 * Implements Suoni with empty methods, so callers can use the sound calls while nothing plays.
 */
package com.talbetia.brakes.racing;

public class SuoniMuti implements Suoni {
	@Override
	public void startEngine() {
	}

	@Override
	public void setEngineRate(float rate) {
	}

	@Override
	public void stopEngine() {
	}

	@Override
	public void startSkid() {
	}

	@Override
	public void stopSkid() {
	}

	@Override
	public void close() {
	}
}
