/*
 * Debounces next and previous requests in two delayed stages before the track changes. Each
 * request and each handled message first removes everything pending, so only the latest request
 * survives. With nothing else arriving, a request reaches PLAY_NEXT or PLAY_PREV 800 ms later (300
 * plus 500).
 */
package com.nhn.android.music.playback;

import android.os.Handler;
import android.os.Message;

import com.nhn.android.music.playlist.PlayListManager;
import com.nhncorp.nelo2.android.NeloLog;

public class PlaybackRequestHandler extends Handler {

    public static final int MSG_LOAD_NEXT = 0;
    public static final int MSG_LOAD_PREV = 1;

    public static final int PLAY_NEXT = 2;
    public static final int PLAY_PREV = 3;

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, and
     * every message is handled there.
     */
    public PlaybackRequestHandler() {
        super();
    }

    public void requestNextTrack() {
        removeCallbacksAndMessages(null);
        sendEmptyMessageDelayed(MSG_LOAD_NEXT, 300);
    }

    public void requestPrevTrack() {
        removeCallbacksAndMessages(null);
        // Past 3000 ms of playback, "previous" restarts the track instead.
        if (PlaybackControl.getProgress() > 3000) {
            PlaybackControl.seekTo(0);
        } else {
            // Example: at exactly 3000 ms the previous track is loaded; at 3001 ms playback seeks
            // to the start, and any pending request has already been cancelled.
            sendEmptyMessageDelayed(MSG_LOAD_PREV, 300);
        }
    }

    @Override
    public void handleMessage(Message msg) {
        removeCallbacksAndMessages(null);
        switch (msg.what) {

            case MSG_LOAD_NEXT:
                sendEmptyMessageDelayed(PLAY_NEXT, 500);
                break;
            case MSG_LOAD_PREV:
                sendEmptyMessageDelayed(PLAY_PREV, 500);
                break;
            case PLAY_NEXT:
                // At the end of the list it wraps to the first item; if neither load succeeds,
                // playback stops and a warning is logged.
                if (PlayListManager.loadNextItem() || PlayListManager.loadFirstItem()) {
                    PlaybackControl.playAtIndexWithToken(PlayListManager.getCurrentIndex(), null);
                } else {
                    PlaybackControl.stopPlayback();
                    NeloLog.warn("MUSIC_PLAYER_STOP", "PLAY_NEXT");
                }
                break;
            case PLAY_PREV:
                // At the start of the list it wraps to the last item; otherwise it takes the same
                // stop-and-log path.
                if (PlayListManager.loadPrevItem() || PlayListManager.loadLastItem()) {
                    PlaybackControl.playAtIndex(PlayListManager.getCurrentIndex());
                } else {
                    PlaybackControl.stopPlayback();
                    NeloLog.warn("MUSIC_PLAYER_STOP", "PLAY_PREV");
                }
                break;
        }
    }
}
