/*
 * Wraps one WebView, created from the given Context, and passes each call straight to it. getView
 * exposes it so a layout can host it. The chrome and view clients come from provider objects,
 * which are asked for their client only when it is set. After destroy, the platform's rules forbid
 * any further call on the WebView.
 */
package com.naver.login.core.webview;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class DefaultWebViewComponent implements WebViewComponent {
    /**
     * The only state. Every method below delegates to it, and getView returns it as a View.
     */
    private WebView webView;

    public DefaultWebViewComponent(Context context) {
        this.webView = new WebView(context);
    }

    @Override
    public View getView() {
        return this.webView;
    }

    /**
     * The annotation only warns through lint, so callers must check for API level 11 or higher
     * before calling this.
     */
    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void setLayerType(int layerType, Paint paint) {
        this.webView.setLayerType(layerType, paint);
    }

    public void setDownloadListener(DownloadListener downloadListener) {
        this.webView.setDownloadListener(downloadListener);
    }

    /**
     * The provider is asked only once, here. If it would later supply another client, the WebView
     * does not get it unless this is called again.
     */
    public void setWebChromeClient(WebChromeClientProvider webChromeClientProvider) {
        this.webView.setWebChromeClient(webChromeClientProvider.getWebChromeClient());
    }

    public void setWebViewClient(WebViewClientProvider webViewClientProvider) {
        this.webView.setWebViewClient(webViewClientProvider.getWebViewClient());
    }

    @Override
    public void loadUrl(String url) {
        this.webView.loadUrl(url);
    }

    /**
     * Shows data as the page content and resolves relative links against baseUrl, where loadUrl
     * fetches the page from the URL.
     */
    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        this.webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void setVerticalScrollbarOverlay(boolean overlay) {
        this.webView.setVerticalScrollbarOverlay(overlay);
    }

    /**
     * Frees the native WebView. Platform rules forbid calling any other method on it after this.
     */
    public void destroy() {
        this.webView.destroy();
    }


    public void setHorizontalScrollbarOverlay(boolean overlay) {
        this.webView.setHorizontalScrollbarOverlay(overlay);
    }

    public void removeAllViews() {
        this.webView.removeAllViews();
    }

    public String getUrl() {
        return this.webView.getUrl();
    }

    public void reload() {
        this.webView.reload();
    }

    /**
     * resumeTimers acts on every WebView in the process, not only on this one.
     */
    public void resumeTimers() {
        this.webView.resumeTimers();
    }

    public void stopLoading() {
        this.webView.stopLoading();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onPause() {
        this.webView.onPause();
    }

    public WebSettings getSettings() {
        return this.webView.getSettings();
    }

    @RequiresApi(api = Build.VERSION_CODES.HONEYCOMB)
    public void onResume() {
        this.webView.onResume();
    }

    /**
     * canGoBack and goBack, like the forward pair below, follow this WebView's own history list.
     */
    public boolean canGoBack() {
        return this.webView.canGoBack();
    }

    public void goBack() {
        this.webView.goBack();
    }

    public boolean canGoForward() {
        return this.webView.canGoForward();
    }

    public void goForward() {
        this.webView.goForward();
    }
}
