/*
 * Lets the player pick a championship from a gallery of trophies. Each onResume rebuilds the icon
 * array from the user's completed championships, installs a new adapter that reads it, and wires
 * the listeners. Clicking an open championship saves a fresh status for it and opens the recap.
 * Selecting one fills the name, difficulty and description texts.
 */
package com.talbetia.brakes;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.talbetia.brakes.racing.ChampionshipStatus;
import com.talbetia.brakes.racing.descriptors.ChampionshipDescriptor;

public class MenuChooseChampionship extends CustomFontActivity {
	/**
	 * Written by the ImageAdapter constructor and used when it builds each item view.
	 */
	private Context mContext;

    /**
     * One drawable per championship, rebuilt on every onResume. The adapter takes both its count
     * and its images from this array.
     */
    private int[] mImageIds;
    
    private DatiUtente datiUtente;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.choose_championship);
        datiUtente = DatiUtente.get(this);
        
        
        setCustomFont();
    }

    @Override
	protected void onResume() {
    	// questo evento viene generato ogni volta che la activity ridiviene visibile al utente
    	// (ad esempio dopo una gara, dopo le opzioni, etc...)
    	
    	super.onResume();
    	
    	
    	// A championship is open when it is completed or the one before it is completed. The first
    	// is always open because nextUnlocked starts true. Example, completed {true, false,
    	// false}: index 0 gets trophy, index 1 gets trophy_no, index 2 gets trophy_lock.
    	mImageIds = new int[ChampionshipDescriptor.CHAMPIONSHIPS.length];
    	boolean nextUnlocked = true;
		for (int i=0; i<ChampionshipDescriptor.CHAMPIONSHIPS.length; i++) {
			boolean completato = datiUtente.campionatiCompletati[i];
			
			boolean sbloccato;
			
			if (completato) {
				sbloccato = true;
			} else {
				sbloccato = nextUnlocked;
			}
			nextUnlocked = completato;
			
			mImageIds[i] = (completato ? R.drawable.trophy : (sbloccato ? R.drawable.trophy_no : R.drawable.trophy_lock));
		}
    	

		
       	final TextView tv     = (TextView) findViewById(R.id.championshipName);
       	final TextView tvType = (TextView) findViewById(R.id.championshipType);
       	final TextView tvDesc = (TextView) findViewById(R.id.championshipDesc);
        
    	Gallery g = (Gallery) findViewById(R.id.galleryChampionship);
        
        g.setAdapter(new ImageAdapter(this));
        g.setFadingEdgeLength(150);

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
            	// Applies the same rule as the icons: position 0, or any position whose
            	// predecessor is completed, may start.
            	if (position == 0 || datiUtente.campionatiCompletati[position-1]) {
            		Toast.makeText(MenuChooseChampionship.this, R.string.newChampionshipStarted, Toast.LENGTH_SHORT).show();
            		
            		// The new status is saved before the recap opens, because the recap reads the
            		// status from storage rather than from the intent.
            		ChampionshipStatus s = new ChampionshipStatus(ChampionshipDescriptor.CHAMPIONSHIPS[position]);
	            	s.save(MenuChooseChampionship.this);
	            	
    				Intent intent = new Intent(MenuChooseChampionship.this, MenuChampionshipRecap.class);
		            startActivity(intent);
		            finish();
            	} else {
            		Toast.makeText(MenuChooseChampionship.this, R.string.newChampionshipLocked, Toast.LENGTH_SHORT).show();
            	}
            }
        });
        
        
        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				ChampionshipDescriptor d = ChampionshipDescriptor.CHAMPIONSHIPS[position];
        		tv.setText    (d.name);
        		// Shows difficolta followed by the track count, so a championship with 4 tracks
        		// ends in ", 4 races".
        		tvType.setText(d.difficolta + 
        				", "       +
        				d.tracks.length      +
        				" races");
        		tvDesc.setText(d.desc);
			}
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			
		});
    	
    }
    
    /**
     * Shows the long-pressed position. The cast requires the menu info to come from an
     * AdapterView.
     */
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
        Toast.makeText(this, "Longpress: " + info.position, Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * An inner class, so it can read the activity's mImageIds and write its mContext. getItem and
     * getItemId both just return the position.
     */
    public class ImageAdapter extends BaseAdapter {
        /**
         * Never assigned in this file, so it stays 0, which setBackgroundResource treats as
         * removing the background.
         */
        int mGalleryItemBackground;


        public ImageAdapter(Context c) {
            mContext = c;
        }

        public int getCount() {
            return mImageIds.length;
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * convertView is ignored, so every call builds a new ImageView sized 188 by 148 with the
         * icon stretched to fill it.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            
        	ImageView i = new ImageView(mContext);

            i.setImageResource(mImageIds[position]);
            i.setScaleType(ImageView.ScaleType.FIT_XY);
            i.setLayoutParams(new Gallery.LayoutParams(188, 148));
            i.setPadding(30, 20, 30, 20);
            
            i.setBackgroundResource(mGalleryItemBackground);
            
            return i;
        }
    }

}
