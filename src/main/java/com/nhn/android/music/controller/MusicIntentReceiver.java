/*
 * Reacts to external storage broadcasts. On mount it turns a stored ejection flag into
 * resumePending, re-enables cast, re-registers the media receiver and notifies ParentsActivity. On
 * eject, unmount or removal it records the ejection, resets download state, updates the stream
 * cache directory and, while cast is enabled, shows an SD card error.
 */
package com.nhn.android.music.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.download.DownloadedTrackList;
import com.nhn.android.music.playback.proxyserver.StreamCacheManager;
import com.nhn.android.music.popup.PopupDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.view.activities.ParentsActivity;

public class MusicIntentReceiver extends BroadcastReceiver {

    /**
     * 미디어가 꺼내진 뒤 다시 마운트 되었을 때 설정되는 값
     */
    private static boolean resumePending;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger2.debug("MusicIntentReceiver", action);
        if (Intent.ACTION_MEDIA_MOUNTED.equals(action)) {
            // The stored flag is cleared once turned into resumePending, so a later mount without
            // ejection leaves resumePending as it is.
            if(PreferenceHelper.getInstance().isMediaEjected()) {
                setResumePending(true);
                PreferenceHelper.getInstance().setMediaEjected(false);
            }

            MusicApplication.setCastEnabled(true);
            MusicApplication.unregisterMediaReceiver();
            MusicApplication.registerMediaReceiver();

            ParentsActivity.onMediaMounted();
        } else if (Intent.ACTION_MEDIA_EJECT.equals(action)
                || Intent.ACTION_MEDIA_UNMOUNTED.equals(action)
                || Intent.ACTION_MEDIA_REMOVED.equals(action)) {
            PreferenceHelper.getInstance().setMediaEjected(true);
            DownloadedTrackList.getInstance().resetDownloadState();
            StreamCacheManager.updateCacheDir();

            // The dialog appears only while cast is enabled, which the mount branch sets to true.
            if(MusicApplication.isCastEnabled()) {
                showSdCardError();
            }
        }
    }

    private void showSdCardError() {
        // No dialog is shown while no activity is on top.
        if (ActivityTrackerFacade.getTopActivity() == null)
            return;
        PopupDialogHelper.showDialog(R.string.msg_sdcard_error);
    }

    /**
     * Static, so the value outlives the receiver instance that set it and is read back through
     * isResumePending.
     */
    public static void setResumePending(boolean resumePending) {
        MusicIntentReceiver.resumePending = resumePending;
    }

    public static boolean isResumePending() {
        return resumePending;
    }
}
