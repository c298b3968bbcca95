/*
 * Application subclass exposing shared public fields; its Handler is created in the constructor,
 * so it binds to the looper of the thread that builds the application.
 */
package com.nhn.android.baseapi;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.preference.PreferenceManager;

public class DefaultApplication extends Application
{
	protected static Context appContext = null;
	public SQLiteDatabase database = null;
	public PreferenceManager preferences = null;
	public Handler handler;
	
	public DefaultApplication() {
		handler = new Handler();
	}

}
