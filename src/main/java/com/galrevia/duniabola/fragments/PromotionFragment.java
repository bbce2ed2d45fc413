/*
 * Lists the promotion feed whose address is stored in preferences under PROMOTION_RSS and opens a
 * tapped item in WebDetailActivity. onCreateView binds the views, starts a load, then attaches the
 * click listener. loadPromotions checks connectivity before fetchPromotions asks ModelManager for
 * the feed. XMLParser.parserNews parses the reply into FeedsObj items, which are shown through a
 * new NewsAdapter. The refresh action calls fetchPromotions directly.
 */
package com.galrevia.duniabola.fragments;

import android.app.Activity;
import android.content.ActivityNotFoundException;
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
import com.galrevia.duniabola.activities.WebDetailActivity;
import com.galrevia.duniabola.adapters.NewsAdapter;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.FeedsObj;
import com.galrevia.duniabola.objects.PromotionObj;
import com.galrevia.duniabola.xml.utils.XMLParser;

import java.util.ArrayList;

public class PromotionFragment extends Fragment {
    private ListView promotionList;
    private NewsAdapter promotionAdapter;

    /**
     * Null until the first successful load; the click listener indexes into it.
     */
    private ArrayList<FeedsObj> feeds;
    private ArrayList<PromotionObj> promotions = new ArrayList<>();

    private View rootView;

    private TextView noDataLabel;
    private Activity hostActivity;

    private void loadPromotions() {

        // Offline, no request is made and the no-data label shows over whatever the list already
        // holds.
        if (NetworkUtility.getInstance(hostActivity).isNetworkAvailable()) {
            fetchPromotions();
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
        }
    }

    private void fetchPromotions() {
        // An empty preference value means no feed is set up, so the label shows and nothing is
        // fetched.
        if (!GlobalValue.prefs.getStringValue("PROMOTION_RSS").isEmpty()) {
            ModelManager.getFeedContent(hostActivity, GlobalValue.prefs.getStringValue("PROMOTION_RSS"),
                    true, new ModelManagerListener() {
                        @Override
                        public void onError() {
                            noDataLabel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // The label is hidden before parsing, so a reply that parses to no
                            // items leaves an empty list with no label.
                            noDataLabel.setVisibility(View.GONE);

                            String response = (String) object;

                            feeds = XMLParser.parserNews(response);
                            showFeeds();
                        }
                    });
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new adapter for each load, bound to the newest feeds list.
     */
    private void showFeeds() {
        promotionAdapter = new NewsAdapter(hostActivity, feeds);
        promotionList.setAdapter(promotionAdapter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        hostActivity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_promotion, container, false);

        initViews();
        loadPromotions();
        // The listener reads feeds when an item is tapped, not when it is attached, so it always
        // sees the newest list.
        initListeners();

        return rootView;
    }

    private void initViews() {
        promotionList = (ListView) rootView.findViewById(R.id.lsv_promotion);
        noDataLabel = (TextView) rootView.findViewById(R.id.lbl_no_data);
    }

    private void initListeners() {
        promotionList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent;

                // If no activity can handle the intent, a toast appears instead of a crash.
                try {

                    // The chosen item reaches the next screen through a static field of
                    // WebDetailActivity; the intent carries only the promotion title.
                    WebDetailActivity.feedsObj = feeds.get(position);

                    intent = new Intent(hostActivity, WebDetailActivity.class);
                    intent.putExtra("title", getString(R.string.text_promotion));
                    startActivity(intent);

                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "News is unavailable", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Set here and set again in onCreateView from getActivity().
        hostActivity = (Activity) context;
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
            // Refresh bypasses loadPromotions, so no connectivity check comes first.
            fetchPromotions();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Hides the filter action of the shared menu_main, which has no use on this list.
        MenuItem item = menu.findItem(R.id.action_filter);
        item.setVisible(false);
    }
}
