/*
 * Adapts ProgressController onto the static ProgressDialogHelper. Both show methods show the same
 * dialog and ignore the animation and block flag, and both dismiss methods reset it.
 */
package com.nhn.android.music.utils;

import android.app.Activity;

public class ScreenWakeLockAdapter implements ProgressController {

    @Override
    public void show(Activity activity) {
        ProgressDialogHelper.show(activity);
    }

    @Override
    public void showAnimated(Activity activity, boolean isBlock) {
        ProgressDialogHelper.show(activity);
    }

    @Override
    public void dismiss() {
        ProgressDialogHelper.reset();
    }

    @Override
    public void dismissForced(boolean isBlock) {
        ProgressDialogHelper.reset();
    }

    @Override
    public boolean isShowing() {
        return ProgressDialogHelper.isShowing();
    }
}
