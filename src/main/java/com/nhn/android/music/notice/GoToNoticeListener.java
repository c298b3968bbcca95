/*
 * Handles the go-to button of a type 1 notice. It closes the dialog, marks the notice read, starts
 * the notice web view intent built by showNoticeDialog from the given activity, and sends
 * "nrm.go".
 */
package com.nhn.android.music.notice;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * 바로가기 버튼 Click Listener
 * 
 */
class GoToNoticeListener implements DialogInterface.OnClickListener {

    final NaverNoticeManager manager;

    final NaverNoticeData notice;

    final Activity activity;

    final Intent intent;

    GoToNoticeListener(NaverNoticeManager manager, NaverNoticeData notice, Activity activity, Intent intent) {
        super();
        this.manager = manager;
        this.notice = notice;
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // Unlike the cancel and confirm buttons, no onNoticesLoaded call follows, so no further
        // notice is shown from this click.
        this.manager.markNoticeRead(this.notice);

        activity.startActivity(this.intent);

        NoticeClickHelper.openClickUrl("nrm.go");
    }
}
