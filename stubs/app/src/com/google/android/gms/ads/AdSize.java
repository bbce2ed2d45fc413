/*
 * Stand-in for the Google Mobile Ads banner size, which is not served here (see AdView).
 */
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * This BANNER holds no dimensions, unlike the Mobile Ads SDK's, which is 320 by 50 dp.
     */
    public static final AdSize BANNER = new AdSize();

    private AdSize() {
    }
}
