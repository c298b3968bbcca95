/*
 * Lets other code show the next pending notice by sending message 0 to the manager's handler;
 * every other message code is ignored.
 */
package com.nhn.android.music.notice;

import android.os.Handler;
import android.os.Message;

/**
 * Shows pending notices when message 0 arrives.
 *
 */
class RefreshHandler extends Handler {

    final NaverNoticeManager manager;

    RefreshHandler(NaverNoticeManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            this.manager.onNoticesLoaded(this.manager.notices);
        }
    }
}
