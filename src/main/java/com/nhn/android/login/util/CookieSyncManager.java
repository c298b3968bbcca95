/*
 * Singleton that must be created through createInstance before getInstance is called. sync picks
 * the storage path by SDK level: the webkit sync manager before Lollipop, otherwise a flush of the
 * cookie store.
 */
package com.nhn.android.login.util;

import android.content.Context;

/**
 * Writes the cookies of the login module's engine to storage; before Lollipop through
 * android.webkit.CookieSyncManager, later by flushing the cookie store.
 */
public class CookieSyncManager {
	private static CookieSyncManager instance;

	private CookieSyncManager() {
	}

	@SuppressWarnings("deprecation")
	public static synchronized CookieSyncManager createInstance(Context context) {
		if (instance == null) {
			// The webkit sync manager is created only on versions that use it, matching the branch
			// in sync.
			if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
				android.webkit.CookieSyncManager.createInstance(context);
			}
			instance = new CookieSyncManager();
		}
		return instance;
	}

	public static synchronized CookieSyncManager getInstance() {
		if (instance == null) {
			// Thrown when createInstance was never called.
			throw new IllegalStateException("CookieSyncManager::createInstance() needs to be called before CookieSyncManager::getInstance()");
		}
		return instance;
	}

	@SuppressWarnings("deprecation")
	public void sync() {
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			android.webkit.CookieSyncManager.getInstance().sync();
		} else {
			// On Lollipop and later, flushing the store replaces syncing.
			CookieManager.getInstance().flush();
		}
	}
}
