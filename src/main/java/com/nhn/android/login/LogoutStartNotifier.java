/*
 * Runnable that forwards a single onLogoutStart call to the callback it was built with; it carries
 * no result.
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Sends onLogoutStart on the UI thread. The callback must not be null.
 */
final class LogoutStartNotifier implements Runnable
{

    final LogoutEventCallBack callback;

    LogoutStartNotifier(final LogoutEventCallBack logoutEventCallBack)
    {
        super();
        this.callback = logoutEventCallBack;
    }

    @Override
    public void run()
    {
        this.callback.onLogoutStart();
    }
}
