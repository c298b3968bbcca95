/*
 * Callback that reports a new width and height as ints.
 */
package com.nhn.android.music.view.listener;

public interface SizeChangeListener {

    public void onSizeChanged(int width, int height);
}
