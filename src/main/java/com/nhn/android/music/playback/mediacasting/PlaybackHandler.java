/*
 * Runs a bounded poll on the Handler: restart drops queued messages and posts what 0, which zeroes
 * the retry count, and each what 1 retry adds one. Polling stops after 20 counts, about ten
 * seconds at 500 ms apart. Once the receiver reports playing, the poll ends; for audio/mpeg media
 * whose trackId equals the current playlist track, it calls playWithBitrate with BITRATE_UNDEFINED
 * on the playback service.
 */
package com.nhn.android.music.playback.mediacasting;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.nhn.android.music.playback.PlaybackService;
import com.nhn.android.music.playback.StreamingBitrate;
import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListManager;

import java.lang.ref.WeakReference;

// Polls until the receiver is playing, then resets the bitrate if it plays the current track.
final class PlaybackHandler extends Handler {
    /**
     * Weak so a queued message does not keep the controller alive; a cleared reference ends the
     * poll.
     */
    private WeakReference<GoogleCastController> controllerRef;
    private int retryCount = 0;

    public PlaybackHandler(GoogleCastController controller) {
        this.controllerRef = new WeakReference<>(controller);
    }

    public void restart() {
        removeCallbacksAndMessages(null);
        sendEmptyMessage(0);
    }

    @Override
    public void handleMessage(Message msg) {
        GoogleCastController controller = this.controllerRef.get();
        if (controller == null) {
            return;
        }
        if (msg.what == 0) {
            this.retryCount = 0;
        } else if (msg.what == 1) {
            this.retryCount++;
        }
        // Past 20 counts nothing is rescheduled, so polling stops until the next restart.
        if (this.retryCount < 20) {
            if (controller.isRemotePlaying()) {
                MediaInfo mediaInfo = controller.getRemoteMediaInfo();
                // Every branch taken once the receiver plays returns without rescheduling, so a
                // match and a mismatch alike end the poll.
                if (!(mediaInfo == null || mediaInfo.getMetadata() == null)) {
                    MediaMetadata mediaMetadata = mediaInfo.getMetadata();
                    if (TextUtils.equals(mediaInfo.getContentType(), "audio/mpeg")) {
                        String trackId = mediaMetadata.getString("trackId");
                        PlayListItem currentPlayListItem = PlayListManager.getCurrentPlayListItem();
                        if (currentPlayListItem == null || currentPlayListItem.getTrack() == null) {
                            return;
                        }
                        if (TextUtils.equals(currentPlayListItem.getTrack().getId(), trackId)) {
                            PlaybackService.getInstance().playWithBitrate(StreamingBitrate.BITRATE_UNDEFINED, true, null);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
            // Not playing yet: check again in 500 ms as a counted retry.
            sendEmptyMessageDelayed(1, 500);
        }
    }
}
