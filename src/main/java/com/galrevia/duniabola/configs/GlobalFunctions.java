/*
 * Static helpers shared by the screens. They open a URL in an external viewer, store banner
 * details in the preferences, switch the app language, and measure the time since a match's
 * kick-off.
 */
package com.galrevia.duniabola.configs;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;

import com.galrevia.duniabola.objects.MatchObj;
import com.galrevia.duniabola.utilities.StringUtility;

import java.util.Locale;

public class GlobalFunctions {

    public static void openBrowser(Context context, String url) {
        // When StringUtility.isEmpty reports the URL empty, nothing is opened.
        if (StringUtility.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; an Activity starts it in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            // If no installed app can view the URL, the exception is caught and nothing opens.
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the banner's image URL and link in the preferences.
     */
    public static void saveBanner(Context context, String image, String link) {
        FruitySharedPreferences prefs = new FruitySharedPreferences(context);
        // Each value goes through its own apply, and both keys live in the shared preferences
        // file.
        prefs.putStringValue("BANNER_IMAGE", image);
        prefs.putStringValue("BANNER_LINK", link);
    }

    /**
     * Applies the language code ("en", "zh", "de", "es", "fr", "it") to the resources of the
     * given context and of the application, so strings come from values-code. An empty code
     * changes nothing.
     */
    public static void changeLang(Context context, String languageCode) {
        if (StringUtility.isEmpty(languageCode)) {
            return;
        }
        Locale locale = new Locale(languageCode);
        // Locale.setDefault also changes the default used for formatting across the whole process.
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        Context app = context.getApplicationContext();
        // When the context already shares the application's Resources object, that object was
        // updated above, so it is skipped here.
        if (app != null && app.getResources() != context.getResources()) {
            updateLocale(app.getResources(), locale);
        }
    }

    private static void updateLocale(Resources resources, Locale locale) {
        // A copy is edited, and updateConfiguration then applies it.
        Configuration config = new Configuration(resources.getConfiguration());
        config.locale = locale;
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /**
     * Seconds since kick-off: >= 0 once the match has started, < 0 before. A time that is not a
     * number counts as not started.
     */
    public static long checkMatchTime(MatchObj match) {
        try {
            // Both sides are in seconds: for a kick-off of 1000 and a clock of 1,060,000 ms, the
            // result is 1060 - 1000 = 60.
            return System.currentTimeMillis() / 1000 - Long.parseLong(match.getmTime());
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
