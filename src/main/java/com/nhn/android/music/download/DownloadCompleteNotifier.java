/*
 * Runs on the main looper after a DownloadThread ends. It tells the thread's listener, if there is
 * one, whether the thread stopped on request or drained its queue.
 */
package com.nhn.android.music.download;

class DownloadCompleteNotifier implements Runnable {
    final DownloadThread thread;

    DownloadCompleteNotifier(DownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        if (thread.listener == null) {
            return;
        }

        if (thread.stopRequested) {
            thread.listener.onStopped();
        } else {
            thread.listener.onFinished();
        }
    }
}
