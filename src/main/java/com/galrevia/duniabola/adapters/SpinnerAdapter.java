/*
 * Supplies spinner rows for a list of plain strings and colours each entry by where it sits
 * relative to a current position given at construction. Entries before that position are grey, the
 * entry at it uses the current-round colour, and later ones are black. Position 0 is always dark
 * yellow, which overrides the others.
 */
package com.galrevia.duniabola.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrevia.duniabola.R;

import java.util.ArrayList;

@SuppressLint("NewApi")
public class SpinnerAdapter extends BaseAdapter {
	private ArrayList<String> items;
	private LayoutInflater inflater;
	/**
	 * Index that each row's position is compared against to pick the row's colour.
	 */
	private int currentPosition;
	private Activity activity;
	
	public SpinnerAdapter(Activity activity, 
			ArrayList<String> items, int currentPosition) {
		this.items = items;
		this.activity = activity;
		inflater = (LayoutInflater) activity.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		this.currentPosition = currentPosition;
	}
	
	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every entry reports id 0, so ids cannot tell entries apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SpinnerItemViewHolder wrapper;
		
		if (convertView == null) {
			wrapper = new SpinnerItemViewHolder();
			
			convertView = inflater.inflate(R.layout.item_spinner, null);
			wrapper.label = (TextView) convertView
					.findViewById(R.id.lbl_item_spinner);
			wrapper.label.setSelected(true);
			convertView.setTag(wrapper);
		} else {
			wrapper = (SpinnerItemViewHolder) convertView.getTag();
		}
		
		String item = "";
		// An out-of-range position is swallowed and leaves item empty, which makes the binding
		// below be skipped.
		try {
			item = items.get(position);
		} catch (IndexOutOfBoundsException e) {
			e.toString();
		}
		
		// An empty item leaves a recycled row with its previous text and colour. Example with
		// currentPosition 3: position 1 is grey, 3 gets the current colour, 5 is black, and 0 is
		// dark yellow.
		if (!item.equals("") && !item.isEmpty()) {
			wrapper.label.setText(item);
			if (currentPosition == position) {
				wrapper.label.setTextColor(activity.getResources().getColor(R.color.textColor_curentRound));
			} else if (currentPosition > position) {
				wrapper.label.setTextColor(activity.getResources().getColor(R.color.gray));
			} else {
				wrapper.label.setTextColor(activity.getResources().getColor(R.color.black));
			}
			
			// Checked last so it overrides the colour chosen above, even when position 0 is also
			// the current one.
			if (position == 0) {
				wrapper.label.setTextColor(activity.getResources().getColor(R.color.yellow_dark));
			}
		}
		return convertView;
	}
	
	class SpinnerItemViewHolder {
		private TextView label;
	}

}
