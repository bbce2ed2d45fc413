/*
 * Shows the live stream page in a WebView, taking its address from the LIVE_STREAM preference.
 * onCreateView inflates the layout, and initWebView configures the WebView, ties a progress bar to
 * page loading and either loads the address or shows a no-data label when it is empty. The
 * fragment supplies its own main menu, hides the filter item and reloads the stored address when
 * refresh is chosen.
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
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.configs.GlobalValue;

public class StreamFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private WebView webView;
    private ProgressBar progressBar;
    private TextView noDataLabel;

    private void initWebView() {
        noDataLabel = rootView.findViewById(R.id.lblNoData);
        progressBar = rootView.findViewById(R.id.progress_bar);

        webView = rootView.findViewById(R.id.webContent);
        // Wide viewport with overview mode lays the page out at its own width and zooms out to fit
        // the screen; JavaScript and pinch zoom are also enabled.
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDefaultFontSize(22);
        webView.getSettings().setBuiltInZoomControls(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning the default result (false) keeps followed links loading inside this
                // WebView.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Shows the bar again when a new load starts after an earlier one hid it, and
                // hides it at 100. For example, progress 40 shows a bar at 40, and 100 hides it,
                // as onPageFinished also does.
                if (newProgress < 100 && progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // An empty stored address shows the label and loads nothing.
        if (!GlobalValue.prefs.getStringValue("LIVE_STREAM").isEmpty()) {
            noDataLabel.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(GlobalValue.prefs.getStringValue("LIVE_STREAM"));
        } else {
            noDataLabel.setVisibility(View.VISIBLE);
            webView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Removes any items already in the menu before inflating the main menu, so this screen
        // shows only that menu.
        menu.clear();
        inflater.inflate(R.menu.menu_main, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(R.layout.fragment_streaming, container, false);

        initWebView();
        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // Refresh reloads the address as it is stored now, not the page currently shown.
            webView.loadUrl(GlobalValue.prefs.getStringValue("LIVE_STREAM"));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        menu.findItem(R.id.action_filter).setVisible(false);
    }
}
