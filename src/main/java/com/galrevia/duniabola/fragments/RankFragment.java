/*
 * Shows a ranked list of clubs. Once the view is inflated, it checks connectivity, requests the
 * club data through ModelManager, parses it with ParserUtils, and copies the rows into the shared
 * GlobalValue.arrRankClubs list, which backs a RankClubsAdapter on the list view. Tapping a row
 * puts the club at that position into ClubDetailActivity.currentClub and then starts that
 * activity, so list positions must follow the shared list's order. The refresh action empties the
 * shared list and loads again. ScheduleFragment polls this same list to fill its club spinner.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
import android.content.Context;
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.ClubDetailActivity;
import com.galrevia.duniabola.adapters.RankClubsAdapter;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

public class RankFragment extends Fragment {

    /**
     * Holds the inflated layout that bindViews searches for its child views.
     */
    private View rootView;
    private ListView clubListView;
    private RankClubsAdapter clubsAdapter;
    private TextView noDataLabel;
    /**
     * Set in onAttach and used as the context for the network check, the club request and starting
     * ClubDetailActivity. It also serves as the adapter's context when getActivity() returns null.
     */
    private Activity activity;

    /**
     * Passes true as the flag to ModelManager.getClubs. The flag's meaning is decided there. Only
     * a parse with at least one row that fills without throwing hides the no-data label. A null or
     * empty parse, an exception inside the try block, or onError all end with the label shown.
     */
    private void loadClubs() {
        ModelManager.getClubs(activity, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String response = (String) object;
                ArrayList<RankClubsObj> rankClubsObjs = ParserUtils.parserRankClubs(response);
                if (rankClubsObjs != null && rankClubsObjs.size() > 0) {
                    try {
                        // Clearing keeps the same list object instead of replacing it, so an
                        // adapter built earlier over it sees the new rows.
                        if (GlobalValue.arrRankClubs == null) {
                            GlobalValue.arrRankClubs = new ArrayList<>();
                        } else {
                            GlobalValue.arrRankClubs.clear();
                        }

                        GlobalValue.arrRankClubs.addAll(rankClubsObjs);

                        // getActivity() returns null once the fragment is detached, so the
                        // activity saved in onAttach is the adapter's context in that case.
                        if (getActivity() != null) {
                            clubsAdapter = new RankClubsAdapter(getActivity(), GlobalValue.arrRankClubs);
                            clubsAdapter.notifyDataSetInvalidated();
                            clubsAdapter.notifyDataSetChanged();
                            clubListView.setAdapter(clubsAdapter);
                        } else {
                            clubsAdapter = new RankClubsAdapter(activity, GlobalValue.arrRankClubs);
                            clubsAdapter.notifyDataSetInvalidated();
                            clubsAdapter.notifyDataSetChanged();
                            clubListView.setAdapter(clubsAdapter);
                        }
                        noDataLabel.setVisibility(View.GONE);

                        // Returning skips the line below, which shows the no-data label. That line
                        // is reached after an empty or null parse, or when the block above throws.
                        return;
                    } catch (Exception e) {

                    }
                }
                noDataLabel.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                noDataLabel.setVisibility(View.VISIBLE);
            }
        });
    }

    private void bindViews() {
        clubListView = (ListView) rootView.findViewById(R.id.lv_rank_clubs);
        noDataLabel = (TextView) rootView.findViewById(R.id.lbl_no_data);
        setListeners();
    }

    private void setListeners() {
        clubListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes GlobalValue.arrRankClubs directly, which lines up because the
                // adapter is built over that same list. ClubDetailActivity takes the club from its
                // static field, not from the intent.
                ClubDetailActivity.currentClub = GlobalValue.arrRankClubs.get(i);
                startActivity(new Intent(activity, ClubDetailActivity.class));
            }
        });
    }

    /**
     * Also called by the refresh action. Without a network it shows the no-data label and a short
     * toast, and it does not touch the rows already in the list.
     */
    public void initRankClubs() {
        if (NetworkUtility.getInstance(activity).isNetworkAvailable()) {
            loadClubs();
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
            Toast.makeText(activity, "Không có kết nối mạng", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast requires the host context to be an Activity; any other context throws
        // ClassCastException here.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the options-menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes items added by the host or by another fragment, so only
        // menu_main's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_rank, container, false);
        // Views must be bound before initRankClubs, because both of its outcomes touch
        // noDataLabel, and a successful load also sets clubListView's adapter.
        bindViews();
        initRankClubs();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_refresh) {
            // Refresh empties the shared list before reloading, and tells the adapter that holds
            // it. If the reload yields no rows, the list stays empty.
            if (GlobalValue.arrRankClubs != null) {
                GlobalValue.arrRankClubs.clear();
                if (clubsAdapter != null) clubsAdapter.notifyDataSetChanged();
            }
            initRankClubs();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem item = menu.findItem(R.id.action_filter);
        // Hides the filter action that menu_main inflates, since this screen has no filter.
        item.setVisible(false);
    }

}
