package com.nhn.android.music.mymusic;

import com.nhn.android.music.download.DownloadFinishedCallback;

class DownloadManagerFragment$4 implements DownloadFinishedCallback {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$4(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadFinished() {
        // Called when a download finishes; it re-reads the downloading state and redraws the rows.
        fragment.refreshAll();
        if (fragment.trackAdapter != null) {
            fragment.trackAdapter.notifyDataSetChanged();
        }
    }
}
