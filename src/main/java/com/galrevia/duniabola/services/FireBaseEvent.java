/*
 * Logs a select_content analytics event whose item_id and item_name parameters carry the given id
 * and screen name, using the analytics instance for the given context.
 */
package com.galrevia.duniabola.services;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * Reports that a screen was opened to the analytics service.
 */
public class FireBaseEvent {
    public static void fireBaseEvent(Context context, String id, String screenName) {
        Bundle bundle = new Bundle();
        bundle.putString("item_id", id);
        bundle.putString("item_name", screenName);
        FirebaseAnalytics.getInstance(context).logEvent("select_content", bundle);
    }
}
