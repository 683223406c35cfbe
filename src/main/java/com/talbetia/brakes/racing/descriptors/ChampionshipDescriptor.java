/*
 * Defines a fixed table of six championships, each bundling a name and description, a Difficolta
 * level, a numGiri count, an ordered list of tracks and the cars that race in it. The table is
 * built in a static initializer that reads TrackDescriptor.TRACKS by index and
 * CarDescriptor.PLAYER, so initializing this class first initializes those two classes. Entries
 * hold references only: tracks and the player car are the very objects held in those other tables,
 * while the opponents are fresh instances created here.
 */
package com.talbetia.brakes.racing.descriptors;

import com.talbetia.brakes.R;
import com.talbetia.brakes.racing.Difficolta;

/**
 * Unlike CarDescriptor, this class does not implement Serializable.
 */
public class ChampionshipDescriptor {
	
	/**
	 * Six entries whose ids 0 to 5 match their index. Track lists are 4, 4, 5, 8, 12 and 12 long
	 * and may repeat; for example, the first lists tracks 0, 1, 0, 1, so the same TrackDescriptor
	 * object appears twice. Every track index used is at most 5, within the seven TRACKS entries;
	 * an index past 6 would throw ArrayIndexOutOfBoundsException during class initialization,
	 * leaving this class unusable. Each cars array has CarDescriptor.PLAYER at index 0, followed
	 * by four opponents.
	 */
	public static final ChampionshipDescriptor CHAMPIONSHIPS[] = new ChampionshipDescriptor[] {
		//Challenge 1
		new ChampionshipDescriptor(
				0,
				3,
				"First steps",
				"Show to your opponents what you can do",
				Difficolta.BEGINNER,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[0], 
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[0], 
						TrackDescriptor.TRACKS[1]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(0, R.drawable.opponent1, "McTracy", 0.950f, 0.000f, 0.000f),
						new CarDescriptor(1, R.drawable.opponent2, "Handerson", 0.940f, 0.700f, 0.100f),
						new CarDescriptor(2, R.drawable.opponent3, "Fittopaldo", 0.950f, 0.300f, 0.700f),
						new CarDescriptor(3, R.drawable.opponent4, "Mastell", 0.920f, 0.400f, 0.100f)
				}),
		//Challenge 2
		new ChampionshipDescriptor(
				1,
				3,
				"First challenge",
				"Things become serious, can you take up the challenge?",
				Difficolta.EASY,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[0]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(0, R.drawable.opponent1, "Glueone", 0.990f, 0.600f, 0.150f),
						new CarDescriptor(1, R.drawable.opponent2, "Redpounds", 1.000f, 0.700f, 0.200f),
						new CarDescriptor(2, R.drawable.opponent3, "Berligol", 0.980f, 0.500f, 0.700f),
						new CarDescriptor(3, R.drawable.opponent4, "Lugash", 0.970f, 0.600f, 0.100f)}),
		//Challenge 3
		new ChampionshipDescriptor(
				2,
				3,
				"Head straight for the top",
				"Will you be successfull again?",
				Difficolta.EASY,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[0]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(0, R.drawable.opponent1, "Reynold", 1.020f, 0.800f, 0.150f),
						new CarDescriptor(1, R.drawable.opponent2, "Mengsk", 1.040f, 0.900f, 0.200f),
						new CarDescriptor(2, R.drawable.opponent3, "Kerrigan", 1.050f, 0.700f, 0.400f),
						new CarDescriptor(3, R.drawable.opponent4, "Stukov", 1.030f, 0.700f, 0.100f)}),
		//Challenge 4
		new ChampionshipDescriptor(
				3,
				4,
				"Prove your skills",
				"Top drivers, amazing cars...it's time to prove yourself with something serious",
				Difficolta.INTERMEDIATE,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[4],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[1]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(0, R.drawable.opponent1, "Molevich", 1.050f, 0.800f, 0.150f),
						new CarDescriptor(1, R.drawable.opponent2, "Candy", 1.060f, 1.000f, 0.100f),
						new CarDescriptor(2, R.drawable.opponent3, "Martin", 1.080f, 0.800f, 0.350f),
						new CarDescriptor(3, R.drawable.opponent4, "Sartre", 1.070f, 0.800f, 0.200f)}),
		//Challenge 5
		new ChampionshipDescriptor(
				4,
				5,
				"Road to glory",
				"Can you reach it?",
				Difficolta.HARD,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[4],
						TrackDescriptor.TRACKS[5],
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[4],
						TrackDescriptor.TRACKS[5]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(0, R.drawable.opponent1, "Eastgale", 1.060f, 0.900f, 0.000f),
						new CarDescriptor(1, R.drawable.opponent2, "Lederer", 1.075f, 1.000f, 0.110f),
						new CarDescriptor(2, R.drawable.opponent3, "Davidof", 1.085f, 1.000f, 0.200f),
						new CarDescriptor(3, R.drawable.opponent4, "Degranou", 1.089f, 0.850f, 0.100f)}),
		//Challenge Champion
		new ChampionshipDescriptor(
				5,
				6,
				"World championship",
				"And now it's time for the crowning achievement of your career",
				Difficolta.CHAMPION,
				new TrackDescriptor[]{
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[4],
						TrackDescriptor.TRACKS[5],
						TrackDescriptor.TRACKS[0],
						TrackDescriptor.TRACKS[1],
						TrackDescriptor.TRACKS[2],
						TrackDescriptor.TRACKS[3],
						TrackDescriptor.TRACKS[4],
						TrackDescriptor.TRACKS[5]},
				new CarDescriptor[]{
						CarDescriptor.PLAYER,
						new CarDescriptor(1, R.drawable.opponent1, "Connoly", 1.075f, 1.000f, 0.000f),
						new CarDescriptor(1, R.drawable.opponent2, "Hikato", 1.080f, 0.900f, 0.050f),
						new CarDescriptor(1, R.drawable.opponent3, "Berligol", 1.090f, 0.850f, 0.000f),
						new CarDescriptor(1, R.drawable.opponent4, "Estrell", 1.110f, 0.930f, 0.150f)})
	};
	
	public int id;
	/**
	 * Set to 3, 3, 3, 4, 5 and 6 across the table, never decreasing from one entry to the next.
	 */
	public int numGiri;
	public String name;
	public String desc;
	/**
	 * Goes from BEGINNER in the first entry to CHAMPION in the last, with EASY used for two
	 * entries.
	 */
	public Difficolta difficolta;
	/**
	 * Race order for the championship, held by reference, so editing a TrackDescriptor changes it
	 * in every championship that lists that track.
	 */
	public TrackDescriptor[] tracks;
	/**
	 * Player first, then four opponents. These opponent objects are separate from
	 * CarDescriptor.OPPONENTS even where the values match, as in the third entry, so editing one
	 * table leaves the other unchanged.
	 */
	public CarDescriptor[] cars;
	
	
	/**
	 * Stores both arrays as given without copying, so the caller's array and this object share the
	 * same elements.
	 */
	public ChampionshipDescriptor(int id, int numGiri, String name, String desc, Difficolta difficolta, TrackDescriptor[] tracks, CarDescriptor[] cars){
		this.id = id;
		this.numGiri = numGiri;
		this.name = name;
		this.desc = desc;
		this.difficolta = difficolta;
		this.tracks = tracks;
		this.cars = cars;
	}
}
