/*
 * Keeps the SideMenuActions that created it; the login screen opened from the profile click
 * reports back here.
 */
package com.nhn.android.music;

import com.nhn.android.music.controller.LoginResultListener;

/**
 * Login result from the profile menu; the result is ignored.
 */
class ProfileLoginListener implements LoginResultListener {
    final SideMenuActions outer;

    ProfileLoginListener(SideMenuActions r1) {
        super();
        this.outer = r1;
    }

    public void onLoginResult(boolean isSuccessful) {
    }
}
