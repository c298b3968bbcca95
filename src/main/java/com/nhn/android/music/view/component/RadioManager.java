/*
 * Changes a view's layout height from a start value to an end value over the animation's run. The
 * constructor applies the start height at once, and each frame sets the interpolated height and
 * copies it into the shared GroupInfo.
 */
package com.nhn.android.music.view.component;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a placeholder's height from one value to another and records the current height in
 * the group state, so a rebind in the middle of a collapse starts from where it is.
 */
class RadioManager extends Animation {
    private final int baseHeight;
    private final int delta;
    private final View view;
    private final GroupInfo groupInfo;

    RadioManager(View view, int startHeight, int endHeight, GroupInfo groupInfo) {
        this.baseHeight = startHeight;
        this.delta = endHeight - startHeight;
        this.view = view;
        this.groupInfo = groupInfo;

        // The start height is applied right away, so the view already has it before the first
        // frame runs.
        view.getLayoutParams().height = startHeight;
        view.requestLayout();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        super.applyTransformation(interpolatedTime, t);
        // The int cast truncates toward zero, so only the final frame is forced to the exact end.
        // Example: 200 to 0 gives delta -200, at 0.25 the height is 150, and at 1.0 it is exactly
        // 0.
        int height = interpolatedTime < 1.0f ? baseHeight + (int) (delta * interpolatedTime) : baseHeight + delta;
        view.getLayoutParams().height = height;
        groupInfo.dummyHeight = height;
        view.requestLayout();
    }
}
