package com.nhn.android.music.mymusic;

import android.view.View;

class DownloadManagerFragment$6 implements View.OnClickListener {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$6(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View arg0) {
        // Selection-bar copy of the idle-bar toggle button.
        fragment.toggleDownloads();
    }
}
