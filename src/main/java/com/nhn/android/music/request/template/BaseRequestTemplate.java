/*
 * Skeleton for a request whose result arrives as a TemplateResult. deliverResponse sends a result
 * with a value down the success path and anything else to handleResult. Registered RequestPolicy
 * interceptors are checked in the order they were added, and the first whose check fails takes
 * over through apply and stops normal delivery. Otherwise the subclass hook, onSuccess or onError,
 * runs before the optional ResponseListener, and failures are also logged to NeloLog with part of
 * the call stack. Subclasses supply execute and getRequestType.
 */
package com.nhn.android.music.request.template;

import android.text.TextUtils;

import com.nhn.android.music.request.template.policy.RequestPolicy;
import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;
import com.nhn.android.music.utils.diagnostics.MessageBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRequestTemplate<T> implements RequestTemplate<T> {

    private static final String TAG = "f";

    private List<RequestPolicy> interceptors;

    private ResponseListener<T> listener;

    private long timeoutMillis;

    protected boolean local = false;

    public BaseRequestTemplate() {
        // onInit runs here, before any subclass field initializers or constructor body, so
        // overrides must not rely on subclass fields.
        initialize();
    }

    private void initialize() {
        interceptors = new ArrayList<RequestPolicy>();
        timeoutMillis = 0;
        onInit();
    }

    public void setTimeoutMillis(long millis) {
        this.timeoutMillis = millis;
    }

    public long getTimeoutMillis() {
        return timeoutMillis;
    }

    protected void setLocal(boolean local) {
        this.local = local;
    }

    public boolean isLocal() {
        return local;
    }

    public void addInterceptor(RequestPolicy policy) {
        interceptors.add(policy);
    }

    public void setListener(ResponseListener<T> listener) {
        this.listener = listener;
    }

    public final void deliverResponse(TemplateResult msg) {
        // A null msg, or one with a null value, counts as failure and goes to handleResult.
        // Interceptors see true here and false there, so one policy can handle both outcomes.
        if (msg != null && msg.getValue() != null) {

            T result = (T) msg.getValue();
            for (RequestPolicy interceptor : interceptors) {
                // Order matters: the first policy returning false wins, later policies are
                // skipped, and neither onSuccess nor the listener runs.
                if (!interceptor.check(true, msg)) {
                    interceptor.apply(this, msg);
                    return;
                }
            }

            onSuccess(result);
            if (listener != null) {
                listener.onSuccess(result);
            }
        } else {
            Logger2.debug(TAG, "msg or msg.getResult() is null");
            handleResult(msg);
        }
    }

    public final void handleResult(TemplateResult msg) {
        RequestError requestError = null;
        // msg may be null. Then requestError stays null, and both onError and the listener receive
        // null.
        if (msg != null) {
            requestError = msg.getError();
        }

        for (RequestPolicy interceptor : interceptors) {
            if (!interceptor.check(false, msg)) {
                interceptor.apply(this, msg);
                return;
            }
        }

        // Each entry is added only when present, so a null msg logs just the stack frames.
        MessageBuilder messageBuilder = MessageBuilder.create();
        if (msg != null && msg.getError() != null) {
            messageBuilder.appendKeyValue("requestError", requestError);
        }

        if (msg != null && msg.getKey() != null) {
            messageBuilder.appendKeyValue("errorCode", msg.getKey());
        }

        if (msg != null && msg.getValue() != null) {
            messageBuilder.appendKeyValue("result", msg.getValue());
        }

        NeloLog.warn("REQUEST_TEMPLATE_FAILURE", buildLogMessage(messageBuilder.toString()));
        onError(requestError);
        if (listener != null) {
            listener.onError(requestError);
        }
    }

    /**
     * Frame 0 is this method and frame 1 is handleResult, so logging starts at frame 2, the code
     * that reported the failure. It appends at most eight frames: with 15 frames, indices 2 to 9
     * are logged.
     */
    private static String buildLogMessage(String message) {
        StackTraceElement[] stes = new Exception().getStackTrace();
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(message)) {
            stringBuilder.append(message).append("\n");
        }
        if (stes.length > 2) {
            for (int i = 2; i < Math.min(stes.length, 10); ++i) {
                stringBuilder.append(stes[i]).append("\n");
            }
        }

        return stringBuilder.toString();
    }

    public void onInit() {

    }

    public void onSuccess(T msg) {

    }

    public void onError(RequestError error) {

    }

    public void onFinish() {

    }
}
