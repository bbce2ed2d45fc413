/*
 * Posts the match reminder notification when its alarm broadcast arrives, guarded by a preference
 * flag that the reminder screen writes and this receiver resets. The flag key is the type extra
 * followed by the match id. The notification id and the PendingIntent request code come from the
 * same key, and the flag is zeroed only after the notification has been posted.
 */
package com.galrevia.duniabola.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.galrevia.duniabola.R;
import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.configs.FruitySharedPreferences;

/**
 * Receives the reminder alarms set by MatchDetailNotPlayedActivity. It posts a notification that
 * opens MainActivity with the "matchId" extra (MainActivity then opens that match), and clears the
 * reminder flag stored under type + matchId, since the reminder is no longer pending. A reminder
 * whose flag was cleared before its alarm (cancelled) posts nothing.
 */
public class AlarmMatchService extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // Without a match id there is no flag key or target match, so the broadcast is dropped
        // silently.
        if (extras == null || extras.getString("matchId") == null) {
            return;
        }
        String titleReminder = extras.getString("titleReminder");
        String matchId = extras.getString("matchId");
        String type = extras.getString("type");
        FruitySharedPreferences prefs = new FruitySharedPreferences(context);
        // A reminder unchecked or cancelled on the not-played screen keeps its alarm, but its flag
        // no longer equals the match id, so nothing is posted for it.
        if (prefs.getIntValue(type + matchId) != Integer.valueOf(matchId)) {
            return;
        }

        // One notification per match and reminder type, so the 15, 30 and 60 minute reminders of
        // one match do not replace each other.
        int notificationId = (type + matchId).hashCode();

        Intent openIntent = new Intent(context, MainActivity.class);
        openIntent.putExtra("matchId", matchId);
        // NEW_TASK is required to start an activity from a receiver's context. CLEAR_TOP with
        // SINGLE_TOP reuses a MainActivity already at the top, which then gets the extra through
        // onNewIntent instead of a second copy being stacked.
        openIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Using the notification id as the request code keeps each reminder's PendingIntent
        // distinct, and FLAG_UPDATE_CURRENT refreshes the matchId extra if an equal one already
        // exists.
        PendingIntent contentIntent = PendingIntent.getActivity(context, notificationId, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(titleReminder)
                .setDefaults(NotificationCompat.DEFAULT_ALL)
                .setAutoCancel(true)
                .setContentIntent(contentIntent);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(notificationId, builder.build());

        // The not-played screen shows a reminder as set while this flag equals the match id.
        prefs.putIntValue(type + matchId, 0);
    }
}
