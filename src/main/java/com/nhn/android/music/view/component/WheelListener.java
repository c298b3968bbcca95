/*
 * Two callbacks: each progress value during a drag, then one on release.
 */
package com.nhn.android.music.view.component;

/**
 * Progress picked on a WheelProgressButton by dragging, and the end of the drag.
 */
public interface WheelListener {
    void onProgressChanged(int progress);

    void onTouchUp();
}
