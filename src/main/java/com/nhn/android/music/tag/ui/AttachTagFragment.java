/*
 * Fills in AbsAttachTagFragment's two end hooks. A finished attach sets RESULT_OK and then
 * finishes the host activity. A close only finishes, which leaves the default canceled result.
 * Both do nothing when the fragment has no activity.
 */
package com.nhn.android.music.tag.ui;

import android.app.Activity;

/**
 * Tag attach screen hosted alone in AttachTagActivity: attaching or closing ends the activity.
 */
public class AttachTagFragment extends AbsAttachTagFragment {

    @Override
    protected void onTagAttached() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }
    }

    @Override
    protected void onCloseRequested() {
        Activity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }
}
