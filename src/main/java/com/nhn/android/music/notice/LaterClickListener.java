/*
 * Handles the later button of an update notice. It stores the current time, marks the notice read,
 * shows the next pending notice and sends "upd.later".
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * "Later" button Click Listener of the update notice.
 *
 */
class LaterClickListener implements DialogInterface.OnClickListener {

    final NaverNoticeManager manager;

    final Context context;

    final NaverNoticeData notice;

    LaterClickListener(NaverNoticeManager manager, Context context, NaverNoticeData notice) {
        super();
        this.manager = manager;
        this.context = context;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();
        final Calendar calendar = Calendar.getInstance();
        final long currentTime = calendar.getTime().getTime();

        // Once this time is saved, shouldShowAgain returns false for the next 24 hours, so the
        // now-read update notice stays hidden until that much time has passed.
        NoticeUtil.setSavedUpdateTime(this.context, currentTime);

        this.manager.markNoticeRead(this.notice);
        this.manager.onNoticesLoaded(this.manager.notices);

        NoticeClickHelper.openClickUrl("upd.later");
    }
}
