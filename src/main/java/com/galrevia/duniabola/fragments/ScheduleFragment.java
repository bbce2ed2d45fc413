/*
 * Shows matches filtered by club and by round, each chosen from its own spinner. The round spinner
 * is filled from the network or from a cached API result. The club spinner is filled from
 * GlobalValue.arrRankClubs, which this fragment polls until RankFragment's load has created it,
 * with an "all" club of id "0" placed first. A change to either selection calls reloadMatches with
 * both stored ids. reloadMatches uses the network when it is available and the cache otherwise.
 * The network path ends in showMatches or an emptied list, and the cache path in showMatches or
 * the rows already held. Either way, the list view or the no-data label is then shown.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.MatchDetailNotPlayedActivity;
import com.galrevia.duniabola.adapters.ScheduleMatchsAdapter;
import com.galrevia.duniabola.adapters.SpinnerClubAdapter;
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
import com.galrevia.duniabola.objects.RankClubsObj;
import com.galrevia.duniabola.objects.RoundObj;

import java.util.ArrayList;

public class ScheduleFragment extends Fragment {

    /**
     * Set in onAttach, or by onCreateView from getActivity() if it is still null. It is the
     * context for the network checks, loaders, adapters and toasts.
     */
    private Activity activity;
    /**
     * Both ids start at "0" and are always passed together, so changing one spinner keeps the
     * other's last choice. The "all" club also has id "0".
     */
    private String selectedClubId = "0";
    private String selectedRoundId = "0";
    private ListView matchListView;
    private Spinner teamSpinner, roundSpinner;
    private SpinnerClubAdapter clubAdapter;
    private SpinnerRoundAdapter roundAdapter;
    private ScheduleMatchsAdapter matchAdapter;
    private ArrayList<MatchObj> matches;
    private View rootView;
    /**
     * Rebuilt by loadClubsSpinner with the "all" entry at index 0, so spinner position p maps to
     * clubs.get(p).
     */
    private ArrayList<RankClubsObj> clubs;
    private ArrayList<RoundObj> rounds;
    private TextView noDataLabel;

    /**
     * Once the shared list exists, the runnable makes one last pass and does not post again. Later
     * changes to GlobalValue.arrRankClubs reach the spinner only when the view is rebuilt.
     */
    private void loadClubsSpinner() {
        // This rechecks every 1000 ms until GlobalValue.arrRankClubs has been created elsewhere,
        // and stops once this fragment's view is gone. The runnable runs on the thread that created
        // the handler.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (getView() == null) {
                    return;
                }
                if (GlobalValue.arrRankClubs != null) {
                    clubs = new ArrayList<>();
                    // The "all" club carries id "0", which equals selectedClubId's starting value,
                    // and leaves every other field empty.
                    clubs.add(new RankClubsObj("0", "", getString(R.string.all), "", "", "", "", "", "", "", "", "", "", ""));
                    clubs.addAll(GlobalValue.arrRankClubs);
                    Log.e("mArrClub", clubs.size() + " == " + GlobalValue.arrRankClubs.size());
                    // A view made anew has a spinner with no adapter.
                    if (clubAdapter == null || teamSpinner.getAdapter() != clubAdapter) {
                        clubAdapter = new SpinnerClubAdapter(activity, clubs);
                        teamSpinner.setAdapter(clubAdapter);
                    }
                    clubAdapter.notifyDataSetInvalidated();
                    clubAdapter.notifyDataSetChanged();

                } else
                    handler.postDelayed(this, 1000);
            }
        }, 1000);
    }

    /**
     * Both loaders reassign rounds when they get a result. The emptied list remains only when the
     * cache has no entry or the request fails.
     */
    private void refreshRounds() {
        if (rounds == null)
            rounds = new ArrayList<>();
        else
            rounds.clear();
        if (NetworkUtility.getInstance(activity).isNetworkAvailable()) {
            fetchRounds();
        } else {
            loadRoundsFromCache();
        }

    }

    private void fetchRounds(){
        // Unlike ScheduleCLFragment, this keeps the leading parsed entry, so spinner position 0 is
        // that entry. onError does nothing, which leaves the spinner as it was.
        ModelManager.getRoundsByLeague(activity, "0", false, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                rounds = ParserUtils.parseRounds(activity, response);
                roundAdapter = new SpinnerRoundAdapter(activity, rounds);
                roundSpinner.setAdapter(roundAdapter);
                // Scans from index 1 and selects the first round flagged current. The selection
                // fires roundSelectedListener, which reloads the matches.
                for (int i = 1; i < rounds.size(); i++) {
                    if (rounds.get(i).isCurrent()) {
                        roundSpinner.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onError() {

            }
        });
    }

    private void loadRoundsFromCache(){
        // The cached response is looked up by this request URL with GlobalValue.leagueId appended.
        String url = "http://203.0.113.10/leagues/backend/web/index.php/api/showRound" + GlobalValue.leagueId;
        APIObj apiObj = DatabaseUtility.getResuftFromApi(activity, url);
        // With no cached result, rounds stays as the empty list from refreshRounds and the spinner
        // keeps any adapter it already had.
        if (apiObj != null) {
            String response = apiObj.getmResult();
            rounds = ParserUtils.parseRounds(getActivity(), response);
            roundAdapter = new SpinnerRoundAdapter(getActivity(), rounds);
            roundSpinner.setAdapter(roundAdapter);
            for (int i = 1; i < rounds.size(); i++) {
                if (rounds.get(i).isCurrent()) {
                    roundSpinner.setSelection(i);
                    break;
                }
            }
        }
    }

    /**
     * A null list and an empty list both show the no-data label and hide the list view.
     */
    private void updateEmptyState(){
        if (matches == null || matches.size() == 0) {
            matchListView.setVisibility(View.GONE);
            noDataLabel.setVisibility(View.VISIBLE);
        } else {
            matchListView.setVisibility(View.VISIBLE);
            noDataLabel.setVisibility(View.GONE);
        }
    }

    /**
     * Called from both spinner listeners and from the refresh action, always with the stored club
     * and round pair.
     */
    private void reloadMatches(String teamId, String roundId) {
        if (NetworkUtility.getInstance(activity).isNetworkAvailable()) {
            fetchMatchesByClubAndRound(teamId, roundId);
        } else {
            loadMatchesFromCache(teamId, roundId);
        }
    }

    private void loadMatchesFromCache(String teamId, String roundId) {
        // The cache key appends the league id, club id and round id in that order, with no
        // separator.
        String url = "http://203.0.113.10/leagues/backend/web/index.php/api/showMatchListByClubAndRound" + GlobalValue.leagueId + teamId + roundId;
        APIObj apiObj = DatabaseUtility.getResuftFromApi(activity, url);
        if (apiObj != null) {
            String response = apiObj.getmResult();
            showMatches(response);
        } else {
            Toast.makeText(activity, getString(R.string.no_network), Toast.LENGTH_SHORT).show();
        }

        // Runs after either branch, so the label also reflects rows kept from an earlier load when
        // nothing was cached.
        if (matches == null || matches.size() == 0) {
            matchListView.setVisibility(View.GONE);
            noDataLabel.setVisibility(View.VISIBLE);
        } else {
            matchListView.setVisibility(View.VISIBLE);
            noDataLabel.setVisibility(View.GONE);
        }
    }

    private void fetchMatchesByClubAndRound(String teamId, String roundId){
        ModelManager.getMatchesByClubAndRound(activity, teamId, roundId, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                showMatches(response);
            }

            @Override
            public void onError() {
                if (matches == null)
                    matches = new ArrayList<>();
                matches.clear();
                if (matchAdapter == null || matchListView.getAdapter() != matchAdapter) {
                    matchAdapter = new ScheduleMatchsAdapter(activity, matches);
                    matchListView.setAdapter(matchAdapter);
                }
                matchAdapter.notifyDataSetChanged();
                updateEmptyState();
            }
        });
    }

    /**
     * Always reuses one matches list, clearing and refilling it, so the adapter and
     * matchClickListener stay in step. For example, a round with five matches followed by a club
     * with none gives five rows, then an empty list with the no-data label.
     */
    private void showMatches(String response) {
        if (matches == null)
            matches = new ArrayList<>();
        matches.clear();
        matches.addAll(ParserUtils.parseSchedule(response));
        // A view made anew has a list with no adapter.
        if (matchAdapter == null || matchListView.getAdapter() != matchAdapter) {
            matchAdapter = new ScheduleMatchsAdapter(activity, matches);
            matchListView.setAdapter(matchAdapter);
        }
        matchAdapter.notifyDataSetChanged();
        updateEmptyState();
    }

    /**
     * Starts the round load and the club polling before the listeners are attached. The club
     * spinner fills no sooner than 1000 ms later.
     */
    private void bindViews() {
        matchListView = (ListView) rootView.findViewById(R.id.lv_matchs);
        teamSpinner = (Spinner) rootView.findViewById(R.id.spin_teams);
        roundSpinner = (Spinner) rootView.findViewById(R.id.spin_duration);
        noDataLabel = (TextView) rootView.findViewById(R.id.lblNoData);
        refreshRounds();
        loadClubsSpinner();
        setListeners();
    }

    private void setListeners() {
        teamSpinner.setOnItemSelectedListener(clubSelectedListener);
        roundSpinner.setOnItemSelectedListener(roundSelectedListener);
        matchListView.setOnItemClickListener(matchClickListener);
    }

    /**
     * Position i indexes matches, the list the adapter holds. A checkMatchTime result of zero or
     * more opens MatchDetailActivity, and a negative result opens MatchDetailNotPlayedActivity,
     * with the match passed as the "matchObj" extra.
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

    AdapterView.OnItemSelectedListener clubSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Position p maps to clubs.get(p), including the "all" entry at index 0 with id "0".
            selectedClubId = clubs.get(position).getmId();
            reloadMatches(selectedClubId, selectedRoundId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    AdapterView.OnItemSelectedListener roundSelectedListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes rounds, which here still holds its leading parsed entry at
            // index 0.
            selectedRoundId = rounds.get(position).getId();
            reloadMatches(selectedClubId, selectedRoundId);
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needed for this fragment's options-menu callbacks to be called.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only menu_main's items in the menu.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Falls back to getActivity() when onAttach has not set the field.
        if (activity == null)
            activity = getActivity();
        rootView = inflater.inflate(R.layout.fragment_schedule, container, false);
        bindViews();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.action_refresh) {
            // Refresh reuses the stored club and round ids; neither spinner is reloaded.
            reloadMatches(selectedClubId, selectedRoundId);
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
