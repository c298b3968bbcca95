package com.nhn.android.music.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatter {

    /**
     * Formats the date in the default time zone as an ISO 8601 timestamp
     * with a colon in the zone offset.
     *
     * @param date
     * @return
     */
    public static String formatIsoDate(Date date) {
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.US);
        isoDateFormat.setTimeZone(TimeZone.getDefault());
        String isoDate = isoDateFormat.format(date);
        isoDate = normalizeTimestamp(isoDate);
        return isoDate;
    }

    /**
     * Rewrites a trailing four-digit offset as hh:mm, so +0900 becomes +09:00, and turns a
     * "mm:ss:SSS" run into "mm:ss.SSS". Null in gives null out.
     */
    public static String normalizeTimestamp(final String isoTimestamp) {
        return null == isoTimestamp ? null : isoTimestamp
                .replaceAll("(\\d\\d)(\\d\\d)$", "$1:$2")
                .replaceAll("(\\d\\d):(\\d\\d):(\\d\\d\\d)", "$1:$2" + ".$3");
    }
}
