/*
 * Robolectric tests of the app's entry path and its main screen. The splash loads the ad settings
 * and asks for phone-state and storage permissions, and only after the answer does it start the
 * main activity. On a later launch it sends the stored push registration id to the deviceRegister
 * endpoint. On the main screen the tests cover the drawer of fixed entries and leagues with each
 * league's tabs, today's matches grouped by league, the date filter, refresh after losing the
 * network, which screen a tapped match opens, the rotating ad banner and the exit prompt.
 * Activities are built one by one from the intents the previous one started, since Robolectric
 * only records those starts.
 */
package com.galrevia.duniabola;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.MatchDetailNotPlayedActivity;
import com.galrevia.duniabola.activities.SplashActivity;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.volley.ControllerRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Splash screen, drawer, dashboard, ad banner and exit of the main screen. */
public class SplashMainTest extends AppTest {

    @Test
    public void splashLoadsAdSettingsAsksPermissionsThenOpensMain() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Setup returns at once. The ad list fills when the server answers (three entries here),
        // and the enable flag is saved as "1".
        waitFor("the ad settings", () -> GlobalValue.arrAdmob.size() == 3);
        assertEquals("1", new FruitySharedPreferences(app()).getStringValue("ENABLE_ADMOB"));
        String[] asked = shadowOf(splash).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE),
                Arrays.asList(asked));
        // Robolectric records the permission request as a started activity with the
        // request-permissions action. Nothing else has been started yet, so the main screen waits
        // for the answer.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(splash).getNextStartedActivity().getAction());
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Robolectric does not answer the request by itself. The permissions are granted and the
        // result handed to the splash by hand, with the same request code and permission order it
        // asked with.
        grantPermissions();
        splash.onRequestPermissionsResult(SplashActivity.REQUEST_ID_MULTIPLE_PERMISSIONS, asked,
                new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(MainActivity.class.getName(), startedBy(splash).getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void withoutANetworkTheSplashStillOpensMain() {
        // Permissions are granted first, so only the missing network could hold the splash back,
        // and it still starts the main screen.
        grantPermissions();
        setNetwork(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), startedBy(splash).getComponent().getClassName());
    }

    @Test
    public void laterLaunchPostsThePushId() {
        grantPermissions();
        // The first launch stores a registration id, and the wait ends once that id is non-empty.
        startedBy(Robolectric.buildActivity(SplashActivity.class).setup().get());
        final FruitySharedPreferences prefs = new FruitySharedPreferences(app());
        waitFor("the push registration", () -> !prefs.getStringValue("registration_id").isEmpty());

        final List<String> sent = new ArrayList<>();
        // The listener is added only after that. It records, by URL, every request that finishes
        // from here on, whether it succeeded or not.
        ControllerRequest.getInstance().getRequestQueue().addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(Request<Object> request) {
                        sent.add(request.getUrl());
                    }
                });
        startedBy(Robolectric.buildActivity(SplashActivity.class).setup().get());
        String token = prefs.getStringValue("registration_id");
        // Passes once any finished request went to the deviceRegister path with the stored token
        // as its gcm_id parameter. Other URLs in the list are ignored.
        waitFor("deviceRegister with " + token, () -> {
            for (String url : sent) {
                if (url.startsWith(server.baseUrl() + "/leagues/backend/web/index.php/api/deviceRegister?")
                        && url.contains("gcm_id=" + token)) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void drawerListsFixedEntriesAndLeaguesAndPickingOneSwitchesPages() {
        MainActivity main = launchMain();
        // Five fixed entries come first, then one per league, seven in all. The title starts on
        // the first entry.
        assertEquals(Arrays.asList("Latest matches", "Live stream", "Promotions", "News", "Agency",
                "Liga Nusantara", "Piala Samudra"), rows(drawer(main)));
        assertEquals("Latest matches", main.getSupportActionBar().getTitle());

        pick(main, "Liga Nusantara");
        assertEquals("Liga Nusantara", main.getSupportActionBar().getTitle());
        // Liga Nusantara has a Promotions tab that Piala Samudra lacks, so the tab row depends on
        // the league picked.
        assertEquals("Standings | Fixtures | Top scorers | Promotions | News | Settings",
                texts(main.findViewById(R.id.tabs)));

        pick(main, "Piala Samudra");
        assertEquals("Piala Samudra", main.getSupportActionBar().getTitle());
        assertEquals("Standings | Fixtures | Top scorers | News | Settings", texts(main.findViewById(R.id.tabs)));

        pick(main, "Latest matches");
        // Going back to the latest matches hides the tabs and reloads the dashboard.
        assertEquals(View.GONE, main.findViewById(R.id.tabs).getVisibility());
        waitFor("today's matches again", () -> dashboard(main).getAdapter() != null);

        // a refresh empties the entries until the server answers, and the list knows it at once
        LocalBroadcastManager.getInstance(main).sendBroadcastSync(new Intent("ACTION_REFRESH"));
        // sendBroadcastSync runs the receivers on this thread before it returns, so the drawer is
        // already empty here, before any answer arrives.
        assertEquals(0, drawer(main).getCount());
        waitFor("the entries again", () -> drawer(main).getCount() == 7);
    }

    @Test
    public void dashboardShowsTodaysMatchesByLeague() {
        MainActivity main = launchMain();
        List<String> rows = dashboardRows(main);
        // Five rows for today: three of Liga Nusantara, then two of Piala Samudra. A finished
        // match shows Final and both scores, the live one Live and single digits, and one not
        // started an HH:MM kick-off with "-" for both scores. The ".*" skips the cells before the
        // status.
        assertEquals(5, rows.size());
        assertTrue(rows.get(0), rows.get(0).matches("Liga Nusantara: .*Final \\| Samudra Selatan \\| 2 \\| : \\| 1 \\| Garuda Muda FC \\| Stadion Karang"));
        assertTrue(rows.get(1), rows.get(1).matches("Liga Nusantara: .*Live \\| Persikota Lembah \\| \\d \\| : \\| \\d \\| Merapi Jaya \\| .*"));
        assertTrue(rows.get(2), rows.get(2).matches("Liga Nusantara: .*\\d\\d:\\d\\d \\| Rajawali Timur \\| - \\| : \\| - \\| Bahari United \\| .*"));
        assertTrue(rows.get(3), rows.get(3).matches("Piala Samudra: .*Final \\| Kujang Pasundan \\| 2 \\| : \\| 1 \\| Komodo Nusa \\| .*"));
        assertTrue(rows.get(4), rows.get(4).matches("Piala Samudra: .*\\d\\d:\\d\\d \\| Anoa Celebes \\| - \\| : \\| - \\| Banteng Kencana \\| .*"));
    }

    @Test
    public void dateFilterShowsAnotherDay() {
        MainActivity main = launchMain();
        menu(main, R.id.action_filter);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.add rolls the month and year back as needed, so on 1 March this gives the last
        // day of February. The month is passed zero-based, as Calendar gives it and the picker
        // takes it.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The OK button applies the picked day. Yesterday has two matches, the first with Komodo
        // Nusa at home and 3 : 3.
        waitFor("yesterday's matches", () -> dashboardRows(main).size() == 2);
        assertTrue(dashboardRows(main).get(0), dashboardRows(main).get(0).contains("Komodo Nusa | 3 | : | 3 | Kujang Pasundan"));
    }

    @Test
    public void refreshBringsTheMatchesBackAfterGoingOffline() {
        MainActivity main = launchMain();
        setNetwork(false);
        menu(main, R.id.action_refresh);
        // With the network off, a refresh hides the match list and shows the no-data label. Once
        // the network is back, another refresh brings back all five rows.
        assertEquals(View.GONE, dashboard(main).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lbl_no_data).getVisibility());

        setNetwork(true);
        menu(main, R.id.action_refresh);
        waitFor("the matches again", () -> dashboard(main).getVisibility() == View.VISIBLE);
        assertEquals(5, dashboardRows(main).size());
    }

    @Test
    public void tapOpensDetailForStartedMatchAndNotPlayedScreenOtherwise() {
        MainActivity main = launchMain();
        // Row 1 has started, so it opens the detail. Row 2 has not, so it opens the not-played
        // screen. Both carry the tapped match as the matchObj extra.
        tap(dashboard(main).getWrappedList(), 1);
        Intent started = startedBy(main);
        assertEquals(MatchDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Persikota Lembah", ((MatchObj) started.getParcelableExtra("matchObj")).getmHomeName());

        tap(dashboard(main).getWrappedList(), 2);
        started = startedBy(main);
        assertEquals(MatchDetailNotPlayedActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("Rajawali Timur", ((MatchObj) started.getParcelableExtra("matchObj")).getmHomeName());
    }

    @Test
    public void adBannerRotatesAndATapOpensItsLink() {
        grantPermissions();
        // The main screen is built from the intent the splash started, after the splash has
        // fetched the ad settings.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class,
                startedBy(Robolectric.buildActivity(SplashActivity.class).setup().get())).setup();
        MainActivity main = screen.get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_all_admobs).getVisibility());
        // A tap on the banner opens its link as an ACTION_VIEW intent. The first ad points at
        // /page/ad/1.html on the server.
        main.findViewById(R.id.llAdmobCMS).performClick();
        Intent open = startedBy(main);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals(server.baseUrl() + "/page/ad/1.html", open.getDataString());

        // the next ad comes after 10 s
        waitFor("the second ad", () -> {
            // Each poll taps again and reads the intent that tap started, until the link is the
            // second ad's.
            main.findViewById(R.id.llAdmobCMS).performClick();
            return shadowOf(main).getNextStartedActivity().getDataString().endsWith("/page/ad/2.html");
        });

        // a new main screen (as after a language switch) rotates its own ads, the first one gone
        screen.pause();
        MainActivity again = Robolectric.buildActivity(MainActivity.class, main.getIntent()).setup().get();
        screen.stop().destroy();
        waitFor("the second ad on the new screen", () -> {
            again.findViewById(R.id.llAdmobCMS).performClick();
            return shadowOf(again).getNextStartedActivity().getDataString().endsWith("/page/ad/2.html");
        });
    }

    @Test
    public void backAsksBeforeExiting() {
        MainActivity main = launchMain();
        // Back does not finish the screen directly but asks first. The negative button keeps the
        // screen open; the positive one finishes it.
        main.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Do you want to exit the app?", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(main.isFinishing());

        main.onBackPressed();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
