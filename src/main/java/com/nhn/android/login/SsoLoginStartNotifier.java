/*
 * Runnable that forwards one onSSOLoginStarted call to the callback it was built with; it carries
 * no data.
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.SSOLoginCallBack;

/**
 * Sends onSSOLoginStarted on the UI thread before any login attempt.
 */
final class SsoLoginStartNotifier implements Runnable
{

    final SSOLoginCallBack callback;

    SsoLoginStartNotifier(final SSOLoginCallBack ssoLoginCallBack)
    {
        super();
        this.callback = ssoLoginCallBack;
    }

    @Override
    public void run()
    {
        this.callback.onSSOLoginStarted();
    }
}
