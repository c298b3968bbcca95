/*
 * Callback reporting whether something is now toggled on.
 */
package com.nhn.android.music.view.component;

public interface ToggleListener {
    void onToggle(boolean isToggled);
}
