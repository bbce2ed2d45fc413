/*
 * Binds standings rows for the rank screens, reusing recycled rows through a holder in the view
 * tag. Group boundaries are found by comparing each row's group with the row above. The list must
 * therefore keep each group's clubs together, or the headers and counted ranks come out wrong.
 * groupOf gives the null-safe group that both the header check and rankOf compare.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

/**
 * Standings rows in list order (row i is clubs.get(i)): position, logo, name, played, won, drawn,
 * lost, goal difference and points. A row starting a new group (and the first row) carries the
 * column captions, with the group name ("Group A" for group "A") when the row has one.
 */
public class RankClubsAdapter extends BaseAdapter {

    /**
     * Kept for getString when the group caption is formatted.
     */
    private Activity mActivity;
    /**
     * The caller's list, such as GlobalValue.arrRankClubs, not a copy; getCount treats null as
     * empty.
     */
    private ArrayList<RankClubsObj> mClubs;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;

    public RankClubsAdapter(Activity activity, ArrayList<RankClubsObj> clubs) {
        mActivity = activity;
        mClubs = clubs;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mImageLoader = new ImageLoader(activity);
    }

    class RankClubsHolder {
        private LinearLayout headerLayout;
        private TextView groupLabel, positionLabel, nameLabel, playedLabel, winLabel, drawLabel,
                loseLabel, goalDiffLabel, pointLabel;
        private ImageView clubLogo;
    }

    @Override
    public int getCount() {
        return mClubs == null ? 0 : mClubs.size();
    }

    @Override
    public Object getItem(int position) {
        return mClubs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * A null group reads as empty. Clubs without a group therefore all count as one group, whose
     * header shows the captions but no group label.
     */
    private String groupOf(int position) {
        String group = mClubs.get(position).getGroup();
        return group == null ? "" : group;
    }

    /**
     * The position sent by the server (group standings), else the rank counted within the group.
     */
    private String rankOf(int position) {
        // A position sent by the server is shown exactly as sent.
        String serverPosition = mClubs.get(position).getmPosition();
        if (serverPosition != null && !serverPosition.isEmpty()) {
            return serverPosition;
        }
        // Walks back to the first row of the same group. For example, take groups A, A, A, B, B
        // with no server positions: at position 4 the walk stops at 3 because row 2 is in A,
        // giving 4 - 3 + 1 = 2.
        int first = position;
        while (first > 0 && groupOf(first - 1).equals(groupOf(position))) {
            first--;
        }
        return String.valueOf(position - first + 1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankClubsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_rank_clubs, parent, false);
            holder = new RankClubsHolder();
            holder.headerLayout = (LinearLayout) convertView.findViewById(R.id.ll_rank_header);
            holder.groupLabel = (TextView) convertView.findViewById(R.id.lbl_rank_group);
            holder.positionLabel = (TextView) convertView.findViewById(R.id.lbl_rank_position);
            holder.clubLogo = (ImageView) convertView.findViewById(R.id.img_rank_logo);
            holder.nameLabel = (TextView) convertView.findViewById(R.id.lbl_rank_name);
            holder.playedLabel = (TextView) convertView.findViewById(R.id.lbl_rank_played);
            holder.winLabel = (TextView) convertView.findViewById(R.id.lbl_rank_win);
            holder.drawLabel = (TextView) convertView.findViewById(R.id.lbl_rank_draw);
            holder.loseLabel = (TextView) convertView.findViewById(R.id.lbl_rank_lose);
            holder.goalDiffLabel = (TextView) convertView.findViewById(R.id.lbl_rank_gdiff);
            holder.pointLabel = (TextView) convertView.findViewById(R.id.lbl_rank_point);
            convertView.setTag(holder);
        } else {
            holder = (RankClubsHolder) convertView.getTag();
        }

        RankClubsObj club = mClubs.get(position);
        // Row 0 always gets a header. Any other row gets one only when its group differs from the
        // row above, e.g. position 3 in A, A, A, B.
        String group = groupOf(position);

        // Recycled rows may carry a header, so its visibility is set on every bind.
        if (position == 0 || !group.equals(groupOf(position - 1))) {
            holder.headerLayout.setVisibility(View.VISIBLE);
            // An empty group hides only the label; the column captions stay visible.
            holder.groupLabel.setVisibility(group.isEmpty() ? View.GONE : View.VISIBLE);
            holder.groupLabel.setText(mActivity.getString(R.string.text_rank_group, group));
        } else {
            holder.headerLayout.setVisibility(View.GONE);
        }

        // Every field is set on every bind, so a recycled row shows none of its previous club's
        // values.
        holder.positionLabel.setText(rankOf(position));
        holder.nameLabel.setText(club.getmNameClubs());
        holder.playedLabel.setText(club.getmPlayed());
        holder.winLabel.setText(club.getmWin());
        holder.drawLabel.setText(club.getmDraw());
        holder.loseLabel.setText(club.getmLose());
        holder.goalDiffLabel.setText(club.getmGDiff());
        holder.pointLabel.setText(club.getmPoint());
        mImageLoader.DisplayImage(club.getmImage(), holder.clubLogo);
        return convertView;
    }
}
