/*
 * Animates a view's layout height from a start value to a target value, reporting each step to a
 * subclass.
 */
package com.nhn.android.music.view.component;

import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Transformation;

abstract class HeightAnimation extends Animation {

    View v;
    final int targetHeight;
    final int startHeight;

    HeightAnimation(View v, int startHeight, int height) {
        this.v = v;
        this.targetHeight = height;
        this.startHeight = startHeight;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // Linear blend truncated to int: start 100, target 300 and time 0.5 give 200.
        int newHeight = (int) (startHeight + (targetHeight - startHeight) * interpolatedTime);


        // The subclass hears the new height before the layout params change; done is true whenever
        // a step lands exactly on the target.
        onHeightChanged(newHeight, targetHeight == newHeight);

        LayoutParams params = v.getLayoutParams();
        params.height = newHeight;
        v.requestLayout();
    }


    abstract void onHeightChanged(int height, boolean done);

    @Override
    public boolean willChangeBounds() {
        return true;
    }


}
