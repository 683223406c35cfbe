/*
 * Shows the track unlocked by winning a championship. The track comes from the "track" extra, used
 * as an index into TrackDescriptor.TRACKS. Tapping either the thumbnail or the continue button
 * closes the screen.
 */
package com.talbetia.brakes;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetia.brakes.racing.descriptors.TrackDescriptor;

public class MenuChampionshipVictory extends CustomFontActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.championship_victory);
		
		setUpScreen();
		
		setCustomFont();
	}

	
	
	
	
	private void setUpScreen() {
		// A missing extras bundle throws here. A missing "track" key yields 0, and an out-of-range
		// index fails at the array lookup below.
		int unlockedTrack = getIntent().getExtras().getInt("track");
		
		
		TrackDescriptor ts = TrackDescriptor.TRACKS[unlockedTrack];
		ImageView trackThumb = (ImageView)findViewById(R.id.trackThumb);
		TextView     trackName = (TextView)  findViewById(R.id.trackName);
		Button     btnContinue = (Button)    findViewById(R.id.menuContinue);
		
		trackThumb.setImageResource(ts.idTrackThumb);
		trackName.setText          (ts.name);
		
		
		View.OnClickListener ocl = new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
		trackThumb.setOnClickListener(ocl);
		btnContinue.setOnClickListener(ocl);
		
	}
		
}
