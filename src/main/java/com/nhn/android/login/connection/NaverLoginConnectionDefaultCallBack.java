/*
 * Passes each login's start and result to SimpleIdData, using the Context given at construction.
 * Both overrides call the superclass handler first, so its own start and result handling runs
 * before the simple-id bookkeeping.
 */
package com.nhn.android.login.connection;

import android.content.Context;

import com.nhn.android.login.connection.callback.NaverLoginConnectionCallBack;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.data.SimpleIdData;

/**
 * Login callback of the login screens: announces the login start and, with the result, stores the
 * simple-login token and sends the login-finished broadcast.
 */
public class NaverLoginConnectionDefaultCallBack extends NaverLoginConnectionCallBack {
	/**
	 * The single Context both SimpleIdData calls receive; it is held for as long as this callback
	 * lives.
	 */
	private final Context context;

	public NaverLoginConnectionDefaultCallBack(Context context) {
		this.context = context;
	}

	@Override
	public void onRequestStart(LoginType loginType, String id) {
		super.onRequestStart(loginType, id);
		SimpleIdData.notifyLoginStarted(context, loginType, id);
	}

	@Override
	public void onResult(LoginType loginType, String id, LoginResult res) {
		super.onResult(loginType, id, res);
		// The true flag is passed on every result; how processLoginResult uses it is decided
		// there.
		SimpleIdData.processLoginResult(context, true, loginType, id, res);
	}
}
