/*
 * Lazily created singleton that forwards each call to the platform webkit CookieManager instance
 * it takes when built.
 */
package com.nhn.android.login.util;

/**
 * The cookie store of the web engine the login pages run in. Only the system web view is built
 * in (engine type 0), so this passes through to android.webkit.CookieManager.
 */
public class CookieManager {
	private static CookieManager instance;
	private final android.webkit.CookieManager webkit;

	private CookieManager() {
		webkit = android.webkit.CookieManager.getInstance();
	}

	/**
	 * Synchronized, so concurrent first calls still create only one instance.
	 */
	public static synchronized CookieManager getInstance() {
		if (instance == null) {
			instance = new CookieManager();
		}
		return instance;
	}

	/** 0: the system web view; the cookies need no copying between engines. */
	public static int getEngineType() {
		// Always 0; this class has no other engine.
		return 0;
	}

	public void setCookie(String url, String value) {
		webkit.setCookie(url, value);
	}

	public String getCookie(String url) {
		return webkit.getCookie(url);
	}

	public void flush() {
		webkit.flush();
	}

	@SuppressWarnings("deprecation")
	public void removeExpiredCookie() {
		webkit.removeExpiredCookie();
	}

	public void removeSessionCookie() {
		// The null callback means completion is not reported.
		webkit.removeSessionCookies(null);
	}
}
