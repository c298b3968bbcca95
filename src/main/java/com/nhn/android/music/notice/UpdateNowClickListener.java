/*
 * Handles the update-now button of an update notice. It clears the saved later-time, marks the
 * notice read, records whether the update is mandatory, shows the next pending notice, opens the
 * link URL in an external viewer and sends a click code.
 */
package com.nhn.android.music.notice;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "Update now" button Click Listener of the update notice.
 *
 */
class UpdateNowClickListener implements DialogInterface.OnClickListener {

    final NaverNoticeManager manager;

    final Context context;

    final NaverNoticeData notice;

    UpdateNowClickListener(NaverNoticeManager manager, Context context, NaverNoticeData notice) {
        super();
        this.manager = manager;
        this.context = context;
        this.notice = notice;
    }

    /**
     * Opens the notice's link URL.
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.cancel();

        // A saved time of 0 makes shouldShowAgain return true at once, so on the next load this
        // read update notice shows again while the installed version is still lower.
        NoticeUtil.setSavedUpdateTime(this.context, 0);

        this.manager.markNoticeRead(this.notice);

        // Only an exact "Y" sets mandatory, so "Y " or null leave it false; the static flag keeps
        // its value until the next update-now click.
        if (this.notice.getRequired() != null) {
            if ("Y".equals(this.notice.getRequired())) {
                NaverNoticeManager.mandatory = true;
            } else {
                NaverNoticeManager.mandatory = false;
            }
        } else {
            NaverNoticeManager.mandatory = false;
        }

        this.manager.onNoticesLoaded(this.manager.notices);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(this.notice.getLinkURL()));
            // NEW_TASK is set because the context here may not be an activity; any launch failure,
            // such as no app for the URL, is ignored.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
        }

        // Required updates send "upd.mandatory" and all others send "upd.update".
        if (NaverNoticeManager.mandatory) {
            NoticeClickHelper.openClickUrl("upd.mandatory");
        } else {
            NoticeClickHelper.openClickUrl("upd.update");
        }
    }

}
