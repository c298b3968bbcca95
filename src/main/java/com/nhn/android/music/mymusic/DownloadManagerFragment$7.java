package com.nhn.android.music.mymusic;

import android.view.View;

class DownloadManagerFragment$7 implements View.OnClickListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$7(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Nothing to cancel, so the confirm dialog is not shown for an empty queue.
        if (fragment.downloadTracks.size() <= 0) {
            return;
        }

        fragment.confirmCancelAll();
    }
}
