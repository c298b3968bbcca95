/*
 * Thread with its own message loop; other threads give it work through the handler field once run
 * has set it.
 */
package com.nhn.android.music.widget;

import android.os.Handler;
import android.os.Looper;

/**
 * Worker thread of MusicRecognitionService: runs a looper whose handler takes the recognition
 * actions in order. The handler is set once the looper is prepared; stopLooper ends the thread.
 */
class RecognitionLooperThread extends Thread {

    /**
     * Null until run has prepared the looper, so a post made right after start() can find it null.
     * It is volatile so that the value written on this thread is seen by other threads.
     */
    volatile Handler handler;
    private final MusicRecognitionService service;

    RecognitionLooperThread(MusicRecognitionService service) {
        super("recognition-looper-thread");
        this.service = service;
    }

    @Override
    public void run() {
        Looper.prepare();
        handler = new Handler();
        Looper.loop();
    }

    void stopLooper() {
        // Read once into a local so that the null check and the quit use the same value.
        Handler current = handler;
        if (current != null) {
            // Quits after the messages already queued, such as the stop posted in onDestroy.
            current.getLooper().quitSafely();
        }
    }
}
