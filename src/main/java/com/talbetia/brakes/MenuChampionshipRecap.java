/*
 * Shows the state between championship races: the current ranking, plus the next track with its
 * race number. Starting a race sends the lap count and the cars, ordered by score, to the loading
 * screen and waits for a result. The result is a '#'-separated ranking that updates and saves the
 * status. The screen then either refreshes for the next race or moves on to the final screen.
 */
package com.talbetia.brakes;

import android.content.Intent;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetia.brakes.racing.ChampionshipStatus;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuChampionshipRecap extends CustomFontActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.championship_recap);
		
		setUpScreen();
		
		setCustomFont();
	}

	
	
	
	
	/**
	 * Reloads the status from storage on every call, so calling it again after a saved update
	 * shows the new ranking and the next track. It needs a saved status whose nextRace lies inside
	 * the championship's track list.
	 */
	private void setUpScreen() {
		final ImageView trackThumb   = (ImageView)findViewById(R.id.trackThumb);
		final TextView     trackName = (TextView)  findViewById(R.id.trackName);
		final TextView       raceNum = (TextView)  findViewById(R.id.raceNum);
		final Button       nextRace  = (Button)    findViewById(R.id.menuStartNextRace);
		final TableLayout     table  = (TableLayout) findViewById(R.id.rankingTable);
		
		
		final ChampionshipStatus cs = ChampionshipStatus.load(this);
		
		final ChampionshipDescriptor ds = ChampionshipDescriptor.CHAMPIONSHIPS[cs.championshipId];
		TrackDescriptor ts = ds.tracks[cs.nextRace];
		
		
		putRankingOnTable(table, cs.getRank());
		
		trackThumb.setImageResource (ts.idTrackThumb);
		trackName.setText           (ts.name);
		// nextRace is zero-based: nextRace 0 of a 5-track championship shows "Race 1 of 5".
		raceNum.setText             ("Race " + (cs.nextRace+1) + " of " + ds.tracks.length);
		
	
		nextRace.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MenuChampionshipRecap.this, MenuLoading.class);
				
				intent.putExtra("tipoGara", "CHAMPIONSHIP");
				intent.putExtra("track", ds.tracks[cs.nextRace].numPista);
				
				
				ChampionshipDescriptor d = ChampionshipDescriptor.CHAMPIONSHIPS[cs.championshipId];
				intent.putExtra("giriDaFare", d.numGiri);
				
				List <Pair<CarDescriptor, Integer>> list = new ArrayList<Pair<CarDescriptor, Integer>>();
		    	
				
				// Ordinamento delle macchine in base allo score, in ordine crescente.
		    	for (int i=0; i<d.cars.length; i++) {
		    		// score[i] is paired with cars[i], so the two arrays have to match in order
		    		// and index.
		    		list.add(new Pair<CarDescriptor, Integer>(d.cars[i], cs.score[i]));
		    	}
		    	
		    	Collections.sort (list, new Comparator<Pair<CarDescriptor, Integer>>() {
		    		public int compare(Pair<CarDescriptor, Integer> a, Pair<CarDescriptor, Integer> b) {
		    			return a.second.compareTo(b.second);
		    		}
		    	});
		    	
		    	
		    	// Extras become car1, car2 and so on in ascending score, so the lowest score
		    	// becomes car1. For example, scores {10, 3, 7} put cars[1] first, cars[2] second
		    	// and cars[0] third.
		    	for (int i=0; i<list.size(); i++) {
		    		intent.putExtra("car" + (i+1), list.get(i).first);
		    	}
		    	
		    	
				
				startActivityForResult(intent, 0);
			}
		});
		
		
		
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if (requestCode == 0) {
			if (resultCode == RESULT_OK) {
				// perform completion actions
				
				ChampionshipStatus cs = ChampionshipStatus.load(this);
				
				// The action string carries the race ranking: "a#b#c" becomes the list [a, b, c].
				String[] res = data.getAction().split("#");
				
				List<String> lastRaceRank = Arrays.asList(res);
				
				boolean finished = cs.updateChampionship(lastRaceRank);
				
				// Saved before branching, so both the final screen and setUpScreen, which reload
				// the status, see this race's result.
				cs.save(this);
				
				if (finished) {
					Intent intent = new Intent(MenuChampionshipRecap.this, MenuChampionshipFinish.class);
					startActivity(intent);
					finish();
				} else {
					setUpScreen();
				}
				
				
			} else {
				// Any result code other than RESULT_OK leaves the stored status untouched, so the
				// same race can be started again.
				Toast.makeText(MenuChampionshipRecap.this, R.string.raceAborted, Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
}
