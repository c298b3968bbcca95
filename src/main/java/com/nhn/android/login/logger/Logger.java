/*
 * Routes every log call through one static strategy that can be swapped at runtime. The default
 * discards everything, and the enable and disable methods switch to logcat, to file logging or
 * back to silence. The level methods forward to whichever strategy is current.
 */
package com.nhn.android.login.logger;

/**
 * Strategy 디자인패턴으로 로그 출력 방식을 바꾼다.
 * 기본 전략은 아무것도 출력하지 않는다.
 */
public class Logger {
	private static ILoggerStrategy strategy;
	static {
		strategy = LoggerStrategyNoLog.getInstance(); // 기본전략 : 출력되지않음
	}
	
	
	/**
	 * log4j를 이용해 파일에 로그를 남긴다.
	 * @throws Exception 
	 */
	public static void enableFileLog(String file, long filesize, int numBackupFiles) throws Exception {
		LoggerStrategyFSLog fslog = LoggerStrategyFSLog.initLog4j();
		fslog.configureFileLog(file, filesize, numBackupFiles);
		// The strategy is replaced only after configuration succeeds, so an exception from
		// initLog4j or configureFileLog leaves the previous strategy in place.
		strategy = fslog;
	}
	
	/**
	 * 로그캣에 로그를 남긴다.
	 */
	public static void enableLogcat() {
		strategy = LoggerStrategyLog.getInstance();
	}
	
	/**
	 * 로그를 남기지 않는다. 
	 */
	public static void disableLogging() {
		strategy = LoggerStrategyNoLog.getInstance();
	}
	
	public static void logException(Exception e) {
		if (e == null)
			return;
		
		// A null exception is ignored; otherwise one error line holds toString and one more
		// follows for each stack frame, all tagged "Exception".
		error("Exception", e.toString());

		StackTraceElement[] stes = e.getStackTrace();

		for (int i = 0; i < stes.length; i++)
			error("Exception", stes[i].toString());
	}

	public static void error(String TAG, String log) {
		strategy.e(TAG, log);
	}
	
	public static void warn(String TAG, String log) {
		strategy.w(TAG, log);
	}
	
	public static void info(String TAG, String log) {
		strategy.i(TAG, log);
	}

	public static void debug(String TAG, String log) {
		strategy.d(TAG, log);
	}

	public interface ILoggerStrategy {
		void d(String tag, String msg);
		void e(String tag, String msg);
		void i(String tag, String msg);
		void v(String tag, String msg);
		void w(String tag, String msg);
		void write(int priority, String tag, String msg);
	}
}
