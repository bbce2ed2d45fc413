/*
 * Keeps one instance holding an application context and answers whether a network connection is
 * currently up; the fragments use it to choose between a request and the stored response.
 */
package com.galrevia.duniabola.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtility {
    private static NetworkUtility instance;

    private Context mContext;

    private NetworkUtility(Context context) {
        mContext = context;
    }

    /**
     * Holds the application context, so passing an Activity does not keep it alive.
     */
    public static synchronized NetworkUtility getInstance(Context context) {
        // The instance is rebuilt only when a different application context arrives.
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (instance == null || instance.mContext != appContext) {
            instance = new NetworkUtility(appContext);
        }
        return instance;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // No connectivity service is treated as offline.
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // True only for a connected network, not one still connecting; it says nothing about
        // whether the server answers.
        return networkInfo != null && networkInfo.isConnected();
    }
}
