/*
 * Base connection callback whose three hooks only write debug logs, and only when
 * LoginDefine.DEVELOPER_VERSION is set. Subclasses override these hooks and call super first, so
 * the same logging runs before their own handling.
 */
package com.nhn.android.login.connection.callback;

import com.nhn.android.login.LoginDefine;
import com.nhn.android.login.data.ResponseData;
import com.nhn.android.login.logger.Logger;

public class CommonConnectionCallBack {
	
	public void onRequestStart() {
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("CommonConnectionCallBack", "onRequestStart()");
		}
	}
	
	public void onResult(ResponseData res) {
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("CommonConnectionCallBack", "onResult() res:" + res);
		}
	}
	
	public void onException(Exception e) {
		if(LoginDefine.DEVELOPER_VERSION) {
			Logger.debug("CommonConnectionCallBack", "onExceptionOccured() " + e.getMessage());
		}	
	}

}
