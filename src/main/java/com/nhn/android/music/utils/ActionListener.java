/*
 * Callback that receives a playback action name, such as those MediaButtonHandler dispatches.
 */
package com.nhn.android.music.utils;

public interface ActionListener {

    public void onAction(String action);
}
