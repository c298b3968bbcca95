/*
 * Per-group flags and first-child position used while a group animates; RadioManager writes
 * dummyHeight on every animation frame.
 */
package com.nhn.android.music.view.component;

/**
 * Animation state of one group of an AnimatedExpandableListAdapter.
 */
class GroupInfo {
    boolean animating = false;
    boolean expanding = false;
    int firstChildPosition;

    /**
     * Height of the placeholder while it collapses; -1 until measured.
     */
    int dummyHeight = -1;
}
