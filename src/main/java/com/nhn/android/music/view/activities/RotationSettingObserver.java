/*
 * Wraps a ContentObserver that, on each change it is told about, asks the activity to apply its
 * rotation setting again. It holds the activity only weakly so a registered observer does not keep
 * it alive.
 */
package com.nhn.android.music.view.activities;

import android.database.ContentObserver;
import android.os.Handler;
import android.os.Looper;

import java.lang.ref.WeakReference;

/**
 * Watches the system auto-rotate setting for an activity and has it apply its orientation again
 * when the setting changes. Holds the activity weakly, since the observer is registered with the
 * content resolver.
 */
class RotationSettingObserver {

    private final ContentObserver contentObserver;

    RotationSettingObserver(ParentsActivity activity) {
        final WeakReference<ParentsActivity> activityRef = new WeakReference<>(activity);
        // The main-looper handler makes onChange run on the UI thread, where the activity can
        // change its orientation.
        contentObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange) {
                ParentsActivity target = activityRef.get();
                // A collected or finishing activity is skipped, so changes after it closes do
                // nothing.
                if (target != null && !target.isFinishing()) {
                    target.onRotationSettingChanged();
                }
            }
        };
    }

    /**
     * The caller registers and unregisters this observer; this class does neither.
     */
    ContentObserver getContentObserver() {
        return contentObserver;
    }
}
