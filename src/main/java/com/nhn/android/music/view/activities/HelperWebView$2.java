package com.nhn.android.music.view.activities;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.nhn.android.music.utils.Logger2;

class HelperWebView$2 implements DialogInterface.OnKeyListener {
    final HelperWebView helper;

    HelperWebView$2(HelperWebView activity) {
        super();
        helper = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        Logger2.debug("HelperWebView", ">> onKey()");

        if (keyCode == 4 && (helper.alertDialog != null) && (helper.alertDialog.isShowing())) {
            helper.alertDialog.dismiss();
            if (helper.pendingJsResult != null) {
                helper.pendingJsResult.cancel();
            }
            return true;
        }

        return false;
    }
}
