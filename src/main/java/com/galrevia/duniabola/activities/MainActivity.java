/*
 * Runs the app's main screen: a ViewPager whose pages are swapped by picking entries in a side
 * drawer, plus a rotating image ad strip. onCreate prepares the shared preferences and language,
 * binds the views, shows the dashboard pages and builds the drawer. The drawer's list is fetched
 * from the server into the shared GlobalValue.arrLeague, and each entry's type code then chooses
 * which adapter the pager gets. The ad strip is redrawn by loadAdmob on resume and every ten
 * seconds by a timer task that advances admobIndex, and onPause stops that timer. A local refresh
 * broadcast reloads the drawer list, and a matchId extra opens the match detail screen.
 */
package com.galrevia.duniabola.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.galrevia.duniabola.R;
import com.galrevia.duniabola.adapters.DashboardMainAdapter;
import com.galrevia.duniabola.adapters.LeagueDrawerAdapter;
import com.galrevia.duniabola.adapters.MainAgentsAdapter;
import com.galrevia.duniabola.adapters.MainNewsAdapter;
import com.galrevia.duniabola.adapters.PromotionMainAdapter;
import com.galrevia.duniabola.adapters.StreamAdapter;
import com.galrevia.duniabola.adapters.TabsMainAdapter;
import com.galrevia.duniabola.adapters.TabsMainCLAdapter;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.json.utils.ParserUtils;
import com.galrevia.duniabola.modelmanager.ModelManager;
import com.galrevia.duniabola.modelmanager.ModelManagerListener;
import com.galrevia.duniabola.network.NetworkUtility;
import com.galrevia.duniabola.objects.LeagueObj;
import com.galrevia.duniabola.pagerslidingstabstrip.PagerSlidingTabStrip;
import com.galrevia.duniabola.utilities.LocalBroadCastUtil;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {
    private static final String logTag = MainActivity.class.getSimpleName();

    public ViewPager pager;

    private PagerSlidingTabStrip tabStrip;
    private RelativeLayout admobsLayout;
    private DrawerLayout drawerLayout;
    private ListView leagueListView;
    private ActionBarDrawerToggle drawerToggle;
    private LeagueDrawerAdapter leagueDrawerAdapter;
    private TabsMainAdapter tabsMainAdapter;
    private DashboardMainAdapter dashboardAdapter;
    private PromotionMainAdapter promotionAdapter;
    private MainNewsAdapter mainNewsAdapter;
    private MainAgentsAdapter mainAgentsAdapter;
    private StreamAdapter streamAdapter;
    /**
     * Static; loadAdmob starts rotation only while this is null, and onPause cancels it, so the
     * one timer serves the MainActivity on screen.
     */
    private static Timer refreshTimer;
    private Menu optionsMenu;
    private TabsMainCLAdapter tabsMainClAdapter;
    /**
     * Position in GlobalValue.arrAdmob of the ad now shown. AdRotationTask advances it and
     * onResume passes it back, so the strip picks up where it left off.
     */
    private int admobIndex = 0;
    /**
     * Public and static, and replaced on every loadAdmob call, so it holds the loader built for
     * the activity most recently passed to loadAdmob.
     */
    public static ImageLoader mImageLoader;

    /**
     * Shows the ad at index in the CMS ad strip and wires its click to that ad's link. The strip
     * is hidden when ENABLE_ADMOB is not "1", when the ad list is null or empty, or when anything
     * below throws. The method is called both from onResume and from each timer tick.
     */
    private void loadAdmob(final Activity act, final int index) {
        mImageLoader = new ImageLoader(act);

        LinearLayout llAdmobCMS = (LinearLayout) act.findViewById(R.id.llAdmobCMS);
        GifImageView imgAdmob = (GifImageView) act.findViewById(R.id.imgAdmob);
        
        Log.e(logTag, "admob size : " + GlobalValue.arrAdmob.size() + " - enable admobs : " + GlobalValue.prefs.getStringValue("ENABLE_ADMOB"));
        
        // Only the exact string "1" enables the strip; any other stored value hides it.
        if (GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")) {
            try {
                if (GlobalValue.arrAdmob != null && GlobalValue.arrAdmob.size() > 0) {
                    admobsLayout.setVisibility(View.VISIBLE);
                    // An index past the end of the list throws here, and the catch below then
                    // hides the strip instead of crashing.
                    mImageLoader.DisplayImage(GlobalValue.arrAdmob.get(index).getImage(), imgAdmob);

                    // The listener captures this call's index, so a tap opens the link of the ad
                    // currently on screen, even after later rotations replace the listener.
                    llAdmobCMS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            GlobalFunctions.openBrowser(act, GlobalValue.arrAdmob.get(index).getLink());
                        }
                    });

                    // Each timer tick calls back into loadAdmob, so this guard keeps those calls
                    // from stacking a second timer on top of the running one.
                    if (refreshTimer == null) {
                        startAdRotation();
                    }
                } else {
                    admobsLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                admobsLayout.setVisibility(View.GONE);
            }
        } else {
            admobsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * If the intent carries a "matchId" extra, opens MatchDetailActivity with that id. Without
     * extras or that key, it does nothing. It is used for both the launching intent and later
     * intents.
     */
    private void openMatchFromIntent(Intent intent) {
        Bundle b = intent.getExtras();

        if (b != null) {
            if (b.containsKey("matchId")) {
                Intent detail = new Intent(MainActivity.this, MatchDetailActivity.class);
                detail.putExtra("matchId", b.getString("matchId"));

                startActivity(detail);
            }
        }
    }

    /**
     * Must run before any show* method, since those all use tabStrip and pager.
     */
    private void bindViews() {
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        admobsLayout = (RelativeLayout) findViewById(R.id.rl_all_admobs);
    }

    /**
     * Sets the action bar title to the drawer entry's name in the stored language. Both "" and
     * "en" use the default name, while "zh", "de", "es", "fr" and "it" use their own fields. Any
     * other code returns early and leaves the title unchanged.
     */
    private void updateTitle(int position) {
        try {
            if (GlobalValue.prefs.getStringValue("language").equals("") || GlobalValue.prefs.getStringValue("language").equals(
                    "en")) {
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmName());
            } else if (GlobalValue.prefs.getStringValue("language").equals("zh")) {
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmNameChinese());
            } else if (GlobalValue.prefs.getStringValue("language").equals("de")) {
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmNameGerman());
            } else if (GlobalValue.prefs.getStringValue("language").equals("es")) {
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmNameSpanish());
            } else if (GlobalValue.prefs.getStringValue("language").equals("fr")) {
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmNameFrench());
            } else {
                if (!GlobalValue.prefs.getStringValue("language").equals("it")) return;
                getSupportActionBar().setTitle(GlobalValue.arrLeague.get(position).getmNameItalian());
            }
        } catch (java.lang.NullPointerException e){
            e.printStackTrace();
        }
    }

    /**
     * Used for league entries of any type other than "1". It shows the tab strip and installs a
     * fresh tab adapter on the pager.
     */
    private void showClTabs() {
        tabStrip.setVisibility(View.VISIBLE);

        tabsMainClAdapter = new TabsMainCLAdapter(getSupportFragmentManager(), this);

        pager.setAdapter(tabsMainClAdapter);
        // Keeps up to five pages on each side of the current one alive, so swiping between tabs
        // does not rebuild them.
        pager.setOffscreenPageLimit(5);

        // The strip is attached only after the pager has its new adapter, so it builds its tabs
        // from the new pages.
        tabStrip.setViewPager(pager);
    }

    private void showTabs() {
        tabStrip.setVisibility(View.VISIBLE);

        tabsMainAdapter = new TabsMainAdapter(getSupportFragmentManager(), this);

        pager.setAdapter(tabsMainAdapter);
        pager.setOffscreenPageLimit(5);

        tabStrip.setViewPager(pager);
    }

    /**
     * Shows the dashboard pages and hides the tab strip. It is the pager's starting content from
     * onCreate and is also used for drawer entries of type "0".
     */
    private void showDashboard() {
        tabStrip.setVisibility(View.GONE);

        dashboardAdapter = new DashboardMainAdapter(getSupportFragmentManager());

        pager.setAdapter(dashboardAdapter);
    }

    private void showPromotion() {
        tabStrip.setVisibility(View.GONE);

        promotionAdapter = new PromotionMainAdapter(getSupportFragmentManager());

        pager.setAdapter(promotionAdapter);
    }

    private void showNews() {
        tabStrip.setVisibility(View.GONE);

        mainNewsAdapter = new MainNewsAdapter(getSupportFragmentManager());

        pager.setAdapter(mainNewsAdapter);
    }

    private void showAgents() {
        tabStrip.setVisibility(View.GONE);

        mainAgentsAdapter = new MainAgentsAdapter(getSupportFragmentManager());

        pager.setAdapter(mainAgentsAdapter);
    }

    private void showStream() {
        tabStrip.setVisibility(View.GONE);

        streamAdapter = new StreamAdapter(getSupportFragmentManager());

        pager.setAdapter(streamAdapter);
    }

    /**
     * Static helper that adds a banner AdView to the LinearLayout with containerId in the given
     * activity and starts loading it. If no such layout exists, the view is not attached and no
     * request is made.
     */
    public static void initBannerAdsOnActivity(Activity activity, int containerId) {
        // Create an ad.
        AdView adView = new AdView(activity);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-3940256099942544/6300978111");

        // Add the AdView to the view hierarchy. The view will have no size
        // until the ad is loaded.
        LinearLayout layout = (LinearLayout) activity.findViewById(containerId);

        if (layout != null) {
            layout.addView(adView);

            // Create an ad request.
            AdRequest adRequest = new AdRequest.Builder()
                    .build();

            // Start loading the ad in the background.
            adView.loadAd(adRequest);
            }
    }

    /**
     * Asks for confirmation before leaving. Cancel only dismisses the dialog.
     */
    private void confirmExit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.text_exit_app);
        builder.setMessage(R.string.text_confirm_exit);

        builder.setNegativeButton(R.string.text_btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.setPositiveButton(R.string.text_btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Before finishing, the saved banner is overwritten with two empty strings.
                GlobalFunctions.saveBanner(MainActivity.this, "", "");
                MainActivity.this.finish();
            }
        });

        builder.create().show();
    }

    /**
     * Configures the action bar's menu icon, finds the drawer views, starts loading the drawer's
     * entries and installs the toggle and the entry click handler.
     */
    @SuppressLint("NewApi")
    private void setupDrawer() {
        try {
            getSupportActionBar().setHomeButtonEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_menu);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_league);
        leagueListView = (ListView) findViewById(R.id.lv_league);

        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);

        // Called only after leagueListView is found, because the fetch's success callback sets its
        // adapter.
        refreshLeagues();

        // The overrides only call super, so the toggle keeps its default open and close behaviour.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.drawable.ic_menu, R.string.drawer_open,
                R.string.drawer_close) {

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
            }
        };

        // Registering the toggle as the drawer listener lets it track the drawer and keep the home
        // icon in step.
        drawerLayout.setDrawerListener(drawerToggle);

        leagueListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // optionsMenu is assigned in onCreateOptionsMenu, and this handler relies on it
                // being set by the time an entry is tapped.
                MenuItem menuFilter = optionsMenu.findItem(R.id.action_filter);
                drawerLayout.closeDrawers();
                updateTitle(position);

                // the entry's type picks which pages the pager shows
                if (GlobalValue.arrLeague.get(position).getmType().equals("0")) {
                    // Type "0" is the close-matches entry that fetchLeagues always puts first, and
                    // it is the only type that shows the filter action.
                    menuFilter.setVisible(true);
                    showDashboard();
                } else if (GlobalValue.arrLeague.get(position).getmType().equals("8888")) {
                    menuFilter.setVisible(false);
                    showPromotion();
                } else if (GlobalValue.arrLeague.get(position).getmType().equals("69")) {
                    menuFilter.setVisible(false);
                    showNews();
                } else if (GlobalValue.arrLeague.get(position).getmType().equals("68")) {
                    menuFilter.setVisible(false);
                    showAgents();
                } else if (GlobalValue.arrLeague.get(position).getmType().equals("67")) {
                    menuFilter.setVisible(false);
                    showStream();
                } else {
                    // Only real league entries record their id in the shared GlobalValue.leagueId,
                    // and it is set before the new adapter is built.
                    GlobalValue.leagueId = GlobalValue.arrLeague.get(position).getmId();

                    menuFilter.setVisible(false);

                    // Type "1" gets TabsMainAdapter, and every other unlisted type falls through
                    // to the CL tab adapter.
                    if (GlobalValue.arrLeague.get(position).getmType().equals("1")) {
                        showTabs();
                    } else {
                        showClTabs();
                    }
                }
            }
        });
    }

    /**
     * Empties the shared drawer list, creating it if absent, then requests fresh data. Both
     * setupDrawer and the refresh broadcast use it.
     */
    private void refreshLeagues() {
        if (GlobalValue.arrLeague == null) {
            GlobalValue.arrLeague = new ArrayList<>();
        } else {
            GlobalValue.arrLeague.clear();
            // The drawer's adapter holds this list, so it is told that it is now empty.
            if (leagueDrawerAdapter != null) leagueDrawerAdapter.notifyDataSetChanged();
        }

        fetchLeagues();
    }

    /**
     * Fetches the league data from ModelManager. On success it stores the four feed values from
     * the response in prefs and rebuilds GlobalValue.arrLeague. The rebuilt list holds fixed
     * entries first, then the parsed leagues. Errors are ignored, which leaves the list as
     * refreshLeagues emptied it.
     */
    private void fetchLeagues() {
        ModelManager.getLeagues(this, false, new ModelManagerListener() {
            @Override
            public void onSuccess(Object object) {
                // Cleared again here so that a response arriving after other additions replaces
                // the list rather than appending duplicates.
                if (GlobalValue.arrLeague != null)
                    GlobalValue.arrLeague.clear();

                String strResponse = (String) object;

                // The feeds are written to prefs first because the checks below read them back
                // from prefs to decide which extra entries to add.
                GlobalValue.prefs.putStringValue("PROMOTION_RSS", ParserUtils.getPromotionRss(strResponse));
                GlobalValue.prefs.putStringValue("NEWS_RSS", ParserUtils.getNewsRss(strResponse));
                GlobalValue.prefs.putStringValue("LIVE_STREAM", ParserUtils.getLiveStream(strResponse));
                GlobalValue.prefs.putStringValue("AGENCY_RSS", ParserUtils.getAgencySport(strResponse));

                ArrayList<LeagueObj> mLeagues = ParserUtils.parserLeagues(strResponse);

                // The close-matches entry is always first, with type "0", so position 0 maps to
                // the dashboard. The same label is passed for each of the six name arguments.
                GlobalValue.arrLeague.add(new LeagueObj("0", getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches), getResources().getString(R.string.close_matches),
                        getResources().getString(R.string.close_matches), "", "0"));

                // The stream entry, type "67", is added only when the LIVE_STREAM feed is
                // non-empty and ENABLE_ADMOB is "1"; its id is fixed at "0".
                if (!GlobalValue.prefs.getStringValue("LIVE_STREAM").isEmpty()) {
                    if (GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")) {
                        GlobalValue.arrLeague.add(new LeagueObj("0", getResources().getString(R.string.text_stream), getResources().getString(R.string.text_stream), getResources().getString(R.string.text_stream), getResources().getString(R.string.text_stream), getResources().getString(R.string.text_stream),
                                getResources().getString(R.string.text_stream), "", "67"));
                    }
                }

                if (!GlobalValue.prefs.getStringValue("PROMOTION_RSS").isEmpty()) {
                    if (GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")) {
                        // The promotion, news and agency entries take the current list size as
                        // their id. For example, with close matches and stream already added, the
                        // promotion entry gets "2" and news then gets "3".
                        GlobalValue.arrLeague.add(new LeagueObj(GlobalValue.arrLeague.size() + "", getResources().getString(R.string.text_promotion), getResources().getString(R.string.text_promotion), getResources().getString(R.string.text_promotion), getResources().getString(R.string.text_promotion), getResources().getString(R.string.text_promotion),
                                getResources().getString(R.string.text_promotion), "", "8888"));
                    }
                }

                if (!GlobalValue.prefs.getStringValue("NEWS_RSS").isEmpty()) {
                    if (GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")) {
                        GlobalValue.arrLeague.add(new LeagueObj(GlobalValue.arrLeague.size() + "", getResources().getString(R.string.text_news), getResources().getString(R.string.text_news), getResources().getString(R.string.text_news), getResources().getString(R.string.text_news), getResources().getString(R.string.text_news),
                                getResources().getString(R.string.text_news), "", "69"));
                    }
                }

                if (!GlobalValue.prefs.getStringValue("AGENCY_RSS").isEmpty()) {
                    if (GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")) {
                        GlobalValue.arrLeague.add(new LeagueObj(GlobalValue.arrLeague.size() + "", getResources().getString(R.string.text_agency), getResources().getString(R.string.text_agency), getResources().getString(R.string.text_agency), getResources().getString(R.string.text_agency), getResources().getString(R.string.text_agency),
                                getResources().getString(R.string.text_agency), "", "68"));
                    }
                }

                // The parsed leagues come after all the fixed entries, so their drawer positions
                // shift with the number of fixed entries added.
                GlobalValue.arrLeague.addAll(mLeagues);

                // A new adapter is built over the shared list, so the adapter and
                // GlobalValue.arrLeague stay the same object.
                leagueDrawerAdapter = new LeagueDrawerAdapter(MainActivity.this, GlobalValue.arrLeague);
                leagueListView.setAdapter(leagueDrawerAdapter);

                // The title is set to entry 0, the close-matches label, to match the dashboard
                // that onCreate shows.
                updateTitle(0);
            }

            @Override
            public void onError() {

            }
        });
    }

    /**
     * Starts the static rotation timer, whose first tick comes after 10 seconds and then every 10
     * seconds. A scheduling failure is only logged, which leaves refreshTimer set with no task on
     * it.
     */
    private void startAdRotation() {
        refreshTimer = new Timer();
        AdRotationTask r = new AdRotationTask();
        try {
            refreshTimer.scheduleAtFixedRate(r, 10000, 10000);
        } catch (IllegalArgumentException e) {
            Log.e("Error refresh", e.toString());
        }
    }

    /**
     * Replaces the default back behaviour with the exit confirmation dialog.
     */
    @Override
    public void onBackPressed() {
        try {
            confirmExit();
        } catch (Exception e) {
            confirmExit();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Passes configuration changes to the drawer toggle so its icon state follows them.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Receives the "ACTION_REFRESH" local broadcast registered in onCreate and reloads the drawer
     * entries.
     */
    private BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            refreshLeagues();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Handled first, so a matchId extra opens the detail screen on top while this screen is
        // still being set up.
        openMatchFromIntent(getIntent());

        // With no network, the toast only informs the user; setup continues either way.
        if (!NetworkUtility.getInstance(this).isNetworkAvailable()) {
            Toast.makeText(this, getString(R.string.msg_using_offline_data), Toast.LENGTH_LONG).show();
        }

        // The shared prefs object is created here if needed, since the language lookup below and
        // every later method read it.
        if (GlobalValue.prefs == null) {
            GlobalValue.prefs = new FruitySharedPreferences(this);
        }

        // A stored language is applied, while an empty one is initialised to "en". This makes
        // updateTitle use the default names.
        if (!GlobalValue.prefs.getStringValue("language").isEmpty()) {
            GlobalFunctions.changeLang(this, GlobalValue.prefs.getStringValue("language"));
        } else {
            GlobalValue.prefs.putStringValue("language", "en");
        }

        // The order matters: views are bound, the dashboard fills the pager, then the drawer is
        // built and its entries are fetched.
        bindViews();
        showDashboard();
        setupDrawer();

        // register refresh receiver.
        LocalBroadCastUtil.registerBroadCast(this, refreshReceiver, "ACTION_REFRESH");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        // Kept so the drawer click handler can show or hide the filter item.
        optionsMenu = menu;

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The shared ranked-club list is emptied and dropped when this screen is destroyed.
        if (GlobalValue.arrRankClubs != null) {
            GlobalValue.arrRankClubs.clear();
            GlobalValue.arrRankClubs = null;
        }

        // unregister refresh receiver.
        LocalBroadCastUtil.unRegisterBroadCast(this, refreshReceiver);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A later intent delivered to this instance is checked for a matchId the same way as the
        // launching one.
        openMatchFromIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes taps on the home icon to open or close the drawer.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Syncs the toggle's icon with the drawer's state once the activity has finished
        // restoring.
        drawerToggle.syncState();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The timer's task drives this instance, so it stops here and onResume starts it again.
        if (refreshTimer != null) {
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes at the current rotation index and starts the rotation timer again.
        loadAdmob(this, admobIndex);
    }

    /**
     * Timer task that runs on the timer's background thread and posts the ad advance to the UI
     * thread, since loadAdmob touches views.
     */
    class AdRotationTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    // With no ads, the tick does nothing and admobIndex is left unchanged.
                    if (GlobalValue.arrAdmob != null && GlobalValue.arrAdmob.size() > 0) {
                        admobIndex += 1;
                        // The index wraps to the start. For example, with 3 ads, index 2 becomes
                        // 3, which is past the last position 2, so it resets to 0.
                        if (admobIndex > (GlobalValue.arrAdmob.size() - 1)) admobIndex = 0;
                        loadAdmob(MainActivity.this, admobIndex);
                    }
                }
            });
        }
    }
}
