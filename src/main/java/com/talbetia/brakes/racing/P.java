package com.talbetia.brakes.racing;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.talbetia.brakes.math.FastMath;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class P {

	/**
	 * One shared formatter that is not thread-safe. Minutes wrap at an hour: 3,725,000 ms prints
	 * 02:05:000.
	 */
	static SimpleDateFormat sdf = new SimpleDateFormat("mm:ss:SSS"); 

	// durations must not be shifted by the local time zone offset
	static {
		sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Copies the coordinates so result stays valid after the body moves.
	 */
	public static void getPos(Body body, Vector2 result) {
		Vector2 v = body.getPosition();
		result.x = v.x;
		result.y = v.y;
	}

	public static String millisToTime(long millis) {
		return sdf.format(new Date(millis));
	}
	
	public static float distance(Vector2 p1, Vector2 p2) {
		float dx = p1.x - p2.x;
		float dy = p1.y - p2.y;
		return (float)Math.sqrt((dx * dx) + (dy * dy));
	}

	/**
	 * Restituisce l'angolo (in radianti) di direz di b rispetto ad a
	 * @param a
	 * @param b
	 * @return
	 */
	public static float angleBetween(Vector2 a, Vector2 b) {		
		return FastMath.atan2(-a.x + b.x, a.y - b.y);
	}	
	
	/**
	 * Expresses target in the frame of an observer at the given position and angle.
	 * @param target
	 * @param observer
	 * @param observerAngle
	 * @param res receives the result
	 */
	public static void translateToFrame(Vector2 target, Vector2 observer, float observerAngle, Vector2 res) {
		// For example, observer (1,1) at angle 0 and target (1,-2) give res (0,-3).
		res.x = target.x - observer.x;
		res.y = target.y - observer.y;
		P.rotate(res, -observerAngle);
	}
	
	
	/**
	 * Ruota un vettore di un angolo dei radianti attorno al punto 0,0
	 * @param point
	 * @param angle
	 */
	public static void rotate(Vector2 point, float angle) {
		// Both results are computed before writing, so y uses the original x. Rotating (0,-1) by
		// π/2 gives (1,0).
		float x = (float)Math.cos(angle) * point.x - (float)Math.sin(angle) * point.y;
		float y = (float)Math.sin(angle) * point.x + (float)Math.cos(angle) * point.y;
		point.x=x;
		point.y=y;
	}
	
	
	
    /**
     * Returns the stack trace of an exception as a String.
     *
     * @param aThrowable - throwable to inspect
     * @return the stack trace as a String
     */
    public static String getStackTrace(Throwable aThrowable) {		
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        aThrowable.printStackTrace(printWriter);
        return result.toString();
    }
	
    
    
    /**
     * Given a pt, return the closest point, in the pts collection.
     * @param pt
     * @param pts
     */
	public static Vector2 getClosestPoint(Vector2 pt, CheckpointBean[] pts) {
		// Centers equal to pt are skipped. Returns null when pts is empty or every center equals
		// pt.
		double minDistSoFar = Double.MAX_VALUE;
		Vector2 rval = null;
        for (int i = 0; i < pts.length; i++) {
            CheckpointBean cb = pts[i];
            Vector2 p = cb.getCenter();
            // throw out if it's the same point as pointOfInterest
            if (p.x != pt.x || p.y != pt.y) {
                double pDist = P.distance(p, pt);
                if (pDist < minDistSoFar) {
                    minDistSoFar = pDist;
                    rval = p;
                }
            }
        }
        return rval;
	}
    
    
}
