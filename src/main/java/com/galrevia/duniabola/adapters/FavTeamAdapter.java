/*
 * Binds a list of FavoriteObj items to checkboxes in a RecyclerView, one checkbox per item, and
 * writes each toggle straight back into that item's favourite flag. The list is stored as given,
 * so the changes land in the same objects the caller passed in.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.objects.FavoriteObj;

import java.util.ArrayList;

public class FavTeamAdapter extends RecyclerView.Adapter<FavTeamAdapter.ViewHolder> {

    private Activity activity;
    private ArrayList<FavoriteObj> favorites;
    private CheckBox checkBox;

    public static class ViewHolder extends RecyclerView.ViewHolder {

        private CheckBox teamCheckBox;

        public ViewHolder(View view) {
            super(view);
            teamCheckBox = (CheckBox) view.findViewById(R.id.chk_team);
        }

    }

    public FavTeamAdapter(Activity a, ArrayList<FavoriteObj> favorites, CheckBox checkAll) {
        this.activity = a;
        this.favorites = favorites;
        this.checkBox = checkAll;
    }

    @Override
    public int getItemCount() {
        // A null list yields 0 rows: the NullPointerException from size() is caught and its stack
        // trace is printed.
        try {
            return favorites.size();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {

        final FavoriteObj favorite = favorites.get(position);
        if (favorite != null) {
            viewHolder.teamCheckBox.setText(favorite.getName());
            // The listener is removed before setChecked because a recycled holder still carries
            // the listener of the item it showed before; without this, setting the new state would
            // be written into that earlier item.
            viewHolder.teamCheckBox.setOnCheckedChangeListener(null);
            viewHolder.teamCheckBox.setChecked(favorite.isFav());
            viewHolder.teamCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // favorite is the item captured at bind time, so each listener updates only
                    // the object of its own row.
                    favorite.setIsFav(isChecked);
                }
            });
        }

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent with attachToRoot false, since RecyclerView attaches the
        // view itself; the layout root's parameters still apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fav_team, parent, false);
        return new ViewHolder(view);
    }
}
