/*
 * Callback interface that hands a received Intent to onReceive.
 */
package com.nhn.android.login.callback;

import android.content.Intent;

public interface CustomTabsListener {
	
	public void onReceive(Intent intent);
}
