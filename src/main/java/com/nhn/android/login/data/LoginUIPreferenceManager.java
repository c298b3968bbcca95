/*
 * Preference helper whose two setters each store a given id under one key of the parent's PREF_KEY
 * set, LAST_SUCCESS_SIMPLE_ID or LAST_TRY_SIMPLE_ID, through that key's setValue.
 */
package com.nhn.android.login.data;

import android.content.Context;

public class LoginUIPreferenceManager extends LoginDefaultPreferenceManager {

	public LoginUIPreferenceManager(Context context) {
		super(context);
	}

	public void setLastSuccessSimpleId(String simpleId) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_SUCCESS_SIMPLE_ID.setValue(simpleId);
	}

	public void setLastTrySimpleId(String simpleId) {
		LoginDefaultPreferenceManager.PREF_KEY.LAST_TRY_SIMPLE_ID.setValue(simpleId);
	}
}
