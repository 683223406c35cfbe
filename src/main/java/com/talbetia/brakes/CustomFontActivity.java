/*
 * Base activity that goes fullscreen with no title bar and loads a typeface from assets in
 * onCreate. After a subclass sets its content, setCustomFont walks the window's view tree
 * depth-first and applies that typeface to every TextView. putRankingOnTable rebuilds a
 * TableLayout from a list of rankings, one inflated row each, then applies the font again.
 */
package com.talbetia.brakes;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.talbetia.brakes.racing.ChampionshipStatus;

import java.util.List;

public class CustomFontActivity extends Activity {
	/**
	 * Set in onCreate, so it is null until super.onCreate has run; setCustomFont should only be
	 * called after that.
	 */
	Typeface mFace;
    	/** Called when the activity is first created. */
    	@Override
    	protected void onCreate(Bundle savedInstanceState) {
        	super.onCreate(savedInstanceState);

		// Fullscreen, no title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
    		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                         	WindowManager.LayoutParams.FLAG_FULLSCREEN);

        	mFace = Typeface.createFromAsset(this.getAssets(), "fonts/custom.ttf");
    	}

	/** Mostra una classifica a video **/
	public void putRankingOnTable(TableLayout table, List<ChampionshipStatus.Ranking> ranking) {
		// delete children
		table.removeAllViews();
		// re-create
		for(ChampionshipStatus.Ranking r : ranking) addRank(r,table);	
		// The rows were just inflated with the default typeface, so the whole tree is walked again
		// to give them the custom one.
		setCustomFont();
	}

	/** Aggiunge un ranking a una tabella **/
	private void addRank(ChampionshipStatus.Ranking r, TableLayout t) {
		View v = LayoutInflater.from(this).inflate(R.layout.table_row_ranking, null);	
		ImageView imgview = (ImageView) v.findViewById(R.id.chartCar);
		imgview.setImageResource(r.carImageId);
		TextView nome = (TextView) v.findViewById(R.id.chartPilot);
		nome.setText(r.carName);
		// Only the row whose name equals "Player" gets a different text colour.
		if(r.carName.equals("Player")) nome.setTextColor(-120);
		TextView punti = (TextView) v.findViewById(R.id.chartTime);
		// The score is turned into a String first; setText with a bare int would be read as a
		// string resource id.
		punti.setText(""+r.score);
		t.addView(v);
	}

	protected void setCustomFont() {
		setFontToEverybody(mFace);
	}

	protected void setFontToEverybody(Typeface mFace) {
	        View v = getWindow().getDecorView();
	        // Starts from the window's root view; if that root is not a ViewGroup, nothing is
	        // changed.
	        if(v instanceof ViewGroup) setFontToEverybody(mFace, (ViewGroup)v);
	}

	protected void setFontToEverybody(Typeface mFace, ViewGroup wg) {
		for(int i=0; i<wg.getChildCount(); ++i) {
	                View w = wg.getChildAt(i);
                        // Buttons are TextView subclasses, so they get the typeface here as well.
                        if(w instanceof TextView)
                                ((TextView)w).setTypeface(mFace);
                        if(w instanceof ViewGroup)
                                setFontToEverybody(mFace,(ViewGroup)w);
                }
        }
}
