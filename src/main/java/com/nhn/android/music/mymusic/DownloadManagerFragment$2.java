package com.nhn.android.music.mymusic;

import com.nhn.android.music.controller.LoginResultListener;

class DownloadManagerFragment$2 implements LoginResultListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$2(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoginResult(boolean success) {
        // A successful login loads the queue; a failed or cancelled one leaves the screen.
        if (success) {
            fragment.loadDownloads();
        } else {
            fragment.attachToHolder();
        }
    }
}
