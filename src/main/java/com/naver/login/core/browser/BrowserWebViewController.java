/*
 * Gives the login browser's web view one WebViewClient that reports page events back to the
 * hosting NidWebBrowserActivity. Page starts and finishes drive that activity's progress bar and
 * navigation keys. In login mode, a navigation to the final URL is not loaded; it is turned into a
 * hook call and a login request instead.
 */
package com.naver.login.core.browser;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.naver.login.core.webview.DefaultWebViewComponent;
import com.naver.login.core.webview.WebViewClientProvider;
import com.nhn.android.login.LoginDefine;

/**
 * Web view client of the login browser: shows the progress bar while a page loads, keeps the
 * navigation keys current, and when a login page reaches the final URL reads the login result.
 */
public class BrowserWebViewController implements WebViewClientProvider {
	private final NidWebBrowserActivity activity;
	private final boolean isForLogin;
	/**
	 * Created once per controller and returned by every getWebViewClient call, so every web view
	 * given it reports to the same activity and mode.
	 */
	private final WebViewClient client = new WebViewClient() {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Only a login browser reacts here, and the URL is matched by prefix, so the final URL
			// followed by any query string counts too.
			if (isForLogin && url != null && url.startsWith(LoginDefine.FINAL_URL)) {
				// The hook receives the URL before the login is requested; returning true keeps
				// the web view from loading that URL.
				activity.invokeLifecycleHook(url);
				activity.requestLogin();
				return true;
			}
			return false;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			activity.showProgressBar();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			activity.hideProgressBar();
			// Runs after each load, so the back and forward keys follow the history as it stands
			// once the page is in.
			activity.updateNavigationIcons();
		}
	};

	public BrowserWebViewController(Context context, DefaultWebViewComponent webView, boolean isForLogin) {
		// The context must be the browser activity itself; any other context fails here with a
		// ClassCastException.
		this.activity = (NidWebBrowserActivity) context;
		this.isForLogin = isForLogin;
	}

	@Override
	public WebViewClient getWebViewClient() {
		return client;
	}
}
