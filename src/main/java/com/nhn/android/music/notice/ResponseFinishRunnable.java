/*
 * Posted to the main looper after a successful parse; it calls finishRequest on the manager
 * reached through the handler's requester.
 */
package com.nhn.android.music.notice;

/**
 * Finishes the request on the main thread.
 * 
 */
class ResponseFinishRunnable implements Runnable {

    final RequestResponseHandler owner;

    ResponseFinishRunnable(RequestResponseHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.owner.manager.finishRequest();
    }

}
