/*
 * Converts points between screen and physics coordinates, writing the result into pDst.
 */
package com.talbetia.brakes.racing;

import com.badlogic.gdx.math.Vector2;

public interface ScalamiTutto {

	public void screenToPhysics( Vector2 pSrc, Vector2 pDst );

	public void physicsToScreen( Vector2 pSrc, Vector2 pDst );
}
