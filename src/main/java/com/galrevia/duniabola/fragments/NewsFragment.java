/*
 * Lists the news feed whose address is stored in preferences under NEWS_RSS and opens a tapped
 * item in WebDetailActivity. onCreateView inflates the layout, binds the list and starts a load.
 * ModelManager fetches the feed, XMLParser turns the XML text into FeedsObj items, and showFeeds
 * puts them in a new NewsAdapter. The item listener reads the same feeds list, so list positions
 * map straight onto it. The toolbar refresh action runs the load again.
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
import com.galrevia.duniabola.objects.FeedsObj;
import com.galrevia.duniabola.objects.PromotionObj;
import com.galrevia.duniabola.xml.utils.XMLParser;

import java.util.ArrayList;

public class NewsFragment extends Fragment {
    private ListView feedsList;
    private NewsAdapter newsAdapter;

    /**
     * Set only by a successful load, so it stays null until then.
     */
    private ArrayList<FeedsObj> feeds;
    private ArrayList<PromotionObj> promotions = new ArrayList<>();

    private View rootView;

    private TextView noDataLabel;
    private Activity hostActivity;

    /**
     * An empty preference value means no feed is set up, so only the no-data label is shown. No
     * connectivity check is made here; a failed fetch is handled in onError.
     */
    private void loadFeeds() {

        if (!GlobalValue.prefs.getStringValue("NEWS_RSS").isEmpty()) {

            ModelManager.getFeedContent(hostActivity, GlobalValue.prefs.getStringValue("NEWS_RSS"),
                    true, new ModelManagerListener() {

                        @Override
                        public void onError() {
                            noDataLabel.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onSuccess(Object object) {
                            // The label is hidden before parsing, so a reply that parses to no
                            // items shows an empty list rather than the label.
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

    private void initViews() {
        feedsList = (ListView) rootView.findViewById(R.id.lv_feeds);
        noDataLabel = (TextView) rootView.findViewById(R.id.lblNoData);
        feedsList.setOnItemClickListener(itemClickListener);
    }

    /**
     * Each load builds a new adapter over the newest list instead of updating the old one.
     */
    private void showFeeds() {
        newsAdapter = new NewsAdapter(hostActivity, feeds);
        feedsList.setAdapter(newsAdapter);
    }

    /**
     * A field initializer, so the listener already exists when initViews attaches it.
     */
    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            Intent intent;

            // If no activity can handle the intent, a short toast appears instead of a crash.
            try {
                // The tapped item reaches the next screen through a static field of
                // WebDetailActivity, not the intent; only the title travels as an extra.
                WebDetailActivity.feedsObj = feeds.get(position);

                intent = new Intent(hostActivity, WebDetailActivity.class);
                intent.putExtra("title", getString(R.string.text_news));
                startActivity(intent);

            } catch (ActivityNotFoundException e) {
                Toast.makeText(hostActivity, "News is unavailable", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Also set in onAttach; here it is read again from the attached activity.
        hostActivity = getActivity();

        rootView = inflater.inflate(R.layout.fragment_news, container, false);

        initViews();
        loadFeeds();

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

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
            loadFeeds();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // menu_main is shared with other screens; its filter action has no use here, so it is
        // hidden each time the menu is prepared.
        MenuItem item = menu.findItem(R.id.action_filter);
        item.setVisible(false);
    }
}
