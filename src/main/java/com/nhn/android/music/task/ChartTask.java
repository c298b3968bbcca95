/*
 * Fetches the current popular-track chart on a pool thread and reports it through a ChartCallback
 * on the main thread. runInBackground queues one request through a ParallelRequestManager, whose
 * success and error handlers set status and clear the running flag, and then polls that flag.
 * onPostExecute maps status 0 to a success callback and any other value to failure. Cancelling
 * skips the callback and cancels the pending request through clearState.
 */
package com.nhn.android.music.task;

import com.nhn.android.music.api.type.RestfulApiType;
import com.nhn.android.music.chart.ChartApi;
import com.nhn.android.music.chart.ChartParameter;
import com.nhn.android.music.chart.ChartTrack;
import com.nhn.android.music.chart.ChartTrackResponse;
import com.nhn.android.music.model.entry.Track;
import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.request.template.RetrofitCallback;
import com.nhn.android.music.request.template.base.ServiceRequest;
import com.nhn.android.music.request.template.callback.RequestResultHandler;
import com.nhn.android.music.request.template.manager.ParallelRequestManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 현재 인기 곡을 요청한다.
 */
public class ChartTask extends BaseAsyncTask {

    @Override
    protected void onCancelled(Void v) {
        deliverCancel(v);
    }

    @Override
    protected void onPostExecute(Void v) {
        deliverResult(v);
    }

    List<Track> tracks;

    private ChartCallback callback;

    private ParallelRequestManager requestManager;

    public ChartTask(ChartCallback callback) {
        // running is set here rather than in runInBackground, so the poll loop has a flag to wait
        // on from its first check.
        setRunning(true);
        this.callback = callback;
        // -2 is the starting status, so any outcome other than a stored chart reports failure.
        this.status = -2;
        tracks = new ArrayList<>();

        requestManager = ParallelRequestManager.create();
    }

    protected Void runInBackground() {

        /** 현재인기만 요청 */
        final ChartParameter parameter = ChartParameter.newInstance();
        // Only the "1h" duration is requested; the chart type is fixed in requestWith.
        parameter.setDuration("1h");

        requestManager.run(new ServiceRequest<ChartTrackResponse, ChartApi>(RestfulApiType.CHART, ChartApi.class) {
            @Override
            protected void requestWith(ChartApi service, final RequestResultHandler handler) {
                service.getTrackChart("DOMESTIC_V2", parameter).enqueue(new RetrofitCallback(handler));
            }

            @Override
            public void onSuccess(ChartTrackResponse response) {
                // A response that arrives after cancellation is ignored, leaving cleanup to
                // clearState.
                if (ChartTask.this.isCancelled()) {
                    return;
                }

                ChartTrackResponse.Result result = response.getResultData();

                // With no chart, status stays as it is and the wait ends, so failure is
                // reported.
                if ((result == null) || (result.getChart() == null)) {
                    // 차트가 없으면 task 를 종료한다.
                    setRunning(false);
                } else {
                    ChartTrack chart = result.getChart();
                    // clearState may already have set tracks to null, and this guard avoids adding
                    // to a dropped list.
                    if (tracks != null) {
                        tracks.addAll(chart.getTracks());
                    }

                    status = 0;
                    setRunning(false);
                }
            }

            @Override
            public void onError(RequestError e) {
                if (ChartTask.this.isCancelled()) {
                    return;
                }

                // Error status 6 differs from the -2 left by an empty response, though both are
                // reported as failure.
                status = 6;
                setRunning(false);
            }
        });

        while (isRunning() && !isCancelled()) {
            // wait frees the monitor that setRunning needs, so the handlers can end this 100 ms
            // poll.
            synchronized (this) {
                try {
                    this.wait(100);
                } catch (InterruptedException ignored) {
                }
            }
        }
        return null;
    }

    protected void deliverResult(Void v) {
        // AsyncTask's own onPostExecute is empty, so this call adds no behaviour.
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
        clearState();
    }

    protected void clearState() {
        if (requestManager != null) {
            // Asks the request manager to cancel any request still in flight.
            requestManager.cancel(true);
        }

        tracks = null;
        callback = null;
    }
}
