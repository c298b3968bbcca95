package com.nhn.android.music;

import android.app.Activity;

/**
 * 액티비티 트레킹 기능을 제공한다.
 */
@Deprecated
public class ActivityTrackerFacade {

    /**
     * 마지막 액티비티를 리턴한다.
     */
    public static Activity getTopActivity() {
        return ActivityTracker.getInstance().getTopActivity();
    }

    /**
     * 액티비티가 열려 있는지 여부를 리턴한다.
     */
    public static boolean isActivityOpen(final String activityClassName) {
        // True only if a live, non-finishing activity with exactly this component class name is
        // tracked; a finishing one counts as closed.
        return (ActivityTracker.getInstance().findActivity(activityClassName) != null);
    }

    /**
     * 모든 액티비티를 종료시킨다.
     */
    public static synchronized void finishAll() {
        ActivityTracker.getInstance().finishAllActivities();
    }

    /**
     * 특정 액티비티외의 것들만 종료한다.
     */
    public static synchronized void finishAllExcept(final String activityClassName) {
        // Passing null finishes every tracked activity and also clears the tracking list.
        ActivityTracker.getInstance().finishActivities(activityClassName);
    }

    /**
     * 액티비티 카운트를 리턴한다.
     */
    public static int getActivityCount() {
        return ActivityTracker.getInstance().getActivityCount();
    }

}
