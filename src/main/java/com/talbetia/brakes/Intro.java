/*
 * Splash screen that fades in an image and then opens the main menu. Either a tap on the image or
 * the end of the fade-in calls goToMenu, which hides the image, starts MainMenu and finishes this
 * activity.
 */
package com.talbetia.brakes;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class Intro extends CustomFontActivity {
    public void onCreate(Bundle savedInstanceState){
        	super.onCreate(savedInstanceState); 
       		setContentView(R.layout.menu_intro);
		
		// Called after setContentView because the font is only applied to views that already
		// exist.
		setCustomFont();
		
		final ImageView myImageView = (ImageView) this.findViewById(R.id.intro);
		
		Animation myFadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		myImageView.startAnimation(myFadeInAnimation); 

		myImageView.setOnClickListener(new View.OnClickListener() {
		 	public void onClick(View v) {
				goToMenu();
			}
		});
		
		// Aggiungi l'animation listener, ed una volta terminata la splashscreen passa 
		// alla main activity (Menu principale)
		
		myFadeInAnimation.setAnimationListener(new Animation.AnimationListener() {
            		@Override
            			public void onAnimationStart(Animation animation) {
            			}

	        		@Override
	        		public void onAnimationRepeat(Animation animation) {
        			}

	        		@Override
	        		public void onAnimationEnd(Animation animation) {
				 	goToMenu();
		        	}
		});
    }

	public void goToMenu() {
		// Nascondi la splash screen
		final ImageView myImageView = (ImageView) this.findViewById(R.id.intro);
		myImageView.setVisibility(View.INVISIBLE);
		Intent intent = new Intent(Intro.this, MainMenu.class);
     		startActivity(intent); 
		// Finishing removes the splash from the back stack, so pressing back in the menu does not
		// return here.
		finish();
	}
}
