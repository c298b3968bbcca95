/*
 * Handles the cancel button of a normal notice dialog by closing it, recording the notice as read,
 * moving on to the next pending notice and sending the "nrm.cancel" click code.
 */
package com.nhn.android.music.notice;

import android.content.DialogInterface;

/**
 * 취소 버튼 Click Listener
 * 
 */
class CancelNoticeListener implements DialogInterface.OnClickListener {
    final NaverNoticeManager manager;

    final NaverNoticeData notice;

    CancelNoticeListener(NaverNoticeManager manager, NaverNoticeData notice) {
        super();
        this.manager = manager;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        // Marking the notice read clears its valid flag, so the show step that follows skips it.
        this.manager.markNoticeRead(this.notice);
        this.manager.onNoticesLoaded(this.manager.notices);

        NoticeClickHelper.openClickUrl("nrm.cancel");
    }
}
