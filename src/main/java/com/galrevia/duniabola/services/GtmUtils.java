/*
 * Logs a custom openScreen analytics event carrying the screen name under the screenName
 * parameter, separate from the select_content event FireBaseEvent sends.
 */
package com.galrevia.duniabola.services;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Pushes the open-screen event to the analytics service.
 */
public class GtmUtils {
    public static void pushOpenScreenEvent(Context context, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("screenName", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("openScreen", bundle);
    }
}
