/*
 * Callable that wraps NLoginManager.ssoLogin so it can run on a background executor, with the
 * context and callback passed through unchanged.
 */
package com.nhn.android.login;

import android.content.Context;

import com.nhn.android.login.callback.SSOLoginCallBack;
import com.nhn.android.login.logger.Logger;

import java.util.concurrent.Callable;

/**
 * Background body for nonBlockingSsoLogin. It returns ssoLogin's result, or false if that throws.
 */
final class NonBlockingSsoLoginTask implements Callable<Boolean>
{

    final Context context;
    final SSOLoginCallBack callback;

    NonBlockingSsoLoginTask(final Context context, final SSOLoginCallBack ssoLoginCallBack)
    {
        this.context = context;
        this.callback = ssoLoginCallBack;
    }

    @Override
    public Boolean call()
    {
        try
        {
            return NLoginManager.ssoLogin(this.context, this.callback);
        } catch (Exception e)
        {
            Logger.warn("LoginManager", "Exception occurs at nonBlockingSsoLogin(), e:" + e.getMessage());
            Logger.logException(e);
        }
        // Reached only when ssoLogin threw, so false can mean an exception as well as a login that
        // ssoLogin reported as failed.
        return false;
    }

}
