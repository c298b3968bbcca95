/*
 * Sends a log type to the AceClient instance. Null or empty types are skipped, and any exception
 * is printed, not thrown.
 */
package com.nhn.android.music.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.nhncorp.nstatlog.ace.AceClient;

public class StatSender {
    public static void send(@NonNull String logType) {
        if (TextUtils.isEmpty(logType)) {
            return;
        }

        try {
            AceClient.getInstance().send(logType);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
