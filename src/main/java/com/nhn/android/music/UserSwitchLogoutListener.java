/*
 * Holds the owner id and the download track ids for the login that follows a user-switch logout;
 * DownloadRetryLoginListener receives this object itself so it can read them.
 */
package com.nhn.android.music;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginResultListener;

/**
 * Runs after logout for a user switch; on a failed result it starts a foreground login, which then
 * retries the download.
 */
class UserSwitchLogoutListener implements LoginResultListener {
    final MainHolderActivity activity;
    final String userId;
    final String trackIds;

    UserSwitchLogoutListener(MainHolderActivity mainHolderActivity, String ownerId, String downloadTrackIds) {
        this.activity = mainHolderActivity;
        this.userId = ownerId;
        this.trackIds = downloadTrackIds;
    }

    public void onLoginResult(boolean loggedIn) {
        // A true result ends here, with nothing further started.
        if (!loggedIn) {
            LogInHelper.getInstance().requestForegroundLogin(this.activity, new DownloadRetryLoginListener(this));
        }
    }
}
