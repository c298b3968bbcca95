package com.nhn.android.login.logger;

/**
 * This is the contract every log output implements. write takes an android.util.Log priority.
 */
public interface Logger$ILoggerStrategy {
	void d(String tag, String msg);
	void e(String tag, String msg);
	void i(String tag, String msg);
	void v(String tag, String msg);
	void w(String tag, String msg);
	void write(int priority, String tag, String msg);
}
