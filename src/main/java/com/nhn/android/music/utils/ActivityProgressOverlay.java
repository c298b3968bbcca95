/*
 * Supplies ProgressOverlay with a parent container taken from whichever activity the tracker
 * reports as topmost, a fixed tag, and no dimming. The parent is looked up again on every call, so
 * the overlay always targets the activity that is on top at that moment.
 */
package com.nhn.android.music.utils;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

import com.nhn.android.music.ActivityTrackerFacade;
import com.nhn.android.music.MainHolderActivity;

public class ActivityProgressOverlay extends ProgressOverlay {

    public ActivityProgressOverlay(Context context) {
        super(context);
    }

    @Override
    public ViewGroup getParentView() {
        Activity top = ActivityTrackerFacade.getTopActivity();
        if (top != null) {
            // The holder activity hands back its own content holder, and any other activity falls
            // back to its window's decor view. Null comes back when there is no activity or
            // window, and hasOverlay and removeOverlay treat that as no overlay.
            if (top instanceof MainHolderActivity) {
                return ((MainHolderActivity) top).getContentHolder();
            } else {
                Window window = top.getWindow();
                if (window != null) {
                    return (ViewGroup) window.getDecorView();
                }
            }
        }
        return null;
    }

    @Override
    public String getTag() {
        // attach sets this simple class name as the container's view tag, and hasOverlay and
        // removeOverlay use it to find this overlay among the parent's children.
        return ActivityProgressOverlay.class.getSimpleName();
    }

    @Override
    public boolean isDimmed() {
        return false;
    }
}
