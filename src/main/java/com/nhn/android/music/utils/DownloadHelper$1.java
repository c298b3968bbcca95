/*
 * Handles the ticket-info reply for checkNdriveTicket: it resets the progress dialog, then either
 * hands off to DownloadHelper.checkNetworkAndDownload for a paid user or shows a dialog. Only the
 * paid path can reach the DownloadCheckListener; every other outcome ends in a dialog without
 * calling it.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.nhn.android.music.R;
import com.nhn.android.music.callback.ResultListener;
import com.nhn.android.music.model.entry.NdriveTicketResponse;
import com.nhn.android.music.popup.PopupDialogHelper;

final class DownloadHelper$1 implements ResultListener<NdriveTicketResponse> {
    final Activity activity;
    final DownloadCheckListener listener;

    DownloadHelper$1(Activity activity, DownloadCheckListener onDownloadCheckListener) {
        this.activity = activity;
        this.listener = onDownloadCheckListener;
    }

    /**
     * DownloadHelper$2 calls this with null on any request error, so the argument is never read.
     */
    @Override
    public void onFailure(NdriveTicketResponse result) {
        ProgressDialogHelper.reset();
        PopupDialogHelper.showDialog(R.string.network_not_connect);
    }

    @Override
    public void onSuccess(NdriveTicketResponse result) {
        ProgressDialogHelper.reset();

        if (result == null) {
            PopupDialogHelper.showDialog(R.string.network_not_connect);
            return;
        }

        try {
            NdriveTicketResponse.Result ndriveTicketResult = result.getTypedResult();

            // Checked in order: paid user, then a non-empty server error message, then the generic
            // no-ticket dialog, which also covers a null typed result.
            if ((ndriveTicketResult != null) && (ndriveTicketResult.isPayedUser())) {
                DownloadHelper.checkNetworkAndDownload(activity, listener);
            } else if ((ndriveTicketResult != null) && (TextUtils.isEmpty(ndriveTicketResult.getErrorMessage()) == false)) {
                PopupDialogHelper.showMessageDialog(ndriveTicketResult.getErrorMessage());
            } else {
                PopupDialogHelper.showDialog(R.string.msg_not_have_ticket);
            }
        } catch (Exception e) {
            ProgressDialogHelper.reset();
            PopupDialogHelper.showDialog(R.string.network_not_connect);
        }
    }
}
