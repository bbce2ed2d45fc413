/*
 * Runs the whole app once, from the splash screen to a loaded main screen, against a BackendServer
 * started for the run. It prints what it finds for a person to read and asserts nothing. With
 * permissions granted up front, it steps the main looper and real time together until the splash
 * starts the main screen, then until the drawer and match list both have adapters. It then prints
 * the title, the drawer entries and the matches under their league headers, and draws the window
 * into a PNG. The server is stopped in the finally block whatever fails.
 */
package com.galrevia.duniabola;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.activities.SplashActivity;
import com.galrevia.duniabola.sticky.StickyListHeadersListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import backend.BackendServer;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example (mvn -B test -Dtest=StartApp): the app against the backend stand-in, from the
 * splash screen to the main screen, printed and drawn to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w480dp-h800dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        BackendServer server = BackendServer.start();
        try {
            System.setProperty("duniabola.server", server.baseUrl());
            // Frames only as the clock moves: the rows' marquee texts would otherwise redraw forever.
            ShadowChoreographer.setPaused(true);
            // Granted up front so the splash does not stop to ask and goes on to the main screen
            // by itself.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                    Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            Intent next = null;
            // Up to 500 rounds of loop(), about 10 s of looper time plus 10 s of real sleep, until
            // the splash has started its next activity.
            for (int i = 0; i < 500 && next == null; i++) {
                loop();
                next = shadowOf(splash).getNextStartedActivity();
            }
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            ListView drawer = (ListView) main.findViewById(R.id.lv_league);
            StickyListHeadersListView matches = null;
            // matches is looked up inside the loop, so the first check sees it null and keeps
            // going. The loop ends once the drawer and the match list both have adapters, or after
            // 500 rounds.
            for (int i = 0; i < 500 && (drawer.getAdapter() == null || matches == null || matches.getAdapter() == null); i++) {
                loop();
                matches = (StickyListHeadersListView) main.findViewById(R.id.lv_matchs);
            }
            for (int i = 0; i < 25; i++) {
                loop(); // logos
            }

            System.out.println("Title: " + main.getSupportActionBar().getTitle());
            System.out.println("Drawer:");
            for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
                View row = drawer.getAdapter().getView(i, null, drawer);
                System.out.println("  " + ((TextView) row.findViewById(R.id.lbl_league)).getText());
            }
            System.out.println("Dashboard:");
            StickyListHeadersAdapter adapter = matches.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                // A header is printed before the first row and wherever the header id differs from
                // the row before. Consecutive rows with the same id therefore sit under one league
                // header.
                if (i == 0 || adapter.getHeaderId(i) != adapter.getHeaderId(i - 1)) {
                    View header = adapter.getHeaderView(i, null, matches.getWrappedList());
                    System.out.println("  " + ((TextView) header.findViewById(R.id.lblHeader)).getText());
                }
                View row = adapter.getView(i, null, matches.getWrappedList());
                System.out.println("    " + text(row, R.id.lbl_name_team1) + " v " + text(row, R.id.lbl_name_team2)
                        + "  " + text(row, R.id.lbl_home_score) + " - " + text(row, R.id.lbl_away_score)
                        + "  " + text(row, R.id.lbl_time_match));
            }

            View decor = main.getWindow().getDecorView();
            // The bitmap takes the decor view's laid-out size, which the w480dp-h800dp qualifier
            // fixes. NATIVE graphics mode makes draw() put real pixels into it.
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen: target/start-screen.png");
        } finally {
            server.stop();
        }
    }

    /** Lets Volley's and the image loader's answers reach the main looper. */
    private static void loop() throws InterruptedException {
        // idleFor advances the main looper's clock 20 ms and runs what is due. The real 20 ms
        // sleep gives the network and image threads, which run on wall time, a chance to post
        // before the next round.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        Thread.sleep(20);
    }

    private static CharSequence text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText();
    }
}
