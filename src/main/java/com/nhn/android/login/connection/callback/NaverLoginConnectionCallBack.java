/*
 * Base callback for a login request identified by LoginType and id. Start and result are only
 * debug-logged when LoginDefine.DEVELOPER_VERSION is set, while exceptions go to
 * Logger.logException in every build.
 */
package com.nhn.android.login.connection.callback;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.LoginResult;
import com.nhn.android.login.data.LoginType;
import com.nhn.android.login.logger.Logger;

public class NaverLoginConnectionCallBack {
	
	private final String TAG = "NaverLoginConnectionCallBack";

	public void onRequestStart(LoginType loginType, String id) {
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "onRequestStart() loginType:" + loginType + ", id:" + id);
		}
	}
	
	public void onResult(LoginType loginType, String id, LoginResult res) {
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug(TAG, "-----onResult() loginType:" + loginType + ", id:"+ id);
			Logger.debug(TAG, "-----onResult() res:" + res);
			// This calls isLoginSuccess on res, so res must be non-null whenever the developer
			// flag is on.
			Logger.debug(TAG, "-----onResult() start, success?" + res.isLoginSuccess());
		}	
	}
		
	public void onException(Exception e) {
		Logger.logException(e);
	}
	
}
