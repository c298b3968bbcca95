/*
 * Handler bound to a given Looper that forwards messages with what == 1 and a non-null
 * PlaybackEventLog payload to PlaybackEventLogManager.INSTANCE.sendEventLog on that looper's
 * thread.
 */
package com.nhn.android.music.playback.log.event;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class PlaybackEventHandler extends Handler {
    PlaybackEventHandler(Looper looper) {
        super(looper);
    }

    /**
     * Overriding dispatchMessage instead of handleMessage means posted Runnables and all other
     * message codes are ignored.
     */
    @Override
    public void dispatchMessage(Message msg) {
        if (msg.what == 1) {
            PlaybackEventLog eventLog = (PlaybackEventLog) msg.obj;
            if (eventLog != null) {
                PlaybackEventLogManager.INSTANCE.sendEventLog((PlaybackEventLog) msg.obj);
            }
        }
    }
}
