/*
 * Contract for a progress indicator that can be shown, dismissed, force-dismissed and queried.
 */
package com.nhn.android.music.utils;

import android.app.Activity;

public interface ProgressController {
    void show(Activity activity);

    void showAnimated(Activity activity, boolean animated);

    void dismissForced(boolean force);

    void dismiss();

    boolean isShowing();
}
