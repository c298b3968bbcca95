/*
 * Converts date strings and Date values into android.text.format.Time objects and formats times
 * and durations for display, returning an empty string for a null Time. formatDuration reuses one
 * shared builder and formatter on every call. getCurrentTime offsets a stored sync point by the
 * system clock's elapsed time when one is set.
 */
package com.nhn.android.music.utils;

import android.content.Context;
import android.text.format.Time;

import com.nhn.android.music.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

public class DateTimeUtils {
	private static final String TAG = "cw";

	/**
	 * parseTime tries these patterns in order and the first that parses wins. DateFormat.parse
	 * accepts a leading match and ignores any trailing text, so the longer yyyyMMdd patterns must
	 * come before plain yyyyMMdd. Patterns without a locale use the default locale and time zone.
	 */
	static SimpleDateFormat[] DATE_FORMATS = {
			new SimpleDateFormat("yyyyMMdd HH:mm:ss"),
			new SimpleDateFormat("yyyyMMddHHmmss"),
			new SimpleDateFormat("yyyyMMdd"),
			new SimpleDateFormat("y-M-d H:m:s"),
			new SimpleDateFormat("y/M/d H:m:s"),
			new SimpleDateFormat("dd MMM yyyy H:m:s Z", Locale.US),
			new SimpleDateFormat("EEE, dd MMM yyyy H:m:s Z", Locale.US) };

	public static Time parseTime(String value) {
		for (SimpleDateFormat parser : DATE_FORMATS) {
			try {
				Date parsedDate = parser.parse(value);
				return toTime(parsedDate);
			} catch (ParseException e) {
			}
		}
		// Reached only when every pattern has thrown ParseException.
		return null;
	}

	public static Time toTime(Date date) {
		Time time = new Time();
		time.set(date.getTime());
		return time;
	}

	public static String formatTimeOfDay(Time date) {
		if (date == null)
			return "";
		return date.format("%H:%M:%S");
	}

	public static String formatDate(Time date) {
		if (date == null)
			return "";
		return date.format("%Y.%m.%d");
	}

	public static String formatShortDate(Time date) {
		if (date == null)
			return "";
		return date.format("%m.%d");
	}

	private static StringBuilder formatBuilder = new StringBuilder();
	private static Formatter formatter = new Formatter(formatBuilder,  Locale.getDefault());

    private static Object[] formatArgs = new Object[5];

    public static String formatDuration(Context context, int durationMillis) {
        String format;
        int duration = durationMillis / 1000;
        if (duration < 60 * 60) {
            format = context.getString(R.string.durationformatshort);
        } else if (duration < 60 * 60 * 99) {
            format = context.getString(R.string.durationformatlong);
        } else {
            format = context.getString(R.string.durationformatlong);
        }
        // The builder is shared across calls, so it is cleared first. For 3725000 ms, duration is
        // 3725 s, the long format is chosen, and the arguments are 1 hour, 62 total minutes, 2
        // minutes, 3725 total seconds and 5 seconds; the resource string chooses which ones to
        // show.
        formatBuilder.setLength(0);
        formatArgs[0] = duration / (60 * 60);   // hour
        formatArgs[1] = duration / 60;          // total minutes
        formatArgs[2] = duration / 60 % 60;     // minute of hour
        formatArgs[3] = duration;               // total seconds
        formatArgs[4] = duration % 60;          // second
        return formatter.format(format, formatArgs).toString();
    }

	private static Date syncDate;
	private static long lastSyncTime;

	public static long getCurrentTime() {
		if (syncDate == null) {
			return systemTimeMillis();
		} else {
			// Example: syncDate at 1,000,000 ms, lastSyncTime 500 and a current clock of 800 give
			// 1,000,300.
			long diff = systemTimeMillis() - lastSyncTime;
			Date currentDate = new Date(syncDate.getTime() + diff);
			return new Date(currentDate.getTime()).getTime();
		}
	}

	private static long systemTimeMillis() {
		return System.currentTimeMillis();
	}
}
