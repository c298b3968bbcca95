/*
 * Background service that, for any non-null intent, collects device diagnostics and logs them
 * under the USER_ENV_REPORT event; the intent's contents are never read.
 */
package com.nhn.android.music.utils;

import android.app.IntentService;
import android.content.Intent;
import android.support.annotation.Nullable;

import com.nhn.android.music.utils.diagnostics.DeviceDiagnostics;
import com.nhncorp.nelo2.android.NeloLog;

public class IntentDispatcher extends IntentService {

    private static final String serviceName = "com.nhn.android.music.utils.IntentDispatcher";

    public IntentDispatcher() {
        super(serviceName);
    }

    /**
     * Runs on the IntentService worker thread, so the collection stays off the main thread.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        if (intent == null) {
            return;
        }

        DeviceDiagnostics collect = DeviceDiagnostics.create()
                .collectAll();

        String eventCode = "USER_ENV_REPORT";
        NeloLog.info(eventCode, collect.toString());
    }
}
