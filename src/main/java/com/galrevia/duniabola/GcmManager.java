/*
 * Keeps the push registration id in the shared preferences and gets a new one from
 * GoogleCloudMessaging when none is stored. getRegid reads the stored value. When that value is
 * empty, it starts a thread that registers with Constants.SENDER_ID and writes the result back, so
 * callers see the id only on a later call.
 */
package com.galrevia.duniabola;

import android.content.Context;
import android.util.Log;

import com.galrevia.duniabola.configs.Constants;
import com.galrevia.duniabola.configs.FruitySharedPreferences;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

/**
 * Holds the push registration id. The first call finds none stored and registers in the
 * background; the stored id is what later launches post to the server.
 */
public class GcmManager {
    private static final String PROPERTY_REG_ID = "registration_id";
    private Context context;
    private FruitySharedPreferences prefs;

    public GcmManager(Context context) {
        // The application context is kept so that neither the manager nor its registration thread
        // holds an Activity.
        this.context = context.getApplicationContext();
        this.prefs = new FruitySharedPreferences(this.context);
    }

    public String getRegid() {
        String regId = prefs.getStringValue(PROPERTY_REG_ID);
        if (regId.isEmpty()) {
            // This call still returns the empty value it read.
            registerInBackground();
        }
        return regId;
    }

    private void registerInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // register is a blocking network call, which is why it runs on its own thread.
                    String regId = GoogleCloudMessaging.getInstance(context).register(Constants.SENDER_ID);
                    prefs.putStringValue(PROPERTY_REG_ID, regId);
                } catch (IOException e) {
                    // Nothing is stored on failure, so the next getRegid finds the value empty and
                    // registers again.
                    Log.e("GcmManager", "Registration failed: " + e.getMessage());
                }
            }
        }).start();
    }
}
