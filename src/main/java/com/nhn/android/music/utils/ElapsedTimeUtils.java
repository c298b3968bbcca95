/*
 * Turns the time since a Date into a localized relative-time string. getTimeType buckets a
 * millisecond gap into a unit, and getElapsedUnits divides the gap by that unit's length.
 * getElapsedTimeText combines both with the unit's string resource, capping weeks at 3 and months
 * at 6. isWithinDay and isWithinHours compare the same kind of gap against a fixed window.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.content.res.Resources;

import com.nhn.android.music.R;

import java.util.Date;

public class ElapsedTimeUtils {

    enum ElapsedTimeType {
        NOW(R.string.elapsed_time_now), MINUTE(R.string.elapsed_time_minute), HOUR(R.string.elapsed_time_hour), DAY(R.string.elapsed_time_day), WEEK(
                R.string.elapsed_time_week), MONTH(R.string.elapsed_time_month), YEAR(R.string.elapsed_time_year);

        /**
         * String resource for the unit; every type but NOW is formatted with the unit count as its
         * argument.
         */
        int stringResId;

        ElapsedTimeType(int stringResId) {
            this.stringResId = stringResId;
        }
    }

    /**
     * Each bound is inclusive, a month counts as 31 days and a year as 365. A zero or negative
     * gap, as for a future date, is NOW; 90 minutes (5,400,000 ms) passes the hour bound and lands
     * in HOUR.
     */
    public static ElapsedTimeType getTimeType(long elapsedTime) {
        if (elapsedTime <= 60 * 1000L) {
            return ElapsedTimeType.NOW;
        } else if (elapsedTime <= 60 * 60 * 1000L) {
            return ElapsedTimeType.MINUTE;
        } else if (elapsedTime <= 24 * 60 * 60 * 1000L) {
            return ElapsedTimeType.HOUR;
        } else if (elapsedTime <= 7 * 24 * 60 * 60 * 1000L) {
            return ElapsedTimeType.DAY;
        } else if (elapsedTime > 7 * 24 * 60 * 60 * 1000L && elapsedTime <= 31 * 24 * 60 * 60 * 1000L) {
            return ElapsedTimeType.WEEK;
        } else if (elapsedTime > 31 * 24 * 60 * 60 * 1000L && elapsedTime <= 365 * 24 * 60 * 60 * 1000L) {
            return ElapsedTimeType.MONTH;
        } else {
            return ElapsedTimeType.YEAR;
        }
    }

    /**
     * Whole units, truncated toward zero. NOW reaches the default branch, but its text never uses
     * the count.
     */
    public static long getElapsedUnits(long elapsedTime) {
        ElapsedTimeType timeType = getTimeType(elapsedTime);
        switch (timeType) {
            case MINUTE:
                return elapsedTime / (60 * 1000L);
            case HOUR:
                return elapsedTime / (60 * 60 * 1000L);
            case DAY:
                return elapsedTime / (24 * 60 * 60 * 1000L);
            case WEEK:
                return elapsedTime / (7 * 24 * 60 * 60 * 1000L);
            case MONTH:
                return elapsedTime / (31 * 24 * 60 * 60 * 1000L);
            default:
                return elapsedTime / (365 * 24 * 60 * 60 * 1000L);
        }
    }

    public static String getElapsedTimeText(Context context, Date date) {
        // Measured against the device clock at call time, so the same date reads differently on a
        // later call.
        long elapsedTime = System.currentTimeMillis() - date.getTime();
        ElapsedTimeType timeType = getTimeType(elapsedTime);

        Resources resources = context.getResources();

        long elapsedUnits = getElapsedUnits(elapsedTime);

        if (timeType == ElapsedTimeType.NOW) {
            return resources.getString(timeType.stringResId);
        } else {
            // 31 days is WEEK with 4 units, shown as 3; 300 days is MONTH with 9 units, shown as
            // 6.
            if (timeType == ElapsedTimeType.WEEK && elapsedUnits > 3) {
                elapsedUnits = 3;
            } else if (timeType == ElapsedTimeType.MONTH && elapsedUnits > 6) {
                elapsedUnits = 6;
            }

            return resources.getString(timeType.stringResId, elapsedUnits);
        }
    }

    public static boolean isWithinDay(Date date) {
        return isWithinHours(date, 24);
    }

    /**
     * True only while the gap is strictly under the window; hour is widened to long before
     * multiplying.
     */
    public static boolean isWithinHours(Date date, int hour) {
        long elapsedHour = hour * 60L * 60 * 1000L;
        long elapsedTime = System.currentTimeMillis() - date.getTime();

        return elapsedHour > elapsedTime;
    }
}
