/*
 * Callback with a single boolean outcome, true meaning the user ended logged in.
 */
package com.nhn.android.music.controller;

/**
 * Hears how a login or logout that LogInHelper ran ended: whether the user is logged in afterwards.
 */
public interface LoginResultListener {
    void onLoginResult(boolean loggedIn);
}
