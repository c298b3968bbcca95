package com.nhn.android.login;

import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Sends a successful onLogoutResult on the UI thread once the logout request has returned.
 */
final class NLoginManager$3 implements Runnable
{

    final LogoutEventCallBack callback;

    NLoginManager$3(final LogoutEventCallBack logoutEventCallBack)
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
