/*
 * Converts timestamp strings for display and for day boundaries; the two methods take different
 * units, seconds for formatting and milliseconds for the start-of-day lookup.
 */
package com.galrevia.duniabola.utilities;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtility {

    /**
     * Formats a Unix time in seconds with the pattern, in the default time zone and locale. Text
     * that is not a number gives "".
     */
    public static String convertTimeStampToDate(String timeStamp, String pattern) {
        try {
            long seconds = Long.parseLong(timeStamp);
            // Seconds times 1000 gives the milliseconds Date expects, so "1500000000" becomes
            // 1500000000000 ms.
            return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(seconds * 1000));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * Takes a time in milliseconds and returns the start of that local day in Unix seconds.
     */
    public static String convertTimeStampToStartOfDate(String timeStamp) {
        Calendar calendar = Calendar.getInstance();
        // Unlike the formatter, this method throws NumberFormatException on non-numeric text.
        calendar.setTimeInMillis(Long.parseLong(timeStamp));
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The division is exact, since the milliseconds were just set to zero.
        return String.valueOf(calendar.getTimeInMillis() / 1000);
    }
}
