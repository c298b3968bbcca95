/*
 * Tracks the app's activities through Application lifecycle callbacks by counting created and
 * started activities. The first creation while no start is pending sends the APP_STARTED local
 * broadcast through AppStateHelper. Each destruction schedules a check that clears pendingStart
 * once no created activity remains. Start and stop adjust the started count and post checkRunnable
 * on handler, and each resume is passed to every non-null registered listener.
 * AppStateHelper.isAppActive reads pendingStart and foreground from this object.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;

import java.util.List;

@SuppressLint("NewApi")
public class AppLifecycleMonitor implements Application.ActivityLifecycleCallbacks {

    Runnable checkRunnable;
    Handler handler;
    /**
     * Number of activities created and not yet destroyed; a value of 0 marks the point where
     * APP_STARTED is sent on the next creation.
     */
    int createdCount;
    /**
     * Number of activities started and not yet stopped; start and stop change it, and the posted
     * checkRunnable is what acts on it.
     */
    int startedCount;
    public boolean pendingStart;
    public boolean foreground;
    Context context;

    /**
     * May be null, in which case resumes go to nobody; null entries inside the list are skipped.
     */
    List<OnActivityResumeListener> listeners;

    @Override
    public void onActivityStopped(Activity activity) {
        startedCount--;
        // Both handler and checkRunnable are used without a null check, so each must be assigned
        // before the monitor gets start or stop callbacks.
        handler.post(checkRunnable);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        handler.post(checkRunnable);
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (listeners != null) {
            for (OnActivityResumeListener listener : listeners) {
                if (listener != null) {
                    listener.onResume(activity);
                }
            }
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        createdCount--;
        // The runnable reads createdCount when it runs, not when it was posted, so an activity
        // created in between keeps pendingStart set.
        handler.post(new Runnable() {
            @Override
            public void run() {
                log("Destroyed count=" + createdCount, 0);
                // all activities are gone: clear the pending start flag
                if (createdCount == 0 && pendingStart) {
                    pendingStart = false;
                }
            }
        });
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // Example: with createdCount 0 and pendingStart false the broadcast is sent and the count
        // becomes 1; a second activity created later sees 1 and sends nothing.
        if (createdCount == 0 && !pendingStart) {
            AppStateHelper.sendAppBroadcast(context, "com.nhn.android.common.APP_STARTED", false, false);
        }
        createdCount++;
    }

    void log(String message, int level) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

}
