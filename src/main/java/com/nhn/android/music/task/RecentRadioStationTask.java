/*
 * Fetches the single most recent radio station off the main thread and hands it to a
 * RadioStationCallback. runInBackground builds the request with an adapter that holds this task,
 * starts it on the ParallelRequestManager, then polls until the running flag is cleared or the
 * task is cancelled. The inherited status and the radioStation field carry the outcome to
 * onPostExecute, which goes through handleResult; cancellation goes through handleCancelled. Both
 * paths end in clearState, so a finished task holds no callback, context or live request.
 */
package com.nhn.android.music.task;

import android.content.Context;

import com.nhn.android.music.model.entry.RadioStation;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.utils.RadioRequestFactory;
import com.nhn.android.music.utils.Logger2;

/**
 * 최근 라디오를 얻는다.
 */
public class RecentRadioStationTask extends BaseAsyncTask {

    /**
     * Tag used for debug logging.
     */
    private final static String logTag = RecentRadioStationTask.class.getSimpleName();

    /**
     * Nothing in this class assigns a station; it is read in handleResult and set back to null in
     * clearState.
     */
    RadioStation radioStation;
    private RadioStationCallback callback;
    private Context context;
    private ParallelRequestManager requestManager;


    /**
     * Keeps only the application context, so the task does not hold on to an Activity. context
     * must not be null.
     */
    public RecentRadioStationTask(Context context, RadioStationCallback callback) {
        // Running starts true so the wait loop in runInBackground does not exit at once; the loop
        // ends only when something clears the flag or the task is cancelled.
        setRunning(true);
        this.callback = callback;
        this.context = context.getApplicationContext();
        requestManager = ParallelRequestManager.create();
    }

    /**
     * Passes the station only when status is 0; otherwise it reports failure with null.
     */
    protected void handleResult(Void v) {
        super.onPostExecute(v);
        if (isCancelled())
            return;
        if (callback != null) {
            if (status == 0)
                callback.onCallback(true, radioStation);
            else
                callback.onCallback(false, null);
        }
        // After clearState the callback is null, so a repeated handleResult call reports nothing.
        clearState();
    }

    protected void handleCancelled(Void v) {
        super.onCancelled(v);
        clearState();
    }

    @Override
    protected void clearState() {
        if (requestManager != null) {
            // cancel(true) also stops a request still in flight when the task is cancelled during
            // its wait.
            requestManager.cancel(true);
        }
        radioStation = null;
        callback = null;
        context = null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        handleResult(aVoid);
    }

    @Override
    protected void onCancelled(Void aVoid) {
        handleCancelled(aVoid);
    }

    @Override
    protected Void runInBackground() {
        Logger2.debug(logTag, "request recentRadio");
        // Asks for one recent station (count 1).
        ServiceRequest request = RadioRequestFactory.newRecentRadioRequest(context, 1,
            new RadioStationListCallbackAdapter(this));

        // With no request, the task ends with status -1 without waiting.
        if (request == null) {
            // Any non-zero status makes handleResult report false with a null station, and running
            // is cleared here because no request will clear it.
            status = -1;
            setRunning(false);
            return null;

        } else {
            requestManager.run(request);
        }

        // Wait until the request callback finishes or the task is cancelled.
        while (isRunning() && isCancelled() == false) {
            // Polls every 100 ms until the callback clears running or the task is cancelled.
            synchronized (this) {
                try {
                    // wait must hold this object's monitor, hence the synchronized block; an
                    // interrupt is swallowed and the loop simply checks its conditions again.
                    wait(100);
                } catch (InterruptedException exp) {
                }
            }
        }
        Logger2.debug(logTag, "end of request recent radio state:" + status);
        return null;
    }

}
