/*
 * Shows a loading layout, then launches the race activity with every extra this screen received.
 * When the race returns, it hands the race's result code and data back to its own caller and
 * closes.
 */
package com.talbetia.brakes;

import android.content.Intent;
import android.os.Bundle;

public class MenuLoading extends CustomFontActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.menu_loading);
	    setCustomFont();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
		
		// The race is started from a separate thread after a 10 ms pause. An interrupted sleep is
		// ignored, and the race starts anyway.
		Thread t = new Thread() {

			@Override
			public void run() {
				
		    	try {
					sleep(10);
				} catch (InterruptedException e) {
				}
		    	
			    Intent i = getIntent();
		    	
		    	Intent x      = new Intent(MenuLoading.this, Racing.class);
		    	
		    	x.putExtras(i);
		    	startActivityForResult(x, 0);
	    	}
			
		};
					
		t.start();
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			// Forwarding the race's result before finish is how MenuChampionshipRecap receives the
			// '#'-separated ranking.
			setResult(resultCode, data);
			finish();
		}
	}

}
