/*
 * Entry screen for championship mode. It loads any saved championship status and greys out the
 * continue button when none exists. Continue opens the recap of the saved championship, and new
 * opens the championship chooser. When a saved status exists, new first shows a yes/no warning
 * dialog that cannot be dismissed any other way.
 */
package com.talbetia.brakes;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.talbetia.brakes.racing.ChampionshipStatus;

public class MenuChampionship extends CustomFontActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.championship_intro);
		
		Button     menuChampionshipNew = (Button) findViewById(R.id.menuChampionshipNew);
	    Button menuChampionshipContinue = (Button) findViewById(R.id.menuChampionshipContinue);
	   
	    menuChampionshipNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MenuChampionship.this, MenuChooseChampionship.class);
				startActivity(intent);
				finish();
			}
		});

	    
	    
	    
	    // Null means no championship is saved. The listeners below capture this reference, so they
	    // act on the state found when the screen was created, not at click time.
	    final ChampionshipStatus cs = ChampionshipStatus.load(this);
	    
	    if (cs == null) {
	    	menuChampionshipContinue.setEnabled(false);
	    }
	    
	    
	    // Both paths call finish() after starting the next screen, so pressing back there does not
	    // return here.
	    menuChampionshipContinue.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent intent = new Intent(MenuChampionship.this, MenuChampionshipRecap.class);
				startActivity(intent);
				finish();
			}
		});
		
	    // setOnClickListener replaces the listener set earlier on this button, so this is the one
	    // that runs. With a saved status it shows the warning dialog with id 0; otherwise it opens
	    // the chooser directly.
	    menuChampionshipNew.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (cs != null) {
					showDialog(0);
				} else {
					startNewChampionship();
				}
			}
		});
	    
	    setCustomFont();
	}

	private void startNewChampionship() {
		Intent i = new Intent(MenuChampionship.this, MenuChooseChampionship.class);
        startActivity(i);
        finish();
	}
	
	
	/**
	 * showDialog caches the dialog it gets back, so this builds id 0 once, and any other id yields
	 * null. setCancelable(false) stops the back key from dismissing it. Only "yes" moves on to the
	 * chooser.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
	    Dialog dialog = null;
	    	
	    if (id == 0) {
	        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
	        builder.setMessage(R.string.newChampionshipWarning)
	               .setCancelable(false)
	               .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                	   startNewChampionship();
	                   }
	               })
	               .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
	                   public void onClick(DialogInterface dialog, int id) {
	                        dialog.cancel();
	                   }
	               });
	        dialog = builder.create();
	    }
	    
	    return dialog;
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			if (data == null) {
				Toast.makeText(MenuChampionship.this, "Nessun ritorno", Toast.LENGTH_SHORT).show();
			} else { 
				Toast.makeText(MenuChampionship.this, resultCode + ": " + data.getAction(), Toast.LENGTH_SHORT).show();
			}
	}
	
}
