/*
 * Runnable that reports onLogoutResult(true); it checks nothing itself, so whoever posts it has
 * already decided that the logout succeeded.
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Sends a successful onLogoutResult on the UI thread once the logout request has returned.
 */
final class LogoutSuccessNotifier implements Runnable
{

    final LogoutEventCallBack callback;

    LogoutSuccessNotifier(final LogoutEventCallBack logoutEventCallBack)
    {
        super();
        this.callback = logoutEventCallBack;
    }

    @Override
    public void run()
    {
        this.callback.onLogoutResult(true);
    }
}
