package com.nhn.android.music;

import com.nhn.android.music.controller.LoginResultListener;

/**
 * Retries the download after the foreground login, whatever the login result.
 */
class MainHolderActivity$6$1 implements LoginResultListener {
    final MainHolderActivity$6 outer;

    MainHolderActivity$6$1(MainHolderActivity$6 r1) {
        super();
        this.outer = r1;
    }

    public void onLoginResult(boolean loggedIn) {
        this.outer.activity.handleMp3Download(this.outer.userId, this.outer.trackIds);
    }
}
