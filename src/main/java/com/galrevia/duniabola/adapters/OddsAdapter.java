/*
 * Binds OddObj entries to item_odds rows with four text fields each, reusing recycled rows through
 * a holder stored in the view tag. The list is shared with the caller, so the rows show its
 * current contents whenever the ListView redraws or is notified.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.OddObj;

import java.util.ArrayList;

/**
 * One row per bookmaker: its name and the home, draw and away odds. It keeps the caller's list, which
 * OddsFragment fills after construction.
 */
public class OddsAdapter extends BaseAdapter {

    /**
     * Must not be null, because getCount reads its size directly.
     */
    private ArrayList<OddObj> mOdds;
    private LayoutInflater mInflater;

    public OddsAdapter(Activity activity, ArrayList<OddObj> odds) {
        mOdds = odds;
        mInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    /**
     * Keeps a row's four labels so that a recycled row skips the lookups.
     */
    class OddsHolder {
        private TextView nameLabel, homeLabel, drawLabel, awayLabel;
    }

    @Override
    public int getCount() {
        return mOdds.size();
    }

    @Override
    public Object getItem(int position) {
        return mOdds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OddsHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_odds, parent, false);
            holder = new OddsHolder();
            holder.nameLabel = (TextView) convertView.findViewById(R.id.lbl_odds_name);
            holder.homeLabel = (TextView) convertView.findViewById(R.id.lbl_odds_home);
            holder.drawLabel = (TextView) convertView.findViewById(R.id.lbl_odds_draw);
            holder.awayLabel = (TextView) convertView.findViewById(R.id.lbl_odds_away);
            convertView.setTag(holder);
        } else {
            holder = (OddsHolder) convertView.getTag();
        }

        OddObj odd = mOdds.get(position);
        // All four labels are set on every bind, so a recycled row never keeps another bookmaker's
        // odds.
        holder.nameLabel.setText(odd.getName());
        holder.homeLabel.setText(odd.getHome());
        holder.drawLabel.setText(odd.getDraw());
        holder.awayLabel.setText(odd.getAway());
        return convertView;
    }
}
