package com.nhn.android.music.mymusic;

import android.view.View;

class DownloadManagerFragment$5 implements View.OnClickListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$5(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Same action as the selection-bar button, so both bars behave alike.
        fragment.toggleDownloads();
    }
}
