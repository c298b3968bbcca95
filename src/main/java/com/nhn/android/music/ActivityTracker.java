/*
 * Keeps weak references to activities in creation order, so the newest entry is at the end of the
 * list. The lifecycle callbacks onActivityCreated and onActivityDestroyed add and remove the
 * entries. findActivity and getTopActivity scan from the end backwards and skip collected or
 * finishing activities, and finishActivities walks the list the same way to close them.
 * addActivity and removeActivity only act on the main thread.
 */
package com.nhn.android.music;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.nhn.android.music.utils.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Activity 를 트래킹한다.
 * {@link android.app.Application.ActivityLifecycleCallbacks}를 구현하여 Activity의 생성/소멸을 추적한다.
 *
 * Application 에 등록된 Activity 에 따라서 행동이 바뀌어야 한다면 이 클래스를 사용한다.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Eager singleton; it only receives lifecycle events once it is registered with an Application
     * as its callbacks.
     */
    private final static ActivityTracker INSTANCE = new ActivityTracker();

    /**
     * Weak references let an activity be collected even if removeActivity never runs for it.
     * Entries are appended, so index order is creation order.
     */
    private final ArrayList<WeakReference<Activity>> activityRefs = new ArrayList<>();
    /**
     * Read-only view over the same list, used by the query methods, while writes go through
     * activityRefs.
     */
    private final List<WeakReference<Activity>> activityRefsView = Collections.unmodifiableList(activityRefs);

    public static ActivityTracker getInstance() {
        return INSTANCE;
    }

    /**
     * 액티비티를 추가한다.
     * 일반적으로 {@link #onActivityCreated(Activity,Bundle)}시 자동으로 호출되므로
     * 일부러 호출할 필요는 없다.
     *
     * @param activity 추가할 액티비티
     */
    public void addActivity(final Activity activity) {
        if (activity == null) {
            return;
        }

        // Calls from other threads are dropped silently, not posted, so the list is only changed
        // from the main thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        activityRefs.add(new WeakReference<>(activity));
        Logger2.debug("ActivityTracker", "add:" + activity);
    }

    /**
     * 액티비티를 삭제한다.
     * 일반적으로 {@link #onActivityDestroyed(Activity)}시 자동으로 호출되므로
     * 일부러 호출할 필요는 없다.
     *
     * @param activity 삭제할 액티비티
     */
    public void removeActivity(final Activity activity) {
        if (activity == null) {
            return;
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            return;
        }

        removeReference(activityRefs, activity);
        Logger2.debug("ActivityTracker", "remove:" + activity);
    }

    /**
     * Matches by identity (==), not equals, and removes only the first match. An entry whose
     * activity was already collected reads as null and never matches a non-null target. Returns
     * whether anything was removed.
     */
    private static <T> boolean removeReference(ArrayList<WeakReference<T>> list, T target) {
        final int size = list.size();
        for (int i = 0; i < size; i++) {
            final T value = list.get(i).get();
            if (value == target) {
                // Returning right after the removal keeps the loop from reading past the shortened
                // list.
                list.remove(i);
                return true;
            }
        }
        return false;
    }

    /**
     * 저장된 모든 액티비티를 삭제한다.
     */
    public void clearActivities() {
        activityRefs.clear();
    }

    /**
     * 저장된 액티비티의 개수를 리턴한다.
     *
     * @return 액티비티의 개수
     */
    public int getActivityCount() {
        // Counts stored references, so an entry whose activity was collected but never removed
        // still counts.
        return activityRefsView.size();
    }

    private String getActivityClassName(final Activity activity) {
        if (activity == null) {
            return null;
        }
        // Any failure reading the component name is swallowed, so the activity is treated as
        // having no class name (null).
        try {
            return activity.getComponentName().getClassName();
        } catch (Exception e) {
            /* NOOP */
        }
        return null;
    }

    /**
     * 주어진 클래스 이름 중 하나와 일치하고 종료 중이 아닌 액티비티를 최근 것부터 찾는다.
     */
    @Nullable
    Activity findActivity(String... className) {
        if (activityRefsView.isEmpty()) {
            return null;
        }

        Activity targetActivity;
        // Example: list [A Main, B Detail finishing, C collected] searched with ("Detail",
        // "Main"). C is skipped as null and B as finishing, and A is returned because "Main"
        // matches.
        for (int pos = activityRefsView.size() - 1; pos >= 0; --pos) {
            targetActivity = activityRefsView.get(pos).get();
            if (targetActivity == null || targetActivity.isFinishing()) {
                continue;
            }
            for (String name : className) {
                // TextUtils.equals treats two nulls as equal, so a null name matches an activity
                // whose class name could not be read.
                if (TextUtils.equals(name, getActivityClassName(targetActivity))) {
                    return targetActivity;
                }
            }
        }
        return null;
    }

    /**
     * 최상위 액티비티를 리턴한다.
     *
     * @return 최상위 액티비티
     */
    @Nullable
    Activity getTopActivity() {
        if (activityRefsView.isEmpty()) {
            return null;
        }
        Activity topActivity = null;
        // Walks from the newest entry down and stops at the first activity that is still
        // referenced and not finishing.
        for (int pos = activityRefsView.size() - 1; pos >= 0; --pos) {
            topActivity = activityRefsView.get(pos).get();
            if (topActivity != null && !topActivity.isFinishing()) {

                Logger2.debug("ActivityTracker", "topActivity:" + topActivity);
                break;
            }
        }
        return topActivity;
    }

    /**
     * 특정 액티비티를 제외한 나머지 액티비티를 종료시킨다.
     *
     * @param exceptClassName 종료하지 않을 액티비티의 클래스 이름. null이면 모두 종료한다.
     */
    void finishActivities(final String exceptClassName) {
        if (activityRefsView.isEmpty()) {
            return;
        }
        // Finishes the newest activity first and works down to the oldest.
        for (int pos = activityRefsView.size() - 1; pos >= 0; --pos) {
            Activity targetActivity = activityRefsView.get(pos).get();
            // Collected entries are skipped but stay in the list.
            if (targetActivity == null) {
                continue;
            }

            // Every activity whose class name equals exceptClassName survives, not just one
            // instance.
            if (exceptClassName != null) {
                // need to ignore "exceptActivity"
                if (TextUtils.equals(exceptClassName, getActivityClassName(targetActivity))) {
                    continue;
                }
            }
            // A failure in one finish is logged, and the loop goes on with the rest.
            try {
                targetActivity.finish();
            } catch (Exception e) {
                Logger2.error("ActivityTracker", e.getLocalizedMessage());
            }

        }
        // Only a full finish empties the list at once. With an exception name, finished entries
        // leave later through onActivityDestroyed.
        if (exceptClassName == null) {
            clearActivities();
        }
    }

    void finishAllActivities() {
        finishActivities(null);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // The framework delivers this on the main thread, so the thread check in addActivity lets
        // it through.
        addActivity(activity);
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The counterpart of onActivityCreated: entries leave the list when the framework reports
        // the destroy.
        removeActivity(activity);
    }
}
