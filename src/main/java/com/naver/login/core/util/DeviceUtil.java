/*
 * Static helpers with no state of their own. The locale comes from the resource configuration, the
 * device id from the secure settings, and the time in whole seconds, shifted by the offset saved
 * with the last login result when one exists. The two availability checks ask the package manager
 * whether any activity resolves the login intent.
 */
package com.naver.login.core.util;

import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.NLoginGlobalStatus;
import com.nhn.android.login.data.LoginResult;

import java.util.Locale;

/**
 * Device facts the login requests carry: locale, device id, time, and the apps that can log in
 * for this one.
 */
public class DeviceUtil {

	/** The locale as language_COUNTRY, e.g. "ko_KR". */
	public static String getLocaleString(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		// A missing configuration locale falls back to the default locale.
		if (locale == null) {
			locale = Locale.getDefault();
		}
		return locale.toString();
	}

	public static boolean isKoreanLanguage(Context context) {
		// Checks only the language part, so both "ko" and "ko_KR" count.
		return getLocaleString(context).startsWith("ko");
	}

	public static String getDeviceIdentifier(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static long currentTimeSeconds() {
		// Integer division drops the milliseconds, e.g. 1500 ms gives 1.
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * The device time in seconds moved by the difference between server and device time that the
	 * last saved login result recorded, so signed requests carry the server's time.
	 */
	public static long getAdjustedTimestamp(Context context) {
		long now = currentTimeSeconds();
		try {
			LoginResult last = NLoginGlobalStatus.getPreferenceManager().getLoginResult();
			if (last != null && last.mLoginResultInfo.mServerTimestamp != null && last.mLoginResultInfo.mDeviceTimestamp != null) {
				// E.g. a device time of 1000, a saved server time of 1300 and a saved device time
				// of 1200 give 1000 + 1300 - 1200 = 1100. Both saved values are trimmed before
				// parsing.
				return now + Long.parseLong(last.mLoginResultInfo.mServerTimestamp.trim())
						- Long.parseLong(last.mLoginResultInfo.mDeviceTimestamp.trim());
			}
		} catch (RuntimeException e) {
			// no usable difference saved: the device time is used
		}
		// Reached when no result is saved, a timestamp is missing, or parsing fails with a
		// NumberFormatException.
		return now;
	}

	/** Whether the search app is installed and takes the login request. */
	public static boolean isSearchAppLoginAvailable(Context context) {
		// Restricted to the search app's package, so another app answering the same action does
		// not count.
		Intent intent = new Intent(LoginDefine.ACTION_OAUTH_LOGIN).setPackage(LoginDefine.PACKAGE_NAME_NAVERAPP);
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}

	/** Whether another app takes the second-app login request. */
	public static boolean isSecondAppLoginAvailable(Context context) {
		// No package is set, so any installed app that handles this action counts.
		Intent intent = new Intent(LoginDefine.ACTION_OAUTH_LOGIN_2NDAPP);
		return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
	}
}
