/*
 * Shows the agency RSS feed as a list and opens a tapped item in WebDetailActivity. The feed
 * address is read from the AGENCY_RSS preference. When that value is empty, the no-data label is
 * shown and nothing is fetched. loadFeeds runs when the view is created and when refresh is
 * chosen; on success it parses the XML into feeds and builds a new adapter. The click listener
 * reads feeds by position, so positions match the list last given to the adapter.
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

public class AgentsFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private ListView listView;
    private ArrayList<PromotionObj> promotions = new ArrayList<>();
    private TextView noDataLabel;
    private NewsAdapter newsAdapter;
    /**
     * Null until the first successful load. Each load replaces the list rather than adding to it,
     * and the click listener reads it by list position.
     */
    private ArrayList<FeedsObj> feeds;

    AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            Intent intent;
            try {
                // The chosen item travels through a static field on WebDetailActivity rather than
                // the intent, so it has to be set before startActivity.
                WebDetailActivity.feedsObj = feeds.get(position);
                intent = new Intent(activity,
                        WebDetailActivity.class);
                intent.putExtra("title",getString(R.string.text_agency));
                startActivity(intent);
            } catch (ActivityNotFoundException exception) {
                Toast.makeText(getActivity(), "Agents is unavailable", Toast.LENGTH_SHORT).show();
                return;
            }


        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // onAttach runs before onCreateView, so the activity is already set when loadFeeds first
        // uses it.
        this.activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_news, container, false);
        initViews();
        // initViews has to run first, because loadFeeds and its callbacks use noDataLabel and
        // listView.
        loadFeeds();
        return rootView;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        MenuItem filterItem = menu.findItem(R.id.action_filter);
        // The shared menu's filter item is hidden on this screen, which leaves refresh as the only
        // action.
        filterItem.setVisible(false);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first stops items from the host or another fragment from piling up with
        // menu_main.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh)
            loadFeeds();

        return super.onOptionsItemSelected(item);
    }

    private void loadFeeds() {
        // The preference is read twice, here for the check and again as the address passed to
        // ModelManager.
        if (!GlobalValue.prefs.getStringValue("AGENCY_RSS").isEmpty()) {
            ModelManager.getFeedContent(activity, GlobalValue.prefs.getStringValue("AGENCY_RSS"), true, new ModelManagerListener() {
                @Override
                public void onError() {
                    noDataLabel.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(Object object) {
                    noDataLabel.setVisibility(View.GONE);
                    // On success the listener hands back the raw XML text as a String.
                    String xml = (String) object;
                    //Parser xml
                    feeds = XMLParser.parserNews(xml);
                    //show list news
                    showNews();
                }
            });
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
        }
    }

    private void initViews() {

        //list view
        listView = (ListView) rootView.findViewById(R.id.lv_feeds);
        //lblNoData
        noDataLabel = (TextView) rootView.findViewById(R.id.lblNoData);

        //Set item click listener
        listView.setOnItemClickListener(itemClickListener);
    }

    private void showNews() {
        // Each load builds a new adapter, so the list shows exactly the latest feeds.
        newsAdapter = new NewsAdapter(getActivity(), feeds);
        listView.setAdapter(newsAdapter);
    }
}
