/*
 * Loads the tracks of one user album on a pool thread and hands the result code and list to a
 * MyAlbumTracksCallback on the main thread. runInBackground queues one request through a
 * ParallelRequestManager, and its handlers set status and clear the running flag, which the worker
 * polls every 100 ms. onPostExecute then calls the callback and clears state. Cancellation skips
 * the callback and cancels the request.
 */
package com.nhn.android.music.task;

import android.support.annotation.NonNull;

import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.mymusic.MyAlbumApi;
import com.nhn.android.music.mymusic.myalbum.MyAlbumParameter;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

import java.util.ArrayList;

public class MyAlbumTracksTask extends BaseAsyncTask {

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    private MyAlbumTracksCallback callback;

    private ParallelRequestManager requestManager;

    ArrayList<Track> tracks;

    int myAlbumId;

    public MyAlbumTracksTask(int myAlbumId, MyAlbumTracksCallback callback) {
        // Fields are assigned before validation. An id of 0 or a null callback throws
        // IllegalArgumentException from the constructor, which RecentRadioTask runs on its worker
        // thread.
        this.myAlbumId = myAlbumId;
        this.callback = callback;

        if ((this.myAlbumId == 0) || (this.callback == null)) {
            throw new IllegalArgumentException("Check arguments");
        }

        requestManager = ParallelRequestManager.create();

        // This is set before startTask, so the poll loop in runInBackground waits from its first
        // check.
        setRunning(true);
    }

    protected void deliverResult(Void v) {
        super.onPostExecute(v);

        if (isCancelled()) {
            return;
        }

        // status is 0 with tracks, 7 when the album has no tracks, or -1 for a missing result or
        // an error; for any non-zero code tracks is null.
        callback.onComplete(status, tracks);
        clearState();
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        clearState();
    }

    protected Void runInBackground() {
        requestManager.run(new ServiceRequest<TrackListResponse, MyAlbumApi>(RestfulApiType.MY_MUSIC, MyAlbumApi.class) {
            @Override
            protected void requestWith(MyAlbumApi service, final RequestResultHandler handler) {
                service.getMyAlbumTracks(myAlbumId, MyAlbumParameter.newInstance()).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(@NonNull TrackListResponse response) {
                if (MyAlbumTracksTask.this.isCancelled()) {
                    return;
                }

                // A response without a result ends the task as a failure, like a request error.
                if (response.getTypedResult() == null) {
                    MyAlbumTracksTask.this.status = -1;
                    MyAlbumTracksTask.this.setRunning(false);
                    return;
                }

                // A zero total count returns status 7 before any items are read, so an empty album
                // reports no list.
                if (response.getTypedResult().getTrackTotalCount() == 0) {
                    MyAlbumTracksTask.this.status = 7;
                    MyAlbumTracksTask.this.setRunning(false);
                    return;
                }
                // The items are copied so the task holds its own list.
                tracks = new ArrayList<>(response.getItems());

                MyAlbumTracksTask.this.status = 0;
                MyAlbumTracksTask.this.setRunning(false);
            }

            @Override
            public void onError(RequestError e) {
                if (MyAlbumTracksTask.this.isCancelled()) {
                    return;
                }
                MyAlbumTracksTask.this.status = -1;
                MyAlbumTracksTask.this.setRunning(false);
            }
        });

        while (isRunning() && !isCancelled()) {

            try {
                synchronized (this) {
                    this.wait(100);
                }
            } catch (InterruptedException ignored) {
            }
        }

        return null;
    }

    protected void clearState() {

        if (requestManager != null) {
            requestManager.cancel(true);
        }

        tracks = null;
        callback = null;
    }

}
