/*
 * WebView whose every constructor applies the same setup through initWebSettings. It turns on
 * remote content debugging when logging is enabled, and appends an app token to the platform's
 * default user agent. The static getUserAgent builds that token from the app's version name.
 */
package com.nhn.android.music.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.VersionUtils;

public class DefaultWebView extends WebView {

    public DefaultWebView(Context context) {
        super(context);
        initWebSettings();
    }

    public DefaultWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWebSettings();
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWebSettings();
    }

    public DefaultWebView(Context context, AttributeSet attrs, int defStyle, boolean privateBrowsing) {
        super(context, attrs, defStyle, privateBrowsing);
        initWebSettings();
    }

    private void initWebSettings() {
        // setWebContentsDebuggingEnabled is static and needs API 19 (KITKAT), so it affects all
        // WebViews in the process and is skipped on older devices.
        if (Logger2.isEnabled() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setWebContentsDebuggingEnabled(true);
        }

        WebSettings webSettings = getSettings();

        // Keeps the default string and adds the token after a space, giving "<default agent>
        // NAVER(inapp; music; 100; <version name>)".
        String ua = webSettings.getUserAgentString() + " " + getUserAgent();
        Logger2.debug("DefaultWebView", "++ ua : " + ua);
        webSettings.setUserAgentString(ua);
    }

    public static String getUserAgent() {
        return "NAVER(inapp; music; 100; " + VersionUtils.getVersionName(MusicApplication.getAppContext()) + ")";
    }

}
