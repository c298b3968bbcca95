/*
 * Builds the launch extras for a web screen, holding the URL and a login-info flag. On creation,
 * when that flag is set and the user is logged out, it starts the login flow.
 */
package com.nhn.android.music.view.activities;

import android.os.Bundle;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;

/**
 * Web page screen opened from content screens: HelperWebView with its extras built here. A page
 * that needs the user's login info asks for login first when the user is logged out.
 */
public class WebViewLoaderActivity extends HelperWebView {

    private static final String EXTRA_URL = "url";
    private static final String EXTRA_NEED_LOGIN_INFO = "needLoginInfo";

    /**
     * The one-argument form never asks for login.
     */
    public static Bundle createExtras(String url) {
        return createExtras(url, false);
    }

    public static Bundle createExtras(String url, boolean needLoginInfo) {
        Bundle extras = new Bundle();
        extras.putString(EXTRA_URL, url);
        extras.putBoolean(EXTRA_NEED_LOGIN_INFO, needLoginInfo);
        return extras;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing flag counts as false, so screens started without these extras never ask for
        // login.
        if (getIntent().getBooleanExtra(EXTRA_NEED_LOGIN_INFO, false)
                && !LogInHelper.getInstance().isLoggedIn()) {
            // No listener is passed, so nothing here reacts to how the login ends.
            LogInHelper.getInstance().runLoginWithListener(this, (LoginResultListener) null);
        }
    }
}
