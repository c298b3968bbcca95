/*
 * Supplies a plain WebChromeClient that the constructor creates once, so each call to
 * getWebChromeClient returns that same instance.
 */
package com.naver.login.core.webview;

import android.content.Context;
import android.webkit.WebChromeClient;

public class DefaultWebChromeClientProvider implements WebChromeClientProvider {

    private WebChromeClient webChromeClient;
    private Context context;

    public DefaultWebChromeClientProvider(Context context) {
        this.context = context;
        // Created right away, so the getter never returns null.
        this.webChromeClient = new WebChromeClient();
    }

    @Override
    public WebChromeClient getWebChromeClient() {
        return this.webChromeClient;
    }
}
