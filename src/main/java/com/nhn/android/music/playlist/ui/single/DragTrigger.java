/*
 * Single-method callback with no arguments and no result, run through invoke.
 */
package com.nhn.android.music.playlist.ui.single;

public interface DragTrigger {
    void invoke();
}
