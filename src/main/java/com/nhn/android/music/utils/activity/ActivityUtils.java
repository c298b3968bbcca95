/*
 * Guards activity operations against dead or missing activities. A context counts only if it is an
 * Activity that is not finishing; otherwise the tracker's top activity stands in. Starting an
 * activity or showing a content fragment is dropped, or reported as false, when that check fails.
 */
package com.nhn.android.music.utils.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.CommonContentFragment;
import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MainHolderActivity;

public class ActivityUtils {
    /**
     * Application contexts, service contexts and null give false. Only an Activity that has not
     * begun finishing gives true.
     */
    public static boolean isActivityAlive(Context context) {
        if (context != null && context instanceof Activity) {
            return !((Activity) context).isFinishing();
        }
        return false;
    }

    public static boolean isMainActivity(Context context) {
        return isActivityAlive(context) && context instanceof MainHolderActivity;
    }

    /**
     * When the context is not an Activity, this falls back to whatever ActivityTrackerFacade
     * reports as the top activity, which may itself be null.
     */
    public static Activity toActivity(Context context) {
        if (context != null && context instanceof Activity) {
            return (Activity) context;
        }

        return ActivityTrackerFacade.getTopActivity();
    }

    /**
     * The intent is silently dropped if neither the context nor the tracked top activity is a live
     * Activity.
     */
    public static void startSafely(Context context, Intent intent) {
        Activity activity = toActivity(context);
        if (!isActivityAlive(activity)) {
            return;
        }

        activity.startActivity(intent);
    }

    /**
     * True for a live activity that can host a dialog or fragment: not finishing, not destroyed.
     */
    public static boolean isFragmentHost(Activity activity) {
        return isActivityAlive(activity) && !activity.isDestroyed();
    }

    public static boolean showContentFragment(Activity activity,
            Class<? extends CommonContentFragment> clz, Bundle bundle,
            String back, boolean isAddBackStack) {
        // The host must also implement ContentNavigator. Otherwise nothing is shown and false is
        // returned, so callers can branch on the result.
        if (!isActivityAlive(activity) || !isFragmentHost(activity)
                || !(activity instanceof ContentNavigator)) {
            return false;
        }

        ((ContentNavigator) activity).showFragmentWithTag(clz, bundle, back,
                isAddBackStack);
        return true;
    }

}
