package com.nhn.android.music.mymusic;

import com.nhn.android.music.controller.Job;

class DownloadManagerFragment$3 implements Job {
    final DownloadManagerFragment fragment;

    DownloadManagerFragment$3(DownloadManagerFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Does nothing and never finishes; it only occupies the service's job slot while this screen
     * is active.
     */
    @Override
    public void execute() {
    }

    @Override
    public boolean isFinished() {
        return false;
    }

}
