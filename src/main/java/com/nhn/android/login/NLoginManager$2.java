package com.nhn.android.login;

import com.nhn.android.login.callback.LogoutEventCallBack;

/**
 * Sends onLogoutStart on the UI thread. The callback must not be null.
 */
final class NLoginManager$2 implements Runnable
{

    final LogoutEventCallBack callback;

    NLoginManager$2(final LogoutEventCallBack logoutEventCallBack)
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
