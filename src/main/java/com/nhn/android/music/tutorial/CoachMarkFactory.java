/*
 * Static entry points that pass straight to CoachMarkPopup.create, without or with an anchor view;
 * the private constructor keeps the class from being instantiated.
 */
package com.nhn.android.music.tutorial;

import android.content.Context;
import android.view.View;

/**
 * Makes the coach mark of a type, pointed at an anchor view or over the whole screen.
 */
public final class CoachMarkFactory {

    private CoachMarkFactory() {
    }

    public static CoachMarkPopup create(Context context, CoachMarkType type) {
        return CoachMarkPopup.create(context, type);
    }

    public static CoachMarkPopup create(Context context, CoachMarkType type, View anchorView) {
        return CoachMarkPopup.create(context, type, anchorView);
    }
}
