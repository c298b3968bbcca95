package com.nhn.android.music.mymusic;

import com.nhn.android.music.download.DownloadCancelAllCallback;
import com.nhn.android.music.utils.ProgressDialogHelper;

class DownloadManagerFragment$9 implements DownloadCancelAllCallback {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$9(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFailure() {
        // The dialog is reset on both outcomes; on failure the list is reloaded from the shared
        // list.
        ProgressDialogHelper.reset();
        fragment.refreshList();
    }

    @Override
    public void onSuccess() {
        ProgressDialogHelper.reset();

        // Cleared locally first, because refreshTrackList leaves the list unchanged when the
        // source is empty.
        fragment.downloadTracks.clear();
        fragment.trackAdapter.clearTrackList();
        fragment.refreshList();
    }
}
