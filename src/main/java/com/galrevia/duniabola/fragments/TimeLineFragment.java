/*
 * Shows one match's header and event list and keeps them current. refreshTimeLine chooses between
 * two ModelManager requests and the stored responses, and both paths end in showMatch and
 * showEvents. Those two replace mMatch and mEvents only when parsing yields data, so an empty or
 * failed reply keeps what is on screen. onCreate must set mMatch before the view is built, because
 * showHeader, the requests and the cache keys all read it. mAutoRefreshRunnable is posted from
 * onResume, re-posts itself after each run, and is removed in onPause.
 */
package com.galrevia.duniabola.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.adapters.EventAdapter;
import com.galrevia.duniabola.configs.Constants;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.configs.JsonConfigs;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.EventObject;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.utilities.DateTimeUtility;

import java.util.ArrayList;

/**
 * First tab of MatchDetailActivity: the match header (teams, logos, score, status or minute,
 * stadium, date) and its events. The refresh action reloads them, and while the tab is shown they
 * are reloaded every "progressValue" minutes when the "autoRefresh" setting is on. When odds are
 * enabled, OddsFragment is shown under the events.
 */
public class TimeLineFragment extends Fragment {

    /**
     * Used here only to build cache lookup keys; the requests themselves go through ModelManager.
     */
    private static final String API_URL = "http://203.0.113.10/leagues/backend/web/index.php/api/";

    private MatchDetailActivity mMatchActivity;
    /**
     * Starts as the activity's current match and is replaced by each parsed match detail; its id
     * drives every request and cache key.
     */
    private MatchObj mMatch;
    private View mRootView;
    private ImageView mHomeLogo, mAwayLogo;
    private TextView mHomeNameLabel, mAwayNameLabel, mScoreLabel, mStatusLabel, mStadiumLabel,
            mDateLabel, mNoDataLabel;
    private ListView mEventListView;
    /**
     * The same list instance is handed to EventAdapter and kept across refreshes, so an empty
     * reply does not wipe events already shown.
     */
    private ArrayList<EventObject> mEvents = new ArrayList<>();
    private ImageLoader mImageLoader;
    /**
     * Bound to the looper of the thread that creates the fragment; the runnable touches views, so
     * that must be the main thread.
     */
    private Handler mHandler = new Handler();

    /**
     * The setting is read again in scheduleAutoRefresh on every run, so turning autoRefresh off
     * ends the chain after the delay already pending.
     */
    private Runnable mAutoRefreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Only the tab the user sees reloads; the chain goes on until onPause.
            if (getUserVisibleHint()) {
                refreshTimeLine();
            }
            scheduleAutoRefresh();
        }
    };

    /**
     * Selecting the name and stadium labels lets them scroll when the layout gives them marquee
     * ellipsizing.
     */
    private void bindViews() {
        mHomeLogo = (ImageView) mRootView.findViewById(R.id.img_timeline_home);
        mAwayLogo = (ImageView) mRootView.findViewById(R.id.img_timeline_away);
        mHomeNameLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_home_name);
        mAwayNameLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_away_name);
        mScoreLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_score);
        mStatusLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_status);
        mStadiumLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_stadium);
        mDateLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_date);
        mNoDataLabel = (TextView) mRootView.findViewById(R.id.lbl_timeline_no_data);
        mEventListView = (ListView) mRootView.findViewById(R.id.lv_timeline_events);
        mHomeNameLabel.setSelected(true);
        mAwayNameLabel.setSelected(true);
        mStadiumLabel.setSelected(true);
    }

    /**
     * Reads only mMatch. It runs once from onCreateView with the activity's match and again after
     * every parsed match detail.
     */
    private void showHeader() {
        mHomeNameLabel.setText(mMatch.getmHomeName());
        mAwayNameLabel.setText(mMatch.getmAwayName());
        mImageLoader.DisplayImage(mMatch.getmHomeImage(), mHomeLogo);
        mImageLoader.DisplayImage(mMatch.getmAwayImage(), mAwayLogo);
        mStadiumLabel.setText(mMatch.getmStadium());
        mDateLabel.setText(DateTimeUtility.convertTimeStampToDate(mMatch.getmTime(), "EEE, yyyy-MM-dd"));

        // Status "0" has no score yet and shows the kick-off time; "1" shows the minute when the
        // server sent one, else the live label; "2" shows the final label.
        String status = mMatch.getmMatchStatus();
        // Any other status, including null, takes the "-" score and the kick-off time branch.
        if (JsonConfigs.MATCH_STATUS_ACTIVE.equals(status) || JsonConfigs.MATCH_STATUS_FINISHED.equals(status)) {
            mScoreLabel.setText(mMatch.getmHomeScore() + " - " + mMatch.getmAwayScore());
        } else {
            mScoreLabel.setText("-");
        }
        if (JsonConfigs.MATCH_STATUS_ACTIVE.equals(status)) {
            String minute = mMatch.getmMinute();
            // A minute of "67" shows "67'"; a null or empty minute shows the live string.
            mStatusLabel.setText(minute == null || minute.isEmpty() ? mMatchActivity.getString(R.string.live) : minute + "'");
        } else if (JsonConfigs.MATCH_STATUS_FINISHED.equals(status)) {
            mStatusLabel.setText(R.string.final_text);
        } else {
            mStatusLabel.setText(DateTimeUtility.convertTimeStampToDate(mMatch.getmTime(), "HH:mm"));
        }
    }

    /**
     * A null parse leaves the previous mMatch and header unchanged.
     */
    private void showMatch(String response) {
        MatchObj match = ParserUtils.parserMatchDetail(response);
        if (match != null) {
            mMatch = match;
            showHeader();
        }
    }

    /**
     * The size() call needs a non-null list from the parser. A non-empty result replaces the
     * events; an empty one keeps the old list and shows the no-data label only if nothing was ever
     * loaded.
     */
    private void showEvents(String response) {
        ArrayList<EventObject> events = ParserUtils.parserEvents(response);
        if (events.size() > 0) {
            mEvents.clear();
            mEvents.addAll(events);
            // A new adapter is built each time so it gets the mMatch current when this reply
            // arrives.
            mEventListView.setAdapter(new EventAdapter(mMatchActivity, mEvents, mMatch));
            mNoDataLabel.setVisibility(View.GONE);
        } else if (mEvents.isEmpty()) {
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The two requests are independent and may complete in either order. Both callbacks touch
     * views, so they must be delivered on the main thread.
     */
    private void fetchTimeLine() {
        ModelManager.getMatchById(mMatchActivity, mMatch.getmMatchId(), true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showMatch((String) object);
            }

            @Override
            public void onError() {

            }
        });
        ModelManager.getEventsByMatch(mMatchActivity, mMatch.getmMatchId(), true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showEvents((String) object);
            }

            @Override
            public void onError() {
                // Showing the label only when the list is empty keeps an earlier list visible
                // after a failed refresh.
                if (mEvents.isEmpty()) {
                    mNoDataLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Offline path, using the same parse-and-show routines as the network path. For match id 15
     * the events key is API_URL + "showEvents" + "15".
     */
    private void loadTimeLineFromCache() {
        // The keys are the request URLs followed by the match id, as ModelManager stores them.
        APIObj match = DatabaseUtility.getResuftFromApi(mMatchActivity, API_URL + "showMatchDetail" + mMatch.getmMatchId());
        if (match != null) {
            showMatch(match.getmResult());
        }
        APIObj events = DatabaseUtility.getResuftFromApi(mMatchActivity, API_URL + "showEvents" + mMatch.getmMatchId());
        if (events != null) {
            showEvents(events.getmResult());
        } else if (mEvents.isEmpty()) {
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreateView, from the refresh action and from each auto-refresh run.
     */
    private void refreshTimeLine() {
        if (NetworkUtility.getInstance(mMatchActivity).isNetworkAvailable()) {
            fetchTimeLine();
        } else {
            loadTimeLineFromCache();
        }
    }

    /**
     * A new OddsFragment loads the odds afresh. Its own menu is switched off, as this fragment's
     * refresh already reloads the odds.
     */
    private void showOdds(boolean reload) {
        // After recreation the restored child is found here, so with reload false it is reused
        // instead of being added twice.
        Fragment odds = getChildFragmentManager().findFragmentById(R.id.frm_timeline_odds);
        if (odds == null || reload) {
            odds = OddsFragment.getInstance(mMatch.getmMatchId());
            getChildFragmentManager().beginTransaction().replace(R.id.frm_timeline_odds, odds).commit();
        }
        // Also applied to a reused child, so its menu stays off in both cases.
        odds.setMenuVisibility(false);
    }

    /**
     * Creates the shared preferences if GlobalValue.prefs is still null. Example: a progressValue
     * of 5 posts after 5 × 60 × 1000 = 300000 ms; a stored 0 or a negative value is raised to 1,
     * which gives 60000 ms.
     */
    private void scheduleAutoRefresh() {
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(mMatchActivity);
        }
        if (GlobalValue.prefs.getBooleanValue("autoRefresh")) {
            int minutes = Math.max(1, GlobalValue.prefs.getIntValue("progressValue"));
            // The long literal makes the product a long before it reaches postDelayed.
            mHandler.postDelayed(mAutoRefreshRunnable, minutes * 60 * 1000L);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a MatchDetailActivity, as for LineupsFragment.
        mMatchActivity = (MatchDetailActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onAttach has already run, so mMatchActivity is set here.
        mMatch = mMatchActivity.getCurrentMatch();
        mImageLoader = new ImageLoader(mMatchActivity);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_timeline, container, false);
        // Views must be bound before showHeader fills them with the activity's match, which stays
        // on screen until the first reply arrives.
        bindViews();
        showHeader();
        // Any value but "1" hides the whole odds container.
        if (Constants.IS_SHOW_ODDS.equals("1")) {
            showOdds(false);
        } else {
            mRootView.findViewById(R.id.ll_timeline_odds).setVisibility(View.GONE);
        }
        refreshTimeLine();
        return mRootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first timed reload comes a full delay after resuming; onCreateView has already
        // loaded once.
        scheduleAutoRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the pending run, so nothing reloads while the fragment is paused.
        mHandler.removeCallbacks(mAutoRefreshRunnable);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items other menus added, so only menu_main's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Assumes menu_main contains action_filter; findItem would return null otherwise.
        menu.findItem(R.id.action_filter).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // With odds on, the refresh also replaces the OddsFragment so the odds load again.
        if (item.getItemId() == R.id.action_refresh) {
            refreshTimeLine();
            if (Constants.IS_SHOW_ODDS.equals("1")) {
                showOdds(true);
            }
        }
        // Returning super's value instead of true lets the event go on to other handlers.
        return super.onOptionsItemSelected(item);
    }
}
