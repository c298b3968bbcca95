/*
 * Callback that reports a new position as an int.
 */
package com.nhn.android.music.view.listener;

public interface PositionListener {

    public void onPositionChanged( int position );
}
