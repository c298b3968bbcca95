/*
 * Exposes three per-context flags (activated, deactivated, screen on) that AppStateHelper reads,
 * sets and clears as it works out app state.
 */
package com.nhn.android.system;

import android.content.Context;

public interface AppStateController {
    public void setActivated(Context context, boolean yes);
    public boolean isActivated();

    public void setDeactivated(Context context, boolean yes);
    public boolean isDeactivated();

    void setScreenOn(Context context, boolean yes);
    public boolean isScreenOn();
}
