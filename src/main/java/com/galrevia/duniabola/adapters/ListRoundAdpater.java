/*
 * Lists named rounds in a RecyclerView, giving the row at selectedIndex the pressed-tab background
 * and every other row a transparent one.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.RoundObj;

import java.util.List;

public class ListRoundAdpater extends RecyclerView.Adapter<ListRoundAdpater.MyViewHolder> {

	private List<RoundObj> rounds;
	private Activity activity;
	/**
	 * -1 matches no position, so no row is highlighted until setCurrentIndex is called.
	 */
	private int selectedIndex = -1;

	public class MyViewHolder extends RecyclerView.ViewHolder {
		
		public TextView title;
		public LinearLayout llItemRound;

		public MyViewHolder(View view) {
			super(view);
			title = (TextView) view.findViewById(R.id.lblNameRound);
			llItemRound = (LinearLayout)view.findViewById(R.id.llItemRound);
		}
	}

	public ListRoundAdpater(Activity activity, List<RoundObj> listRounds) {
		this.activity = activity;
		this.rounds = listRounds;
	}

	@Override
	public int getItemCount() {
		return rounds.size();
	}

	@Override
	public void onBindViewHolder(MyViewHolder holder, int position) {

		RoundObj round = rounds.get(position);

		if (round != null) {
			
			// Both cases set a background because a recycled holder may still carry the highlight
			// from another position.
			if(position == selectedIndex)
				holder.llItemRound.setBackgroundResource(R.color.background_tab_pressed);
			else
				holder.llItemRound.setBackgroundResource(R.color.transparent);	
			
			holder.title.setText(round.getName());
		}
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View itemView = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.item_round, parent, false);

		return new MyViewHolder(itemView);
	}

	/**
	 * Only stores the index; the highlight moves when rows are bound again, e.g. after
	 * notifyDataSetChanged.
	 */
	public void setCurrentIndex(int index) {
		selectedIndex = index;
	}
}
