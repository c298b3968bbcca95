/*
 * Opens and starts the recognition filter graph on a background thread, then reports the outcome
 * to MusicRecognitionService on the main thread. doInBackground sets the two flags initSucceeded
 * and started, and onPostExecute reads them. Success moves the service to state 1 and starts its
 * heartbeat. Failure of either step releases the graph and stops recording with state 2.
 * stopInitAsyncTask is called first in every outcome.
 */
package com.nhn.android.music.widget;

import android.os.AsyncTask;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;

class RecognitionTask extends AsyncTask<Void, Void, Void> {
    private static final String TAG = "MusicRecognitionService";

    private boolean cancelled = false;
    private boolean initSucceeded = false;
    private boolean started = false;
    final MusicRecognitionService service;

    public RecognitionTask(MusicRecognitionService musicRecognitionService) {
        service = musicRecognitionService;
    }

    public synchronized void cancelTask() {
        // cancel(true) may interrupt the background thread while openSession or startAll is
        // running.
        cancel(true);
        cancelled = true;
    }

    @Override
    protected void onCancelled() {
        Logger2.debug(TAG, ">> onCancelled()");
        super.onCancelled();
    }

    @Override
    protected Void doInBackground(Void... params) {
        Logger2.debug(TAG, ">> doInBackground()");
        try {
            // An exception from openSession leaves both flags false, and onPostExecute treats that
            // as a failed init. An exception from startAll leaves only started false, which takes
            // the failed-start path.
            initSucceeded = false;
            started = false;
            initSucceeded = MusicRecognitionService.filterGraph.openSession();
            // startAll runs only after a successful openSession, and a return of -1 counts as a
            // failed start.
            if (initSucceeded && MusicRecognitionService.filterGraph.startAll() != -1) {
                started = true;
            }
        } catch (ExceptionInInitializerError error) {
            Logger2.error(TAG, Log.getStackTraceString(error));
        } catch (Exception e) {
            Logger2.error(TAG, Log.getStackTraceString(e));
        }

        return null;
    }

    protected void onPostExecute(Void result) {
        Logger2.debug(TAG, ">> onPostExecute()");
        service.stopInitAsyncTask();
        if (!initSucceeded) {
            Logger2.debug(TAG, "++ mFilterGraph.init() failed");
            if (MusicRecognitionService.filterGraph != null) {
                MusicRecognitionService.filterGraph.release();
            }
            service.stopRecording(2);
            return;
        } else {
            if (started) {
                Logger2.debug(TAG, "++ mFilterGraph.start() success");
                service.processState(1);
                service.startHeartBeat();
            } else {
                Logger2.debug(TAG, "++ mFilterGraph.start() failed");
                if (MusicRecognitionService.filterGraph != null) {
                    MusicRecognitionService.filterGraph.release();
                }
                service.stopRecording(2);
            }
        }

        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        Logger2.debug(TAG, ">> onPreExecute()");
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        Logger2.debug(TAG, ">> onProgressUpdate()");
        super.onProgressUpdate(values);
    }
}
