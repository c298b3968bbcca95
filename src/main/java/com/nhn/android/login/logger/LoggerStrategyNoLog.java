/*
 * Discards every log call, since each method body is empty. The shared instance from getInstance
 * is Logger's default strategy and the one disableLogging restores.
 */
package com.nhn.android.login.logger;

public class LoggerStrategyNoLog implements Logger.ILoggerStrategy {
	private static final LoggerStrategyNoLog INSTANCE = new LoggerStrategyNoLog();
	
	public static Logger.ILoggerStrategy getInstance(){
		return INSTANCE;
	}
	
	public void d(String tag, String msg) {
	}

	public void i(String tag, String msg) {
	}

	public void e(String tag, String msg) {
	}

	public void v(String tag, String msg) {
	}

	public void w(String tag, String msg) {
	}

	public void write(int priority, String tag, String msg) {
		
	}
}
