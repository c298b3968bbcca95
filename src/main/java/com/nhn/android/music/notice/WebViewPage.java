/*
 * Builds a web view with a centred progress bar in code, loads the URL from getPageUrl, and closes
 * at once when there is none. Package-visible methods track loading and route links. handleUrl
 * sends every link except http and https to other apps. Saved state passes through NoticeUtil's
 * web info on both save and create.
 */
package com.nhn.android.music.notice;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Full screen web page for a notice link; the link comes in the "intent_url" extra. Web links load
 * in place, other schemes (market, tel, intent...) go to the app that handles them.
 */
public class WebViewPage extends Activity {
    WebView webView;
    View loadingView;
    boolean isLoading;
    String currentUrl;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored before any views exist; a null bundle on a first start is passed on as it is.
        NoticeUtil.restoreWebInfoFromBundle(savedInstanceState);

        FrameLayout root = new FrameLayout(this);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewPageClient(this));
        root.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        loadingView = new ProgressBar(this);
        // Stays hidden until onPageLoadStarted calls setLoadingState(true).
        loadingView.setVisibility(View.GONE);
        root.addView(loadingView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);

        String url = getPageUrl();
        if (url == null) {
            // Without a URL the page closes before loading anything, and a subclass's finish logic
            // still runs.
            finish();
            return;
        }
        webView.loadUrl(url);
    }

    /**
     * The page to open; subclasses started with other extras override this.
     */
    protected String getPageUrl() {
        return getIntent().getStringExtra("intent_url");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        NoticeUtil.putWebInfoToBundle(outState);
    }

    void onPageLoadStarted() {
        setLoadingState(true);
    }

    void onPageLoadFinished() {
        currentUrl = webView.getUrl();
    }

    void setLoadingState(boolean loading) {
        isLoading = loading;
        loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for http(s) links, which the web view then loads itself.
     */
    boolean handleUrl(String url) {
        if (url == null || url.startsWith("http://") || url.startsWith("https://")) {
            return false;
        }
        try {
            Intent intent = url.startsWith("intent://")
                    ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (ActivityNotFoundException | java.net.URISyntaxException e) {
            // No app handles the link: stay on the page.
        }
        // True even when no app took the link, so the web view never loads these links itself.
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the screen only at its start.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            webView.destroy();
            // Nulled after destroy, so onBackPressed skips the destroyed view.
            webView = null;
        }
        super.onDestroy();
    }
}
