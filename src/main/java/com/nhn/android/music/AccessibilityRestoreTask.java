/*
 * Resets the mini player's accessibility importance to AUTO when it is still NO_HIDE_DESCENDANTS.
 */
package com.nhn.android.music;

import android.support.v4.view.ViewCompat;

import com.nhn.android.music.utils.AccessibilityDescriptions;

/**
 * Undoes the NO_HIDE_DESCENDANTS setting that was applied while a fragment loaded, but only if it
 * is still set.
 */
class AccessibilityRestoreTask implements Runnable {
    final MainHolderActivity activity;

    AccessibilityRestoreTask(MainHolderActivity mainHolderActivity) {
        this.activity = mainHolderActivity;
    }

    public void run() {
        // The check leaves any other value set since then untouched; only NO_HIDE_DESCENDANTS is
        // reset.
        if (AccessibilityDescriptions.getImportantForAccessibility(this.activity.miniPlayer) == ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_NO_HIDE_DESCENDANTS) {
            AccessibilityDescriptions.setImportantForAccessibility(this.activity.miniPlayer, ViewCompat.IMPORTANT_FOR_ACCESSIBILITY_AUTO);
        }
    }
}
