/*
 * Callback interface that reports a changed int position.
 */
package com.nhn.android.music.player;

public interface PositionListener {
    void onPositionChanged(int position);
}
