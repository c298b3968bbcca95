/*
 * Callback whose boolean argument is the login state after a change.
 */
package com.nhn.android.music.controller;

/**
 * Registered with LogInHelper.addLoginStateListener: hears every change of the login state.
 */
public interface LoginStateListener {
    void onLoginStateChanged(boolean loggedIn);
}
