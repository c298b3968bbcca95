package com.nhn.android.music.view.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * WEBVIEW_FINISH 브로드캐스트를 받으면 HelperWebView를 닫는다.
 */
class HelperWebView$1 extends BroadcastReceiver {
    final HelperWebView helper;

    HelperWebView$1(HelperWebView activity) {
        super();
        helper = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        helper.finish();
    }
}
