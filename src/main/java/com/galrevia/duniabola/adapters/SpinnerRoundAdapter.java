/*
 * Supplies spinner rows for a list of rounds, showing each round's name in the shared single-label
 * item layout and reusing rows through a tagged holder. A round is drawn in the main background
 * colour when its id is empty or it reports itself as current, and in black otherwise.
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
import com.galrevia.duniabola.objects.RoundObj;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpinnerRoundAdapter extends BaseAdapter {
	private ArrayList<RoundObj> rounds;
	private LayoutInflater inflater;
	private Activity activity;
	
	public SpinnerRoundAdapter(Activity activity, 
			ArrayList<RoundObj> rounds) {
		this.rounds = rounds;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return rounds.size();
	}

	@Override
	public Object getItem(int position) {
		return rounds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every entry reports id 0, so ids cannot tell rounds apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerRoundViewHolder wrapper;
		
		if (convertView == null) {
			wrapper = new SpinnerRoundViewHolder();
			
			convertView = inflater.inflate(R.layout.item_spinner, null);
			wrapper.label = (TextView) convertView
					.findViewById(R.id.lbl_item_spinner);
			wrapper.label.setSelected(true);
			convertView.setTag(wrapper);
		} else {
			wrapper = (SpinnerRoundViewHolder) convertView.getTag();
		}
		
		// This cast matches the list's element type, because getItem returns the list element
		// itself.
		RoundObj round = (RoundObj) getItem(position);
		
		// A null round leaves a recycled row showing its previous name and colour.
		if (round != null) {
			wrapper.label.setText(round.getName());
			
			// The highlight is chosen by content, not index, so an empty-id entry and the current
			// round share one colour and several rows can be highlighted at once. getId must not
			// return null here, or equals throws.
			if (round.getId().equals("") || round.isCurrent()) {
				wrapper.label.setTextColor(ContextCompat.getColor(activity, R.color.background_main));
			} else {
				wrapper.label.setTextColor(ContextCompat.getColor(activity, R.color.black));
			}
		}
		
		return convertView;
	}
	
	class SpinnerRoundViewHolder {
		private TextView label;
	}

}
