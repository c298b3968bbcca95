package com.nhn.android.music;

import com.nhn.android.music.controller.LoginResultListener;

/**
 * Login result from the profile menu; the result is ignored.
 */
class MainHolderActivity$1$1 implements LoginResultListener {
    final MainHolderActivity$1 outer;

    MainHolderActivity$1$1(MainHolderActivity$1 r1) {
        super();
        this.outer = r1;
    }

    public void onLoginResult(boolean isSuccessful) {
    }
}
