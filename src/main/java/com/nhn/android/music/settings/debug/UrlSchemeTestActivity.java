/*
 * Debug screen that loads a fixed test page into a WebView with zoom controls enabled, but only
 * while Logger2 logging is enabled; otherwise it closes at once. Leaving the screen destroys the
 * WebView.
 */
package com.nhn.android.music.settings.debug;

import android.os.Bundle;
import android.webkit.WebView;

import com.nhn.android.music.R;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.ParentsActivity;

public class UrlSchemeTestActivity extends ParentsActivity {

    private static String testUrl = "http://dev-api.example/test/urlScheme.html";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!Logger2.isEnabled()) {
            finish();
            return;
        }
        setContentView(R.layout.activity_scheme_test);

        hideLoading();
        showPlaylist();
        onEqualizerChanged();
        // 애니메이션 효과 설정
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }

    private void onEqualizerChanged() {
    }

    private void showPlaylist() {
    }

    private void hideLoading() {
        webView = (WebView) findViewById(R.id.scheme_web_view);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setSupportZoom(true);
        webView.loadUrl(testUrl);
    }

    @Override
    public void finish() {
        super.finish();
        // webView is still null when onCreate finished early because logging was disabled, so this
        // check keeps destroy from running on a view that was never looked up; clearing the field
        // also makes a second finish call skip it.
        if(webView != null) {
            webView.destroy();
            webView = null;
        }
        // 애니메이션 효과 설정
        overridePendingTransition(R.anim.setting_fade_in, R.anim.setting_fade_out);
    }
}
