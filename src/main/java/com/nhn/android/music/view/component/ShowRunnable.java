/*
 * Shows a message popup at its gravity and position, then schedules its auto-dismiss.
 */
package com.nhn.android.music.view.component;

import android.view.View;

class ShowRunnable implements Runnable {
    final View anchor;
    final long delay;
    final MessagePopup popup;

    ShowRunnable(MessagePopup messagePopup, View view, long delayedMillis) {
        popup = messagePopup;
        anchor = view;
        delay = delayedMillis;
    }

    @Override
    public void run() {
        if (anchor != null && anchor.isShown()) {
            // Only an anchor on screen is used. The y offset is the status bar height plus
            // locationY, so 63 and 150 give 213.
            popup.showAtLocation(anchor, popup.gravity, popup.locationX, popup.getStatusBarHeight() + popup.locationY);
            if (delay > 0) {
                anchor.postDelayed(popup.dismissTask, delay);
            }
        }
    }
}
