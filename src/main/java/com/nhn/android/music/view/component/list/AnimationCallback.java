/*
 * Callback pair that animation code calls at start, and at end with a completion flag.
 */
package com.nhn.android.music.view.component.list;

public interface AnimationCallback { // animation callback

    void onAnimationStart();

    void onAnimationEnd(boolean isAni);
}
