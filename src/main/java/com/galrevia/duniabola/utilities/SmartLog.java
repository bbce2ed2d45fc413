/*
 * Writes a debug log line only when the ConfigSmartLog.DEBUG_DB switch is on.
 */
package com.galrevia.duniabola.utilities;

import android.util.Log;

import com.galrevia.duniabola.configs.ConfigSmartLog;

public class SmartLog {

    public static void logDB(String tag, String message) {
        if (ConfigSmartLog.DEBUG_DB) {
            Log.d(tag, message);
        }
    }
}
