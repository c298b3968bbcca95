/*
 * Interface without defaults, so implementers supply both methods; result can be null when the
 * login failed with an exception.
 */
package com.nhn.android.login.callback;

import com.nhn.android.login.data.LoginResult;

/**
 * Callback of a login with the saved login information: called once before and once after it.
 */
public interface SSOLoginCallBack {

	void onSSOLoginStarted();

	void onSSOLoginFinished(boolean success, LoginResult result);
}
