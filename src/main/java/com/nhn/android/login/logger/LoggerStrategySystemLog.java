/*
 * Prints every log call to standard output as "[tag] message", with the same format for all
 * levels; write ignores its priority. Unlike the other strategies, it has no shared instance and
 * is created with new.
 */
package com.nhn.android.login.logger;

public class LoggerStrategySystemLog implements Logger.ILoggerStrategy {
	private static final LoggerStrategyNoLog noLog = new LoggerStrategyNoLog();
	
	public void d(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void i(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void e(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void v(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void w(String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}

	public void write(int priority, String tag, String msg) {
		System.out.println("[" + tag + "] " + msg);
	}
}
