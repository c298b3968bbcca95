/*
 * Static helpers that first write a debug line when Logger2 is enabled and then forward one
 * lifecycle event to a RequestListener. Every helper skips the call when the listener is null, so
 * callers need not check for null. The listener is raw-typed, so success hands over any response
 * without a type check.
 */
package com.nhn.android.music.request.template.callback;

import com.nhn.android.music.request.template.RequestError;
import com.nhn.android.music.utils.Logger2;

public class RequestCallbacks {

    private static final String tag = "c";

    public static void start(RequestListener listener) {
        // Checking isEnabled first avoids the debug call and message building when logging is off.
        if (Logger2.isEnabled()) {
            Logger2.debug(tag, "");
        }
        // With a null listener the event is dropped silently.
        if (listener != null) {
            listener.onStart();
        }
    }

    public static void complete(RequestListener listener) {
        if (Logger2.isEnabled()) {
            Logger2.debug(tag, "");
        }
        if (listener != null) {
            listener.onComplete();
        }
    }

    public static <T> void success(RequestListener listener, T response) {
        if (Logger2.isEnabled()) {
            Logger2.debug(tag, "");
        }
        if (listener != null) {
            listener.onRequestSuccess(response);
        }
    }

    /**
     * An empty result is reported as onRequestError with a null error, so onRequestError must
     * accept null.
     */
    public static <T> void sendEmpty(RequestListener listener) {
        if (Logger2.isEnabled()) {
            Logger2.debug(tag, "");
        }
        if (listener != null) {
            listener.onRequestError(null);
        }
    }

    public static <T> void fail(RequestListener listener, RequestError error) {
        if (Logger2.isEnabled()) {
            // The error is concatenated into the message, so a null error logs as the text null
            // instead of throwing.
            Logger2.debug(tag, "errorCode : " + error);
        }
        if (listener != null) {
            listener.onRequestError(error);
        }
    }

    public static <T> void cancel(RequestListener listener) {
        if (Logger2.isEnabled()) {
            Logger2.debug(tag, "");
        }
        if (listener != null) {
            listener.onCancel();
        }
    }

}
