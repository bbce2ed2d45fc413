/*
 * Shows a top-scorer table. Each call to getView sorts the caller's list in place by score,
 * highest first, then fills the row at that position. The row shows a rank of position+1, a
 * highlight colour for the top places, the player name, the score and a club logo loaded through
 * ImageLoader. Rows are recycled through a holder kept in the view tag.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.TopScorerObj;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class TopScoreAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<TopScorerObj> scorers;
	private ImageLoader imageLoader;
    /**
     * Overwritten by every getView call; it holds only the rank of the row being drawn.
     */
    private int rank = 0;

	private LayoutInflater inflater;

	public TopScoreAdapter(Activity activity, ArrayList<TopScorerObj> scorers) {
		this.activity = activity;
		this.scorers = scorers;

		inflater = (LayoutInflater) activity.getSystemService(Context. LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(activity);

	}

	/**
	 * Caches a row's child views so a recycled row skips findViewById.
	 */
	class TopScorerHolder {
		private TextView rankLabel, playerLabel, scoreLabel;
		private ImageView clubLogo;
        private TableLayout rowLayout;
	}

	@Override
	public int getCount() {
		return scorers.size();
	}

	@Override
	public Object getItem(int position) {
		return scorers.get(position);
	}

	@Override
	public long getItemId(int position) {

		// All rows report id 0.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		TopScorerHolder holder;

		if (v == null) {
			holder = new TopScorerHolder();

			v = inflater.inflate(R.layout.item_top_score, null);

			holder.rowLayout 	= (TableLayout) v.findViewById(R.id.tbl_top_scorer);
			holder.rankLabel 	= (TextView)  v.findViewById(R.id.lbl_rank_player);
			holder.playerLabel 	= (TextView)  v.findViewById(R.id.lbl_player_name);
			holder.scoreLabel 	= (TextView)  v.findViewById(R.id.lbl_scores);
			// Set only when the row is first inflated, because the selected state stays with the
			// recycled view.
			holder.playerLabel.setSelected(true);

			holder.clubLogo		= (ImageView) v.findViewById(R.id.img_logo);

			v.setTag(holder);
		} else {
			holder = (TopScorerHolder) v.getTag();
		}

        // sort
        Collections.sort(scorers, new Comparator() {

            // Compares b against a to sort in descending order. Scores 12 and 9 put the 12 first.
            public int compareByScoreDescending(TopScorerObj a, TopScorerObj b) {
                return Integer.valueOf(b.getmScore()).compareTo(Integer.valueOf(a.getmScore()));
            }

            @Override
            public int compare(Object object1, Object object2) {
                return compareByScoreDescending((TopScorerObj) object1, (TopScorerObj) object2);
            }


        });

		TopScorerObj scorer = scorers.get(position);
        rank = position + 1;

        if (scorer!=null){
            // set color
            if(rank == 1){
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.background_top_1));

            } else if(rank == 2 || rank == 3 || rank == 4){
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.background_top_4));

            } else {
                holder.rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.white));
                holder.rankLabel.setTextColor(activity.getResources().getColor(R.color.black));
                holder.playerLabel.setTextColor(activity.getResources().getColor(R.color.black));
                holder.scoreLabel.setTextColor(activity.getResources().getColor(R.color.black));

            }

            holder.rankLabel.setText(rank + "");
            holder.playerLabel.setText(scorer.getmPlayer());
            holder.scoreLabel.setText(scorer.getmScore());

            // set logo
            try {
                // Passes the club value as the image address. A NullPointerException from the load
                // is printed and the logo is left as it was.
                imageLoader.DisplayImage(scorer.getmClub(),holder.clubLogo);
            }
            catch (NullPointerException e) {
                e.printStackTrace();
            }

		}

		return v;
	}

}
