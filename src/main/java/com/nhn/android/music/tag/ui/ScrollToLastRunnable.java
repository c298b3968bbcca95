/*
 * Posted to the selected-tracks list so it smooth-scrolls to the last adapter position on a later
 * UI loop pass.
 */
package com.nhn.android.music.tag.ui;

class ScrollToLastRunnable implements Runnable {
    final TagTrackBrowserActivity activity;

    ScrollToLastRunnable(TagTrackBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.bottomSelectedTracksList.smoothScrollToPosition(activity.adapter.getCount() - 1);
    }
}
