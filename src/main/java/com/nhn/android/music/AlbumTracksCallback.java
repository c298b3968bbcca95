/*
 * Mapping callback for loading an album's tracks: success passes the mapped list to the activity
 * to play, and cancel and errors show toasts.
 */
package com.nhn.android.music;

import com.nhn.android.music.a.b.Transform;
import com.nhn.android.music.browse.request.MappingCallback;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;

import java.util.List;

/**
 * Album load callback. onComplete resets the progress dialog after both success and failure.
 */
class AlbumTracksCallback extends MappingCallback {
    final MainHolderActivity activity;

    AlbumTracksCallback(MainHolderActivity mainHolderActivity, Transform converter) {
        super(converter);
        this.activity = mainHolderActivity;
    }

    public void onCancel() {
        // A cancelled request is reported with the not-connected message.
        ToastUtils.showResToast(R.string.network_not_connect_toast_msg);
    }

    public void onComplete() {
        // Runs after both success and failure, so the dialog never stays open.
        ProgressDialogHelper.reset();
    }

    public void onSuccess(Object obj) {
        // The converter's output is cast to a List unchecked; a different type throws here.
        onTracksLoaded((List) obj);
    }

   public void onTracksLoaded(List<Track> tracks) {
        this.activity.listenTracks(tracks);
    }

    public void onRequestError(RequestError error) {
        ToastUtils.showResToast(R.string.shortcut_error_loading_album);
    }
}
