/*
 * Routes WebView chrome events to the HelperWebView that owns this client: JavaScript alerts wait
 * on the helper's dialog, a page's full-screen video goes into a FullScreenVideoHelper kept on the
 * helper, and file inputs go to its notice manager. It reads and writes the helper's
 * pendingJsResult, overlay and noticeManager fields directly.
 */
package com.nhn.android.music.view.activities;

import android.net.Uri;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.nhn.android.music.view.FullScreenVideoHelper;

/**
 * Chrome client of HelperWebView: JavaScript alerts go to the screen's own dialog, a page's
 * video goes full screen, and file inputs open the file chooser.
 */
class HelperWebChromeClient extends WebChromeClient {

    private final HelperWebView helper;

    HelperWebChromeClient(HelperWebView helper) {
        this.helper = helper;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        // On a finishing screen the alert is cancelled at once so the page's script is not left
        // waiting; returning true keeps WebView from showing its own dialog.
        if (helper.isFinishing()) {
            result.cancel();
            return true;
        }
        // Kept on the helper so that its dialog can confirm or cancel the script's alert later.
        helper.pendingJsResult = result;
        helper.showAlert(message);
        return true;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // An overlay already on the helper is reused instead of making a second one.
        if (helper.overlay == null) {
            helper.overlay = new FullScreenVideoHelper(helper);
        }
        if (!helper.overlay.enterFullScreen(view, callback)) {
            // A failed entry drops the overlay, so the next request starts with a fresh one.
            helper.overlay = null;
        }
    }

    @Override
    public void onHideCustomView() {
        if (helper.overlay != null) {
            helper.overlay.exitFullScreen();
            helper.overlay = null;
        }
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        // Returning false tells WebView the chooser was not handled, and the callback is not used.
        if (helper.noticeManager == null) {
            return false;
        }
        helper.noticeManager.openChooser(filePathCallback, fileChooserParams);
        return true;
    }
}
