/*
 * Given to the login flow when the browser opens without a session; if login does not succeed, the
 * browser activity is closed.
 */
package com.nhn.android.music.tag.ui;

import com.nhn.android.music.controller.LoginResultListener;

class LoginResultHandler implements LoginResultListener {
    final TagTrackBrowserActivity activity;

    LoginResultHandler(TagTrackBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoginResult(boolean isLoggedIn) {
        // 로그인 취소
        if (!isLoggedIn) {
            activity.finish();
        }
    }
}
