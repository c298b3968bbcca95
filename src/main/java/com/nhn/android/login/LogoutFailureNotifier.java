/*
 * Runnable that, when run, reports a failed logout to its callback through onLogoutResult(false).
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Sends a failed onLogoutResult on the UI thread after logout threw an exception.
 */
final class LogoutFailureNotifier implements Runnable
{

    /**
     * Captured at construction and read in run without a check, so a null callback makes run
     * throw.
     */
    final LogoutEventCallBack callback;

    LogoutFailureNotifier(final LogoutEventCallBack logoutEventCallBack)
    {
        super();
        this.callback = logoutEventCallBack;
    }

    @Override
    public void run()
    {
        this.callback.onLogoutResult(false);
    }
}
