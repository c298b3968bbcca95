/*
 * Runnable that ends a failed SSO login by calling onSSOLoginFinished(false, null), so no
 * LoginResult reaches the callback.
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.SSOLoginCallBack;

/**
 * Reports failure with a null result after ssoLogin threw. The callback must accept null.
 */
final class SsoLoginFailureNotifier implements Runnable
{

    /**
     * Set once in the constructor; run calls it without a null check.
     */
    final SSOLoginCallBack callback;

    SsoLoginFailureNotifier(final SSOLoginCallBack ssoLoginCallBack)
    {
        super();
        this.callback = ssoLoginCallBack;
    }

    @Override
    public void run()
    {
        this.callback.onSSOLoginFinished(false, null);
    }
}
