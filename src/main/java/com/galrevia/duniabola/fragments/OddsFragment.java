/*
 * Shows betting odds for one match, falling back to a locally cached API reply. getInstance stores
 * the match id in the fragment arguments, and onCreate reads it back. onCreateView binds an
 * adapter over the odds list and then loads. A load goes to ModelManager when the network is up,
 * and to DatabaseUtility when it is not or the request fails. Both paths parse with
 * ParserUtils.parseOdds and refill the one list the adapter wraps. Tapping a row opens that odd's
 * URL in a browser.
 */
package com.galrevia.duniabola.fragments;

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
import com.galrevia.duniabola.adapters.OddsAdapter;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.OddObj;

import java.util.ArrayList;

public class OddsFragment extends Fragment {

    private View rootView;
    private String matchId;
    /**
     * The only list OddsAdapter wraps. It is cleared and refilled, never replaced, so
     * notifyDataSetChanged picks up each change.
     */
    private ArrayList<OddObj> odds;
    private ListView oddsList;
    private OddsAdapter oddsAdapter;
    private TextView noDataLabel;

    // Offline: reads the cached API response stored under the request URL
    private void loadOddsFromCache() {

        // The cache key is the odds endpoint with matchId appended directly, with no separator.
        APIObj api = DatabaseUtility.getResuftFromApi(getActivity(),
                "http://203.0.113.10/leagues/backend/web/index.php/api/showOddByMatch" + matchId);

        // No cached reply, or one that parses to no odds, leaves the current rows as they are.
        if (api != null) {
            ArrayList<OddObj> dbOdds = ParserUtils.parseOdds(api.getmResult());

            // The cached rows replace the ones shown, so a refresh shows each odd once.
            if (dbOdds.size() > 0) {
                odds.clear();
                odds.addAll(dbOdds);
                oddsAdapter.notifyDataSetChanged();
            }
        }

        // The label follows the final state of the list, so rows left from an earlier load keep it
        // hidden.
        noDataLabel.setVisibility(odds.size() > 0 ? View.GONE : View.VISIBLE);
    }

    private void fetchOdds() {

        ModelManager.getOddsByMatch(getActivity(), matchId, true, new ModelManagerListener() {
            @Override
            public void onError() {
                // A failed request shows the cached odds, or the no-data label, while the screen is
                // still there.
                if (getActivity() != null) loadOddsFromCache();
            }

            @Override
            public void onSuccess(Object object) {

                String response = (String) object;

                // This local list shadows the field, hence the OddsFragment.this qualifier below.
                ArrayList<OddObj> odds = ParserUtils.parseOdds(response);

                // The answer replaces the rows shown, so a refresh shows each odd once.
                if (odds.size() > 0) {
                    OddsFragment.this.odds.clear();
                    OddsFragment.this.odds.addAll(odds);
                    oddsAdapter.notifyDataSetChanged();
                }

                noDataLabel.setVisibility(OddsFragment.this.odds.size() > 0 ? View.GONE : View.VISIBLE);
            }
        });
    }

    /**
     * Arguments survive when the system re-creates the fragment, so onCreate can always read the
     * id back from them.
     */
    public static OddsFragment getInstance(String matchId) {

        OddsFragment fragment = new OddsFragment();
        Bundle bundle = new Bundle();

        bundle.putString("matchId", matchId);

        fragment.setArguments(bundle);

        return fragment;
    }

    private void initViews() {
        oddsList = (ListView) rootView.findViewById(R.id.lv_odds);
        noDataLabel = (TextView) rootView.findViewById(R.id.lbl_no_data);

        // When the view is re-created, the list is kept but emptied, so the new adapter starts
        // blank until the load refills it.
        if (odds == null) {
            odds = new ArrayList<>();
        } else {
            odds.clear();
        }

        oddsAdapter = new OddsAdapter(getActivity(), odds);
        oddsList.setAdapter(oddsAdapter);
        oddsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // position indexes the same list the adapter shows.
                String url = odds.get(position).getUrl();

                GlobalFunctions.openBrowser(getActivity(), url);
            }
        });
    }

    /**
     * Offline, the cache is the only source; online, it is read only after a failed request.
     */
    private void refreshOdds() {
        if (NetworkUtility.getInstance(getActivity()).isNetworkAvailable()) {
            fetchOdds();
        } else {
            loadOddsFromCache();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(R.layout.fragment_odds, container, false);

        initViews();
        refreshOdds();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle;
        // Without arguments, getArguments returns null and the next call throws; the trace is
        // printed and matchId stays null.
        try {
            bundle = getArguments();
            matchId = bundle.getString("matchId");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Removes items added elsewhere so the inflated menu_main items are not doubled.
        menu.clear();

        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_refresh) {
            refreshOdds();
        }
        return super.onOptionsItemSelected(item);
    }
}
