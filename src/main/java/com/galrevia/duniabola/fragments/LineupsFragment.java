/*
 * Shows the starting line-ups for the match held by the host MatchDetailActivity. onAttach keeps
 * the activity, onCreate takes the match from it, and onCreateView inflates the layout, fills in
 * the team names and starts a load. When the network is up, a load asks ModelManager for the
 * match's line-ups. It parses the text reply into rows, splits them into home and away lists by
 * club id, and hands both lists to LineUpFirstTeamAdapter. The toolbar refresh action runs the
 * load again.
 */
package com.galrevia.duniabola.fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.adapters.LineUpFirstTeamAdapter;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.LineUpObj;
import com.galrevia.duniabola.objects.MatchObj;

import java.util.ArrayList;

public class LineupsFragment extends Fragment {
    private ListView firstTeamList;
    private LineUpFirstTeamAdapter firstTeamAdapter;
    private MatchDetailActivity matchActivity;
    private MatchObj currentMatch;
    private View rootView;
    private TextView homeNameLabel, awayNameLabel, noDataLabel;

    /**
     * Static, so every instance of this fragment shares one list. Each successful reply replaces
     * it with the parsed result, which the code checks for null.
     */
    private static ArrayList<LineUpObj> lineUps = new ArrayList<>();

    /**
     * With no connection no request is sent: the no-data label shows and a short toast appears,
     * while rows from an earlier load stay in the list.
     */
    private void refreshLineups() {
        if (NetworkUtility.getInstance(matchActivity).isNetworkAvailable()) {
            fetchLineups();
        } else {
            noDataLabel.setVisibility(View.VISIBLE);

            Toast.makeText(matchActivity, "Không có kết nối mạng", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchLineups() {

        // New lists on each call, so a refresh never adds to rows from the previous reply; the
        // callback fills them.
        final ArrayList<LineUpObj> homeLineUp = new ArrayList<>(),
                awayLineUp = new ArrayList<>();

        ModelManager.getLineUpsByMatch(matchActivity, currentMatch.getmMatchId(), true,
                new ModelManagerListener() {
                    // A failed request changes nothing on screen: the list and the no-data label
                    // keep their state.
                    @Override
                    public void onError() {

                    }

                    @Override
                    public void onSuccess(Object object) {

                        String response = (String) object;
                        lineUps = ParserUtils.parserLineUps(response);

                        if (lineUps != null && lineUps.size() > 0) {

                            // If either team name is missing, the reply is dropped before any row
                            // is split, and the label keeps whatever state it had.
                            if (currentMatch.getmHomeName() == null ||
                                    currentMatch.getmAwayName() == null) {
                                return;
                            } else {
                                // Rows are sorted by club id: a row whose id equals the match's
                                // home id goes home, one that equals the away id goes away, and
                                // any other is left out. For ids home, away and a third club, each
                                // list ends with one row.
                                for (int i = 0; i < lineUps.size(); i++) {

                                    if (lineUps.get(i).getmClubId().equals(currentMatch.getmHome())) {
                                        homeLineUp.add(lineUps.get(i));
                                    } else if (lineUps.get(i).getmClubId().equals(currentMatch.getmAway())) {
                                        awayLineUp.add(lineUps.get(i));
                                    }
                                }

                                // The fragment may be detached by the time the reply arrives; in
                                // that case the activity kept in onAttach serves as the adapter's
                                // context.
                                if (getActivity() != null) {
                                    firstTeamAdapter = new LineUpFirstTeamAdapter(getActivity(), homeLineUp, awayLineUp);
                                } else {
                                    firstTeamAdapter = new LineUpFirstTeamAdapter(matchActivity, homeLineUp, awayLineUp);
                                }

                                firstTeamList.setAdapter(firstTeamAdapter);
                                noDataLabel.setVisibility(View.GONE);
                            }
                        } else {
                            noDataLabel.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    /**
     * Looks up views in rootView, so it must run after inflation in onCreateView.
     */
    private void initViews() {
        firstTeamList = (ListView) rootView.findViewById(R.id.lv_firstteam);
        homeNameLabel = (TextView) rootView.findViewById(R.id.lbl_lineup_homename);
        awayNameLabel = (TextView) rootView.findViewById(R.id.lbl_lineup_awayname);
        noDataLabel = (TextView) rootView.findViewById(R.id.lbl_lineup_no);

        awayNameLabel.setSelected(true);
        homeNameLabel.setSelected(true);

        // If either name is missing, both labels keep the text from the layout.
        if (currentMatch.getmHomeName() == null || currentMatch.getmAwayName() == null) {
            return;
        } else {
            homeNameLabel.setText(currentMatch.getmHomeName());
            awayNameLabel.setText(currentMatch.getmAwayName());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_lineups, container, false);

        initViews();
        refreshLineups();

        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The host must be a MatchDetailActivity or this cast throws; onCreate relies on it to get
        // the match.
        matchActivity = (MatchDetailActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // onAttach has already run, so matchActivity is set; every later load uses the match read
        // here.
        currentMatch = matchActivity.getCurrentMatch();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Clearing first drops items added by the activity or another fragment, so menu_main's
        // items appear only once.
        menu.clear();

        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            refreshLineups();
        }

        // The refresh is handled here, but the superclass result is returned, so this code does
        // not report the event as consumed.
        return super.onOptionsItemSelected(item);
    }
}
