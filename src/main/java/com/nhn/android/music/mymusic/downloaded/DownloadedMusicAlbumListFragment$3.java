package com.nhn.android.music.mymusic.downloaded;

import com.nhn.android.music.BusProvider;
import com.nhn.android.music.EmptyMarkerTwo;
import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadListener2;
import com.nhn.android.music.utils.ToastUtils;

/**
 * Handles the outcome of deleting album tracks.
 */
class DownloadedMusicAlbumListFragment$3 implements DownloadListener2 {
    final DownloadedMusicAlbumListFragment fragment;

    DownloadedMusicAlbumListFragment$3(DownloadedMusicAlbumListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFinished() {
        // The selection is cleared and edit mode exited before the reload event, so the refreshed
        // list starts out of edit mode.
        this.fragment.clearSelection();
        BusProvider.getInstance().post(new EmptyMarkerTwo());
    }

    @Override
    public void onStopped() {
        // On failure, the selection and edit mode are left unchanged.
        ToastUtils.showResToast(R.string.downloaded_music_delete_error);
    }
}
