/*
 * Turns app foreground and background changes into local broadcasts, using shared static state.
 * checkDeactivated looks at the top package and screen, sets the controller's activated or
 * deactivated flag and sends APP_DEACTIVATED. handleActivation later uses up those flags and sends
 * APP_ACTIVATED. onScreenEvent sets the screen-on flag, which handleStartEvent uses up to send
 * APP_STARTED. Nearly every method returns false or does nothing while stateController is null.
 */
package com.nhn.android.system;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.PowerManager;
import android.support.v4.content.LocalBroadcastManager;

import java.util.List;

public class AppStateHelper {

    /**
     * Shared by all static methods; while it is null, checks return false and nothing is sent.
     */
    static AppStateController stateController;
    /**
     * When set, isAppActive answers from this monitor and ignores the controller flags.
     */
    static AppLifecycleMonitor lifecycleMonitor;

    public static boolean handleStartEvent(Context context, int reason, boolean active) {
        if (stateController == null) {
            return false;
        }

        // Only reason 1 with the screen-on flag set does anything. It sends APP_STARTED unless the
        // activated flag is set, then clears the screen-on flag and returns true; the active
        // argument is not read.
        if (reason == 1) {
            if (stateController.isScreenOn()) {
                if (!stateController.isActivated()) {
                    sendAppBroadcast(context, "com.nhn.android.common.APP_STARTED", false, false);
                }
                stateController.setScreenOn(context, false);
                return true;
            }
        }

        return false;
    }

    public static boolean handleActivation(Context context) {
        if (stateController == null) {
            return false;
        }

        // The activated flag takes priority over the deactivated one. Whichever flag is found is
        // cleared after the broadcast, so a second call sends nothing. The SCREEN_ON extra is
        // false for the first case and true for the second.
        if (stateController.isActivated()) {
            sendAppBroadcast(context, "com.nhn.android.common.APP_ACTIVATED", false, false);
            stateController.setActivated(context, false);
        } else {
            if (stateController.isDeactivated()) {
                sendAppBroadcast(context, "com.nhn.android.common.APP_ACTIVATED", true, false);
                stateController.setDeactivated(context, false);
            }
        }

        return true;
    }

    public static boolean isAppActive() {

        if (lifecycleMonitor != null) {
            // Returns the monitor's value without asking the controller, even when the controller
            // is set.
            return lifecycleMonitor.pendingStart || !lifecycleMonitor.foreground;
        }

        if (stateController == null) {
            return false;
        }

        return stateController.isActivated() || stateController.isDeactivated();
    }

    @SuppressLint("NewApi")
    public static boolean checkDeactivated(Context context) {

        if (stateController == null) {
            return false;
        }

        // Null, when no foreground package can be found, leaves every flag unchanged and returns
        // false.
        String topPackageName = getTopPackageName(context);

        if (topPackageName == null) {
            return false;
        }

        // Any top package other than this app's own counts as leaving: the activated flag is set
        // and APP_DEACTIVATED goes out with SCREEN_ON false.
        if (topPackageName.compareTo(context.getPackageName()) != 0) {
            stateController.setActivated(context, true);
            sendAppBroadcast(context, "com.nhn.android.common.APP_DEACTIVATED", false, false);
        } else {
            stateController.setActivated(context, false);

            // While this app is still on top, a screen that is off sets the deactivated flag and
            // sends APP_DEACTIVATED with SCREEN_ON true. A screen that is on just clears the flag.
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            if (!pm.isScreenOn()) {
                stateController.setDeactivated(context, true);
                sendAppBroadcast(context, "com.nhn.android.common.APP_DEACTIVATED", true, false);
            } else {
                stateController.setDeactivated(context, false);
            }
        }

        return true;
    }

    /**
     * Runs only on KitKat and later, and clears both flags whenever isAppActive is true. It calls
     * stateController with no null check, so its caller must check it first, as onScreenEvent
     * does.
     */
    public static void refreshState(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (isAppActive()) {
                stateController.setDeactivated(context, false);
                stateController.setActivated(context, false);
            }
        }
    }

    public static void onScreenEvent(Context context, int event) {
        if (stateController == null) {
            return;
        }

        refreshState(context);

        // Only event 0 sets the screen-on flag, which handleStartEvent later uses; other events
        // only refresh state.
        if (event == 0) {
            stateController.setScreenOn(context, true);
        }
    }

    /**
     * LocalBroadcastManager delivers the intent only to receivers registered in this app's
     * process. Every broadcast carries the SCREEN_ON and USER_BROADCAST boolean extras.
     */
    public static void sendAppBroadcast(Context context, String name, boolean screenOn, boolean userEvent) {
        Intent intent = new Intent();
        intent.setAction(name);
        intent.putExtra("SCREEN_ON", screenOn);
        intent.putExtra("USER_BROADCAST", userEvent);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public static String getTopPackageName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = null;
        if (am == null) {
            return null;
        }

        // Before Lollipop the package of the top task's top activity is used. Later versions scan
        // running processes and take the name of the first one at foreground importance, or null
        // if there is none.
        if (DeviceUtils.isPreLollipop()) {
            List<ActivityManager.RunningTaskInfo> taskList = am.getRunningTasks(1);
            if (taskList == null || taskList.size() == 0) {
                return null;
            }
            packageName = taskList.get(0).topActivity.getPackageName();

        } else {
            List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
            if (appProcesses != null) {
                for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        packageName = appProcess.processName;
                        break;
                    }
                }
            }
        }

        return packageName;
    }

}
