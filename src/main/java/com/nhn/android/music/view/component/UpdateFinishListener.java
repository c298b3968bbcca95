/*
 * Callback notified when an adapter's first update finishes.
 */
package com.nhn.android.music.view.component;

public interface UpdateFinishListener {
    public void onUpdateFinished();
}
