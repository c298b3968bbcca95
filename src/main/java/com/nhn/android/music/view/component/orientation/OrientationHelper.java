/*
 * Finds the first EmptyViewContainer under a root view, depth first in child order, and fills and
 * shows it from a builder.
 */
package com.nhn.android.music.view.component.orientation;

import android.view.View;
import android.view.ViewGroup;

import com.nhn.android.music.view.component.EmptyViewBuilder;
import com.nhn.android.music.view.component.EmptyViewContainer;

/**
 * Shows an empty or error state in the EmptyViewContainer of a screen's view.
 */
public final class OrientationHelper {

    private OrientationHelper() {
    }

    /**
     * @return false when the view holds no EmptyViewContainer
     */
    public static boolean showEmptyView(View rootView, EmptyViewBuilder builder) {
        EmptyViewContainer container = findContainer(rootView);
        // A null builder also returns false and leaves the container as it was.
        if (container == null || builder == null) {
            return false;
        }
        container.setEmptyView(builder);
        container.setVisibility(View.VISIBLE);
        return true;
    }

    private static EmptyViewContainer findContainer(View view) {
        // The root itself counts. Otherwise children are searched in order, and a match deep in an
        // earlier child wins over later siblings.
        if (view instanceof EmptyViewContainer) {
            return (EmptyViewContainer) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EmptyViewContainer found = findContainer(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
