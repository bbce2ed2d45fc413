/*
 * Lists matches in a sticky-header list grouped into league sections, backed by the caller's match
 * list. The constructor works out once where each run of same-league matches begins; the header
 * id, SectionIndexer methods and section array all read those results. getHeaderView resolves a
 * league name in the saved language from GlobalValue.arrLeague, and getView fills one match row
 * with team names, logos, scores and a status label. Both views reuse recycled rows through
 * holders kept in the view tag.
 */
package com.galrevia.duniabola.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.configs.JsonConfigs;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.sticky.StickyListHeadersAdapter;
import com.galrevia.duniabola.utilities.DateTimeUtility;

import java.util.ArrayList;

public class StickyDashboardAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

	private Activity activity;
	private int[] sectionStarts;
	private ArrayList<MatchObj> matches;
	private Integer[] sectionLeagueIds;
    private ImageLoader imageLoader;

	private LayoutInflater inflater;

	/**
	 * Needs a non-empty list, because computeSectionStarts reads element 0. sectionStarts must be
	 * filled before computeSectionLeagueIds runs, since that method indexes into it.
	 */
	public StickyDashboardAdapter(Activity activity, ArrayList<MatchObj> matches) {
		this.activity = activity;
		this.matches = matches;

		inflater = (LayoutInflater) activity.getSystemService(Context. LAYOUT_INFLATER_SERVICE);

        imageLoader = new ImageLoader(activity.getApplicationContext());

		sectionStarts = computeSectionStarts();
		 sectionLeagueIds = computeSectionLeagueIds();

	}

	/**
	 * Caches a match row's child views so a recycled row skips findViewById.
	 */
	public class HolderView {
        private ImageView homeLogo,awayLogo;
		private TextView dateLabel, timeLabel, homeName, awayName, vsLabel, homeScore, awayScore;
		
	}

	/**
	 * Records each index where the league id differs from the row before. For ids
	 * [10,10,20,20,20,10] it returns [0,2,5]: a league that comes back after another one starts a
	 * new section.
	 */
	private int[] computeSectionStarts() {
		ArrayList<Integer> output = new ArrayList<Integer>();
		int lastId = matches.get(0).getLeagueId();
		output.add(0);
		for (int i = 1; i < this.matches.size(); i++) {
			if (matches.get(i).getLeagueId() != lastId) {
				lastId = matches.get(i).getLeagueId();
				output.add(i);
			}
		}

		int[] agg = new int[output.size()];
		for (int i = 0; i < output.size(); i++) {
			agg[i] = output.get(i);
		}
		return agg;
	}
	/**
	 * Reads the league id at each section start, giving one id per section; for the example above
	 * that is [10,20,10].
	 */
	private Integer[] computeSectionLeagueIds() {
		Integer[] output = new Integer[sectionStarts.length];
		for (int i = 0; i < sectionStarts.length; i++) {
			output[i] = matches.get(sectionStarts[i]).getLeagueId();
		}
		return output;
	}

	@Override
	public int getCount() {
        // If reading the size throws (for example on a null list), the count stays 0 and the list
        // shows no rows.
        int count = 0;
        try {
            count = matches.size();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
		return count;
	}

	/**
	 * Rows that follow each other with the same league id share one sticky header.
	 */
	@Override
	public long getHeaderId(int position) {
		return matches.get(position).getLeagueId();
	}

	class HeaderHolder {
		TextView headerLabel;
	}
	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		HeaderHolder holder;
		View v = convertView;
		String leagueId;
		if (v == null) {
			holder = new HeaderHolder();
			v = inflater.inflate(R.layout.item_league_header, parent, false);

			holder.headerLabel = (TextView) v.findViewById(R.id.lblHeader);

			v.setTag(holder);
		} else {
			holder = (HeaderHolder) v.getTag();
		}

		// Converts the league id to a string so it can be compared with the string ids in
		// arrLeague.
		leagueId = "" + matches.get(position).getLeagueId();

        // The scan starts at index 1 and stops at the first match. The name follows the saved
        // "language" value: an empty value or "en" gives the default name. Any other code not
        // listed leaves the label's current text, which on a recycled header may belong to another
        // league.
        for(int i = 1; i< GlobalValue.arrLeague.size(); i++){
            if(leagueId.equals(GlobalValue.arrLeague.get(i).getmId())) {

                if(GlobalValue.prefs.getStringValue("language").isEmpty() || GlobalValue.prefs.getStringValue("language").equals("en")){

                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmName());

                } else if(GlobalValue.prefs.getStringValue("language").equals("zh")){
                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmNameChinese());

                } else if(GlobalValue.prefs.getStringValue("language").equals("de")){
                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmNameGerman());
                } else if(GlobalValue.prefs.getStringValue("language").equals("es")){
                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmNameSpanish());
                } else if(GlobalValue.prefs.getStringValue("language").equals("fr")){
                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmNameFrench());
                } else if(GlobalValue.prefs.getStringValue("language").equals("it")){
                    holder.headerLabel.setText(GlobalValue.arrLeague.get(i).getmNameItalian());
                }

                break;
            }

        }
		
		return v;
	}

	/**
	 * Returns the row index, not the MatchObj.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	/**
	 * Clamps an out-of-range section to the first or last one. With no sections it returns 0.
	 */
	@Override
	public int getPositionForSection(int section) {
		if (sectionStarts.length == 0) {
			return 0;
		}
		if (section >= sectionStarts.length) {
			section = sectionStarts.length - 1;
		} else if (section < 0) {
			section = 0;
		}
		return sectionStarts[section];
	}

	/**
	 * Finds the first start beyond the position and returns the section before it. With starts
	 * [0,3,7], position 5 stops at i=2 and gives 1, and position 9 falls through to the last
	 * section, 2.
	 */
	@Override
	public int getSectionForPosition(int position) {
		for (int i = 0; i < sectionStarts.length; ++i) {
			if (position < sectionStarts[i]) {
				return i - 1;
			}
		}
		return sectionStarts.length - 1;
	}

	@Override
	public Object[] getSections() {
		return sectionLeagueIds;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {


		View v = convertView;
		HolderView holder;
        if (v == null) {
            holder = new HolderView();

            v = inflater.inflate(R.layout.item_match, null);
            holder.homeLogo         = (ImageView) v.findViewById(R.id.img_logo_team1);
            holder.awayLogo         = (ImageView) v.findViewById(R.id.img_logo_team2);

            holder.homeScore        = (TextView) v.findViewById(R.id.lbl_home_score);
            holder.awayScore        = (TextView) v.findViewById(R.id.lbl_away_score);
            holder.dateLabel        = (TextView) v.findViewById(R.id.lbl_date_match);

            holder.homeName         = (TextView) v.findViewById(R.id.lbl_name_team1);
            holder.awayName         = (TextView) v.findViewById(R.id.lbl_name_team2);

            holder.timeLabel        = (TextView) v.findViewById(R.id.lbl_time_match);
            holder.vsLabel          = (TextView) v.findViewById(R.id.lbl_vs);
            v.setTag(holder);

        } else {
            holder = (HolderView) v.getTag();
		}
		// Null entries keep whatever the recycled row showed before.
		MatchObj match = matches.get(position);
		if (match!=null){

            // get time match
            String strTime = "";
            int color = activity.getResources().getColor(R.color.black);
            String score1 = "-";
            String score2 = "-";

            // Scores show only for live or finished matches; any other status shows "-" on both
            // sides.
            if(match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_ACTIVE) || match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_FINISHED)){
                score1 = match.getmHomeScore();
                score2 = match.getmAwayScore();
            }

			holder.homeName.setText(match.getmHomeName());
			holder.awayName.setText(match.getmAwayName());

            //set image
            imageLoader.DisplayImage(match.getmHomeImage(), holder.homeLogo);
            imageLoader.DisplayImage(match.getmAwayImage(), holder.awayLogo);

			// Marks the names selected, so a marquee ellipsize set in the layout can scroll.
			holder.homeName.setSelected(true);
			holder.awayName.setSelected(true);

            holder.homeScore.setText(score1);
            holder.awayScore.setText(score2);

            // A not-started match shows its kick-off time in black, a live one a green live label,
            // and a finished one a gray final label. Any other status leaves an empty label in
            // black.
            if(match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_NOT_STARTED)){
                strTime = DateTimeUtility.convertTimeStampToDate(match.getmTime(), "HH:mm");
                color = activity.getResources().getColor(R.color.black);

            } else if(match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_ACTIVE)){
                strTime = parent.getContext().getString(R.string.live);
                color = activity.getResources().getColor(R.color.material_green_500);

            } else if(match.getmMatchStatus().equals(JsonConfigs.MATCH_STATUS_FINISHED)){
                strTime = parent.getContext().getString(R.string.final_text);
                color = activity.getResources().getColor(R.color.gray);

            }

            holder.timeLabel.setText(strTime);
            holder.timeLabel.setTextColor(color);
            holder.dateLabel.setText(DateTimeUtility.convertTimeStampToDate(match.getmTime(), "yyyy-MM-dd"));

			holder.vsLabel.setText(match.getmStadium());
			holder.vsLabel.setSelected(true);

		}

		return v;
	}

}
