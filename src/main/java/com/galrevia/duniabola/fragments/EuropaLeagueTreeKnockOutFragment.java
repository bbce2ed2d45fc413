/*
 * Shows the knockout rounds returned for league id "1" as a horizontal strip, with the bracket of
 * the selected round below it. loadRounds runs on each view creation: it parses the rounds,
 * selects the first one and loads its tree. Tapping another round marks it current and loads that
 * round's tree. Every tree load shares one knockOutList: each load clears and refills it in place,
 * then builds a new adapter over it when it has items. Both menu actions are hidden, so there is
 * no manual reload.
 */
package com.galrevia.duniabola.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.adapters.EuropaLeaguesKnockOutAdapter;
import com.galrevia.duniabola.adapters.ListRoundAdpater;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.objects.KnockOutObj;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.objects.RoundObj;
import com.galrevia.duniabola.utilities.RecyclerTouchListener;

import java.util.ArrayList;

public class EuropaLeagueTreeKnockOutFragment extends Fragment {
    private RecyclerView knockOutRecycler;
    private EuropaLeaguesKnockOutAdapter knockOutAdapter;
    /**
     * Created once in initViews and never replaced, so adapters built on earlier loads still point
     * to this same list.
     */
    private ArrayList<KnockOutObj> knockOutList;
    private View rootView;
    private TextView noDataLabel;
    /**
     * Replaced by each successful parse; round taps index into it using the positions of the
     * adapter built over it.
     */
    private ArrayList<RoundObj> rounds = new ArrayList<>();
    private RecyclerView roundRecycler;
    private ListRoundAdpater roundAdapter;
    private ArrayList<MatchObj> matches;

    private void loadRounds() {
        ModelManager.getRoundsByLeague(getActivity(), "1", false, new ModelManagerListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(Object object) {
                try {
                    String data = (String) object;
                    rounds = ParserUtils.parseRoundsKnockOut(getActivity(), data);
                    // An empty result only shows the no-data label; the strip keeps its earlier
                    // adapter, if any.
                    if (rounds.size() > 0) {
                        noDataLabel.setVisibility(View.GONE);
                        roundAdapter = new ListRoundAdpater(getActivity(), rounds);
                        roundAdapter.notifyDataSetChanged();
                        roundRecycler.setAdapter(roundAdapter);
                        // The first round is marked current to match the tree that is loaded just
                        // below.
                        roundAdapter.setCurrentIndex(0);
                        roundAdapter.notifyDataSetChanged();
                        // Only the first round's tree is fetched here; the trees of other rounds
                        // are fetched when they are tapped.
                        loadMatchesTree(rounds.get(0).getId());
                    } else
                        noDataLabel.setVisibility(View.VISIBLE);
                } catch (IndexOutOfBoundsException e) {
                    // An index error during parsing or setup is printed, and the screen is left as
                    // it was.
                    e.printStackTrace();
                }

            }
        });
    }

    private void loadMatchesTree(String roundId) {
        ModelManager.getListMatchesTree(getActivity(), roundId, "tree", true, new ModelManagerListener() {
            @Override
            public void onError() {

            }

            @Override
            public void onSuccess(Object object) {
                String data = (String) object;
                // parseListTreeKnockOut writes into the list it is given, so clearing first stops
                // a previous round's entries from adding up.
                knockOutList.clear();
                ParserUtils.parseListTreeKnockOut(data, knockOutList);
                if (knockOutList.size() == 0) {
                    // The adapter of the round shown before holds this list: it is told it is empty.
                    if (knockOutAdapter != null) knockOutAdapter.notifyDataSetChanged();
                    noDataLabel.setVisibility(View.VISIBLE);
                    return;
                }
                noDataLabel.setVisibility(View.GONE);
                knockOutAdapter = new EuropaLeaguesKnockOutAdapter(knockOutList);
                // A single entry is treated as the final. For example, one entry sets 1, while a
                // tree of four entries sets 0.
                if (knockOutList.size() == 1) {
                    knockOutAdapter.setIsFinal(1);
                } else {
                    knockOutAdapter.setIsFinal(0);
                }
                knockOutAdapter.notifyDataSetChanged();
                // Each load swaps a new adapter onto the recycler, replacing the one from the
                // round shown before.
                knockOutRecycler.setAdapter(knockOutAdapter);
            }
        });
    }

    private void initViews() {
        // These have to exist before loadRounds and setRoundClickListener run, because both use
        // these lists and views.
        knockOutList = new ArrayList<>();
        matches = new ArrayList<>();
        noDataLabel = (TextView) rootView.findViewById(R.id.lblNoData);
        //knockOutRecycler initialize
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        knockOutRecycler = (RecyclerView) rootView.findViewById(R.id.rvGroundKnockOut);
        // The tree entries scroll vertically.
        knockOutRecycler.setLayoutManager(layoutManager);

        LinearLayoutManager horizontalLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        roundRecycler = (RecyclerView) rootView.findViewById(R.id.lsvData);
        // The round tabs scroll horizontally.
        roundRecycler.setLayoutManager(horizontalLayoutManager);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_knock_out_europa_league, container, false);
        //init views
        initViews();
        // loadRounds returns before its answer arrives, and the strip has no items to tap until it
        // succeeds.
        loadRounds();
        setRoundClickListener();
        setHasOptionsMenu(true);
        return rootView;
    }

    private void setRoundClickListener() {
        roundRecycler.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), roundRecycler, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // The recycler's adapter was built over rounds, so the position indexes the same
                // list.
                RoundObj round = rounds.get(position);
                // The strip's current round is updated before its tree loads.
                roundAdapter.setCurrentIndex(position);
                roundAdapter.notifyDataSetChanged();
                // Each tap starts its own request, and whichever answer arrives last fills
                // knockOutList and sets the shown adapter.
                loadMatchesTree(round.getId());
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears any items already in the menu before menu_main is inflated.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // No item is handled here, since refresh and filter are both hidden in
        // onPrepareOptionsMenu.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        MenuItem refreshItem = menu.findItem(R.id.action_refresh);
        filterItem.setVisible(false);
        refreshItem.setVisible(false);
    }
}
