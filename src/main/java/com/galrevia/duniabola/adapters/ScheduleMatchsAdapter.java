/*
 * Binds a list of matches to the rows of a list view, with one inflated match row per item, and
 * reuses recycled rows through a holder kept in each row's tag. Each getView call first sorts the
 * shared match list in place by its time value, then reads the item at the given position.
 * Positions therefore index the time-ordered list, and the caller's list is reordered as well. The
 * match status decides what a row shows: scores only for active or finished matches, a clock time
 * for matches not yet started, and a live or final label with its own colour otherwise.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.JsonConfigs;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.utilities.DateTimeUtility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ScheduleMatchsAdapter extends BaseAdapter {
	/**
	 * Held by reference, because the constructor stores the caller's list as is; getView sorts
	 * this same list, so its owner sees the new order.
	 */
	private ArrayList<MatchObj> matches;

	private LayoutInflater inflater;

	/**
	 * Created once per adapter from the activity and used to load both team logos into each row's
	 * image views.
	 */
	private ImageLoader imageLoader;
	
	/**
	 * Kept for the colour resource lookups made while binding rows.
	 */
	private Activity activity;

	public ScheduleMatchsAdapter(Activity activity,
			ArrayList<MatchObj> matches) {
		this.matches = matches;

		imageLoader = new ImageLoader(activity);

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		this.activity = activity;
	}

	public int getCount() {
		return matches.size();
	}

	public Object getItem(int position) {
		return matches.get(position);
	}

	public long getItemId(int position) {
		// Match ids must be decimal text within long range, or Long.parseLong throws
		// NumberFormatException; the id is read from the list in its current, possibly re-sorted,
		// order.
		return Long.parseLong(matches.get(position).getmMatchId());
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ScheduleMatchViewHolder wrapper;
		// Only a new row pays for inflation and the findViewById lookups; a recycled row gets its
		// cached views back from the tag set below.
		if (convertView == null) {
			wrapper = new ScheduleMatchViewHolder();

			convertView = inflater.inflate(R.layout.item_match, null);

			wrapper.logoTeam1 = (ImageView) convertView
					.findViewById(R.id.img_logo_team1);

			wrapper.logoTeam2 = (ImageView) convertView
					.findViewById(R.id.img_logo_team2);

			wrapper.homeScore = (TextView) convertView
					.findViewById(R.id.lbl_home_score);

			wrapper.awayScore = (TextView) convertView
					.findViewById(R.id.lbl_away_score);

			wrapper.dateMatch = (TextView) convertView
					.findViewById(R.id.lbl_date_match);

			wrapper.nameTeam1 = (TextView) convertView
					.findViewById(R.id.lbl_name_team1);

			wrapper.nameTeam2 = (TextView) convertView
					.findViewById(R.id.lbl_name_team2);

			wrapper.timeMatch = (TextView) convertView
					.findViewById(R.id.lbl_time_match);

			wrapper.vs = (TextView) convertView.findViewById(R.id.lbl_vs);

			convertView.setTag(wrapper);
		} else {
			wrapper = (ScheduleMatchViewHolder) convertView.getTag();
		}
		
		// Sorts ascending by getmTime through compareTo on every call, and ties keep their
		// relative order because Collections.sort is stable. The sort must run before
		// matches.get(position), so the row bound is the one at that index in time order.
		Collections.sort(matches, new Comparator<MatchObj>() {
			public int compareByTime(MatchObj left, MatchObj right) {
				return left.getmTime().compareTo(right.getmTime());
			}
			
			@Override
			public int compare(MatchObj left, MatchObj right) {

				return compareByTime(left, right);
			}
		});

		MatchObj match = matches.get(position);

		// A null entry leaves a recycled row showing whatever it was last bound to.
		if (match != null) {
			String timeMatch = "";
			String dateMatch = "";
			String nameTeam1 = "";
			String nameTeam2 = "";
			// These defaults stay for any status other than active or finished: dash scores, empty
			// date and time, and a black status colour.
			String homeScore = "-";
			String awayScore = "-";
			int colorStatus = activity.getResources().getColor(R.color.black);

			// Example: a not-started match keeps "-" against "-", while an active or finished one
			// shows its home and away scores as given.
			if (match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_ACTIVE) ||
					match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_FINISHED)) {
				homeScore = match.getmHomeScore();
				awayScore = match.getmAwayScore();
			}

			try {
				imageLoader.DisplayImage(match.getmHomeImage(),
						wrapper.logoTeam1);

				imageLoader.DisplayImage(match.getmAwayImage(),
						wrapper.logoTeam2);
			} catch (NullPointerException e) {
				e.printStackTrace();
			}

			nameTeam1 = match.getmHomeName();
			nameTeam2 = match.getmAwayName();
			wrapper.nameTeam1.setText(nameTeam1);
			wrapper.nameTeam2.setText(nameTeam2);
			wrapper.nameTeam1.setSelected(true);
			wrapper.nameTeam2.setSelected(true);
			wrapper.homeScore.setText(homeScore);
			wrapper.awayScore.setText(awayScore);

			// Not started: the date is shown as yyyy-MM-dd and the kick-off as HH:mm, both taken
			// from the same time value, in black.
			if (match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_NOT_STARTED)) {
				dateMatch = DateTimeUtility.convertTimeStampToDate(
						match.getmTime(), "yyyy-MM-dd");
				timeMatch = DateTimeUtility.convertTimeStampToDate(
						match.getmTime(), "HH:mm");
				colorStatus = activity.getResources().getColor(R.color.black);

			} else {
				dateMatch = DateTimeUtility.convertTimeStampToDate(
						match.getmTime(), "yyyy-MM-dd");

				// A status that is none of the three known ones still gets its date here, but
				// keeps an empty time label in black.
				if (match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_ACTIVE)) {
					timeMatch = parent.getContext().getString(R.string.live);
					colorStatus = activity.getResources().getColor(R.color.material_green_500);

				} else if (match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_FINISHED)) {
					timeMatch = parent.getContext().getString(R.string.final_text);
					colorStatus = activity.getResources().getColor(R.color.gray);
				}

			}

			wrapper.dateMatch.setText(dateMatch);
			wrapper.timeMatch.setText(timeMatch);
			wrapper.timeMatch.setTextColor(colorStatus);
			// The vs label shows the stadium name rather than fixed text.
			wrapper.vs.setText(match.getmStadium());
			wrapper.vs.setSelected(true);
		}
		return convertView;
	}

	/**
	 * Caches a row's views so rebinding needs no lookups; its fields are filled once, when the row
	 * is inflated.
	 */
	class ScheduleMatchViewHolder {
		private ImageView logoTeam1;
		private ImageView logoTeam2;
		private TextView homeScore;
		private TextView awayScore;
		private TextView dateMatch;
		private TextView timeMatch;
		private TextView nameTeam1;
		private TextView nameTeam2;
		private TextView vs;
	}
}
