package com.nhncorp.nstatlog;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

public class WebkitCookieRepository implements CookieRepository {
	private String url;

	/**
	 * Volatile so a reader on another thread sees the flag once initialisation sets it.
	 */
	private volatile boolean cookieSyncReady = false;

	public WebkitCookieRepository(String url, Context context) {
		this.url = url;
		initCookieSync(context);
	}

	private synchronized void initCookieSync(Context context) {
		// If the WebView database cannot be opened, cookie sync is never started and getCookie
		// always returns an empty string.
		if (isWebViewDbMissing(context)) {
			return;
		}
		CookieSyncManager.createInstance(context);
		cookieSyncReady = true;
	}

	/**
	 * url의 cookie를 반환한다. cookie sync가 준비되지 않았거나 오류가 나면 빈 문자열 반환.
	 */
	@Override
	public String getCookie() {
		if (!cookieSyncReady) {
			return "";
		}

		try {
			// May return null when no cookie exists for the url.
			return CookieManager.getInstance().getCookie(url);
		} catch (Throwable e) {
			Log.w(TAG, e);
		}
		return "";
	}

	private static final String TAG = "WebkitCookieRepository";

	/**
	 * Opening the database also creates it when absent, so this reports true only when opening
	 * fails.
	 */
	private static final boolean isWebViewDbMissing(Context context) {
		boolean dbMissing = true;
		try {
			// 캐시 데이터베이스 파일 열기를 시도
			SQLiteDatabase cacheDb = context.openOrCreateDatabase("webviewCache.db", Context.MODE_PRIVATE,
					null);
			if (cacheDb != null) {
				cacheDb.close();
				dbMissing = false;
			}
		} catch (Throwable e) {
			Log.w(TAG, e);
		}
		return dbMissing;
	}

}
