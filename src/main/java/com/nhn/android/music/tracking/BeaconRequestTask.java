/*
 * Sends one queued beacon URL over HTTP off the main thread. Back on the main thread, it removes
 * that beacon from the manager's queue and schedules the next. It reads the manager's user agent,
 * cookie and shared client. It clears manager.currentTask so sendNextBeacon can start another
 * request.
 */
package com.nhn.android.music.tracking;

import android.os.AsyncTask;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;

import timber.log.Timber;
import okhttp3.Request;
import okhttp3.Response;
class BeaconRequestTask extends AsyncTask<String, Integer, Long> {
    final SpLogManager manager;

    BeaconRequestTask(SpLogManager manager) {
        super();
        this.manager = manager;
    }

    protected Long doInBackground(String... params) {
        return requestBeacon(params);
    }

    protected Long requestBeacon(String... params) {
        // -1 means failure or an exception, and 1 means a successful (2xx) response; no byte count
        // is measured.
        long totalSize = -1;
        Response httpResponse = null;
        try {
            // Only params[0] is used. An empty array throws, is caught below, and gives -1.
            String url = params[0];
            Request.Builder httpRequestBuilder = new Request.Builder().url(url).addHeader("User-Agent", manager.userAgent);
            if (manager.cookie != null) {
                httpRequestBuilder.addHeader("Cookie", manager.cookie);
            }

            if (SpLogManager.debug) {
                Logger2.debug(SpLogManager.TAG_SPLOGMANAGER, "HTTP Headers for requestURL: " + url);
            }

            // Blocking call on the background thread, bounded by the client's timeouts.
            httpResponse = manager.httpClient.newCall(httpRequestBuilder.build()).execute();

            if (httpResponse.isSuccessful()) {
                totalSize = 1;
            }
        } catch (Exception e) {
            // Any exception, not only I/O, is logged and leaves the result at -1.
            Timber.tag("SPLogManager").e("IOException: %s", e.getMessage());
        } finally {
            IoUtils.closeQuietly(httpResponse);
        }
        return totalSize;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        handleProgress(values);
    }

    protected void handleProgress(Integer... values) {

    }

    @Override
    protected void onPostExecute(Long result) {
        handleResult(result);
    }

    /**
     * Removes the head beacon whether or not the send succeeded, so a failed beacon is dropped
     * rather than retried. The next send is posted to the handler instead of being called
     * directly.
     */
    protected void handleResult(Long result) {
        if (SpLogManager.debug) {
            Logger2.debug(SpLogManager.TAG_SPLOGMANAGER, "onPostExecute: result="
                    + result);
        }
        manager.currentTask = null;
        if (manager.pendingBeacons.size() > 0) {
            manager.pendingBeacons.remove(0);
            if (manager.pendingBeacons.size() > 0) {
                manager.handler.postDelayed(manager.sendNextRunnable, 0);
            }
        }
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }
}
