/*
 * Tests the promotion, news and agency lists, the article screen with its ad banner, the live
 * stream page and the settings tab. Each test launches the main screen through launchMain, picks
 * drawer entries and waits until the pages show the server's data. The settings checks go both
 * ways: through the screen's texts and through direct GETs to the server. Started activities are
 * built from the intents their starters recorded.
 */
package com.galrevia.duniabola;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.galrevia.duniabola.activities.AboutUsActivity;
import com.galrevia.duniabola.activities.MainActivity;
import com.galrevia.duniabola.activities.MatchDetailActivity;
import com.galrevia.duniabola.activities.WebDetailActivity;
import com.galrevia.duniabola.utilities.PacketUtility;
import com.galrevia.duniabola.volley.ControllerRequest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Promotion, news and agency feeds with the article page, the live stream, and the settings tab. */
public class FeedsSettingsTest extends AppTest {

    /** The settings tab of the first league. */
    private static View settings(MainActivity main) {
        // A league must be picked first, because the settings tab is one of that league's pages.
        pick(main, "Liga Nusantara");
        main.pager.setCurrentItem(5);
        // Idles after paging so the page at index 5 has its fragment and view.
        idle();
        return page(main, 5);
    }

    @Test
    public void feedsListTheirItemsAndAnArticleOpensWithItsAdBanner() {
        MainActivity main = launchMain();
        pick(main, "Promotions");
        ListView promotions = (ListView) page(main, 0).findViewById(R.id.lsv_promotion);
        // The list fills once the answer arrives, so the test waits for the server's two
        // promotions.
        waitFor("promotions", () -> promotions.getAdapter().getCount() == 2);
        assertTrue(rowText(promotions, 0), rowText(promotions, 0).startsWith("Double points on every correct score"));

        pick(main, "Agency");
        ListView agency = (ListView) page(main, 0).findViewById(R.id.lv_feeds);
        waitFor("agency news", () -> agency.getAdapter().getCount() == 2);
        assertTrue(rowText(agency, 1), rowText(agency, 1).startsWith("Youth academy report published"));

        pick(main, "News");
        ListView news = (ListView) page(main, 0).findViewById(R.id.lv_feeds);
        // Each feed page is looked up again after its pick, because the drawer pick replaces page
        // 0.
        waitFor("news", () -> news.getAdapter().getCount() == 3);
        assertTrue(rowText(news, 0), rowText(news, 0).startsWith("Late drama decides another Liga Nusantara weekend"));

        // Taps the second news row; the article screen is then built from the intent that tap
        // started.
        tap(news, 1);
        ActivityController<WebDetailActivity> opened = Robolectric.buildActivity(WebDetailActivity.class, startedBy(main)).setup();
        WebDetailActivity article = opened.get();
        assertEquals("News", article.getSupportActionBar().getTitle());
        WebView page = (WebView) article.findViewById(R.id.webContent);
        // The WebView loads a page on the same server the app was pointed at.
        assertEquals(server.baseUrl() + "/page/news/2.html", shadowOf(page).getLastLoadedUrl());
        assertEquals(View.VISIBLE, article.findViewById(R.id.rl_all_admobs).getVisibility());
        article.findViewById(R.id.llAdmobCMS).performClick();
        // Clicking the banner opens the first ad's page.
        assertEquals(server.baseUrl() + "/page/ad/1.html", startedBy(article).getDataString());

        // the next article opened, this one left, rotates its own ads after 10 s
        opened.pause();
        // The new article is set up while the old one is paused, before the old one is stopped and
        // destroyed, the order in which leaving one screen for another runs.
        WebDetailActivity again = Robolectric.buildActivity(WebDetailActivity.class, article.getIntent()).setup().get();
        opened.stop().destroy();
        // The clicks repeat until the banner reaches the second ad; the 10 s rotation falls inside
        // waitFor's 15 s of looper time.
        waitFor("the second ad on the new article", () -> {
            again.findViewById(R.id.llAdmobCMS).performClick();
            // While no activity has been started, getNextStartedActivity gives null and the call
            // on it throws, which waitFor counts as not yet.
            return shadowOf(again).getNextStartedActivity().getDataString().endsWith("/page/ad/2.html");
        });
    }

    @Test
    public void liveStreamPageLoadsTheServersStream() {
        MainActivity main = launchMain();
        pick(main, "Live stream");
        // The page's view is null until its fragment has been created, so the test waits for it.
        waitFor("the stream page", () -> page(main, 0) != null);
        WebView stream = (WebView) page(main, 0).findViewById(R.id.webContent);
        assertEquals(server.baseUrl() + "/live/index.html", shadowOf(stream).getLastLoadedUrl());
        assertEquals(View.VISIBLE, stream.getVisibility());
    }

    @Test
    public void autoRefreshReloadsTheTimelineEveryChosenMinutes() {
        MainActivity main = launchMain();
        View settings = settings(main);
        CheckBox autoRefresh = (CheckBox) settings.findViewById(R.id.chk_auto_refresh);
        // One click turns auto refresh on, with the default label and the seek bar now shown.
        autoRefresh.performClick();
        assertEquals("Auto refresh every 1 min", autoRefresh.getText().toString());
        SeekBar minutes = (SeekBar) settings.findViewById(R.id.skbar_minute_refresh);
        assertEquals(View.VISIBLE, minutes.getVisibility());
        // The listener is called by hand around setProgress, so the change arrives as a finished
        // drag would deliver it.
        SeekBar.OnSeekBarChangeListener drag = shadowOf(minutes).getOnSeekBarChangeListener();
        drag.onStartTrackingTouch(minutes);
        minutes.setProgress(3);
        drag.onStopTrackingTouch(minutes);
        // The label follows the new setting of 3 minutes.
        assertEquals("Auto refresh every 3 min", autoRefresh.getText().toString());

        final List<String> sent = new ArrayList<>();
        // Counts only the finished requests for events, so other requests the screen sends are
        // left out.
        ControllerRequest.getInstance().getRequestQueue().addRequestFinishedListener(
                new RequestQueue.RequestFinishedListener<Object>() {
                    @Override
                    public void onRequestFinished(Request<Object> request) {
                        if (request.getUrl().contains("/api/showEvents?")) {
                            sent.add(request.getUrl());
                        }
                    }
                });
        // The match screen is opened straight by a match id, without going through a list.
        Intent byId = new Intent(app(), MatchDetailActivity.class).putExtra("matchId", "5017");
        Robolectric.buildActivity(MatchDetailActivity.class, byId).setup();
        waitFor("the events", () -> sent.size() == 1);
        // 170 s of looper time is still short of 3 minutes, so no reload may come yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(170));
        // Waits for answers first, so a request that went out during those 170 s would already be
        // counted.
        waitForAnswers();
        assertEquals(1, sent.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        // 20 s more brings the total to 190 s, past 180 s, so exactly one reload is due.
        waitFor("the events reloaded after 3 minutes", () -> sent.size() == 2);
    }

    @Test
    public void notificationsAndFavouriteTeamsAreSavedOnTheServer() throws Exception {
        MainActivity main = launchMain();
        View settings = settings(main);
        CheckBox notifications = (CheckBox) settings.findViewById(R.id.chk_getNotification);
        // The box turns checked once the device's saved settings have arrived from the server.
        waitFor("the device's settings", notifications::isChecked);
        // Reads the device's settings under the same id the app sends.
        String device = "/leagues/backend/web/index.php/api/showDeviceSetting?ime=" + PacketUtility.getImei(app());

        notifications.performClick();
        // Polls the server directly until the change has been saved there.
        waitFor("notifications off on the server", () -> backend(device).contains("\"status\":\"0\""));
        // The favourites label is hidden while notifications are off.
        assertEquals(View.GONE, settings.findViewById(R.id.lbl_fav_teams).getVisibility());

        notifications.performClick();
        waitFor("notifications on on the server", () -> backend(device).contains("\"status\":\"1\""));
        settings.findViewById(R.id.lbl_fav_teams).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RecyclerView teams = (RecyclerView) dialog.findViewById(R.id.rcl_team);
        idle();
        // The dialog's teams come from the server, in the order they are listed here.
        assertEquals(Arrays.asList("Bahari United", "Merapi Jaya", "Samudra Selatan", "Garuda Muda FC", "Rajawali Timur",
                "Persikota Lembah"), rows(teams));
        ((CheckBox) teams.getChildAt(0)).performClick();
        ((CheckBox) teams.getChildAt(3)).performClick();
        // After rows 0 and 3 are checked, OK saves them; the server is expected to hold both club
        // ids in the order given.
        dialog.findViewById(R.id.btn_ok).performClick();
        waitFor("favourites on the server", () -> backend(device).contains("\"clubId\":\"103,101\""));
    }

    @Test
    public void favouriteTeamsOpenOfflineBeforeAnySettingsCame() {
        MainActivity main = launchMain();
        // Offline before the settings tab opens, so no device settings ever arrive.
        setNetwork(false);
        View settings = settings(main);
        // With no settings loaded, one click on notifications makes the favourites label usable.
        settings.findViewById(R.id.chk_getNotification).performClick();
        settings.findViewById(R.id.lbl_fav_teams).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        idle();
        assertTrue(dialog.isShowing());
        // The dialog still opens and lists no teams.
        assertEquals(0, rows((RecyclerView) dialog.findViewById(R.id.rcl_team)).size());
    }

    @Test
    public void languageSwitchRestartsTheMainScreenInThatLanguage() {
        MainActivity main = launchMain();
        settings(main).findViewById(R.id.btn_language).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.rad_german).performClick();
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        // Confirming the new language finishes the current main screen.
        assertTrue(main.isFinishing());

        // The restarted main screen is built from the intent the old one started.
        MainActivity german = Robolectric.buildActivity(MainActivity.class, startedBy(main)).setup().get();
        waitFor("the drawer", () -> drawer(german).getAdapter().getCount() > 0);
        // The first two drawer entries now show in German.
        assertEquals(Arrays.asList("Aktuelle Spiele", "Livestream"), rows(drawer(german)).subList(0, 2));
        assertEquals("Aktuelle Spiele", german.getSupportActionBar().getTitle());
    }

    @Test
    public void aboutUsAndMoreApps() {
        MainActivity main = launchMain();
        View settings = settings(main);
        settings.findViewById(R.id.btn_more_apps).performClick();
        Intent moreApps = startedBy(main);
        assertEquals(Intent.ACTION_VIEW, moreApps.getAction());
        // More apps opens the same address that the about screen's link opens below.
        assertEquals("https://www.example.com/about", moreApps.getDataString());

        settings.findViewById(R.id.btn_about_us).performClick();
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class, startedBy(main)).setup().get();
        assertEquals("About us", about.getSupportActionBar().getTitle());
        // The version line comes from the about screen's own label.
        assertEquals("Version 1.0", text(about, R.id.lbl_about_version));
        about.findViewById(R.id.lbl_about_link).performClick();
        assertEquals("https://www.example.com/about", startedBy(about).getDataString());
    }
}
