/*
 * Applies the state for a newly shown fragment on the activity: it records the fragment's hash,
 * sets the toolbar by swipe mode, clears bottom notifications, and updates the mini player.
 */
package com.nhn.android.music;

import com.nhn.android.music.popup.BottomNotificationHelper;

/**
 * Runs after a fragment is shown: it records the fragment's identity for setToolbarVisible, then
 * hides the player on swipe screens and shows it elsewhere.
 */
class FragmentShownUpdater implements Runnable {
    final MainHolderActivity activity;
    final CommonContentFragment fragment;

    FragmentShownUpdater(MainHolderActivity mainHolderActivity, CommonContentFragment commonContentFragment) {
        this.activity = mainHolderActivity;
        this.fragment = commonContentFragment;
    }

    public void run() {
        // Must be set before setToolbarVisible, which drops requests from fragments whose hash
        // does not match.
        this.activity.currentFragmentHash = this.fragment.hashCode();
        if (this.fragment.isSwipeEnabled()) {
            // Swipe screens get the toolbar hidden; the second argument is true in both branches.
            this.activity.setToolbarVisible(false, true);
        } else {
            this.activity.setToolbarVisible(true, true);
        }
        if (BottomNotificationHelper.isAnyNotificationShowing()) {
            // Bottom notifications are removed only when one is showing.
            BottomNotificationHelper.removeNotificationViews();
        }
        // Runs last, after the toolbar state has been set.
        this.activity.updateMiniPlayerMode();
    }
}
