/*
 * Told whether the observed view became visible or hidden.
 */
package com.nhn.android.music.view.component;

public interface VisibilityListener {

    void onVisible(boolean visible);
}
