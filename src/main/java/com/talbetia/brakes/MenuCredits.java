/*
 * Static screen that shows the credits layout in the custom font.
 */
package com.talbetia.brakes;

import android.os.Bundle;

public class MenuCredits extends CustomFontActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.menu_credits);
	    setCustomFont();
	}
}
