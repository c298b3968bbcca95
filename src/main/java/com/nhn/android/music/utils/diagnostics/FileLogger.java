/*
 * Appends each log line that passes the level filter to an hourly text file in a logs directory on
 * external storage. The constructor creates the app directory and then its logs subdirectory. Each
 * log call builds the current hour's file name, creates the file if needed, opens it in append
 * mode as UTF-8, writes one line and closes it. Errors while writing are reported to Timber at
 * verbose level instead of being thrown.
 */
package com.nhn.android.music.utils.diagnostics;

import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;

import com.nhn.android.music.utils.IoUtils;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 파일에 로그를 남기는 로거.
 * 매시간마다 로그 파일이 생성이 되고 외부 저장소의 logs 디렉터리 아래에 저장된다.
 * 각 로그는 저장될때 해당 로그가 어떤 상황인지 알수 있도록 시간, 로그 레벨, 로그 테그 등의
 * 검색 단서가 포함된다.
 */
public class FileLogger extends LevelFilterLogger {

    private final File logDir;

    private final static String TAG = "d";

    public FileLogger(int minLevel) {
        super(minLevel);

        // mkdir creates only one level, so the parent directory is made before the logs directory
        // inside it.
        File nDir = externalDir();
        if (!nDir.exists()) {
            nDir.mkdir();
        }

        logDir = logsDir(nDir);
        if (!logDir.exists()) {
            logDir.mkdir();
        }
    }

    private File externalDir() {
        return new File(Environment.getExternalStorageDirectory() + "/TuneBox/");
    }

    private File logsDir(File nDir) {
        return new File(nDir, "logs");
    }

    private String hourStamp() {
        // Each call within the same hour yields the same name, so all lines from that hour share
        // one file.
        return new SimpleDateFormat("yyyyMMdd-HH", Locale.getDefault()).format(new Date());
    }

    private String timestamp() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
    }

    private String fileName() {
        StringBuilder logFile = new StringBuilder();
        logFile.append(hourStamp());

        // With suffix "player" the name becomes the hour stamp plus "-player.log"; a null or empty
        // suffix gives the hour stamp plus ".log".
        String suffix = getFileSuffix();
        if (suffix != null && suffix.length() > 0) {
            logFile.append("-").append(suffix);
        }

        logFile.append(".log");

        return logFile.toString();
    }

    @Override
    protected void log(int priority, String tag, @NonNull String message, Throwable t) {

        File logFile;
        PrintWriter out = null;
        try {

            logFile = new File(logDir, fileName());
            logFile.createNewFile(); // 기존에 파일이 있는 경우 false 반환하고, 없는 경우 새로 생성한다.

            if (logFile.exists()) {
                OutputStreamWriter outputStreamWriter =
                        new OutputStreamWriter(new FileOutputStream(logFile, true), "UTF-8");
                out = new PrintWriter(new BufferedWriter(outputStreamWriter));

                // Each line has the form <timestamp>:<LEVEL>/<tag> <message>.
                out.append(timestamp());
                out.append(":");
                out.append(levelName(priority));
                out.append("/");
                out.append(tag);
                out.append(" ");
                out.append(message);
                out.append("\n");

                out.flush();
            }
        } catch (Exception e) {
            timber.log.Timber.v(e, "Error while logging into file %s", e.getLocalizedMessage());
        } finally {
            IoUtils.closeQuietly(out);
        }
    }

    private String levelName(int priority) {
        switch (priority) {
            case Log.VERBOSE:
                return "VERBOSE";
            case Log.DEBUG:
                return "DEBUG";
            case Log.INFO:
                return "INFO";
            case Log.WARN:
                return "WARN";
            case Log.ERROR:
                return "ERROR";
            case Log.ASSERT:
                return "ASSERT";
        }

        // Priorities outside the six Android levels are written as their number.
        return String.valueOf(priority);
    }

    /**
     * Subclasses can override this to add a suffix to the hourly file name; null or empty means no
     * suffix.
     */
    protected String getFileSuffix() {
        return null;
    }
}
