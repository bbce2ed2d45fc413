/*
 * Base class for the Robolectric screen tests, which talk to a local backend server. Once per
 * class it shifts the default time zone and starts the server. Before each test it points the app
 * at the server, fixes the device id, pauses frames, resets the app's statics and starts a fresh
 * count of Volley requests still out. After each test it waits for that count to reach zero, then
 * resets again. The helpers move the main looper forward in 20 ms steps through waitFor and read
 * screens as their visible texts joined by " | ". Each helper needs the @Before setup to have run
 * first.
 */
package com.galrevia.duniabola;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.galrevia.duniabola.activities.ClubDetailActivity;
import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.activities.SplashActivity;
import com.galrevia.duniabola.activities.WebDetailActivity;
import com.galrevia.duniabola.configs.GlobalValue;
import com.galrevia.duniabola.sticky.StickyListHeadersListView;
import com.galrevia.duniabola.volley.ControllerRequest;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import backend.BackendServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the backend stand-in once per class, points the app at it and resets the app's statics
 * between tests; drives the main looper until the screen shows what a test waits for.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Shared by every test of a class; startServer starts it and stopServer stops it.
     */
    protected static BackendServer server;
    /**
     * Captured when the class loads, before any test changes it, so resetStatics can put back the
     * device's own locale.
     */
    private static final Locale LOCALE = Locale.getDefault();
    /**
     * Captured when the class loads, so stopServer can restore the zone that startServer replaced.
     */
    private static final TimeZone ZONE = TimeZone.getDefault();
    /** The requests this test's app has put on its Volley queue that have not finished yet. */
    private static AtomicInteger inFlight;

    /**
     * The device is put in a time zone where it is about noon: near midnight the stand-in keeps
     * today's kick-offs within the day, which changes which of them have finished.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        // The offset that puts the local hour at 12, taken in 0..23: with a UTC hour of 20,
        // floorMod(12 - 20, 24) gives 16; with a UTC hour of 3 it gives 9.
        int offset = Math.floorMod(12 - LocalTime.now(ZoneOffset.UTC).getHour(), 24);
        // Offsets above 12 become negative, so the zone stays within -11..+12 hours: 16 becomes
        // UTC-8, where 20:00 UTC is 12:00, and 9 stays UTC+9.
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(offset > 12 ? offset - 24 : offset)));
        // The server starts only after the default zone is set.
        server = BackendServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // The server stops before the zone is restored, in the reverse order of startServer.
        server.stop();
        TimeZone.setDefault(ZONE);
    }

    @Before
    public void pointAppAtServer() throws Exception {
        // Set before every test, ahead of any activity, so every request the app builds uses this
        // server's base URL.
        System.setProperty("duniabola.server", server.baseUrl());
        // a phone has a device id; the app sends it as "ime"
        Settings.Secure.putString(app().getContentResolver(), Settings.Secure.ANDROID_ID, "5ca1ab1e00c0ffee");
        // Frames run only as the clock moves: the marquee texts would otherwise redraw forever.
        ShadowChoreographer.setPaused(true);
        // Runs before the listener below is added, so every test starts from the same statics, the
        // first test included.
        resetStatics();
        // Volley tells of each request queued and of each finished: answered, failed or cancelled.
        final AtomicInteger requests = new AtomicInteger();
        // Each test gets its own counter: listeners added by earlier tests keep counting into
        // their own counters, which nothing reads any more.
        inFlight = requests;
        // Only QUEUED and FINISHED change the count, so zero means every request queued since this
        // point has finished.
        ControllerRequest.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
                // A queued request raises the count, so waitForAnswers keeps waiting until that
                // request finishes.
                requests.incrementAndGet();
            } else if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                // Answered, failed and cancelled requests all lower it, so a request that fails
                // does not leave the count above zero.
                requests.decrementAndGet();
            }
        });
    }

    /** The app handles every answer to this test's requests while its statics still stand. */
    @After
    public void answerThenResetStatics() throws Exception {
        waitForAnswers();
        resetStatics();
    }

    public void resetStatics() throws Exception {
        // Each app static goes back to the same starting value; arrAdmob gets an empty list rather
        // than null.
        GlobalValue.prefs = null;
        GlobalValue.arrAdmob = new ArrayList<>();
        GlobalValue.arrLeague = null;
        GlobalValue.arrRankClubs = null;
        GlobalValue.leagueId = "0";
        ClubDetailActivity.currentClub = null;
        WebDetailActivity.feedsObj = null;
        // Reaches each class's private static refreshTimer by reflection; setup throws
        // NoSuchFieldException if the field is missing.
        for (Class<?> c : new Class<?>[] {MainActivity.class, WebDetailActivity.class}) {
            Field f = c.getDeclaredField("refreshTimer");
            f.setAccessible(true);
            // A running Timer is cancelled before the field is cleared, so its task stops firing
            // into the next test.
            if (f.get(null) != null) {
                ((Timer) f.get(null)).cancel();
                f.set(null, null);
            }
        }
        // Earlier tests' activities stay registered with the local broadcasts otherwise.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        // With the singleton cleared, the next LocalBroadcastManager.getInstance builds a new
        // manager with no receivers.
        broadcasts.set(null, null);
        // A language switch changes the default locale, so it is put back for the next test.
        Locale.setDefault(LOCALE);
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * launchMain calls this before it builds the splash screen.
     */
    protected static void grantPermissions() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Runs the main looper (and its clock, in step with real time) until the condition holds. */
    protected static void waitFor(String what, Callable<Boolean> condition) {
        // 750 rounds of 20 ms give about 15 s of looper time, plus at least as much real time from
        // the sleeps, before the wait fails.
        for (int i = 0; i < 750; i++) {
            // Moves the looper clock forward 20 ms and runs every task that comes due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                // A null or false result keeps the wait going, because Boolean.TRUE.equals rejects
                // both.
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
            } catch (RuntimeException e) {
                // not there yet
            } catch (Exception e) {
                // A checked exception, such as an IOException from backend(), fails the test at
                // once instead of being retried.
                throw new AssertionError(e);
            }
            try {
                // Real time passes here, so work on other threads, such as Volley requests to the
                // server, can move on between looper steps.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // Reached only after all 750 rounds, with the description in the message.
        fail("timed out waiting for " + what);
    }

    /**
     * Runs the main looper until every request the app has sent is answered and its answer
     * handled, and none follows in the next few frames (a spinner reports a selection at layout).
     */
    protected static void waitForAnswers() {
        waitFor("every request answered", () -> {
            // A count above zero means a request is still out, so nothing is run yet.
            if (inFlight.get() > 0) {
                return false;
            }
            // The idle frames may queue new requests, for example a spinner that reports its
            // selection at layout, so the count is read again afterwards.
            idle();
            // The wait ends only when no request appeared during those frames.
            return inFlight.get() == 0;
        });
    }

    /** Runs what is due on the main looper, with a few frames (layout, posted clicks). */
    protected static void idle() {
        // Five 20 ms steps give 100 ms of looper time.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
    }

    /** The intent of the activity the given one started last, waiting for it, or fails. */
    protected static Intent startedBy(final Activity activity) {
        // A one-element array, because the lambda can only capture effectively final locals.
        final Intent[] out = new Intent[1];
        waitFor("an activity started by " + activity.getClass().getSimpleName(), () -> {
            // Polled until an intent has been recorded; until then the call returns null and the
            // wait goes on.
            out[0] = shadowOf(activity).getNextStartedActivity();
            return out[0] != null;
        });
        return out[0];
    }

    /** The splash screen as launched with the permissions granted, followed to the main screen. */
    protected static MainActivity launchMain() {
        grantPermissions();
        // setup() takes the splash screen through its lifecycle, so it can start the main screen.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent main = startedBy(splash);
        // The main screen is built from the exact intent the splash screen sent.
        final MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        waitFor("drawer entries and today's matches",
                () -> drawer(activity).getAdapter().getCount() > 0 && dashboard(activity).getAdapter() != null);
        return activity;
    }

    protected static StickyListHeadersListView dashboard(MainActivity activity) {
        return (StickyListHeadersListView) activity.findViewById(R.id.lv_matchs);
    }

    /** The dashboard's rows as shown, each under its league's header: "League: row texts". */
    protected static List<String> dashboardRows(MainActivity activity) {
        StickyListHeadersListView list = dashboard(activity);
        // Each position asks the adapter for its own header view, so a league's name repeats for
        // every row under it.
        StickyListHeadersAdapter adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Both views are built fresh with a null convertView, apart from the rows on screen.
            out.add(texts(adapter.getHeaderView(i, null, list.getWrappedList())) + ": "
                    + texts(adapter.getView(i, null, list.getWrappedList())));
        }
        return out;
    }

    /** Taps row i of a list, as a user would. */
    protected static void tap(AdapterView<?> list, int i) {
        // Makes a new row view and passes the adapter's own item id, as the list would on a real
        // tap; the click listener runs directly.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
        // Idles so the work the click posts, such as starting an activity, gets run.
        idle();
    }

    /** Picks an options-menu action of the activity (its fragments get it as from the action bar). */
    protected static void menu(Activity activity, int itemId) {
        // Robolectric sends the click through the activity's options menu.
        shadowOf(activity).clickMenuItem(itemId);
        idle();
    }

    /**
     * Switches the device's network on or off. It goes off once every request sent before is
     * answered, so that no answer from the network comes after.
     */
    protected static void setNetwork(boolean connected) {
        // Only switching off waits for answers first; switching on does not.
        if (!connected) {
            waitForAnswers();
        }
        ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is always wifi and marked available; only the two states change between
        // connected and disconnected.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true,
                connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
    }

    /** A GET to the backend stand-in, as another client of the server would send it. */
    protected static String backend(String pathAndQuery) throws Exception {
        // Sent from the test thread outside Volley, so it never changes inFlight.
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + pathAndQuery).openConnection();
        try (Scanner in = new Scanner(connection.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes the whole body one token; an empty body throws
            // NoSuchElementException, which waitFor treats as not there yet.
            return in.useDelimiter("\\A").next();
        } finally {
            // Runs after the scanner has been closed, on success and on failure alike.
            connection.disconnect();
        }
    }

    protected static ListView drawer(MainActivity activity) {
        return (ListView) activity.findViewById(R.id.lv_league);
    }

    /** Picks the drawer entry with that text, as a tap would. */
    protected static void pick(MainActivity activity, String entry) {
        ListView list = drawer(activity);
        // Compares each row's whole joined text, so an entry with several texts must match them
        // all.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (rowText(list, i).equals(entry)) {
                // Only the first row that matches is tapped.
                tap(list, i);
                return;
            }
        }
        // Fails with every row's text, so the entries that were there show in the message.
        fail("no drawer entry " + entry + " in " + rows(list));
    }

    /** Selects the spinner entry with that text, as a user would. */
    protected static void select(AdapterView<?> spinner, String entry) {
        // An exact match against each row's joined text; the first match is used.
        int i = rows(spinner).indexOf(entry);
        assertTrue(entry + " in " + rows(spinner), i >= 0);
        spinner.setSelection(i);
        // Idles so the selection listener runs and any requests it sends get queued.
        idle();
    }

    /** The texts of row i as the list shows them, joined by " | ". */
    protected static String rowText(AdapterView<?> list, int i) {
        // A new row view is built on each call, apart from the one on screen.
        return texts(list.getAdapter().getView(i, null, list));
    }

    protected static List<String> rows(AdapterView<?> list) {
        List<String> out = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        // A list with no adapter yet gives an empty list instead of failing.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            out.add(rowText(list, i));
        }
        return out;
    }

    /** The text of the activity's view with that id. */
    protected static String text(Activity activity, int id) {
        // Throws if the id is missing or its view is not a TextView; inside waitFor that counts as
        // not there yet.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The visible, non-empty texts under a view, depth first, joined by " | ". */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        // A hidden or gone view is skipped with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // The separator goes only between texts, never before the first one.
            out.append(out.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The view of the main screen's page i (the pager keeps every page of a league alive). */
    protected static View page(MainActivity activity, int i) {
        // instantiateItem hands back the page's existing fragment; its view is null until that
        // fragment has been created.
        return ((Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, i)).getView();
    }

    /**
     * Makes the view of the main screen's page i anew, as when its fragment comes back from a back
     * stack or is paged back by a pager that detaches it; the fragment itself stays.
     */
    protected static View remakeView(MainActivity activity, int i) {
        Fragment fragment = (Fragment) activity.pager.getAdapter().instantiateItem(activity.pager, i);
        // commitNow makes the detach, which destroys the view, take effect at once.
        activity.getSupportFragmentManager().beginTransaction().detach(fragment).commitNow();
        // The attach makes the fragment create a new view at once, while the fragment instance and
        // its fields stay.
        activity.getSupportFragmentManager().beginTransaction().attach(fragment).commitNow();
        return fragment.getView();
    }

    /** The rows of a RecyclerView as its adapter binds them, texts joined by " | ". */
    @SuppressWarnings("unchecked")
    protected static List<String> rows(RecyclerView list) {
        // Unchecked cast, so an adapter of any holder type can be read.
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        List<String> out = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A new holder for each row, built and bound without being attached to the list, so
            // every row is read whatever the list has laid out.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            out.add(texts(holder.itemView));
        }
        return out;
    }
}
