/*
 * Checks how DateTimeUtility turns Unix-second kick-off strings into local date text and into the
 * start of the local day. It also checks how GlobalFunctions.checkMatchTime measures a kick-off
 * against the current time. Each test switches the JVM's default time zone between two zones under
 * a fixed US locale. keepDefaults saves the zone and locale before each test and restoreDefaults
 * puts them back after, so other tests in the same JVM see the originals.
 */
package com.galrevia.duniabola.utilities;

import com.galrevia.duniabola.configs.GlobalFunctions;
import com.galrevia.duniabola.objects.MatchObj;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Locale;
import java.util.TimeZone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class DateTimeUtilityTest {
    /** 2023-11-14 22:13:20 UTC: already the 15th in Jakarta, still the 14th in Los Angeles. */
    private static final String KICK_OFF = "1700000000";

    private TimeZone mZone;
    private Locale mLocale;

    @Before
    public void keepDefaults() {
        mZone = TimeZone.getDefault();
        mLocale = Locale.getDefault();
        // A fixed locale keeps formatted text independent of the machine's language.
        Locale.setDefault(Locale.US);
    }

    @After
    public void restoreDefaults() {
        TimeZone.setDefault(mZone);
        Locale.setDefault(mLocale);
    }

    @Test
    public void kickOffSecondsAreFormattedInTheLocalZone() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        assertEquals("2023-11-15 05:13", DateTimeUtility.convertTimeStampToDate(KICK_OFF, "yyyy-MM-dd HH:mm"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        // The same instant, fifteen hours earlier on the local clock, falls on the previous day.
        assertEquals("2023-11-14 14:13", DateTimeUtility.convertTimeStampToDate(KICK_OFF, "yyyy-MM-dd HH:mm"));
        assertEquals("", DateTimeUtility.convertTimeStampToDate("", "HH:mm"));
    }

    @Test
    public void startOfDateTakesMillisAndGivesTheLocalMidnightInSeconds() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Jakarta"));
        // Input is milliseconds (three zeros appended), output is seconds. In UTC+7 the instant is
        // 5 h 13 min 20 s past midnight, so 1700000000 - 18800 = 1699981200; in Los Angeles
        // 1700000000 - 51200 = 1699948800.
        assertEquals("1699981200", DateTimeUtility.convertTimeStampToStartOfDate(KICK_OFF + "000"));
        TimeZone.setDefault(TimeZone.getTimeZone("America/Los_Angeles"));
        assertEquals("1699948800", DateTimeUtility.convertTimeStampToStartOfDate(KICK_OFF + "000"));
    }

    @Test
    public void aMatchCountsAsStartedFromItsKickOffSecond() {
        // now is in whole seconds, like the kick-off strings. The asserts imply the result counts
        // seconds since kick-off and is negative before it or for an empty time.
        long now = System.currentTimeMillis() / 1000;
        assertTrue(GlobalFunctions.checkMatchTime(match(String.valueOf(now))) >= 0);
        assertTrue(GlobalFunctions.checkMatchTime(match(String.valueOf(now - 120))) >= 120);
        assertTrue(GlobalFunctions.checkMatchTime(match(String.valueOf(now + 600))) < 0);
        assertTrue(GlobalFunctions.checkMatchTime(match("")) < 0);
    }

    private static MatchObj match(String time) {
        // Only the fifth argument, the kick-off time, varies between the calls.
        return new MatchObj("5018", "104", "103", "Fajar", time, "0", "0", "0", "1106", "", "", "", "");
    }
}
