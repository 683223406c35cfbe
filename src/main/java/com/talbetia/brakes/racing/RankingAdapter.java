/*
 * Adapts a list of Ranking entries to a list view, where each row shows the car image, the car
 * name and the score. The constructor decodes every car bitmap once, one for each distinct image
 * id, and every row that getView builds reuses them.
 */
package com.talbetia.brakes.racing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talbetia.brakes.R;
import com.talbetia.brakes.racing.ChampionshipStatus.Ranking;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<Ranking> rank;
	/**
	 * Keyed by drawable resource id, so rankings with the same car share one decoded bitmap.
	 */
	private Map<Integer, Bitmap> bitmaps = new HashMap<Integer, Bitmap>();
	
	public RankingAdapter(Context context, List<Ranking> rank) {
		mInflater = LayoutInflater.from(context);
		this.rank = rank;
		for (Ranking r : rank) {
			if (!bitmaps.containsKey(r.carImageId))
				bitmaps.put(r.carImageId, BitmapFactory.decodeResource(context.getResources(), r.carImageId));
		}
	}

	@Override
	public int getCount() {
		return rank.size();
	}

	@Override
	public Object getItem(int position) {
		return rank.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, since Ranking has no id of its own.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Ranking r = rank.get(position);
		// Each call inflates a new row and does not reuse the row passed in.
		convertView = mInflater.inflate(R.layout.list_item_icon_text_text, null);
		
		((ImageView)convertView.findViewById(R.id.icon)).setImageBitmap(bitmaps.get(r.carImageId));
		((TextView)convertView.findViewById(R.id.name)).setText(r.carName);
		((TextView)convertView.findViewById(R.id.score)).setText("" + r.score);
		return convertView;
	}

}
