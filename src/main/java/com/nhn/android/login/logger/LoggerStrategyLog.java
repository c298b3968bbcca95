/*
 * Sends each log call straight to Android logcat at the matching level, with the caller's tag
 * prefixed by a fixed label and LoginDefine.SVC. The constructor is private, so callers reach the
 * single shared instance through getInstance.
 */
package com.nhn.android.login.logger;

import android.util.Log;

import com.nhn.android.login.LoginDefine;

public class LoggerStrategyLog implements Logger.ILoggerStrategy {
	private static final LoggerStrategyLog INSTANCE = new LoggerStrategyLog();

	private LoggerStrategyLog(){};
	
	public static LoggerStrategyLog getInstance(){
		return INSTANCE;
	}
	
	public void d(String TAG, String log) {
		Log.d("NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}

	public void e(String TAG, String log) {
		Log.e("NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}

	public void v(String TAG, String log) {
		Log.v("NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}
	
	public void w(String TAG, String log) {
		Log.w("NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}
	
	public void i(String TAG, String log) {
		Log.i("NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}

	public void write(int priority, String TAG, String log) {
		Log.println(priority, "NaverLogin|" + LoginDefine.SVC + "|" + TAG, log);
	}
}
