package com.nhn.android.music.mymusic;

import android.view.View;

class DownloadManagerFragment$8 implements View.OnClickListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$8(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same empty-queue guard as the idle-bar cancel button.
        if (fragment.downloadTracks.size() <= 0) {
            return;
        }

        fragment.confirmCancelAll();
    }
}
