/*
 * Holds shared string constants: a flag named IS_SHOW_ODDS set to "1", an ad banner key, a sender
 * id, and two-letter codes for six languages.
 */
package com.galrevia.duniabola.configs;

public class Constants {
    public static final String IS_SHOW_ODDS = "1";
    public static final String KEY_GOOGLE_ADMOB_BANNER = "YOUR_ADMOB_BANNER_UNIT_ID";
    public static final String SENDER_ID = "YOUR_SENDER_ID";

    public static final String ENGLISH = "en";
    public static final String CHINESE = "zh";
    public static final String FRENCH = "fr";
    public static final String SPANISH = "es";
    public static final String ITALIAN = "it";
    public static final String GERMAN = "de";

}
