/*
 * Defines a fixed table of seven tracks, each tying a name to the Android resource IDs of its
 * drawable image, thumbnail and locked thumbnail, its XML checkpoint, obstacle and good and bad
 * path data, and a raw mask, plus a libGDX start position and angle. Nothing here loads those
 * resources; the IDs are only stored for other code to resolve. ChampionshipDescriptor picks
 * tracks from this table by array index.
 */
package com.talbetia.brakes.racing.descriptors;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.talbetia.brakes.R;

public class TrackDescriptor {
	
	/**
	 * numPista equals each entry's index, 0 through 6, so TRACKS[n].numPista is n. Start positions
	 * differ per track; for example, track 5 starts at (0, 43), while tracks 0, 3, 4 and 6 start
	 * at x = -43.
	 */
	public static final TrackDescriptor TRACKS[] = new TrackDescriptor[]{
		new TrackDescriptor(
				0, 
				"Green High Park", 
				R.drawable.track1,
				R.xml.checkpoints1,
				R.xml.obstacles1,
				R.xml.path_good1,
				R.xml.path_bad1,
				R.raw.mask1,
				R.drawable.track_thumb1,
				R.drawable.track_thumb_lock1,
				new Vector2(-43f, 10f),
				0.0f),
		new TrackDescriptor(
				1, 
				"Montemario", 
				R.drawable.track2,
				R.xml.checkpoints2,
				R.xml.obstacles_montemario,
				R.xml.path_good2,
				R.xml.path_bad2,
				R.raw.mask2,
				R.drawable.track_thumb2,
				R.drawable.track_thumb_lock2,
				new Vector2(-20f, -36f),
				MathUtils.PI / 2.0f),
		new TrackDescriptor(
				2, 
				"Lake City", 
				R.drawable.track3, 
				R.xml.checkpoints3,
				R.xml.obstacles_lakecity,
				R.xml.path_good3,
				R.xml.path_bad3,
				R.raw.mask3,
				R.drawable.track_thumb3,
				R.drawable.track_thumb_lock3,
				new Vector2(-38.5f, 1f),
				0.0f),
		new TrackDescriptor(
				3,
				"Dust And Guts", 
				R.drawable.track4,
				R.xml.checkpoints4,
				R.xml.obstacles_dustandgust,
				R.xml.path_good4,
				R.xml.path_bad4,
				R.raw.mask4,
				R.drawable.track_thumb4,
				R.drawable.track_thumb_lock4,
				new Vector2(-43f, 3f),
				0.0f),
		new TrackDescriptor(
				4,
				"Urban Torsion", 
				R.drawable.track5,
				R.xml.checkpoints5,
				R.xml.obstacles_urbantorsion,
				R.xml.path_good5,
				R.xml.path_bad5,
				R.raw.mask5,
				R.drawable.track_thumb5,
				R.drawable.track_thumb_lock5,
				new Vector2(-43f, 6f),
				0.0f),
		new TrackDescriptor(
				5,
				"Desert Supercollider",
				R.drawable.track6,
				R.xml.checkpoints6,
				R.xml.obstacles_desertsupercollider,
				R.xml.path_good6,
				R.xml.path_bad6,
				R.raw.mask6,
				R.drawable.track_thumb6,
				R.drawable.track_thumb_lock6,
				new Vector2(0f, 43f),
				-MathUtils.PI / 2.0f),
		new TrackDescriptor(
				6,
				"Firsttheass",
				R.drawable.track7,
				R.xml.checkpoints7,
				R.xml.obstacles_firsttheass,
				R.xml.path_good7,
				R.xml.path_bad7,
				R.raw.mask7,
				R.drawable.track_thumb7,
				R.drawable.track_thumb_lock7,
				new Vector2(-43f, 6f),
				0.0f)
	};
	
	public int numPista;
	public String name;
	public int idTrack;
	public int idCheckpoints;
	public int idObstacles;
	public int idPathGood;
	public int idPathBad;
	public int idMask;
	public int idTrackThumb;
	public int idTrackThumbLocked;
	/**
	 * A mutable libGDX Vector2 held by reference: calling set or add on it changes the table entry
	 * for every later race on this track, so code that needs to move the start point must work on
	 * a copy.
	 */
	public Vector2 startingPos;
	/**
	 * Built from MathUtils.PI, so it is in radians: 0 for most tracks, PI/2 for track 1 and -PI/2
	 * for track 5.
	 */
	public float startingAngle;
	
	/**
	 * Assigns every argument straight to its field, with no checks and no copying of startingPos.
	 */
	public TrackDescriptor(int numPista, String name, int idTrack, int idCheckpoints, int idObstacles, int idPathGood, int idPathBad, int idMask, int idTrackThumb, int idTrackThumbLocked, Vector2 startingPos, float startingAngle){
		this.numPista = numPista;
		this.name = name;
		this.idTrack = idTrack; 
		this.idCheckpoints = idCheckpoints;
		this.idObstacles = idObstacles;
		this.idPathGood = idPathGood;
		this.idPathBad = idPathBad;
		this.idMask = idMask;
		this.idTrackThumb = idTrackThumb;
		this.idTrackThumbLocked = idTrackThumbLocked;
		this.startingPos = startingPos;
		this.startingAngle = startingAngle;
	}
}
