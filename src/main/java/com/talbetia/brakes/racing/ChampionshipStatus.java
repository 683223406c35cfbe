/*
 * Keeps the progress of one championship: which entry of CHAMPIONSHIPS it belongs to, which track
 * comes next, and one running score per car, in the same order as the descriptor's cars. After
 * each race, updateChampionship turns the race order into points and advances nextRace, and
 * getRank builds a table sorted by score. The state is written as a fixed sequence of ints to a
 * private file named "championship" by save(Context) and read back by load(Context); delete
 * removes the file.
 */
package com.talbetia.brakes.racing;

import android.content.Context;

import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ChampionshipStatus {

	// corrisponde all'indice nell' array CHAMPIONSHIPS
	public int championshipId;
	
	// corrisponde all'indice dell'array tracks
	public int nextRace;
	// lo score relativo alle cars del campionato
	// corrisponde all'indice dell'array cars
	public int score[];

	public ChampionshipStatus(ChampionshipDescriptor p_cd) {
		championshipId = p_cd.id;
		nextRace = 0;
		// score[i] belongs to p_cd.cars[i], so the array length must match the descriptor's car
		// count.
		score = new int[ p_cd.cars.length ];
		for(int i = 0; i < score.length; i++)
			score[i] = 0;
	}

	
	/**
	 * Used only by load(Context), which fills every field from the stream right after.
	 */
	protected ChampionshipStatus() {
	}


	/**
	 * Maps a 0-based finishing position to points: first 10, second 6, third 3, fourth 1; any
	 * other value, including -1, gives 0.
	 */
	private int positionToScore(int position) {
		switch(position) {
			case 0:
				return 10;
			case 1:
				return 6;
			case 2:
				return 3;
			case 3:
				return 1;
			default:
				return 0;
		}	
	}
	
	
	public class Ranking {
		public int carImageId;
		public String carName;
		public int score;
		public Ranking(int carImageId, String carName, int score) {
			super();
			this.carImageId = carImageId;
			this.carName = carName;
			this.score = score;
		}
		
	}
	
	public List<Ranking> getRank() {
		
		List<Ranking> res = new ArrayList<Ranking>();
		ChampionshipDescriptor ds = ChampionshipDescriptor.CHAMPIONSHIPS[ championshipId ];
		
		for(int i = 0; i < ds.cars.length; i++) {
			int carId = ds.cars[i].carPicture;
			String pilotName = ds.cars[i].name;
			int pilotScore = score[i];
			res.add(new Ranking(carId, pilotName, pilotScore));
		}
		
		// Sorts by descending score; Collections.sort is stable, so tied cars keep the
		// descriptor's order.
		Collections.sort(res, new Comparator<Ranking>(){
			@Override
			public int compare(Ranking object1, Ranking object2) {
				return -((Integer)object1.score).compareTo( object2.score );
			}			
		});
		
		return res;
	}
	
	
	/**
	 * Aggiorna il campionato in base ai risultati di una gara.
	 * @param lastRaceRank
	 * @return TRUE se è stata l'ultima gara
	 */
	public boolean updateChampionship(List<String> lastRaceRank) {
		ChampionshipDescriptor ds = ChampionshipDescriptor.CHAMPIONSHIPS[ championshipId ];

		for(int i = 0; i < ds.cars.length; i++) {
			String name = ds.cars[i].name;
			// A car's position is the index of its name in lastRaceRank, matched with equals; a
			// name that is not found gives -1 and so 0 points.
			int idx = lastRaceRank.indexOf(name);
			
			// Aggiungiamo allo score le posizioni di questa gara
			score[i] += positionToScore(idx);			
		}

		boolean isLastRace;
		
		// On the final track nextRace is left as it is and true is returned; for example, with 4
		// tracks and nextRace 3 the result is true, while nextRace 2 becomes 3 and gives false.
		if(nextRace == ds.tracks.length - 1) {
			isLastRace = true;
		} else {
			isLastRace = false;
			nextRace++;
		}
		return isLastRace;
	}
	

    /**
     * Writes championshipId, nextRace, the score count and then each score as ints; load must read
     * them back in exactly this order.
     */
    protected void save(DataOutputStream os) throws IOException{
		os.writeInt(championshipId);
		os.writeInt(nextRace);
		os.writeInt(score.length);
		for(int i = 0; i < score.length; i++)
			os.writeInt(score[i]);
    }
    

    protected void load(DataInputStream is) throws IOException{
		championshipId = is.readInt();
		nextRace = is.readInt();
		int length = is.readInt();
		// The array is sized from the stored count, not from the descriptor.
		score = new int[length];
		for(int i = 0; i < score.length; i++)
			score[i] = is.readInt();
    }

    
    /**
     * Puo' restituire null se il campionato non esiste.
     * Oppure puo' sollevare RuntimeException in caso vi siano problemi di input/output
     * @param ctx
     * @return
     */
	public static ChampionshipStatus load(Context ctx) {
		// Returns null when the file does not exist; any read error becomes a RuntimeException,
		// and the stream is closed in finally, with errors on close ignored.
		ChampionshipStatus st = null;
		FileInputStream is;
		try {
			is = ctx.openFileInput("championship");
		} catch (FileNotFoundException e) {
			return st;
		}
		DataInputStream dis = new DataInputStream(is);
		try {
			st = new ChampionshipStatus();
			st.load(dis);
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage(), e);
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
			}
		}
		return st;
	}
	
	
	public void delete(Context ctx) {
		ctx.deleteFile("championship");
	}
	
	
	public void save(Context ctx) {
		DataOutputStream stream=null;
		try {
			try {
				// MODE_PRIVATE replaces any existing file, so each save overwrites the previous
				// state.
				stream = new DataOutputStream(ctx.openFileOutput("championship", Context.MODE_PRIVATE));
				save(stream);
			} catch (IOException e) {
				throw new RuntimeException(e.getMessage(), e);
			}
		} finally {
			if(stream!=null)
			try {
				stream.close();
			} catch (Exception e) {
			}
		}
	}
	
	
}
