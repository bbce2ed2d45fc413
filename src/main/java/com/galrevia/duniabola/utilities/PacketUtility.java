/*
 * Gets a per-device identifier, trying the telephony device id first and the secure Android id
 * second.
 */
package com.galrevia.duniabola.utilities;

import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class PacketUtility {

    /**
     * The phone's device id, or Settings.Secure.ANDROID_ID when it is unavailable (no
     * READ_PHONE_STATE, no telephony, or a system that refuses it).
     */
    public static String getImei(Context context) {
        String id = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                id = telephonyManager.getDeviceId();
            }
        } catch (SecurityException e) {
            id = null;
        }
        // Also covers a null or empty result from getDeviceId itself.
        if (StringUtility.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id;
    }
}
