package com.talbetia.brakes;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.talbetia.brakes.racing.TipoGara;

/**
 * Main menu that routes to practice, single race, championship and credits, and holds the sound
 * on/off switch.
 */
public class MainMenu extends CustomFontActivity {
	// Codice per callbacks relativi a richieste di codici
	private static final int GET_CODE = 0;
    
    	/** Called when the activity is first created. */
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
       	super.onCreate(savedInstanceState);
		setContentView(R.layout.main_menu);

		// Needs the layout already set, because it updates the menuSound button's icon.
		loadSound();

		// Recupero dei vari controlli per le gestione degli eventi di selezione
        	final Button bPractice = (Button) findViewById(R.id.menuPractice);
		final Button bSingleRace = (Button) findViewById(R.id.menuSingleRace);
		final Button bChampionship = (Button) findViewById(R.id.menuChampionship);
		final Button bCredits = (Button) findViewById(R.id.menuCredits);
		final ImageButton bSound = (ImageButton) findViewById(R.id.menuSound);

		// configurazione gestione del comando "practice"
		bPractice.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this,MenuChooseTrack.class);
				// Practice and single race open the same screen. The "tipoGara" extra carries the
				// enum name that tells them apart.
				intent.putExtra("tipoGara", TipoGara.PRACTICE.toString());
				startActivity(intent);
			}
		});
		
		// configurazione gestione del comando "i miei crediti"
		bCredits.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this,MenuCredits.class);
				startActivity(intent);
			}
		});

		// configurazione gestione del comando "corsa singola"
		bSingleRace.setOnClickListener(new View.OnClickListener() {
 			public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this,MenuChooseTrack.class);
				intent.putExtra("tipoGara", TipoGara.SINGLE_RACE.toString());
				startActivity(intent);
			}
		});

		// configurazione gestione del comando "campionato"
		bChampionship.setOnClickListener(new View.OnClickListener() {
	 		public void onClick(View v) {
				Intent intent = new Intent(MainMenu.this, MenuChampionship.class);
				startActivity(intent);
			}
		});
		
		// configurazione gestione del comando "on/off-audio"
		bSound.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				toggleSound();
			}
		});

		// Called last so the font reaches every button in the layout.
		setCustomFont();
  	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** Load "sound on" preference, and "load" the button in graphic fashion **/
	private void loadSound() {
		// recupero l'opzione di stato audio
		SharedPreferences settings = getSharedPreferences("PREFS",0);
		// Sound counts as on until the user first toggles it.
		boolean sound = settings.getBoolean("sound", true);
		setSoundIcon(sound);
	}
	
	/** set the sound ON/OFF icon **/ 
	private void setSoundIcon(boolean sound) {
		final ImageButton bSound = (ImageButton) findViewById(R.id.menuSound);
		if(sound) bSound.setImageResource(R.drawable.sound_icon_on);
		else bSound.setImageResource(R.drawable.sound_icon_off);
	}

	/** toggle "sound" preference and graphic appearance **/
	private void toggleSound() {
		// recupero l'opzione di stato audio
		SharedPreferences settings = getSharedPreferences("PREFS",0);
		// Must use the same "PREFS" file, "sound" key and default true as loadSound, or the icon
		// and the stored state drift apart.
		boolean sound = settings.getBoolean("sound", true);
		sound = !sound;
		// salvo il nuovo stato
		SharedPreferences.Editor ed = settings.edit();
		ed.putBoolean("sound",sound);
		// commit writes synchronously, so the stored value is updated before the icon changes.
		ed.commit();
		// Aggiorno stato delle icone
		setSoundIcon(sound);
	}
}
