/*
 * Sound control for a race: a looping engine sound with adjustable rate, a skid sound, and
 * release.
 */
package com.talbetia.brakes.racing;

public interface Suoni {
	
	public void startEngine();
	public void setEngineRate( float rate );
	public void stopEngine();
	
	public void startSkid();
	public void stopSkid();

	public void close();
}
