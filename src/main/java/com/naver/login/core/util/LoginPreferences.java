/*
 * Builds every string from Build, the package manager and the display metrics on each call;
 * nothing is cached. The full user agent is the device part followed by the suffix, so the suffix
 * alone carries the app and module identity when it is appended to an existing agent.
 */
package com.naver.login.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.util.CookieManager;

/**
 * Settings of the login module read from the device and the app: the user agent of its requests,
 * the web engine in use, and the screen density shown by the debug checker.
 */
public class LoginPreferences {

	/** "Android/<release> Model/<model> <package>/<version> NaverLogin/<module version>". */
	public static String getUserAgent(Context context) {
		// Whitespace is stripped from the model, e.g. "SM G930" becomes "SMG930", so the model
		// stays one token.
		return "Android/" + Build.VERSION.RELEASE + " Model/" + Build.MODEL.replaceAll("\\s", "") + " " + getUserAgentSuffix(context);
	}

	/** The app and login module part of the user agent, added to the web view's own. */
	public static String getUserAgentSuffix(Context context) {
		// "0" is kept only if the package lookup fails.
		String version = "0";
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			version = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// the package of a running app is always found
		}
		return context.getPackageName() + "/" + version + " NaverLogin/" + LoginDefine.VERSION;
	}

	/** Whether login pages run in the Crosswalk engine rather than the system web view. */
	public static boolean isXwalkEnabled(Context context) {
		// Any engine type other than 0 counts as enabled.
		return CookieManager.getEngineType() != 0;
	}

	/** Density bucket and size of the screen, e.g. "xhdpi(320) 720x1280". */
	public static String getDpiCheckerText(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Each bucket takes every density from its floor upward. E.g. 400 dpi is at least 320 but
		// under 480, so it reads xhdpi; anything under 160 reads ldpi.
		String bucket = dm.densityDpi >= DisplayMetrics.DENSITY_XXXHIGH ? "xxxhdpi" : dm.densityDpi >= DisplayMetrics.DENSITY_XXHIGH ? "xxhdpi"
				: dm.densityDpi >= DisplayMetrics.DENSITY_XHIGH ? "xhdpi" : dm.densityDpi >= DisplayMetrics.DENSITY_HIGH ? "hdpi"
				: dm.densityDpi >= DisplayMetrics.DENSITY_MEDIUM ? "mdpi" : "ldpi";
		return bucket + "(" + dm.densityDpi + ") " + dm.widthPixels + "x" + dm.heightPixels;
	}
}
