/*
 * Maps each title bar icon to an action on the activity that hosts the title view, found by
 * unwrapping the view's context. It returns true only when it acted. It returns false for a
 * missing activity, a null item, an unknown item, or an activity of the wrong type for that item.
 */
package com.nhn.android.music.view.component;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import com.nhn.android.music.ContentNavigator;
import com.nhn.android.music.MainHolderActivity;
import com.nhn.android.music.view.activities.ParentsActivity;

/**
 * What the title bar icons do when the screen does not handle them: back and close leave the
 * screen, search opens search, the playlist icon opens the playlist and menu the side menu.
 */
class DefaultTitleIconClickListener implements OnTitleClickListener {

    private final TitleView titleView;

    DefaultTitleIconClickListener(TitleView titleView) {
        this.titleView = titleView;
    }

    @Override
    public boolean onClick(TitleView.ItemType item) {
        Activity activity = findActivity(titleView.getContext());
        if (activity == null || item == null) {
            return false;
        }
        switch (item) {
            case BACK:
                activity.onBackPressed();
                return true;
            case CLOSE:
                activity.finish();
                return true;
            case SEARCH:
                // Search needs a ParentsActivity, the playlist a ContentNavigator and the menu a
                // MainHolderActivity; with any other activity the icon is left unhandled.
                if (activity instanceof ParentsActivity) {
                    ((ParentsActivity) activity).openSearch();
                    return true;
                }
                return false;
            case PLAYLIST:
                if (activity instanceof ContentNavigator) {
                    ((ContentNavigator) activity).showPlaylist();
                    return true;
                }
                return false;
            case MENU:
                if (activity instanceof MainHolderActivity) {
                    ((MainHolderActivity) activity).onEqualizerChanged();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private static Activity findActivity(Context context) {
        // A view's context can be a wrapper, such as a theme wrapper, around the activity, so base
        // contexts are followed until an Activity appears. A chain with no activity ends with
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
