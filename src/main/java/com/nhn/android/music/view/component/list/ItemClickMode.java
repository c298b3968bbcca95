/*
 * Tells whether tapping a list item selects it or plays it.
 */
package com.nhn.android.music.view.component.list;

public enum ItemClickMode {
    SELECTION,
    PLAY,
}
