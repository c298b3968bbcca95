package com.nhn.android.music.tag.ui.view;

/**
 * Tap states reported by TagStateListDrawable to its applier.
 */
public enum TagStateListDrawable$State {
    NONE, DOWN, UP, CLICK, IGNORE
}
