/*
 * Copies the club from the static hand-off field once in onCreate and fills the header views from
 * it. It then loads the club's matches: from the server through ModelManager when a network is
 * available, otherwise from the response cache under the key that request uses. Both paths end in
 * showMatches, which refills the one list shared by the adapter and the click handler and toggles
 * the no-data label. A tapped match opens one of two detail screens, depending on whether it has
 * kicked off.
 */
package com.galrevia.duniabola.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.adapters.ScheduleMatchsAdapter;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

/**
 * Shows one club: logo, name, nickname, manager, stadium, year established and club URL (a tap
 * opens it in the browser), and the club's matches. The club is handed over through the static
 * currentClub, set by the rank lists before they start this screen.
 */
public class ClubDetailActivity extends AppCompatActivity {

    /**
     * Static, so it outlives this screen. It must be assigned before the Activity starts, because
     * onCreate copies it and finishes when it is null.
     */
    public static RankClubsObj currentClub;

    private RankClubsObj mClub;
    private ListView mMatchListView;
    private TextView mNoDataLabel;
    /**
     * One list object for the whole life of the screen. The adapter and the item click handler
     * both read it, so it is cleared and refilled rather than replaced.
     */
    private ArrayList<MatchObj> mMatches = new ArrayList<>();
    private ScheduleMatchsAdapter mMatchAdapter;

    private void showClub() {
        ImageView logo = (ImageView) findViewById(R.id.img_club_logo);
        TextView urlLabel = (TextView) findViewById(R.id.lbl_club_url);

        new ImageLoader(this).DisplayImage(mClub.getmImage(), logo);
        ((TextView) findViewById(R.id.lbl_club_name)).setText(mClub.getmNameClubs());
        ((TextView) findViewById(R.id.lbl_club_nickname)).setText(getString(R.string.text_club_nickname, mClub.getmNickname()));
        ((TextView) findViewById(R.id.lbl_club_manager)).setText(getString(R.string.text_club_manager, mClub.getmManager()));
        ((TextView) findViewById(R.id.lbl_club_stadium)).setText(getString(R.string.text_club_stadium, mClub.getmStadium()));
        ((TextView) findViewById(R.id.lbl_club_established)).setText(getString(R.string.text_club_established, mClub.getmEstablished()));
        urlLabel.setText(mClub.getmClubUrl());
        // The text is set first. A null or empty URL then only hides the label, so it cannot be
        // tapped.
        if (mClub.getmClubUrl() == null || mClub.getmClubUrl().isEmpty()) {
            urlLabel.setVisibility(View.GONE);
        }
        urlLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GlobalFunctions.openBrowser(ClubDetailActivity.this, mClub.getmClubUrl());
            }
        });
    }

    /**
     * The list is refilled in place; the adapter sorts it by time, and taps index the same list.
     */
    private void showMatches(String response) {
        mMatches.clear();
        mMatches.addAll(ParserUtils.parseSchedule(response));
        // The adapter is created on the first response only; later responses reuse it and just
        // notify it of the new contents.
        if (mMatchAdapter == null) {
            mMatchAdapter = new ScheduleMatchsAdapter(this, mMatches);
            mMatchListView.setAdapter(mMatchAdapter);
        }
        mMatchAdapter.notifyDataSetChanged();
        mNoDataLabel.setVisibility(mMatches.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void loadMatches() {
        if (NetworkUtility.getInstance(this).isNetworkAvailable()) {
            // The club id selects the matches, and the response arrives in onSuccess as a String.
            ModelManager.getMatchesByClub(this, mClub.getmId(), true, new ModelManagerListener() {
                @Override
                public void onSuccess(Object object) {
                    showMatches((String) object);
                }

                @Override
                public void onError() {
                    // A failed request keeps whatever is already listed and shows the no-data
                    // label only if that is nothing.
                    mNoDataLabel.setVisibility(mMatches.isEmpty() ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // The key is the request URL followed by the league and club ids, as ModelManager
            // stores it.
            APIObj api = DatabaseUtility.getResuftFromApi(this,
                    "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClub"
                            + GlobalValue.leagueId + mClub.getmId());
            // Null means this club's matches were never cached for the current league, so there is
            // nothing to list offline.
            if (api != null) {
                showMatches(api.getmResult());
            } else {
                mNoDataLabel.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copied once, so later assignments to currentClub do not change a screen that is already
        // open.
        mClub = currentClub;
        // Without a club (e.g. the process was restarted) there is nothing to show.
        if (mClub == null) {
            finish();
            // Returning here skips setContentView, so no view is looked up on a screen that is
            // closing.
            return;
        }
        setContentView(R.layout.activity_club_detail);
        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(mClub.getmNameClubs());
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Both views must be found before loadMatches runs, since showMatches and onError use
        // them.
        mMatchListView = (ListView) findViewById(R.id.lv_club_matches);
        mNoDataLabel = (TextView) findViewById(R.id.lbl_club_no_matches);
        mMatchListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Same choice as ScheduleFragment: a started match opens the full detail screen.
                MatchObj selectedMatch = mMatches.get(i);
                Intent intent;
                // checkMatchTime gives seconds since kick-off. With a kick-off stored as 1000 and
                // a clock of 1060 it returns 60, so the full detail screen opens; a kick-off of
                // 2000 gives -940 and the not-played screen.
                if (GlobalFunctions.checkMatchTime(selectedMatch) >= 0) {
                    intent = new Intent(ClubDetailActivity.this, MatchDetailActivity.class);
                } else {
                    intent = new Intent(ClubDetailActivity.this, MatchDetailNotPlayedActivity.class);
                }
                // Both detail screens receive the match under the key "matchObj".
                intent.putExtra("matchObj", selectedMatch);
                startActivity(intent);
            }
        });

        // showClub fills the header right away; the match list comes from loadMatches, possibly
        // only after the server replies.
        showClub();
        loadMatches();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up closes the screen rather than rebuilding a parent.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
