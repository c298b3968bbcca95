/*
 * Lets a web view component get its chrome client from a supplier instead of creating one.
 */
package com.naver.login.core.webview;

import android.webkit.WebChromeClient;

public interface WebChromeClientProvider {
    WebChromeClient getWebChromeClient();
}
