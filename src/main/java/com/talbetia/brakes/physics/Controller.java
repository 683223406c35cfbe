/*
 * Base controller holding next and previous links; its step is empty, for subclasses to override.
 */
package com.talbetia.brakes.physics;

public class Controller {
	
	public Controller m_next, m_prev;
	
	public Controller getNext() {
		return m_next;
	}
	
	public Controller getPrev() {
		return m_prev;
	}
	
	public void step(float timeStep){}

}
