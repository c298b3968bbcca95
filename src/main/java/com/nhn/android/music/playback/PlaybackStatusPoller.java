/*
 * Thread that passes PlaybackStatus snapshots to a callback. While playback is active or paused,
 * it re-sends the latest one every second through a Handler on its own looper. Repeats work only
 * after start() has run. onStatusUpdate delivers a new status at once on the caller's thread and
 * cancels the pending repeat. release stops further repeats.
 */
package com.nhn.android.music.playback;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PlaybackStatusPoller extends Thread {
    private final PlaybackStatusCallback callback;
    /**
     * Null until run() creates it and again after release(), and sendDelayed then schedules
     * nothing.
     */
    private Handler handler;

    public PlaybackStatusPoller(PlaybackStatusCallback callback) {
        if (callback == null) {
            throw new IllegalArgumentException("callback == null or myTop30Manager == null");
        }
        this.callback = callback;
    }

    public void onStatusUpdate(PlaybackStatus status) {
        Handler current = handler;
        if (current != null) {
            // Drops the queued repeat so the old status is not dispatched after the new one. The
            // new status then schedules its own repeat.
            current.removeMessages(1);
        }
        dispatchStatus(status);
    }

    public void release() {
        if (handler == null) {
            return;
        }
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    private void sendDelayed(PlaybackStatus status, long delayMillis) {
        if (handler == null) {
            return;
        }

        // Each repeat uses what 1, which onStatusUpdate removes and handleMessage dispatches, and
        // the status travels in obj.
        Message message = handler.obtainMessage(1);
        message.obj = status;
        handler.sendMessageDelayed(message, delayMillis);
    }

    @Override
    public void run() {
        // prepare() must come before the Handler is built so it binds to this thread's looper;
        // loop() then blocks for the thread's life.
        Looper.prepare();
        initHandler();
        Looper.loop();
    }

    @SuppressLint("HandlerLeak")
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    dispatchStatus((PlaybackStatus) msg.obj);
                }
            }
        };
    }

    final void dispatchStatus(PlaybackStatus status) {
        callback.onPlaybackStatus(status);
        // keep polling every second while playback is active or paused
        if (status.isPlaybackActive() || status.isPaused()) {
            sendDelayed(status, 1000);
        }
    }
}
