/*
 * Wraps one SharedPreferences file with typed getters and setters; each setter opens its own
 * editor and applies a single value.
 */
package com.galrevia.duniabola.configs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Every instance reads and writes the same app-wide preferences file. Absent keys give "", 0 or
 * false.
 */
public class FruitySharedPreferences {
    private static final String PREFS_NAME = "duniabola_prefs";

    private SharedPreferences mPrefs;

    public FruitySharedPreferences(Context context) {
        // MODE_PRIVATE keeps the file readable only by this app.
        mPrefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public String getStringValue(String key) {
        return mPrefs.getString(key, "");
    }

    public void putStringValue(String key, String value) {
        // apply updates the in-memory values at once and writes the file in the background, so a
        // read right after this already sees the new value.
        mPrefs.edit().putString(key, value).apply();
    }

    public int getIntValue(String key) {
        return mPrefs.getInt(key, 0);
    }

    public void putIntValue(String key, int value) {
        mPrefs.edit().putInt(key, value).apply();
    }

    public boolean getBooleanValue(String key) {
        return mPrefs.getBoolean(key, false);
    }

    public void putBooleanValue(String key, boolean value) {
        mPrefs.edit().putBoolean(key, value).apply();
    }
}
