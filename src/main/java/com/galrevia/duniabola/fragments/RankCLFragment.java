/*
 * Loads the group standings each time its view is built. With a network it asks ModelManager and
 * parses the reply; without one it parses the response cached for the current league. Either way,
 * showGroups copies the parsed clubs into GlobalValue.arrRankClubs and binds a new
 * RankClubsAdapter to that same list. List positions, the shared list and the tapped club
 * therefore always agree. The refresh action repeats the same choice between network and cache.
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

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.ClubDetailActivity;
import com.galrevia.duniabola.adapters.RankClubsAdapter;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.RankClubsObj;

import java.util.ArrayList;

/**
 * Group standings of a cup league, with the knock-out bracket (EuropaLeagueTreeKnockOutFragment)
 * under the groups. Like RankFragment it fills the shared GlobalValue.arrRankClubs, which the
 * schedule and settings tabs wait for, and a tap on a club opens ClubDetailActivity.
 */
public class RankCLFragment extends Fragment {

    /**
     * Kept after onCreateView; the views below are found inside it.
     */
    private View mRootView;
    private ListView mGroupListView;
    private RankClubsAdapter mClubsAdapter;
    private TextView mNoDataLabel;
    /**
     * Set in onAttach and used as the context for requests, the cache, the adapter and the club
     * screen.
     */
    private Activity mActivity;

    private void showGroups(String response) {
        ArrayList<RankClubsObj> clubs = ParserUtils.parserRankGroup(response);
        // An empty parse leaves any earlier standings and adapter in place and only shows the
        // no-data label.
        if (clubs.size() > 0) {
            // The shared list object is kept and refilled, as in RankFragment.
            if (GlobalValue.arrRankClubs == null) {
                GlobalValue.arrRankClubs = new ArrayList<>();
            } else {
                GlobalValue.arrRankClubs.clear();
            }
            GlobalValue.arrRankClubs.addAll(clubs);

            // A new adapter is made on every load; it wraps the shared list, not the parsed one.
            mClubsAdapter = new RankClubsAdapter(mActivity, GlobalValue.arrRankClubs);
            mGroupListView.setAdapter(mClubsAdapter);
            mNoDataLabel.setVisibility(View.GONE);
        } else {
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    private void fetchGroups() {
        ModelManager.getClubsGroup(mActivity, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showGroups((String) object);
            }

            @Override
            public void onError() {
                // A failed request after an earlier success keeps the old standings and does not
                // show the label.
                if (mClubsAdapter == null) {
                    mNoDataLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadGroupsFromCache() {
        // The key is the request URL followed by the league id, as ModelManager stores it.
        APIObj api = DatabaseUtility.getResuftFromApi(mActivity,
                "http://203.0.113.10/leagues/backend/web/index.php/api/showGroupStanding" + GlobalValue.leagueId);
        if (api != null) {
            showGroups(api.getmResult());
        } else {
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Called from onCreateView and from the refresh action; both make the same choice between
     * network and cache.
     */
    private void refreshGroups() {
        if (NetworkUtility.getInstance(mActivity).isNetworkAvailable()) {
            fetchGroups();
        } else {
            loadGroupsFromCache();
        }
    }

    /**
     * Adds the knock-out screen once; a restored one is kept. Its menu is switched off: it would
     * clear this screen's menu and hide the refresh action on every tab of the pager.
     */
    private void showKnockOut() {
        // Looked up by container id in this fragment's child manager, where a restored bracket is
        // found after the fragment is recreated.
        Fragment knockOut = getChildFragmentManager().findFragmentById(R.id.frm_knock_out);
        if (knockOut == null) {
            knockOut = new EuropaLeagueTreeKnockOutFragment();
            getChildFragmentManager().beginTransaction().add(R.id.frm_knock_out, knockOut).commit();
        }
        knockOut.setMenuVisibility(false);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host context that is not an Activity throws ClassCastException here.
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the framework never calls this fragment's menu methods.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_rank_cl, container, false);
        mGroupListView = (ListView) mRootView.findViewById(R.id.lv_rank_groups);
        mNoDataLabel = (TextView) mRootView.findViewById(R.id.lbl_no_data);
        mGroupListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The adapter wraps GlobalValue.arrRankClubs, so i indexes it directly.
                ClubDetailActivity.currentClub = GlobalValue.arrRankClubs.get(i);
                startActivity(new Intent(mActivity, ClubDetailActivity.class));
            }
        });
        // Loading runs on every onCreateView, so returning to this tab reloads the standings.
        showKnockOut();
        refreshGroups();
        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Items added by the host or other fragments are dropped, so only menu_main shows.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // menu_main is shared with other screens. This one hides the filter action.
        menu.findItem(R.id.action_filter).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // The base Fragment returns false, so the refresh is not marked as consumed here.
            refreshGroups();
        }
        return super.onOptionsItemSelected(item);
    }
}
