/*
 * Runs one notice HTTP request on an HttpSender and routes its result to RequestResponseHandler.
 * startRequest stores the manager before sending, because the response handler and cancel runnable
 * read it later. After a failure, resetOnMainThread posts a reset of the manager's requesting flag
 * to the main looper. stopRequestThread stops and drops the sender.
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.os.Handler;

import com.nhn.android.music.MusicApplication;

public class NoticeRequester {

    static final String TAG = "n";

    NaverNoticeManager manager;

    private final ResponseListener responseCallback = new RequestResponseHandler(this);

    private HttpSender requestThread = null;

    final void resetOnMainThread() {
        Context context = MusicApplication.getAppContext();
        if (context != null) {
            // Without an app context nothing is posted, and the manager's requesting flag stays
            // set.
            final Handler mainHandler = new Handler(context.getMainLooper());
            mainHandler.post(new RequestCancelRunnable(this));
        }
    }

    public void startRequest(String url, NaverNoticeManager manager) {
        this.manager = manager;
        requestThread = new HttpSender(this.responseCallback, "NaverNoticeRequestThread");
        requestThread.send(url);
    }

    final void stopRequestThread() {
        if (requestThread != null) {
            requestThread.stop();
            requestThread = null;
        }
    }
}
