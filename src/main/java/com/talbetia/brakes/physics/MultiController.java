/*
 * A controller that keeps a list of Box2D bodies for subclasses to act on; bodies are added one at
 * a time or from a list, and can all be woken together.
 */
package com.talbetia.brakes.physics;

import com.badlogic.gdx.physics.box2d.Body;

import java.util.ArrayList;

public class MultiController extends Controller {

	ArrayList<Body> m_bodies = new ArrayList<Body>();
	
	public void wakeBodies() {
		for(int i = 0;i < m_bodies.size();i++) {
			m_bodies.get(i).setAwake(true);
		}
	}
	
	public static MultiController FromBodies(final ArrayList<Body> bodies) {
		MultiController c = new MultiController();
		for(Body b : bodies) {
			c.addBody(b);
		}
		return c;		
	}
	
	public void addBodies(final ArrayList<Body> bodies) {
		for(Body b : bodies) {
			addBody(b);
		}		
	}
	
	public void addBody(Body body) {
		m_bodies.add(body);
	}
	
	public void removeBody(Body body) {
		// ArrayList.remove drops only the first match, so a body added twice stays in the list
		// once.
		m_bodies.remove(body);
	}

	public ArrayList<Body> GetBodies() {	
		return m_bodies;
	}	
}
