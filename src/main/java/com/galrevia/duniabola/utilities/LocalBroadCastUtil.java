/*
 * Wraps the in-process LocalBroadcastManager. Register listens for one action, and unregister
 * removes the receiver from every action it was registered for, so each register needs a matching
 * unregister.
 */
package com.galrevia.duniabola.utilities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

public class LocalBroadCastUtil {

    public static void registerBroadCast(Context context, BroadcastReceiver receiver, String action) {
        LocalBroadcastManager.getInstance(context).registerReceiver(receiver, new IntentFilter(action));
    }

    public static void unRegisterBroadCast(Context context, BroadcastReceiver receiver) {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(receiver);
    }
}
