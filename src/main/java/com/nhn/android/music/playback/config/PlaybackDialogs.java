/*
 * Thin static wrappers that send playback messages either to SimpleDialogActivity as a dialog or
 * to ToastUtils as a toast.
 */
package com.nhn.android.music.playback.config;

import android.app.PendingIntent;
import android.content.Context;

import com.nhn.android.music.popup.SimpleDialogActivity;
import com.nhn.android.music.utils.ToastUtils;

public class PlaybackDialogs {
    /**
     * Passes a null PendingIntent; showDialogWithIntent makes the same call with one supplied.
     */
    public static void showDialog(Context context, String msg) {
        SimpleDialogActivity.show(context, msg, null);
    }

    public static void showDialogWithIntent(Context context, String msg, PendingIntent pendingIntent) {
        SimpleDialogActivity.show(context, msg, pendingIntent);
    }

    public static void showToast(String msg) {
        ToastUtils.showToast(msg);
    }

    public static void showToastResource(int msgId) {
        ToastUtils.showResToast(msgId);
    }
}
