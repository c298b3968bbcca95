/*
 * Null-tolerant wrappers around ProgressController: with a null controller, each call does nothing
 * or reports not showing.
 */
package com.nhn.android.music.utils;

import android.app.Activity;

public class ProgressControllers {
    public static boolean isShowing(ProgressController controller) {
        if (controller == null) {
            return false;
        }

        return controller.isShowing();
    }

    public static void dismiss(ProgressController controller) {
        if (controller == null) {
            return;
        }

        controller.dismiss();
    }

    public static void dismissForced(ProgressController controller, boolean force) {
        if (controller == null) {
            return;
        }

        controller.dismissForced(force);
    }

    /**
     * Skips the call when already showing. showAnimated below always delegates, and
     * InComponentProgressDialog.showAnimated then replaces the current overlay.
     */
    public static void show(ProgressController controller, Activity activity) {
        if (controller == null) {
            return;
        }

        if (!isShowing(controller)) {
            controller.show(activity);
        }
    }

    public static void showAnimated(ProgressController controller, Activity activity, boolean animate) {
        if (controller == null) {
            return;
        }

        controller.showAnimated(activity, animate);
    }
}
