/*
 * Lets the player pick a track from a gallery and start a single race. The race type comes from
 * the launching intent's "tipoGara" extra. onResume derives the lap count from that type and the
 * thumbnails from the user's unlocked tracks. Clicking an unlocked track sends the type, track
 * index, laps and cars to the loading screen.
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

import com.talbetia.brakes.racing.TipoGara;
import com.talbetia.brakes.racing.descriptors.CarDescriptor;
import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

public class MenuChooseTrack extends CustomFontActivity {
	private Context mContext;

    private int[] mImageIds;
    
    /**
     * Loaded once in onCreate. pisteSbloccate drives both the thumbnails and the click check, and
     * it is reread on each onResume.
     */
    private DatiUtente datiUtente;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        setContentView(R.layout.choose_track);
        datiUtente = DatiUtente.get(this);
        
        setCustomFont();
    }

	protected void onResume() {
    	// questo evento viene generato ogni volta che la activity ridiviene visibile al utente
    	// (ad esempio dopo una gara, dopo le opzioni, etc...)
    	
    	super.onResume();
    	

   	    // The extra has to hold the name of a TipoGara constant: valueOf throws on any other
   	    // string, and a missing extras bundle fails first.
   	    final TipoGara tipoGara = TipoGara.valueOf(getIntent().getExtras().getString("tipoGara"));
    	
    	final int giriDaFare;
    	// Practice passes -1 laps; every other type passes 3.
    	if (tipoGara == TipoGara.PRACTICE) {
	    	giriDaFare = -1;
    	} else {
    		giriDaFare = 3;
    	}

    	
    	// Index i in this array, in pisteSbloccate and in the click handler always refers to
    	// TRACKS[i]. Locked tracks use their locked thumbnail.
    	mImageIds = new int[TrackDescriptor.TRACKS.length];
    	for (int i=0; i<TrackDescriptor.TRACKS.length; i++) {
    		mImageIds[i] = (datiUtente.pisteSbloccate[i] ? TrackDescriptor.TRACKS[i].idTrackThumb : TrackDescriptor.TRACKS[i].idTrackThumbLocked);
    	}
    	


       	// selezioniamo la pista con cui vogliamo giocare
    	
    	Gallery g = (Gallery) findViewById(R.id.gallery);
    	final TextView tv = (TextView) findViewById(R.id.trackName);
        
    	g.setAdapter(new ImageAdapter(this));
        g.setFadingEdgeLength(150);

        g.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
               	// The gallery position is used directly as the track index, so the gallery order
               	// has to match TrackDescriptor.TRACKS.
               	final int idTrack = position;
               	
               	if (datiUtente.pisteSbloccate[idTrack]) {
                   
	            	Intent intent = new Intent(MenuChooseTrack.this, MenuLoading.class);
	                
	             	intent.putExtra("tipoGara", tipoGara.toString());
	             	intent.putExtra("track", idTrack);
		            intent.putExtra("giriDaFare", giriDaFare);
		            

		            // Practice sends only the player as car1. Other types add the first four
		            // opponents as car2 to car5, so OPPONENTS needs at least four entries.
		            if (tipoGara == TipoGara.PRACTICE) {
		            	intent.putExtra("car1", CarDescriptor.PLAYER);
		            } else {
		            	intent.putExtra("car1", CarDescriptor.PLAYER);
		            	intent.putExtra("car2", CarDescriptor.OPPONENTS[0]);
		            	intent.putExtra("car3", CarDescriptor.OPPONENTS[1]);
		            	intent.putExtra("car4", CarDescriptor.OPPONENTS[2]);
		            	intent.putExtra("car5", CarDescriptor.OPPONENTS[3]);		            	
		            }
		               
		            // MenuLoading passes the race's result back with this same request code 0.
		            startActivityForResult(intent, 0);
               
               	} else {
               		Toast.makeText(MenuChooseTrack.this, R.string.trackLocked, Toast.LENGTH_SHORT).show();
               	}
            }
        });
        
        
        g.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
				// The name is shown for locked tracks too; only a click checks the lock.
				tv.setText(TrackDescriptor.TRACKS[position].name);
				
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
     * Reads the activity's mImageIds, which onResume fills before creating the adapter, and writes
     * the activity's mContext.
     */
    public class ImageAdapter extends BaseAdapter {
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
         * convertView is ignored, so every call builds a new 188 by 148 ImageView.
         * mGalleryItemBackground stays 0, which removes the background.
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
