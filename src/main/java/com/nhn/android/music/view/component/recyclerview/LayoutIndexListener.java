/*
 * Callback interface with a single no-argument layout index notification.
 */
package com.nhn.android.music.view.component.recyclerview;

public interface LayoutIndexListener {

    public void onLayoutIndexInitialized();
}
