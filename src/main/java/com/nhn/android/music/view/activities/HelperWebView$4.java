package com.nhn.android.music.view.activities;

import android.content.DialogInterface;

class HelperWebView$4 implements DialogInterface.OnClickListener {
    final HelperWebView helper;

    HelperWebView$4(HelperWebView activity) {
        super();
        helper = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (helper.pendingJsResult != null) {
            helper.pendingJsResult.confirm();
            helper.pendingJsResult = null;
        }
    }
}
