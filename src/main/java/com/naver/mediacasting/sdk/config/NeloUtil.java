/*
 * Thin static wrappers that pass logger settings to native methods. Initialization takes server,
 * project and buffer settings plus a LogCallback, and returns the native result unchanged. The
 * other wrappers toggle logging and log-file sending and set the log level.
 */
package com.naver.mediacasting.sdk.config;

public class NeloUtil {

	public static boolean initializeLogger( String serverURL, String projectKey, String projectVersion, String packageNameAndPath, int maxLogBuffer, final LogCallback callback) {
		return nativeInitializeLogger( serverURL, projectKey, projectVersion, packageNameAndPath, maxLogBuffer, callback);
	}

	public static void setLoggerEnable( boolean bEnable ){
		nativeSetLoggerEnable( bEnable );
	}

	public static void setSendLogFile(boolean bEnable) {
		nativeSetSendLogFile( bEnable );
	}

	public static void setLogLevel( int nLevel) {
		nativeSetLogLevel( nLevel );
	}

	//native methods
	private static native boolean nativeInitializeLogger( String serverURL, String projectKey, String projectVersion, String packageNameAndPath, int maxLogBuffer, final LogCallback callback );
	private static native void nativeSetLoggerEnable( boolean bEnable );
	private static native void nativeSetSendLogFile(boolean bEnable );
	private static native void nativeSetLogLevel(int logLevel);

	/**
	 * Supplied by the caller and passed to the native layer by initializeLogger. One method takes
	 * a level and message, the other a file name and message.
	 */
	public interface LogCallback {
	    void reportLogMsg(int logLevel, String message);
	    void reportLogFile(String fileName, String message);
	}
}
