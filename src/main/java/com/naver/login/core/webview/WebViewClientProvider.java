/*
 * Lets a web view component get its view client from a supplier instead of creating one.
 */
package com.naver.login.core.webview;

import android.webkit.WebViewClient;

public interface WebViewClientProvider {
    WebViewClient getWebViewClient();
}
