/*
 * Abstract base with a default onLogoutStart that only writes a debug log, so a subclass needs to
 * implement just onLogoutResult.
 */
package com.nhn.android.login.callback;

import com.nhn.android.login.logger.Logger;

/**
 * Callback of a logout: onLogoutStart() before the request, onLogoutResult() after it.
 */
public abstract class LogoutEventCallBack {

	public void onLogoutStart() {
		Logger.debug("LogoutEventCallBack", "onLogoutStart()");
	}

	public abstract void onLogoutResult(boolean success);
}
