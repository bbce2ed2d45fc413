/*
 * Supplies spinner rows for a list of ranked clubs, showing each club's name in the shared
 * single-label item layout and reusing rows through a tagged holder. The first entry is drawn in
 * the main background colour and every other entry in black.
 */
package com.galrevia.duniabola.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpinnerClubAdapter extends BaseAdapter {
	private ArrayList<RankClubsObj> clubs;
	private LayoutInflater inflater;
	private Activity activity;
	
	public SpinnerClubAdapter(Activity activity, 
			ArrayList<RankClubsObj> clubs) {
		this.clubs = clubs;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return clubs.size();
	}

	@Override
	public Object getItem(int position) {
		return clubs.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every entry reports id 0, so ids cannot tell clubs apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerClubViewHolder wrapper;
		
		if (convertView == null) {
			wrapper = new SpinnerClubViewHolder();
			
			convertView = inflater.inflate(R.layout.item_spinner, null);
			wrapper.label = (TextView) convertView
					.findViewById(R.id.lbl_item_spinner);
			wrapper.label.setSelected(true);
			convertView.setTag(wrapper);
		} else {
			wrapper = (SpinnerClubViewHolder) convertView.getTag();
		}
		
		// getItem returns the list element, so this cast matches the list's element type; a
		// position outside the list throws from ArrayList.get.
		RankClubsObj club = (RankClubsObj) getItem(position);
		
		// A null club leaves a recycled row showing its previous name and colour.
		if (club != null) {
			wrapper.label.setText(club.getmNameClubs());
			
			// The highlight is chosen by index, not by content, so whichever club sits first gets
			// it.
			if (position == 0) {
				wrapper.label.setTextColor(ContextCompat.getColor(activity, R.color.background_main));
			} else {
				wrapper.label.setTextColor(ContextCompat.getColor(activity, R.color.black));
			}
		}
		
		return convertView;
	}
	
	class SpinnerClubViewHolder {
		private TextView label;
	}

}
