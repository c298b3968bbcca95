package com.nhn.android.music.utils;

import android.support.annotation.NonNull;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Button handler for the mobile-network download dialog: positive continues, any other button only
 * clears progress.
 */
final class DownloadHelper$5 implements MaterialDialog.SingleButtonCallback {
    final DownloadCheckListener listener;
    DownloadHelper$5(DownloadCheckListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
        if (dialogAction == DialogAction.POSITIVE) {
            if (listener != null) {
                listener.onDownloadCheckCompleted(true);
            }
        } else {
            ProgressDialogHelper.reset();
        }
    }
}
