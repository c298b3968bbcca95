/*
 * Keeps at most one coach mark on screen in a static field. show first dismisses the current one,
 * then refuses a null popup or a type already confirmed in PreferenceHelper, and records the popup
 * only after its own show succeeds.
 */
package com.nhn.android.music.tutorial;

import com.nhn.android.music.controller.PreferenceHelper;

/**
 * Shows one coach mark at a time.
 */
public final class CoachMarkManager {

    private static CoachMarkPopup current;

    private CoachMarkManager() {
    }

    /**
     * A type is shown until the user confirms it.
     */
    public static boolean shouldShow(CoachMarkType type) {
        return !PreferenceHelper.getInstance().isCoachMarkConfirmed(type);
    }

    /**
     * Replaces the coach mark on screen, if any, with this one.
     */
    public static boolean show(CoachMarkPopup popup) {
        dismiss();
        if (popup == null || !shouldShow(popup.getType())) {
            return false;
        }
        if (!popup.show()) {
            return false;
        }
        current = popup;
        return true;
    }

    public static boolean isShowing() {
        return current != null && current.isShowing();
    }

    public static void dismiss() {
        // current is cleared before the popup closes, so a dismiss listener that starts the next
        // coach mark finds nothing showing.
        CoachMarkPopup popup = current;
        current = null;
        if (popup != null) {
            popup.dismiss();
        }
    }
}
