/*
 * Loads a radio's track list by running a MyAlbumTracksTask for radioId as a nested task and
 * waiting for its callback. That callback, delivered on the main thread, stores status and tracks
 * and clears the running flag. The outer worker then returns, and onPostExecute reports true with
 * tracks only for status 0. Cancelling the outer task also cancels the inner one.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.utils.Logger2;

import java.util.ArrayList;

public class RecentRadioTask extends BaseAsyncTask {

    private static final String TAG = "k";

    @Override
    protected void onCancelled(Void v) {
        deliverCancel(v);
    }

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    @SuppressWarnings("rawtypes")
    private BaseAsyncTask innerTask;

    private int radioId;
    private ArrayList<Track> tracks;
    private RecentRadioCallback callback;

    public RecentRadioTask(int radioId, RecentRadioCallback callback) {
        setRunning(true);
        this.radioId = radioId;
        this.callback = callback;
        this.status = -2;
    }

    protected Void runInBackground() {
        Logger2.debug(TAG, "request recentRadio");
        // A radioId of 0 makes this constructor throw IllegalArgumentException on the worker
        // thread.
        innerTask = new MyAlbumTracksTask(radioId, new MyAlbumTracksCallback() {
            @Override
            public void onComplete(int resultCode, ArrayList<Track> items) {
                onInnerResult(resultCode, items);
            }
        });

        // startTask queues the inner task on the same shared pool, so the outer worker holds one
        // pool thread while it waits.
        innerTask.startTask();

        while (isRunning() && !isCancelled()) {
            synchronized (this) {
                try {
                    this.wait(100);
                } catch (InterruptedException ignored) {
                }
            }
        }

        return null;
    }

    @SuppressWarnings("unchecked")
    private void onInnerResult(int resultCode, @SuppressWarnings("rawtypes") ArrayList items) {
        if (isCancelled()) {
            return;
        }

        if (resultCode == 0) {
            tracks = (ArrayList<Track>)items;
            this.status = 0;
        } else {
            // Any non-zero inner code is kept; for example, an empty album's 7 becomes the status
            // and leads to a false callback.
            this.status = resultCode;
        }
        setRunning(false);

        innerTask = null;
    }

    protected void deliverResult(Void v) {
        super.onPostExecute(v);

        if (isCancelled()) {
            return;
        }

        if (callback != null) {
            if (status == 0) {
                callback.onCallback(true, tracks);
            } else {
                callback.onCallback(false, null);
            }

        }

        clearState();
    }

    protected void deliverCancel(Void v) {
        super.onCancelled(v);

        if (innerTask != null) {
            innerTask.cancel(true);
            innerTask = null;
        }

        clearState();
    }

    protected void clearState() {
        tracks = null;

        if (innerTask != null) {
            innerTask = null;
        }

        callback = null;
    }
}
