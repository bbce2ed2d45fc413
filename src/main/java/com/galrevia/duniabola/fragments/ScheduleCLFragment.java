/*
 * Shows the matches of one round, chosen from a spinner. When the view is created, it loads the
 * rounds: from the network through ModelManager when online, or else from a cached API result in
 * DatabaseUtility. It then drops the leading parsed entry, fills the spinner and preselects the
 * current round. Choosing a round stores its id in selectedRoundId and loads that round's matches
 * by the same two routes. Both routes end in showMatches, which fills one matches list that is
 * reused across loads. Tapping a match opens either a played or a not-played detail screen, as
 * chosen by GlobalFunctions.checkMatchTime.
 */
package com.galrevia.duniabola.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.MatchDetailNotPlayedActivity;
import com.galrevia.duniabola.adapters.ScheduleMatchsAdapter;
import com.galrevia.duniabola.adapters.SpinnerRoundAdapter;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.objects.RoundObj;

import java.util.ArrayList;

public class ScheduleCLFragment extends Fragment {
    private static final String TAG = "ScheduleCLFragment";
    /**
     * Set by roundSelectedListener. Both match loaders read it, so the refresh action reloads
     * whichever round was chosen last.
     */
    private String selectedRoundId = "";

    private ListView matchListView;
    private LinearLayout roundLayout;
    private Spinner roundSpinner;
    private SpinnerRoundAdapter roundAdapter;
    private ScheduleMatchsAdapter matchAdapter;
    /**
     * Created on the first showMatches call and then cleared and refilled in place. This keeps the
     * adapter built over it and matchClickListener, which indexes it by position, looking at the
     * same rows.
     */
    private ArrayList<MatchObj> matches;
    private View rootView;
    private TextView noDataLabel;
    /**
     * After its first entry is removed, this list backs the spinner, so a spinner position is the
     * same index here.
     */
    private ArrayList<RoundObj> rounds;

    /**
     * Both loaders replace this field with the parsed list. The emptied list therefore lasts only
     * when the cache has no entry, or when the network request fails or the success handler throws
     * before reassigning.
     */
    private void refreshRounds() {
        if (rounds == null)
            rounds = new ArrayList<>();
        else
            rounds.clear();
        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            fetchRounds();
        } else {
            loadRoundsFromCache();
        }
    }

    private void fetchRounds() {
        // The league argument is the literal "0" and the flag is false; ModelManager decides what
        // they select. onError does nothing, so the spinner and labels keep whatever state they
        // had.
        ModelManager.getRoundsByLeague(getActivity(), "0", false, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                try {
                    String response = (String) object;
                    rounds = ParserUtils.parseRounds(getActivity(), response);
                    // A result with no round besides the synthetic "all" entry leaves only the
                    // no-data label visible. It also guards remove(0) below.
                    if (rounds.size() <= 1) {
                        roundLayout.setVisibility(View.GONE);
                        matchListView.setVisibility(View.GONE);
                        noDataLabel.setVisibility(View.VISIBLE);
                        return;
                    }
                    roundLayout.setVisibility(View.VISIBLE);
                    matchListView.setVisibility(View.VISIBLE);
                    noDataLabel.setVisibility(View.GONE);
                    // After this removal, index 0 is the first real round, and roundAdapter and
                    // roundSelectedListener both use this shortened list.
                    rounds.remove(0);
                    roundAdapter = new SpinnerRoundAdapter(getActivity(), rounds);
                    roundSpinner.setAdapter(roundAdapter);

                    // Selects the first round flagged current, scanning from index 1. A spinner
                    // selection fires roundSelectedListener, which loads that round's matches.
                    for (int i = 1; i < rounds.size(); i++) {
                        if (rounds.get(i).isCurrent()) {
                            roundSpinner.setSelection(i);
                            break;
                        }
                    }
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadRoundsFromCache() {
        // The cached response is looked up by this request URL with GlobalValue.leagueId appended.
        String url = "http://203.0.113.10/leagues/backend/web/index.php/api/showRound" + GlobalValue.leagueId;
        APIObj apiObj = DatabaseUtility.getResuftFromApi(getActivity(), url);
        // With no cached entry, nothing on screen changes, and rounds stays as the empty list from
        // refreshRounds.
        if (apiObj != null) {
            try {
                String response = apiObj.getmResult();
                // The rest repeats fetchRounds' handling: one entry or fewer shows only the
                // no-data label; otherwise the first entry is removed and the current round is
                // preselected.
                rounds = ParserUtils.parseRounds(getActivity(), response);
                if (rounds.size() <= 1) {
                    roundLayout.setVisibility(View.GONE);
                    matchListView.setVisibility(View.GONE);
                    noDataLabel.setVisibility(View.VISIBLE);
                    return;
                }
                roundLayout.setVisibility(View.VISIBLE);
                matchListView.setVisibility(View.VISIBLE);
                noDataLabel.setVisibility(View.GONE);
                rounds.remove(0);
                roundAdapter = new SpinnerRoundAdapter(getActivity(), rounds);
                roundSpinner.setAdapter(roundAdapter);

                for (int i = 1; i < rounds.size(); i++) {
                    if (rounds.get(i).isCurrent()) {
                        roundSpinner.setSelection(i);
                        break;
                    }
                }
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by roundSelectedListener and the refresh action. Both read selectedRoundId instead of
     * taking it as an argument.
     */
    private void refreshMatches() {
        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            fetchMatches();
        } else {
            loadMatchesFromCache();
        }
    }

    private void loadMatchesFromCache() {
        // The cache key joins the league id and selectedRoundId with no separator between them.
        String url = "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByRound" + GlobalValue.leagueId + selectedRoundId;
        APIObj apiObj = DatabaseUtility.getResuftFromApi(getActivity(), url);
        // A missing cache entry leaves the current rows and labels as they are.
        if (apiObj != null) {
            String response = apiObj.getmResult();
            showMatches(response);
        }
    }


    private void fetchMatches() {
        // Sends the round id with the type string "matches" and the flag true. onError leaves the
        // screen unchanged.
        ModelManager.getListMatchesTree(getActivity(), selectedRoundId, "matches", true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                final String response = (String) object;
                showMatches(response);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * On the first call, the parsed list itself becomes matches. If that list is empty, the method
     * hides the list view and returns before any adapter exists. Later calls copy a non-null parse
     * into the existing list; a null parse keeps the previous rows. For example, a first load with
     * no matches leaves an empty list and no adapter. A second load with three matches then takes
     * the else branch, builds the adapter, shows three rows and hides the label.
     */
    private void showMatches(String response){
        if (matches == null) {
            matches = ParserUtils.parseSchedule(response);
            if (matches.size() == 0) {
                matchListView.setVisibility(View.GONE);
                noDataLabel.setVisibility(View.VISIBLE);
                return;
            }
            matchListView.setVisibility(View.VISIBLE);
            noDataLabel.setVisibility(View.GONE);
            matchAdapter = new ScheduleMatchsAdapter(getActivity(), matches);
            matchListView.setAdapter(matchAdapter);
        } else {
            ArrayList<MatchObj> temp = ParserUtils.parseSchedule(response);

            if (temp != null) {
                matches.clear();
                matches.addAll(temp);
                // the first result may have been empty, leaving no adapter yet, and a view made
                // anew has none
                if (matchAdapter == null || matchListView.getAdapter() != matchAdapter) {
                    matchAdapter = new ScheduleMatchsAdapter(getActivity(), matches);
                    matchListView.setAdapter(matchAdapter);
                }
                matchAdapter.notifyDataSetChanged();
                matchListView.setVisibility(matches.size() > 0 ? View.VISIBLE : View.GONE);
                noDataLabel.setVisibility(matches.size() > 0 ? View.GONE : View.VISIBLE);
                // Clears only the temporary parsed list, whose rows have already been copied into
                // matches.
                temp.clear();
            }
        }
    }

    /**
     * Starts the round load here. setListeners then attaches the spinner listener that turns a
     * round selection into a match load.
     */
    private void bindViews() {
        matchListView = (ListView) rootView.findViewById(R.id.lv_matchs);
        roundSpinner = (Spinner) rootView.findViewById(R.id.spin_duration);
        roundLayout = (LinearLayout) rootView.findViewById(R.id.llRound);
        noDataLabel = (TextView) rootView.findViewById(R.id.lblNoData);
        refreshRounds();
        setListeners();
    }

    private void setListeners() {
        roundSpinner.setOnItemSelectedListener(roundSelectedListener);
        matchListView.setOnItemClickListener(matchClickListener);
    }

    /**
     * Position i indexes matches directly, which lines up with the adapter because both hold the
     * same list. A checkMatchTime result of zero or more opens MatchDetailActivity, and a negative
     * result opens MatchDetailNotPlayedActivity. The match travels as the "matchObj" extra.
     */
    AdapterView.OnItemClickListener matchClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            MatchObj selectedMatch = matches.get(i);
            Intent intent;
            if (GlobalFunctions.checkMatchTime(selectedMatch) >= 0) {
                intent = new Intent(getActivity(), MatchDetailActivity.class);
            } else {
                intent = new Intent(getActivity(), MatchDetailNotPlayedActivity.class);
            }
            intent.putExtra("matchObj", selectedMatch);
            startActivity(intent);
        }
    };

    /**
     * The position indexes rounds after its first entry was removed, the same list roundAdapter
     * shows.
     */
    AdapterView.OnItemSelectedListener roundSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            selectedRoundId = rounds.get(position).getId();
            refreshMatches();
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's options-menu callbacks to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only menu_main's items, whatever the host or other fragments
        // added.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_schedule_cl, container, false);
        // Views are bound, and the round load is started, before the view is returned.
        bindViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // Refresh reloads only the matches for the stored selectedRoundId; the round list is
            // not fetched again.
            refreshMatches();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_filter);
        // Hides the filter action that menu_main inflates.
        item.setVisible(false);
    }
}
