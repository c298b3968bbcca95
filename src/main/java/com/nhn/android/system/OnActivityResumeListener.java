/*
 * Callback that AppLifecycleMonitor calls with each activity that resumes.
 */
package com.nhn.android.system;

import android.app.Activity;

public interface OnActivityResumeListener {
    public void onResume(Activity activity);
}
