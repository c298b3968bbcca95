/*
 * Attaches click listeners and throttles repeated clicks. Last click times live in one shared
 * LruCache of up to 1000 entries, keyed by each view's hashCode. isClickAllowed admits a click
 * when no time is recorded, or when more than the interval (500 ms by default) has passed, and
 * then records the current time. Attaching listeners clears the record for each view involved, so
 * a newly bound view accepts its first click at once.
 */
package com.nhn.android.music.utils;

import android.support.v4.util.LruCache;
import android.view.View;

public class ViewClickHelper {

    /**
     * When the cache is full, the least recently used key is evicted, and that view is then
     * treated as never clicked.
     */
    public static final LruCache<Integer, Long> lastClickTimes = new LruCache<Integer, Long>(1000);

    public static void setClickListener(View rootView, final View.OnClickListener listener) {
        setClickListeners(rootView, null, listener);
    }

    public static void setClickListeners(View rootView, int[] ids, final View.OnClickListener listener) {
        if (rootView == null) {
            return;
        }

        // The root's record is cleared here, and each found child's record is cleared in the loop
        // below.
        clearClickTime(rootView);

        rootView.setOnClickListener(listener);

        if (ids == null || ids.length == 0) {
            return;
        }

        for (int id : ids) {
            // Ids that are not found under rootView are skipped silently.
            View v = rootView.findViewById(id);
            if (v != null) {
                clearClickTime(v);

                v.setOnClickListener(listener);
            }
        }
    }

    public static void setTouchListener(View view, View.OnTouchListener listener) {
        // There is no null check here, so view must be non-null.
        view.setOnTouchListener(listener);
    }

    private static Long getLastClickTime(int key) {
        return lastClickTimes.get(key);
    }

    private static void recordClickTime(int key) {
        lastClickTimes.put(key, System.currentTimeMillis());
    }

    /**
     * With millis 500, clicks at 0 and 300 ms give true then false. If updateClickTime is true,
     * the window restarts at 300, so a click at 700 is rejected (400 ms); if it is false, the same
     * click passes (700 ms).
     */
    public static boolean isClickAllowed(View v, int millis, boolean updateClickTime) {
        // v must be non-null. Views with equal hash codes share a single record.
        final int key = v.hashCode();
        if (getLastClickTime(key) == null) {
            recordClickTime(key);
            return true;
        }

        // The comparison is strict, so a click exactly millis later is still rejected.
        if (System.currentTimeMillis() - getLastClickTime(key) > millis) {
            recordClickTime(key);
            return true;
        }

        if (updateClickTime) {
            recordClickTime(key);
        }

        return false;
    }

    public static boolean isClickAllowed(View v, boolean updateClickTime) {
        return isClickAllowed(v, 500, updateClickTime);
    }

    public static boolean isClickAllowed(View view) {
        return isClickAllowed(view, 500, false);
    }

    private static void clearClickTime(View v) {
        if (v == null) {
            return;
        }

        final int key = v.hashCode();
        lastClickTimes.remove(key);
    }

    public static void clearClickTimes() {
        // Every view's record is dropped, so each view's next click is allowed.
        lastClickTimes.evictAll();
    }
}
