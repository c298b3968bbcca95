/*
 * A base for AnimationCallback implementations that ignore the start of an animation. Subclasses
 * supply whatever else the interface requires.
 */
package com.nhn.android.music.view.component.list;

public abstract class NoOpSelectionListener implements AnimationCallback {

    @Override
    public void onAnimationStart() {
    }
}
