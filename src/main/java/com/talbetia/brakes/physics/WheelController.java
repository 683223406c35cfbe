package com.talbetia.brakes.physics;

import com.badlogic.gdx.physics.box2d.Body;

/** Singleton that handles slipping from all the wheels of the cars.
 * 
 *  call WheelController.control(Body wheel);
 *  at wheel creating and 
 *  WheelController.update(float timeStep)
 *  whenever time of the world is advanced
 *  
 *  **/

public class WheelController { 
	private TensorDampingController ctrler = new TensorDampingController();
	
	private static WheelController _ins = null;
	
	/**
	 * Instances created here are separate from the shared one used by control and update.
	 */
	public WheelController() {
		// Gives T = diag(10,-5) and, with max(-10,5) = 5, a maxTimestep of 0.2.
		ctrler.setAxisAligned(-10, 5);
	}
	
	public void addBody(Body body) {
		ctrler.addBody(body);
	}
	
	public void step(float timeStep) {
		ctrler.step(timeStep);
	}

	public static WheelController getController() {
		if(_ins == null) {
			_ins = new WheelController();
		}
		return _ins;
	}
	
	public static void control(Body body) {
		WheelController.getController().addBody(body);
	}
	
	public static void update(float timeStep) {
		WheelController.getController().step(timeStep);
	}	
}
