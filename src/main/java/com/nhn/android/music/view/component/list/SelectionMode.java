package com.nhn.android.music.view.component.list;

/**
 * List interaction state reported by ListItemListener.getSelectionMode.
 */
public enum SelectionMode {
    NONE,

    SELECTION,

    EDIT,

    ;

}
