/*
 * Fills the rows of a league drawer list. Each row shows the league name and a logo, which is
 * loaded through an ImageLoader when the league has a logo value, or else is a bundled icon chosen
 * by the league's type code. Rows are recycled through a LeagueViewHolder kept in the view tag.
 */
package com.galrevia.duniabola.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.LeagueObj;

import java.util.ArrayList;

public class LeagueDrawerAdapter extends BaseAdapter {

	private Activity activity;
	private ArrayList<LeagueObj> leagues;

	/**
	 * Read and written only through getmPosition and setmPosition; getView's own position
	 * parameter shadows it.
	 */
	private int position;

	private LayoutInflater inflater;
	private ImageLoader imageLoader;

	static class LeagueViewHolder {
		
		ImageView logo;
		TextView name;
        
    }

	public LeagueDrawerAdapter(Activity activity, ArrayList<LeagueObj> leagues) {
		this.leagues = leagues;
		this.inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One ImageLoader is created per adapter and shared by all rows.
		this.imageLoader = new ImageLoader(activity);
		this.activity = activity;
	}

	public int getCount() {
		// A null list is reported as 0 rows by catching the NullPointerException from size().
		try {
			return leagues.size();
		} catch (NullPointerException e) {
			return 0;
		}
	}

	public Object getItem(int position) {
		return leagues.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	public View getView(int position, View convertView, ViewGroup parent) {

		View vi = convertView;
		LeagueViewHolder holder;

		// A row is inflated only when no recycled view is given; otherwise the holder comes back
		// from the tag.
		if (convertView == null) {
			holder = new LeagueViewHolder();
			vi = inflater.inflate(R.layout.item_drawer_league, null);

			holder.logo = (ImageView) vi.findViewById(R.id.logo_league);
			holder.name = (TextView) vi.findViewById(R.id.lbl_league);
			// Selected so that marquee ellipsizing, if the layout uses it, can scroll the name.
			holder.name.setSelected(true);

			vi.setTag(holder);
		} else
			holder = (LeagueViewHolder) vi.getTag();

		LeagueObj mLeagueObj = leagues.get(position);
		if (mLeagueObj != null) {
			holder.name.setText(mLeagueObj.getmName());
			// A non-empty logo value is passed to the ImageLoader with this row's ImageView. An
			// empty one falls back to a drawable chosen by the type code, with ic_livescores for
			// every code not listed.
			if(!mLeagueObj.getmLogo().equals("")) {
				imageLoader.DisplayImage(mLeagueObj.getmLogo(), holder.logo);
			}
			else {
				if(mLeagueObj.getmType().equals("8888"))
					holder.logo.setImageResource(R.drawable.ic_promotion);
				else if(mLeagueObj.getmType().equals("69"))
					holder.logo.setImageResource(R.drawable.ic_news);
				else if(mLeagueObj.getmType().equals("68"))
					holder.logo.setImageResource(R.drawable.ic_bigwin);
				else if(mLeagueObj.getmType().equals("67"))
					holder.logo.setImageResource(R.drawable.ic_stream_a);
				else
					holder.logo.setImageResource(R.drawable.ic_livescores);
			}
		}
		return vi;
	}

	public int getmPosition() {
		return position;
	}

	public void setmPosition(int position) {
		this.position = position;
	}
}
