/*
 * Confirm button that showNoticeDialog attaches when the notice's link URL is null. It closes the
 * dialog, marks the notice read, shows the next pending notice and sends a click code.
 */
package com.nhn.android.music.notice;

import android.content.DialogInterface;

/**
 * Confirm button Click Listener
 * 
 */
class ConfirmClickListener implements DialogInterface.OnClickListener {
    final NaverNoticeManager manager;

    final NaverNoticeData notice;

    ConfirmClickListener(NaverNoticeManager manager, NaverNoticeData notice) {
        super();
        this.manager = manager;
        this.notice = notice;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();

        this.manager.markNoticeRead(this.notice);
        this.manager.onNoticesLoaded(this.manager.notices);

        // Type 3 notices report as event clicks, and every other type reports as a normal notice
        // click.
        if (notice.getType() == 3) {
            NoticeClickHelper.openClickUrl("evt.ok");
        } else {
            NoticeClickHelper.openClickUrl("nrm.ok");
        }
    }
}
