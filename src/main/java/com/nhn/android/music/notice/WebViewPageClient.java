/*
 * Tracks a WebViewPage's loading state as pages start, finish or fail, and decides which URLs the
 * WebView loads itself. When the NaverNoticeManager singleton has a view listener, cc.naver.com
 * redirects that pass through nid.naver.com are loaded in place. Login URLs signal that a notice
 * is shown, and logout URLs that it is hidden. All other URLs go to the page's own handleUrl.
 */
package com.nhn.android.music.notice;

import android.graphics.Bitmap;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URLDecoder;

import junit.framework.Assert;

public class WebViewPageClient extends WebViewClient {
    final WebViewPage page;

    public WebViewPageClient(WebViewPage parent) {
        page = parent;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

        // The spinner, loading flag and current URL are set before the page's start hook runs, so
        // the hook sees the new state.
        page.loadingView.setVisibility(View.VISIBLE);
        page.isLoading = true;
        page.currentUrl = url;
        page.onPageLoadStarted();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);

        // Hides the spinner and clears the loading flag, then notifies the page.
        page.loadingView.setVisibility(View.GONE);
        page.isLoading = false;
        page.onPageLoadFinished();
        page.setLoadingState(false);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        NaverNoticeManager manager = NaverNoticeManager.getInstance();
        Assert.assertNotNull(manager);

        // The special URL cases apply only while a view listener is registered; otherwise the page
        // decides.
        if (manager.viewListener != null) {
            // The URL is decoded before matching, so a target inside an encoded query parameter is
            // also detected.
            String unencoded = URLDecoder.decode(url);
            // Both substrings must appear; the original encoded URL is loaded, and returning true
            // stops the WebView from also loading it.
            if (unencoded.indexOf("nid.naver.com") >= 0 && unencoded.indexOf("//cc.naver.com/") >= 0) {
                view.loadUrl(url);
                return true;
            } else if (LoginUrlMatcher.isLoginUrl(unencoded)) {
                // 로그인 URL 처리
                if (manager.viewListener != null) {
                    manager.setWebView(view);

                    if (manager.viewListener != null) {
                        Assert.assertNotNull(manager.viewListener);
                        manager.viewListener.onNoticeShown();
                    }
                }

                // The login page is never loaded; the listener is told a notice is shown instead.
                return true;
            } else if (LoginUrlMatcher.isLogoutUrl(unencoded)) {
                // 로그아웃 URL 처리
                manager.setWebView(view);

                if (manager.viewListener != null) {
                    Assert.assertNotNull(manager.viewListener);
                    manager.viewListener.onNoticeHidden();
                }

                // Likewise the logout page is not loaded, and the listener is told the notice is
                // hidden.
                return true;
            }
        }

        // The page's handleUrl result becomes the WebView's override decision.
        return page.handleUrl(url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only the spinner is hidden here; isLoading is left as it was.
        page.loadingView.setVisibility(View.GONE);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onFormResubmission(WebView view, Message dontResend, Message resend) {
        // Defers to the default behaviour.
        super.onFormResubmission(view, dontResend, resend);
    }
}
