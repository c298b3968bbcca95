/*
 * Fetches track details for a comma-separated list of track ids and returns them to a
 * TrackListCallback, optionally behind a progress dialog. onPreExecute shows the dialog with this
 * task as its cancel listener, so closing the dialog cancels the task. runInBackground checks the
 * network and the ids, queues one request and polls the running flag. onPostExecute or onCancelled
 * then closes the dialog, reports a result code and clears state.
 */
package com.nhn.android.music.task;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.annotation.NonNull;

import com.nhn.android.music.R;
import com.nhn.android.music.api.rest.response.TrackListResponse;
import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;
import com.nhn.android.music.search.TrackListApi;
import com.nhn.android.music.utils.NetworkStater;
import com.nhn.android.music.utils.ProgressDialogHelper;
import com.nhn.android.music.utils.Logger2;
import com.nhn.android.music.utils.activity.ActivityUtils;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.StringTokenizer;

/**
 * 트랙 ID 목록으로 트랙 정보를 조회하는 TrackInfoTask.
 *
 */
public class TrackInfoTask extends BaseAsyncTask implements DialogInterface.OnCancelListener {

    private static final String TAG = "d";

    /** extend onPostExecute(Void) */
    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    /** Context */
    private WeakReference<Activity> activityRef;
    /** TrackList Callback */
    private TrackListCallback callback;
    /** Progress dialog */
    private boolean showProgress;
    /** Track Ids */
    String trackIds;
    /** Network RequestManager*/
    private ParallelRequestManager requestManager;
    /** track list */
    List<Track> tracks;

    public TrackInfoTask(Activity activity, String trackIds, boolean showProgress, TrackListCallback callback) {
        // The activity is held weakly so a pending task does not keep it alive; getActivity
        // returns null once the activity is gone or after clearState.
        activityRef = new WeakReference<Activity>(activity);
        this.trackIds = trackIds;
        this.callback = callback;
        this.showProgress = showProgress;
        requestManager = ParallelRequestManager.create();
        // This is set here so the poll loop has a flag to wait on; the early returns in
        // runInBackground skip that loop.
        setRunning(true);
    }

    /** 내부 상태를 정리한다. */
    protected void clearState() {
        if (activityRef != null) {
            activityRef.clear();
        }
        if (requestManager != null) {
            requestManager.cancel(true);
        }

        activityRef = null;
        callback = null;
        trackIds = null;
        tracks = null;
    }

    private Activity getActivity() {
        if (activityRef == null) {
            return null;
        }
        return activityRef.get();
    }

    /** AsyncTask 시작시 호출된다. */
    @Override
    protected void onPreExecute() {
        final Activity activity = getActivity();

        if (showProgress) {
            // The dialog is shown only when the activity is still a fragment host; otherwise the
            // task runs without one.
            if (ActivityUtils.isFragmentHost(activity)) {
	            // Passing this as the cancel listener routes dialog cancellation to onCancel and
	            // so to cancel(true).
	            ProgressDialogHelper.show(activity, activity.getString(R.string.progress_loading_message), this, true);
            }
        }
    }

    /** 결과를 호출 Activity 에게 전달한다. */
    protected void deliverResult(Void v) {
        if (showProgress) {
            ProgressDialogHelper.reset();
        }

        if (isCancelled()) {
            return;
        }

        if (callback != null) {
            // Codes reaching here are 0 with tracks, -1 for a missing result or request error, 2
            // without a network, and 4 for a malformed id; tracks is null except with 0.
            callback.onComplete(status, tracks);
        }
        clearState();
    }

    @Override
    protected void onCancelled() {
        if (showProgress) {
            ProgressDialogHelper.reset();
        }

        if (callback != null) {
            // Cancellation, including closing the progress dialog, is reported as code 1 with no
            // tracks.
            callback.onComplete(1, null);
        }
        clearState();
    }

    /** 백그라운드 작업 처리한다. */
    protected Void runInBackground() {
        // Without a network the task ends at once with status 2, and no request is made.
        if (!NetworkStater.getInstance().isNetworkConnected()) {
            status = 2;
            return null;
        }

        // 잘못된 TrackId 경우 예외 처리
        StringTokenizer st = new StringTokenizer(trackIds, ",");
        // Each comma-separated token must parse as an int. For "12,ab,34" the second token sets
        // status 4, and no request is sent.
        while (st.hasMoreTokens()) {
            String trackId = st.nextToken();
            // The parsed value is only logged; the request later sends trackIds unchanged.
            Integer trackid = Integer.valueOf(-1);
            try {
                trackid = Integer.parseInt(trackId);
                Logger2.debug(TAG, "trackId=" + trackid);
            } catch (NumberFormatException e) {
                Logger2.error(TAG, "NumberFormatException" + trackId);
                status = 4;
                return null;
            }
        }

        Logger2.debug(TAG, ">> requestTrackInfo()");
        this.requestManager.run(new ServiceRequest<TrackListResponse, TrackListApi>(RestfulApiType.LISTEN, TrackListApi.class) {
            @Override
            protected void requestWith(TrackListApi service, final RequestResultHandler handler) {
                service.getTracks(TrackInfoTask.this.trackIds).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(@NonNull TrackListResponse response) {
                // A response without a typed result counts as failure with status -1, the same as
                // a request error.
                if (response.getTypedResult() == null) {
                    TrackInfoTask.this.status = -1;
                    TrackInfoTask.this.setRunning(false);
                    return;
                }

                TrackInfoTask.this.tracks = response.getItems();
                TrackInfoTask.this.status = 0;
                TrackInfoTask.this.setRunning(false);
            }

            @Override
            public void onError(RequestError e) {
                TrackInfoTask.this.status = -1;
                TrackInfoTask.this.setRunning(false);
            }
        });

        // The monitor is held around the whole loop, but wait releases it on each pass so the
        // synchronized setRunning can still acquire it.
        synchronized (this) {
            while (isRunning() && !isCancelled()) {
                try {
                    this.wait(100);
                } catch (InterruptedException ignored) {
                }
            }

            return null;
        }
    }

    /** progress dialog close 시에 호출된다. */
    @Override
    public void onCancel(DialogInterface dialog) {
        // Closing the progress dialog cancels the task with interruption, which ends the poll loop
        // and leads to onCancelled.
        this.cancel(true);
    }
}
