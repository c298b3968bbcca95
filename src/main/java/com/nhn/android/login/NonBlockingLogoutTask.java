/*
 * Callable that wraps NLoginManager.logout so it can run off the calling thread; the context and
 * callback are captured at construction and passed through unchanged.
 */
package com.nhn.android.login;

import android.content.Context;

import com.nhn.android.login.callback.LogoutEventCallBack;
import com.nhn.android.login.logger.Logger;

import java.util.concurrent.Callable;

/**
 * Background body for nonBlockingLogout. It always yields true, and any error is only logged.
 */
final class NonBlockingLogoutTask implements Callable<Boolean>
{

    final Context context;
    final LogoutEventCallBack callback;

    NonBlockingLogoutTask(final Context context, final LogoutEventCallBack logoutEventCallBack)
    {
        this.context = context;
        this.callback = logoutEventCallBack;
    }

    @Override
    public Boolean call() throws Exception
    {
        try
        {
            // logout reports its own failures through the callback, so this catch rarely fires.
            NLoginManager.logout(this.context, this.callback);
        } catch (Exception e)
        {
            // Any Exception stops here after a warning and a stack log, so a future on this task
            // still completes normally.
            Logger.warn("LoginManager", "Exception occurs at nonBlockingLogout(), e:" + e.getMessage());
            Logger.logException(e);
        }
        return true;
    }
}
