/*
 * Immutable event carrying one boolean flag, set at construction and read through isEnabled.
 */
package com.nhn.android.music.controller;

/**
 * Bus event posted after a login check: enabled when the login state changed.
 */
public class ToggleState {

    private final boolean enabled;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
