/*
 * Login listener that runs the pending MP3 download once login finishes, taking the user id and
 * track ids from the enclosing logout listener.
 */
package com.nhn.android.music;

import com.nhn.android.music.controller.LoginResultListener;

/**
 * Retries the download after the foreground login, whatever the login result.
 */
class DownloadRetryLoginListener implements LoginResultListener {
    final UserSwitchLogoutListener outer;

    DownloadRetryLoginListener(UserSwitchLogoutListener r1) {
        super();
        this.outer = r1;
    }

    public void onLoginResult(boolean loggedIn) {
        // loggedIn is ignored, so the download is retried even after a failed login.
        this.outer.activity.handleMp3Download(this.outer.userId, this.outer.trackIds);
    }
}
