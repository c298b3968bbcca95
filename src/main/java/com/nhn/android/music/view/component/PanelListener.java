/*
 * Three no-argument callbacks a panel calls for start, stop and reset.
 */
package com.nhn.android.music.view.component;

public interface PanelListener {
    void onStart();
    void onStop();
    public void onReset();
}
