/*
 * Listener for the streaming-URL and play-count chain that VideoPlayer starts. onStart shows a
 * progress dialog only when the top activity hosts fragments. onComplete always resets the dialog
 * helper. onRequestError shows the music-video failure toast.
 */
package com.nhn.android.music.controller;

import android.app.Activity;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.R;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.callback.DefaultRequestListener;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.ToastUtils;
import com.nhn.android.music.utils.activity.ActivityUtils;
import com.nhn.android.music.video.VideoPlayCount;

final class PlayCountCallback extends DefaultRequestListener {

    @Override
    public void onRequestSuccess(Object response) {
        // The response check runs only while logging is enabled. Otherwise success is ignored, and
        // with logging on, a VideoPlayCount whose code is not 0 raises an AssertionError.
        if (!Logger2.isEnabled()) {
            return;
        }

        if ((response instanceof VideoPlayCount)
                && (((VideoPlayCount) response).getCode() != 0)) {
            throw new AssertionError("PlayCount request failed");
        }
    }

    @Override
    public void onRequestError(RequestError error) {
        ToastUtils.showResToast(R.string.failto_show_musicvideo);
    }

    @Override
    public void onStart() {
        Activity topActivity = ActivityTrackerFacade.getTopActivity();
        if (ActivityUtils.isFragmentHost(topActivity)) {
            ProgressDialogHelper.show(topActivity);
        }
    }

    @Override
    public void onComplete() {
        ProgressDialogHelper.reset();
    }
}
