/*
 * Builds the top-scorer list when the view is created and again on the refresh action.
 * refreshScorers picks a ModelManager request or a stored response by connectivity, and both paths
 * end in showScorers. showScorers either sets a new adapter or clears the list and shows the
 * no-data label. The list's adapter is the only record of whether something is shown, and onError
 * checks it before showing the label.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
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

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.adapters.TopScoreAdapter;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.database.DatabaseUtility;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.APIObj;
import com.galrevia.duniabola.objects.TopScorerObj;

import java.util.ArrayList;

/**
 * Top scorers of the current league (GlobalValue.leagueId), from the network when available, else
 * from the stored API result.
 */
public class TopScoreFragment extends Fragment {

    private View mRootView;
    private ListView mScorerListView;
    private TextView mNoDataLabel;
    /**
     * Set in onAttach; any Activity can host this fragment.
     */
    private Activity mActivity;

    /**
     * Unlike TimeLineFragment, an empty parse here clears what was shown.
     */
    private void showScorers(String response) {
        ArrayList<TopScorerObj> scorers = ParserUtils.parserTopScorer(response);
        if (scorers.size() > 0) {
            mScorerListView.setAdapter(new TopScoreAdapter(mActivity, scorers));
            mNoDataLabel.setVisibility(View.GONE);
        } else {
            // A null adapter marks "nothing shown", which onError relies on.
            mScorerListView.setAdapter(null);
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    private void fetchScorers() {
        ModelManager.getTopScorer(mActivity, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                showScorers((String) object);
            }

            @Override
            public void onError() {
                // A failed refresh keeps an earlier list and shows the label only when no list is
                // set.
                if (mScorerListView.getAdapter() == null) {
                    mNoDataLabel.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * For league id 3 the key ends in "showTopScores3".
     */
    private void loadScorersFromCache() {
        // The key is the request URL followed by the league id, as ModelManager stores it.
        APIObj api = DatabaseUtility.getResuftFromApi(mActivity,
                "http://203.0.113.10/leagues/backend/web/index.php/api/showTopScores" + GlobalValue.leagueId);
        if (api != null) {
            showScorers(api.getmResult());
        } else {
            // With no stored result the old adapter stays and the label is shown.
            mNoDataLabel.setVisibility(View.VISIBLE);
        }
    }

    private void refreshScorers() {
        if (NetworkUtility.getInstance(mActivity).isNetworkAvailable()) {
            fetchScorers();
        } else {
            loadScorersFromCache();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_top_score, container, false);
        mScorerListView = (ListView) mRootView.findViewById(R.id.lv_top_scorers);
        mNoDataLabel = (TextView) mRootView.findViewById(R.id.lbl_no_data);
        // Loading in onCreateView means every recreation of the view reloads the list.
        refreshScorers();
        return mRootView;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first leaves only menu_main's items.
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
            refreshScorers();
        }
        // Returning super's value lets other handlers see the item too.
        return super.onOptionsItemSelected(item);
    }
}
