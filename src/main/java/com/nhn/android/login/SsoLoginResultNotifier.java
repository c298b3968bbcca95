/*
 * Runnable that passes a finished LoginResult to the callback and takes the success flag from the
 * result itself, so the flag and the result never disagree.
 */
package com.nhn.android.login;

import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.data.LoginResult;

/**
 * Sends the final result on the UI thread. The result must not be null, since isLoginSuccess is
 * read inside run.
 */
final class SsoLoginResultNotifier implements Runnable
{

    final SSOLoginCallBack callback;
    final LoginResult result;

    SsoLoginResultNotifier(final SSOLoginCallBack ssoLoginCallBack, final LoginResult loginResult)
    {
        super();
        this.callback = ssoLoginCallBack;
        this.result = loginResult;
    }

    @Override
    public void run()
    {
        // Example: a result whose isLoginSuccess() is false arrives as onSSOLoginFinished(false,
        // result), still carrying the full result.
        this.callback.onSSOLoginFinished(this.result.isLoginSuccess(), this.result);
    }
}
