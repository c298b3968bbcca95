/*
 * A static FIFO of coach marks shown one after another. Each popup taken from the queue gets
 * showNext as its dismiss listener, so closing it brings up the next; showNext also returns at
 * once while any coach mark is on screen.
 */
package com.nhn.android.music.tutorial;

import java.util.LinkedList;

/**
 * Coach marks waiting their turn: each is shown after the one before it is closed.
 */
public final class CoachMarkQueue {

    private static final LinkedList<CoachMarkPopup> pending = new LinkedList<>();

    private CoachMarkQueue() {
    }

    /**
     * Available while the type is unconfirmed and not already waiting or shown.
     */
    public static boolean isAvailable(CoachMarkType type) {
        if (!CoachMarkManager.shouldShow(type)) {
            return false;
        }
        for (CoachMarkPopup popup : pending) {
            if (popup.getType() == type) {
                return false;
            }
        }
        return true;
    }

    public static void add(CoachMarkPopup popup) {
        if (popup != null) {
            pending.add(popup);
        }
    }

    /**
     * Shows the next waiting coach mark unless one is on screen; a mark that cannot be shown now
     * is dropped and the one after it is tried.
     */
    public static void showNext() {
        if (CoachMarkManager.isShowing()) {
            return;
        }
        while (!pending.isEmpty()) {
            // poll removes the popup before it is tried, so one that CoachMarkManager refuses is
            // dropped for good.
            CoachMarkPopup popup = pending.poll();
            // Set before show so that closing this popup starts the next one in the queue.
            popup.setOnDismissListener(CoachMarkQueue::showNext);
            if (CoachMarkManager.show(popup)) {
                return;
            }
        }
    }
}
