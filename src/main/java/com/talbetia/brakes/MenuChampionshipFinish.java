/*
 * Final screen of a championship. It loads the saved status and fills the ranking table. On exit
 * it records any unlock the player earned and deletes the saved status. It then either closes or
 * opens the victory screen for the newly unlocked track.
 */
package com.talbetia.brakes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TableLayout;

import com.talbetia.brakes.racing.ChampionshipStatus;
import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

public class MenuChampionshipFinish extends CustomFontActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		final ChampionshipStatus cs = ChampionshipStatus.load(this);
		
		setContentView(R.layout.championship_finish);
		
		TableLayout table = (TableLayout)findViewById(R.id.rankingTable);
		
		putRankingOnTable(table, cs.getRank());

		Button menuChampionshipExit = (Button)findViewById(R.id.menuChampionshipExit);
	    
	    menuChampionshipExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// checkUnlock has to run before delete because it reads cs. Once the status is
				// deleted, the entry screen finds nothing saved and disables continue.
				final int unlockedTrack = checkUnlock(cs);
				cs.delete(MenuChampionshipFinish.this);
				if (unlockedTrack == -1) {
					finish();
				} else {
					Intent intent = new Intent(MenuChampionshipFinish.this, MenuChampionshipVictory.class);
					intent.putExtra("track", unlockedTrack);
					startActivity(intent);
					finish();
				}
			}
		});
		
		
	    
	    setCustomFont();

	}

	
	/**
	 * Returns -1 unless the first rank entry's car name is "Player". On a win it unlocks the track
	 * after championshipId if one exists, marks this championship completed, and saves the user
	 * data. Example with 4 tracks: championshipId 1 unlocks track 2 and returns 2. With
	 * championshipId 3 it returns -1, but the championship is still marked complete.
	 */
	private int checkUnlock(ChampionshipStatus cs) {
		if (cs.getRank().get(0).carName.equals("Player")) {
			int res = -1;
    		DatiUtente u = DatiUtente.get(MenuChampionshipFinish.this);
    		if (cs.championshipId < TrackDescriptor.TRACKS.length-1) {
    			u.pisteSbloccate[cs.championshipId+1] = true;
    			res           =  cs.championshipId+1;
    		}
    		if (cs.championshipId < ChampionshipDescriptor.CHAMPIONSHIPS.length) {
    			u.campionatiCompletati[cs.championshipId] = true;
    		}
    		u.save(MenuChampionshipFinish.this);
    		return res;
	    } else {
	    	return -1;
	    }
	}
}
