/*
 * Stand-in for the Google Mobile Ads banner view, which is not served here. It is an empty view:
 * it takes the size, unit id and request the app hands it and loads no ad.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {
    public AdView(Context context) {
        super(context);
    }

    /**
     * Ignores the size, unlike the Mobile Ads SDK, where it sets the banner's dimensions.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /** No ad service here: the banner stays empty, as it does before a real ad arrives. */
    public void loadAd(AdRequest request) {
    }
}
