/*
 * Fetches playback API URLs over OkHttp, hands each response stream to a ResultParser, and retries
 * a failed or unparsed attempt at once until a limit is reached. requestSync runs the attempts on
 * the calling thread and returns the request or null. request and requestWithRetry post the
 * attempts to a dedicated HandlerThread and report through the request's PlaybackRequestCallback
 * on that thread. executeRequest is the shared recursive loop, and parseResponse copies parser
 * output into the PlaybackRequest and reacts to certain result tags.
 */
package com.nhn.android.music.playback;

import android.os.Handler;
import android.os.HandlerThread;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.api.parser.ResultParser;
import com.nhn.android.music.api.rest.interceptor.CookieLoggingInterceptor;
import com.nhn.android.music.api.rest.interceptor.GzipResponseInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicPlayUrlInterceptor;
import com.nhn.android.music.api.rest.interceptor.MusicV2HeaderInterceptor;
import com.nhn.android.music.controller.LogInHelper;
import com.nhn.android.music.utils.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.TimeUnit;

public class ApiRequestExecutor {

    private static final String TAG = "f";

    private final Handler handler;
    private final okhttp3.OkHttpClient httpClient;

    public static ApiRequestExecutor getInstance() {
        return ApiClientHolder.INSTANCE;
    }

    /**
     * The worker thread's single looper runs posted requests one at a time, in posting order.
     */
    ApiRequestExecutor() {
        HandlerThread thread = new HandlerThread("playback-api-worker");
        thread.start();
        this.handler = new Handler(thread.getLooper());

        // Application interceptors wrap each call in the order they are added; the cookie
        // interceptor is a network interceptor, so it sees each request actually sent over the
        // wire.
        this.httpClient = new okhttp3.OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(10, TimeUnit.SECONDS)
                .addInterceptor(new MusicV2HeaderInterceptor())
                .addInterceptor(new MusicPlayUrlInterceptor())
                .addInterceptor(new GzipResponseInterceptor())
                .addNetworkInterceptor(new CookieLoggingInterceptor())
                .build();
    }

    /**
     * Blocks the caller for up to three attempts, each bounded by the 10-second connect and read
     * timeouts. A malformed URL or an escaping exception is recorded under error code 1001 and
     * returns null, and so does running out of attempts.
     */
    public PlaybackRequest requestSync(ResultParser parser, String requestUrl) {
        try {
            PlaybackRequest request = new PlaybackRequest(new URL(requestUrl), null);
            return retryRequest(parser, request, 0);
        } catch (Exception e) {
            PlaybackErrorTracker.addError(1001, android.util.Log.getStackTraceString(e));
            Logger2.error("PlaybackLog", android.util.Log.getStackTraceString(e));
            return null;
        }
    }

    public void request(ResultParser parser, String requestUrl, PlaybackRequestCallback callback) throws Exception {
        requestWithRetry(parser, requestUrl, 3, callback);
    }

    public void requestWithRetry(ResultParser parser, String requestUrl, int maxRetries,
                                 PlaybackRequestCallback callback) throws Exception {
        // A malformed URL throws here, on the caller's thread, before anything is queued.
        PlaybackRequest request = new PlaybackRequest(new URL(requestUrl), callback);
        handler.post(() -> requestAsync(parser, request, maxRetries));
    }

    private void requestAsync(ResultParser parser, PlaybackRequest request, int maxRetries) {
        executeRequest(parser, request, 0, maxRetries);
    }

    /**
     * Used by requestSync, which fixes the limit at three attempts.
     */
    private PlaybackRequest retryRequest(ResultParser parser, PlaybackRequest request, int retryCount) throws Exception {
        return executeRequest(parser, request, retryCount, 3);
    }

    /**
     * Each call makes one attempt and recurses with retryCount + 1 on any failure. With maxRetries
     * 3, attempts run at counts 0, 1 and 2, and the call at count 3 reports onFailure and returns
     * null. A maxRetries of 0 or less fails without any network call.
     */
    private PlaybackRequest executeRequest(ResultParser parser, PlaybackRequest request,
                                            int retryCount, int maxRetries) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount < 0");
        }

        if (retryCount >= maxRetries) {
            notifyFailure(request);
            return null;
        }

        okhttp3.Request okRequest = new okhttp3.Request.Builder()
                .url(request.url)
                .build();

        okhttp3.ResponseBody responseBody = null;
        try {
            okhttp3.Response response = httpClient.newCall(okRequest).execute();

            // A non-2xx status becomes an exception, so it takes the same log-and-retry path as a
            // network error.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("Unexpected code " + response);
            }

            responseBody = response.body();
            boolean parseResult = parseResponse(parser, request, responseBody.byteStream());

            // If the parser returns false, the code falls through to the retry below, just as it
            // does for an exception.
            if (parseResult) {
                notifySuccess(request);
                return request;
            }
        } catch (Exception e) {
            if (Logger2.isEnabled()) {
                Logger2.error("PlaybackLog", android.util.Log.getStackTraceString(e));
            }
            PlaybackErrorTracker.addError(1001, android.util.Log.getStackTraceString(e));
        } finally {
            if (responseBody != null) {
                responseBody.close();
            }
        }
        // the body is closed before the next attempt starts
        return executeRequest(parser, request, retryCount + 1, maxRetries);
    }

    /**
     * Callbacks run on whichever thread executes the request: the worker thread for posted
     * requests. requestSync passes no callback, so nothing is notified there.
     */
    private void notifySuccess(PlaybackRequest request) {
        if (request == null) {
            return;
        }
        PlaybackRequestCallback callback = request.callback;
        if (callback != null) {
            callback.onSuccess(request);
        }
    }

    private void notifyFailure(PlaybackRequest request) {
        if (request == null) {
            return;
        }
        PlaybackRequestCallback callback = request.callback;
        if (callback != null) {
            callback.onFailure(request);
        }
    }

    /**
     * On success, the parsed object and tag are copied into the request. The tag checks below run
     * whether or not parsing succeeded, so every attempt resets the foreground flag: true only for
     * tag 025, false for any other tag.
     */
    private boolean parseResponse(ResultParser parser, PlaybackRequest request, InputStream inputStream) {
        boolean result = parser.parse(request.url, inputStream);

        if (result) {
            request.setResponse(parser.getResult());
            request.resultCode = parser.getTag();
            request.resultMessage = parser.getContentType();
            request.errorMessage = parser.getContentType();
        }

        if ("ER310".equals(parser.getTag())) {
            LogInHelper.getInstance().expireSession();
        }

        if ("025".equals(parser.getTag())) {
            MusicApplication.setForeground(true);
        } else {
            MusicApplication.setForeground(false);
        }

        return result;
    }

    static String getUserAgent() {
        return PlaybackErrorTracker.getErrors(1001).toString();
    }

}
