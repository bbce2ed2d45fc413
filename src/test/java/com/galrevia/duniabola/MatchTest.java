/*
 * Robolectric tests that drive the match screens through the app's own activities. They cover the
 * finished-match detail with its timeline and odds lists, the detail opened by a bare match id
 * with its line-ups, and the screen for a match not yet played with its 15, 30 and 60 minute
 * reminders. Most tests reach a screen by launching the main activity, tapping a dashboard row and
 * building the target activity from the intent that tap started. They rely on the dashboard order
 * checked in SplashMainTest: row 0 finished, row 1 live, row 2 not started. The reminder tests
 * check three things that must agree: the labels on the screen, an integer preference per reminder
 * and match id, and the alarms Robolectric's AlarmManager holds. Those alarms are then fired by
 * hand to see whether a notification is posted.
 */
package com.galrevia.duniabola;

import android.app.AlarmManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.MatchDetailNotPlayedActivity;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.objects.MatchObj;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Match detail (timeline, odds, line-ups), the not-played screen with its reminders, and the alarm. */
public class MatchTest extends AppTest {

    @Before
    public void alarmSoundPlays() {
        // Runs before every test. Robolectric's MediaPlayer rejects a data source it has no info
        // for, so every source is answered with a 1500 ms clip that prepares with no delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
    }

    /** The intent the dashboard's row i starts, after launching the app. */
    private static Intent fromDashboard(int row) {
        // Each call launches a fresh main activity, so the row index always refers to the
        // dashboard as first loaded. Robolectric only records the start, so the caller builds the
        // target activity from the returned intent.
        MainActivity main = launchMain();
        tap(dashboard(main).getWrappedList(), row);
        return startedBy(main);
    }

    @Test
    public void detailOfAFinishedMatchShowsTimelineEventsAndOdds() {
        // Row 0 is the finished match. The lists fill only after setup() returns, hence the wait
        // below.
        final MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, fromDashboard(0)).setup().get();
        // Both lists must be filled before they are read: the timeline needs an adapter and the
        // odds list its three rows.
        waitFor("events and odds", () -> ((ListView) detail.findViewById(R.id.lv_timeline_events)).getAdapter() != null
                && ((ListView) detail.findViewById(R.id.lv_odds)).getAdapter().getCount() == 3);
        // The four header labels are joined with " | " so one comparison covers home name, away
        // name, score and status.
        assertEquals("Samudra Selatan | Garuda Muda FC | 2 - 1 | Final",
                text(detail, R.id.lbl_timeline_home_name) + " | " + text(detail, R.id.lbl_timeline_away_name) + " | "
                        + text(detail, R.id.lbl_timeline_score) + " | " + text(detail, R.id.lbl_timeline_status));
        // latest first; a substitution's two players share a row
        assertEquals(Arrays.asList("Umar Wijaya | 86' | 2 - 1", "73' | Bagas Tanjung | Andi Nugroho", "",
                "Bayu Tanjung | Bayu Firmansyah | 70'", "", "64' | 1 - 1 | Miko Pohan", "42' | Budi Kurniawan",
                "Arif Halim | 33' | 1 - 0", "25' | Reza Sembiring", "Joko Pohan | 17'"),
                rows((ListView) detail.findViewById(R.id.lv_timeline_events)));
        // One row per odds source, in the order shown, each with three prices printed to two
        // decimals.
        assertEquals(Arrays.asList("Taruhan Satu | 2.30 | 3.85 | 3.28", "Bola Odds | 2.21 | 3.70 | 3.15",
                "Gol Bet | 2.14 | 3.58 | 3.05"), rows((ListView) detail.findViewById(R.id.lv_odds)));
    }

    @Test
    public void detailByMatchIdShowsBothLineUps() {
        // Opens the detail from the match id extra alone, with no MatchObj. 5017 is the live match
        // on dashboard row 1, as refreshOpensTheDetailOnceTheMatchHasStarted shows.
        Intent byId = new Intent(app(), MatchDetailActivity.class).putExtra("matchId", "5017");
        final MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, byId).setup().get();
        waitFor("the line-ups", () -> ((ListView) detail.findViewById(R.id.lv_firstteam)).getAdapter().getCount() == 11);
        assertEquals("Persikota Lembah", text(detail, R.id.lbl_lineup_homename));
        assertEquals("Merapi Jaya", text(detail, R.id.lbl_lineup_awayname));
        List<String> players = rows((ListView) detail.findViewById(R.id.lv_firstteam));
        // Each row sets a home player beside the away player of the same line, mirrored: home
        // number, name and position, then away name, position and number. Row 0 holds the
        // goalkeepers and row 10 the number 11 forwards.
        assertEquals("1 | Fajar Syahputra | (GK) | Bayu Manurung | (GK) | 1", players.get(0));
        assertEquals("11 | Arif Firmansyah | (FW) | Arif Simanjuntak | (FW) | 11", players.get(10));
        // A live match shows a running minute such as 57' instead of Final. The status text is
        // passed as the failure message, so a mismatch shows what was there.
        assertTrue(text(detail, R.id.lbl_timeline_status), text(detail, R.id.lbl_timeline_status).matches("\\d+'"));
    }

    @Test
    public void remindersAreSetShownAndCancelled() throws Exception {
        Intent open = fromDashboard(2);
        // Kick-off in milliseconds, cut to a whole minute by integer division: 1700000000 / 60 =
        // 28333333, and × 60000 = 1699999980000. The alarms below are expected at exactly that
        // minute less 15 and less 60 minutes.
        long kickOff = Long.parseLong(((MatchObj) open.getParcelableExtra("matchObj")).getmTime()) / 60 * 60000;
        MatchDetailNotPlayedActivity screen = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class, open)
                .setup().get();
        assertEquals("Rajawali Timur", text(screen, R.id.lbl_name_team1));
        assertEquals("Bahari United", text(screen, R.id.lbl_name_team2));

        // The alarm icon opens the reminder dialog, and ShadowDialog hands back the latest one
        // shown.
        screen.findViewById(R.id.img_alarm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_reminder_15)).performClick();
        ((CheckBox) dialog.findViewById(R.id.chk_reminder_60)).performClick();
        dialog.findViewById(R.id.btn_reminder_ok).performClick();
        idle();
        // The screen shows one label per reminder set: 15 and 60 visible, 30 GONE.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lbl_reminder_15).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lbl_reminder_30).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lbl_reminder_60).getVisibility());
        FruitySharedPreferences prefs = new FruitySharedPreferences(app());
        // Each reminder is stored under "check", then its minutes, then the match id (here
        // check155018). While set it holds the match id 5018; after a cancel it holds 0.
        assertEquals(5018, prefs.getIntValue("check15" + "5018"));
        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        List<Long> times = new ArrayList<>();
        // Comparing sets ignores the order the alarms were scheduled in. With the example above,
        // the expected trigger times are 1699999080000 and 1699996380000.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            times.add(alarm.triggerAtTime);
        }
        assertEquals(new HashSet<>(Arrays.asList(kickOff - 15 * 60000, kickOff - 60 * 60000)), new HashSet<>(times));

        screen.findViewById(R.id.img_alarm).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Reopening the dialog shows the stored reminders ticked, so the dialog reads them back
        // rather than starting empty.
        assertTrue(((CheckBox) dialog.findViewById(R.id.chk_reminder_15)).isChecked());
        assertTrue(((CheckBox) dialog.findViewById(R.id.chk_reminder_60)).isChecked());
        dialog.findViewById(R.id.btn_reminder_cancel).performClick();
        idle();
        assertEquals(View.GONE, screen.findViewById(R.id.lbl_reminder_15).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.lbl_reminder_60).getVisibility());
        assertEquals(0, prefs.getIntValue("check15" + "5018"));

        // the cancelled reminders' alarms go off without a notification
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            // send() delivers each alarm's PendingIntent as if its time had come. This runs the
            // app's alarm handling for every alarm still scheduled.
            alarm.operation.send();
        }
        idle();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The shadow NotificationManager keeps every posted notification, so an empty list means
        // nothing was posted.
        assertEquals(0, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void refreshOpensTheDetailOnceTheMatchHasStarted() {
        MainActivity main = launchMain();
        tap(dashboard(main).getWrappedList(), 2);
        MatchDetailNotPlayedActivity notStarted = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class,
                startedBy(main)).setup().get();
        // Before kick-off a refresh starts nothing and the screen stays.
        menu(notStarted, R.id.action_refresh);
        assertNull(shadowOf(notStarted).getNextStartedActivity());

        // a match the user opened before kick-off (its screen still holds it) and that has begun since
        tap(dashboard(main).getWrappedList(), 1);
        MatchObj begun = startedBy(main).getParcelableExtra("matchObj");
        // The started match from row 1 is handed to the not-played screen as if that screen had
        // been opened before kick-off.
        Intent opened = new Intent(app(), MatchDetailNotPlayedActivity.class).putExtra("matchObj", begun);
        MatchDetailNotPlayedActivity screen = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class, opened).setup().get();
        // On refresh the screen finds the match has begun. It starts the detail with the same
        // match and finishes itself.
        menu(screen, R.id.action_refresh);
        Intent detail = startedBy(screen);
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("5017", ((MatchObj) detail.getParcelableExtra("matchObj")).getmMatchId());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reminderAlarmNotifiesAndTheNotificationOpensTheMatch() throws Exception {
        MatchDetailNotPlayedActivity screen = Robolectric.buildActivity(MatchDetailNotPlayedActivity.class, fromDashboard(2))
                .setup().get();
        screen.findViewById(R.id.img_alarm).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.chk_reminder_30)).performClick();
        // Only the 30-minute reminder is set, so there is exactly one alarm and
        // getNextScheduledAlarm returns it.
        dialog.findViewById(R.id.btn_reminder_ok).performClick();
        idle();

        AlarmManager alarms = (AlarmManager) app().getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        alarm.operation.send();
        idle();
        NotificationManager notifications = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        assertEquals(1, posted.size());
        // After firing, the stored reminder is back to 0, so each reminder is used once.
        assertEquals(0, new FruitySharedPreferences(app()).getIntValue("check30" + "5018"));

        // The notification's content PendingIntent is unwrapped to the Intent it was built from.
        // That intent opens the main activity, which in turn starts the detail for the reminded
        // match.
        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, open).setup().get();
        final MatchDetailActivity detail = Robolectric.buildActivity(MatchDetailActivity.class, startedBy(main)).setup().get();
        waitFor("the match", () -> "Rajawali Timur".equals(text(detail, R.id.lbl_timeline_home_name)));
        assertEquals("Bahari United", text(detail, R.id.lbl_timeline_away_name));
    }
}
