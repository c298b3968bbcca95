/*
 * Receives header visibility and scroll offset changes, plus a reset signal.
 */
package com.nhn.android.music.view.component;

public interface ScrollStateListener {

    void onReset();

    void onScrollState(boolean isHeaderVisible, float offset, float visibleSh);

}
