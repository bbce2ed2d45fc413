/*
 * Shows a news page in a WebView with a load-progress bar, and below it a banner of image ads
 * taken from the shared GlobalValue.arrAdmob list. onCreate sets the action-bar title from the
 * "title" intent extra, binds the views and loads the link of the static feedsObj, so callers must
 * set feedsObj before starting the activity. onResume shows the ad at adIndex and may start a
 * fixed-rate timer. Every ten seconds its task moves adIndex on the UI thread and reloads the
 * banner, until onPause cancels the timer.
 */
package com.galrevia.duniabola.activities;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.image.utils.ImageLoader;
import com.galrevia.duniabola.objects.FeedsObj;
import com.galrevia.duniabola.services.FireBaseEvent;
import com.galrevia.duniabola.services.GtmUtils;

import java.util.Timer;
import java.util.TimerTask;

import pl.droidsonroids.gif.GifImageView;

public class WebDetailActivity extends AppCompatActivity {

    private WebView webContent;
    private ProgressBar progressBar;
    /**
     * Set by the launching code before start; setupWebView reads its link, so a null here fails in
     * onCreate.
     */
    public static FeedsObj feedsObj;

    public static ImageLoader mImageLoader;

    // ADmob
    private RelativeLayout admobLayout;
    /**
     * Position in GlobalValue.arrAdmob of the banner on screen; it is kept across pause and
     * resume, so the same ad comes back.
     */
    private int adIndex = 0;
    private static Timer refreshTimer;

    /**
     * The banner shows only when the ENABLE_ADMOB preference is "1" and the ad list is non-empty;
     * every other path, including any exception inside the try, hides admobLayout.
     */
    private void loadAdmob(final Activity activity, final int index) {
        // A new loader is created on each call, including every timer tick, and stored in the
        // static field.
        mImageLoader = new ImageLoader(activity);

        LinearLayout llAdmobCMS = (LinearLayout) activity.findViewById(R.id.llAdmobCMS);
        GifImageView imgAdmobs = (GifImageView) activity.findViewById(R.id.imgAdmob);
        if(GlobalValue.prefs.getStringValue("ENABLE_ADMOB").equals("1")){

            try {
                if(GlobalValue.arrAdmob != null && GlobalValue.arrAdmob.size() > 0){
                    admobLayout.setVisibility(View.VISIBLE);

                    // If the list has shrunk below index, get throws, and the catch below turns
                    // that into a hidden banner.
                    mImageLoader.DisplayImage(GlobalValue.arrAdmob.get(index).getImage(), imgAdmobs);

                    // The listener captures this call's index, so a tap opens the link of the ad
                    // shown now; each reload replaces the listener.
                    llAdmobCMS.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            GlobalFunctions.openBrowser(activity, GlobalValue.arrAdmob.get(index).getLink());
                        }
                    });

                    // refreshTimer is static, so only one rotation timer runs across instances; it
                    // belongs to the resumed one, as onPause cancels it. It starts only when there
                    // are at least two ads to rotate.
                    if(refreshTimer == null && GlobalValue.arrAdmob.size() > 1){
                        startAdRotation();
                    }
                }else{
                    admobLayout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                admobLayout.setVisibility(View.GONE);
            }

        }else{
            admobLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(){
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        webContent = (WebView) findViewById(R.id.webContent);
        // Wide viewport with overview mode fits the page width to the screen; JavaScript and zoom
        // controls are enabled for the loaded page.
        webContent.getSettings().setUseWideViewPort(true);
        webContent.getSettings().setLoadWithOverviewMode(true);
        webContent.getSettings().setJavaScriptEnabled(true);
        webContent.getSettings().setDefaultFontSize(22);
        webContent.getSettings().setBuiltInZoomControls(true);

        //Admob
        admobLayout = (RelativeLayout) findViewById(R.id.rl_all_admobs);
    }

    private void setupWebView() {
        webContent.setWebChromeClient(new WebChromeClient(){
            public void onProgressChanged(WebView view, int progress) {
                // A later navigation starts again below 100 after the bar was hidden, so it is
                // made visible again; it hides once progress reaches 100.
                if(progress < 100 && progressBar.getVisibility() == ProgressBar.GONE){
                    progressBar.setVisibility(ProgressBar.VISIBLE);
                }
                progressBar.setProgress(progress);
                if(progress == 100) {
                    progressBar.setVisibility(ProgressBar.GONE);
                }
            }
        });
        webContent.loadUrl(feedsObj.getmLinkNews());
    }

    private void startAdRotation(){
        refreshTimer = new Timer();
        AdRefreshTask refreshTask = new AdRefreshTask();
        try {
            // The first tick comes after 10 seconds, then one every 10 seconds; Timer throws
            // IllegalArgumentException only for a negative delay or a non-positive period.
            refreshTimer.scheduleAtFixedRate(refreshTask, 10000, 10000);
        } catch (IllegalArgumentException e) {
            Log.e("Error refresh", e.toString());
        }

    }

    class AdRefreshTask extends TimerTask {

        @Override
        public void run() {
            // TimerTask runs on the Timer's background thread, and views may only be changed on
            // the UI thread, so the work is posted there.
            runOnUiThread(new Runnable() {
                public void run() {
                    if (GlobalValue.arrAdmob != null && GlobalValue.arrAdmob.size() > 0) {
                        // Wraps around the list: with 3 ads, adIndex goes 0, 1, 2, 0.
                        adIndex = adIndex + 1;

                        if (adIndex > GlobalValue.arrAdmob.size() - 1) {
                            adIndex = 0;
                        }

                        // refreshTimer is already set here, so this reload does not start a second
                        // timer.
                        loadAdmob(WebDetailActivity.this, adIndex);
                    }
                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_promotion_detail);
        try {
            // A missing extra gives a null title; a null action bar throws, and the catch lets the
            // screen still load.
            String sTitle = getIntent().getStringExtra("title");
            getSupportActionBar().setTitle(sTitle);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        } catch (NullPointerException nbe) {
            nbe.printStackTrace();
        }

        // initViews must come first, because setupWebView uses webContent and progressBar.
        initViews();
        setupWebView();

        GtmUtils.pushOpenScreenEvent(this, "PromotionDetailActivity");
        FireBaseEvent.fireBaseEvent(this, "0", "PromotionDetailActivity");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The action-bar up arrow closes this screen.
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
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
        // Reloads the current ad on each resume, which also starts rotation again.
        loadAdmob(this, adIndex);
    }
}
