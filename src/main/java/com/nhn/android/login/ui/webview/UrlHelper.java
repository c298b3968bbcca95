/*
 * Classifies URLs by case-insensitive prefix checks; a null url throws NullPointerException.
 */
package com.nhn.android.login.ui.webview;

/**
 * Sorts the URLs a login web view meets by scheme: web pages, market pages, and phone, message
 * and mail links.
 */
public class UrlHelper {

	public static boolean isWeb(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("http://") || lower.startsWith("https://") || lower.startsWith("about:")
				|| lower.startsWith("javascript:") || lower.startsWith("file://");
	}

	public static boolean isMarketWeb(String url) {
		String lower = url.toLowerCase();
		// Matches only the Play Store apps path and the old market host. Such URLs also pass
		// isWeb, so callers must test this first to tell them apart.
		return lower.startsWith("http://play.google.com/store/apps") || lower.startsWith("https://play.google.com/store/apps")
				|| lower.startsWith("http://market.android.com") || lower.startsWith("https://market.android.com");
	}

	/** sms:, smsto:, mms: and mmsto: links, opened with ACTION_SENDTO. */
	public static boolean isPhoneMessage(String url) {
		String lower = url.toLowerCase();
		return lower.startsWith("sms:") || lower.startsWith("smsto:") || lower.startsWith("mms:") || lower.startsWith("mmsto:");
	}

	/** Links that need telephony: calls and messages. */
	public static boolean isPhoneRelatedUrl(String url) {
		// "TEL:" matches as well, since the prefix is compared in lower case.
		return url.toLowerCase().startsWith("tel:") || isPhoneMessage(url);
	}
}
