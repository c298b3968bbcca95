/*
 * Posted to the main looper after a failed request; it clears the manager's requesting flag so a
 * new request can start.
 */
package com.nhn.android.music.notice;

class RequestCancelRunnable implements Runnable {

    final NoticeRequester manager;

    RequestCancelRunnable(NoticeRequester manager) {
        super();
        this.manager = manager;
    }

    @Override
    public void run() {
        this.manager.manager.resetRequesting();
    }
}
