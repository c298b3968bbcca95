/*
 * Minimal web view contract: a View that a layout can host, and loading by URL.
 */
package com.naver.login.core.webview;

import android.view.View;

public interface WebViewComponent {
    View getView();

    void loadUrl(String url);
}
