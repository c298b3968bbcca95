package com.naver.mediacasting.sdk.config;

/**
 * Called from native logging with either a single message or a log file name and message.
 */
public interface NeloUtil$LogCallback {
    void reportLogMsg(int logLevel, String message);
    void reportLogFile(String fileName, String message);
}
