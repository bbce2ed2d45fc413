/*
 * Shows the home and away first-team line-ups side by side, one row per index, pairing the n-th
 * home player with the n-th away player. The row count comes from the home list alone, so away
 * players beyond its length are not shown, and a shorter away list leaves the away side blank.
 * Rows are recycled through a LineUpViewHolder kept in the view tag.
 */
package com.galrevia.duniabola.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.LineUpObj;

import java.util.ArrayList;
import java.util.Locale;

public class LineUpFirstTeamAdapter extends BaseAdapter {

    private ArrayList<LineUpObj> homeLineUp, awayLineUp;
    /**
     * Scratch fields for the pair being bound; each getView call overwrites them before reading
     * them.
     */
    private LineUpObj awayPlayer, homePlayer;
    private LayoutInflater inflater;

    class LineUpViewHolder {

        private TextView homeName;
        private TextView homeNumber;
        private TextView homePosition;
        private TextView awayName;
        private TextView awayNumber;
        private TextView awayPosition;
        private LinearLayout lineLayout;

    }

    public LineUpFirstTeamAdapter(Activity a, ArrayList<LineUpObj> homeLineUp, ArrayList<LineUpObj> awayLineUp) {
        this.homeLineUp = homeLineUp;
        this.awayLineUp = awayLineUp;
        // Assigned first because the next line reads this field to get the inflater.
        this.activity = a;

        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Only the home list sets the count: 11 home and 10 away players give 11 rows, and the last
     * row has an empty away side.
     */
    public int getCount() {
        return homeLineUp.size();
    }

    /**
     * A row has no single backing item, so getItem returns null and the id is the row position.
     */
    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    private Activity activity;

    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        LineUpViewHolder holder;
        if (convertView == null) {
            holder = new LineUpViewHolder();

            convertView = inflater.inflate(R.layout.item_lineups_firstteam, null);

            holder.awayName = (TextView) convertView.findViewById(R.id.lbl_player_name_firstteam_away);
            holder.homeName = (TextView) convertView.findViewById(R.id.lbl_player_name_firstteam_home);

            holder.awayNumber = (TextView) convertView.findViewById(R.id.lbl_player_number_firstteam_away);
            holder.homeNumber = (TextView) convertView.findViewById(R.id.lbl_player_number_firstteam_home);

            holder.awayPosition = (TextView) convertView.findViewById(R.id.lbl_player_pos_firstteam_away);
            holder.homePosition = (TextView) convertView.findViewById(R.id.lbl_player_pos_firstteam_home);

            holder.lineLayout = (LinearLayout)convertView.findViewById(R.id.liner);

            convertView.setTag(holder);
        } else
            holder = (LineUpViewHolder) convertView.getTag();

        // A shorter away list leaves this row's away side empty.
        awayPlayer = null;
        // Home is read first; since position is below the home size, only the away read can throw,
        // and when it does awayPlayer keeps the null set above.
        try {
            homePlayer = homeLineUp.get(position);
            awayPlayer = awayLineUp.get(position);
        }catch (IndexOutOfBoundsException e) {}

        if (awayPlayer != null) {
            holder.awayName.setText(awayPlayer.getmPlayerName());
            holder.awayNumber.setText(awayPlayer.getmPlayerNumber());
            // The position is upper-cased in the default locale and wrapped in brackets, e.g. "gk"
            // becomes "(GK)".
            holder.awayPosition.setText("(" + awayPlayer.getmPosition().toUpperCase(Locale.getDefault()) + ")");
        } else {
            holder.awayName.setText("");
            holder.awayNumber.setText("");
            holder.awayPosition.setText("");
        }

        // No else branch is needed because position always falls inside the home list, which holds
        // an entry there unless that element is null.
        if (homePlayer != null) {
            holder.homeName.setText(homePlayer.getmPlayerName());
            holder.homeNumber.setText(homePlayer.getmPlayerNumber());
            holder.homePosition.setText("(" + homePlayer.getmPosition().toUpperCase(Locale.getDefault()) + ")");
        }

        return convertView;
    }
}
