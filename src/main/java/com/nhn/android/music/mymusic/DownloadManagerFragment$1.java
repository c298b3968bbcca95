package com.nhn.android.music.mymusic;

import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.controller.LoginStateListener;

class DownloadManagerFragment$1 implements LoginStateListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$1(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginStateChanged(boolean isLoggedIn) {
        // Only a change to logged in is handled.
        if (isLoggedIn == false) {
            return;
        }

        // Re-checks the helper's own state and detaches if it still reports logged out.
        if (!LogInHelper.getInstance().isLoggedIn()) {
            fragment.attachToHolder();
        }
    }
}
