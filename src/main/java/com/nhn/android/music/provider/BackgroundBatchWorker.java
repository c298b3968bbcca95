/*
 * Runs content-provider batch writes away from the caller's thread, on one HandlerThread that is
 * started once when the class loads. postBatch queues each batch on that thread, so batches run
 * one at a time in the order they were posted. getWorkerLooper hands out the same looper, so other
 * handlers built on it share the queue.
 */
package com.nhn.android.music.provider;

import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

public class BackgroundBatchWorker {
    static final String TAG = "a";

    private static final HandlerThread workerThread;
    private static final Handler workerHandler;
    static {
        // Started in the static block, so the looper exists before any caller can post work or ask
        // for it.
        workerThread = new HandlerThread("cr-bg-worker");
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper());
    }

    public static Looper getWorkerLooper() {
        return workerThread.getLooper();
    }

    public static void postBatch(final String authority, final ArrayList<ContentProviderOperation> ops) {
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The ContentResolver comes from the application context, so no caller context
                    // is held by the queued Runnable.
                    ContentProviderResult[] result = MusicApplication.getAppContext().getContentResolver()
                            .applyBatch(authority, ops);
                    // A null result is logged as a failure, and thrown exceptions are logged
                    // below, so nothing ever reaches the caller.
                    if (result == null) {
                        Logger2.error(TAG, "failed applyBatch()");
                    }
                } catch (Exception e) {
                    Logger2.error(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }
}
