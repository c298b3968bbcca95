/*
 * Creates the default component and returns the concrete type, so callers can reach its extra
 * methods.
 */
package com.naver.login.core.webview;

import android.content.Context;

public class WebViewComponentFactory {
    public static DefaultWebViewComponent createWebViewComponent(Context context) {
        return new DefaultWebViewComponent(context);
    }
}
