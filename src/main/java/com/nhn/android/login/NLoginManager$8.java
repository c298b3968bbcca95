package com.nhn.android.login;

import com.nhn.android.login.callback.SSOLoginCallBack;

/**
 * Reports failure with a null result after ssoLogin threw. The callback must accept null.
 */
final class NLoginManager$8 implements Runnable
{

    final SSOLoginCallBack callback;

    NLoginManager$8(final SSOLoginCallBack ssoLoginCallBack)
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
