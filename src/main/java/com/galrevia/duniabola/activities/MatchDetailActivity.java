/*
 * Shows one match's details in a tabbed ViewPager. The match comes either as a parcelable
 * "matchObj" extra or, when a "matchId" extra is given, from a server fetch that is parsed into
 * currentMatch. The tabs are built only once a match is at hand, and getCurrentMatch exposes that
 * match to other code. A later intent with an id triggers a fresh fetch.
 */
package com.galrevia.duniabola.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.adapters.TabsMatchDetailAdapter;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.pagerslidingstabstrip.PagerSlidingTabStrip;
import com.galrevia.duniabola.services.FireBaseEvent;
import com.galrevia.duniabola.services.GtmUtils;

public class MatchDetailActivity extends AppCompatActivity {
    private MatchDetailActivity self;

    private MatchObj currentMatch;

    private PagerSlidingTabStrip tabStrip;
    public ViewPager pager;
    private TabsMatchDetailAdapter tabsAdapter;

    private String matchId = "";

    /**
     * Copies the "matchId" and "matchObj" extras when present. A missing key keeps the field's
     * earlier value, so matchId stays "" unless an id was ever given.
     */
    private void handleIntent(Intent intent) {
        Bundle b = intent.getExtras();

        if (b != null) {
            if (b.containsKey("matchId"))
                matchId = b.getString("matchId");

            if (b.containsKey("matchObj"))
                currentMatch = b.getParcelable("matchObj");
        }
    }

    private void setupTabs() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        tabsAdapter = new TabsMatchDetailAdapter(getSupportFragmentManager(), this);
        // Up to two pages on each side of the current one stay alive.
        pager.setOffscreenPageLimit(2);
        pager.setAdapter(tabsAdapter);
        // Converts 4dp to pixels for the page gap; at a display density of 2 this gives 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        tabStrip.setViewPager(pager);
    }

    /**
     * Fetches the match by matchId, parses the response into currentMatch and builds the tabs only
     * after that. On error it shows a toast and leaves the screen without tabs.
     */
    private void loadMatch() {
        ModelManager.getMatchById(self, matchId, true, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                String strResponse = (String) object;

                currentMatch = ParserUtils.parserMatchDetail(strResponse);

                setupTabs();
            }

            @Override
            public void onError() {
                Toast.makeText(self, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
            }
        });
    }

    public MatchObj getCurrentMatch() {
        return currentMatch;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_detail);

        self = this;

        handleIntent(getIntent());

        try {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(R.string.app_name);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // A non-empty matchId takes precedence over a parcelable match. Without either usable
        // source, a toast is shown and the screen is left through onBackPressed.
        if (matchId.equals("")) {
            if (currentMatch == null || currentMatch.getmMatchId() == null) {
                Toast.makeText(self, getString(R.string.no_data), Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                setupTabs();
            }
        } else {
            loadMatch();
        }

        // push tracking info.
        GtmUtils.pushOpenScreenEvent(this, "MatchDetailActivity");
        FireBaseEvent.fireBaseEvent(this, "0", "MatchDetailActivity");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        getMenuInflater().inflate(R.menu.menu_main, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        handleIntent(intent);

        // Only an id triggers a reload; a new parcelable alone updates currentMatch without
        // rebuilding the tabs.
        if (!matchId.equals("")) loadMatch();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar's up arrow closes this screen.
        if (item.getItemId() == android.R.id.home)
            finish();

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The shared main menu is reused, but its filter action is hidden on this screen.
        menu.findItem(R.id.action_filter).setVisible(false);

        return super.onPrepareOptionsMenu(menu);
    }
}
