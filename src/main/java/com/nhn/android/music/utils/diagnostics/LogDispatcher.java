/*
 * Routes debug, info, warn and error messages to NeloLog. While NeloLog is not yet initialised, it
 * holds them in a static map keyed by priority instead. flushPending later replays the held
 * entries through dispatch, which calls the same level methods so they reach NeloLog, and then
 * empties the map. Both queue and flushPending guard the map with its own monitor.
 */
package com.nhn.android.music.utils.diagnostics;

import android.support.annotation.NonNull;
import android.util.Log;

import com.nhncorp.nelo2.android.NeloLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 로그를 기록한다.
 * NeloLog가 초기화되기 전의 로그는 모아 두었다가 flushPending에서 전달한다.
 */
public class LogDispatcher {

    /**
     * LinkedHashMap keeps priorities in the order each was first queued; within a priority,
     * entries keep their arrival order.
     */
    private static final Map<Integer, List<PendingLog>> pendingLogs = new LinkedHashMap<>();

    private static void queue(int priority, String tag, String msg, Throwable error) {
        synchronized (pendingLogs) {
            List<PendingLog> list = pendingLogs.get(priority);
            if (list == null) {
                list = new ArrayList<>();
                pendingLogs.put(priority, list);
            }
            PendingLog log = new PendingLog(priority, tag, msg, error);
            list.add(log);
        }
    }

    public static void debug(String tag, String msg, Throwable throwable) {
        if (!NeloLog.isInit()) {
            queue(Log.DEBUG, tag, msg, throwable);
            return;
        }

        // With a throwable, the overload that takes it is used, so the error travels with the
        // message.
        if (throwable == null) {
            NeloLog.debug(tag, msg);
        } else {
            NeloLog.debug(throwable, tag, msg);
        }
    }

    public static void info(String tag, String msg, Throwable throwable) {
        if (!NeloLog.isInit()) {
            queue(Log.INFO, tag, msg, throwable);
            return;
        }

        if (throwable == null) {
            NeloLog.info(tag, msg);
        } else {
            NeloLog.info(throwable, tag, msg);
        }
    }

    public static void warn(String tag, String msg, Throwable throwable) {
        if (!NeloLog.isInit()) {
            queue(Log.WARN, tag, msg, throwable);
            return;
        }

        if (throwable == null) {
            NeloLog.warn(tag, msg);
        } else {
            NeloLog.warn(throwable, tag, msg);
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        if (!NeloLog.isInit()) {
            queue(Log.ERROR, tag, msg, throwable);
            return;
        }

        if (throwable == null) {
            NeloLog.error(tag, msg);
        } else {
            NeloLog.error(throwable, tag, msg);

        }
    }

    private static void dispatch(@NonNull PendingLog log) {
        if (!NeloLog.isInit()) {
            return;
        }

        // Only the four levels queued by the public methods are handled; any other value is
        // ignored.
        switch (log.level) {
            case Log.DEBUG:
                debug(log.tag, log.message, log.throwable);
                break;
            case Log.INFO:
                info(log.tag, log.message, log.throwable);
                break;
            case Log.WARN:
                warn(log.tag, log.message, log.throwable);
                break;
            case Log.ERROR:
                error(log.tag, log.message, log.throwable);
                break;
        }
    }

    public static void flushPending() {
        synchronized (pendingLogs) {
            if (pendingLogs.size() > 0) {
                // Iteration runs over a read-only view while the lock is held, so queue calls from
                // other threads wait until the pass and the clear finish.
                Map<Integer, List<PendingLog>> immutableCopy = Collections.unmodifiableMap(pendingLogs);

                // Replay is grouped by priority, not by time: if a WARN was queued before a DEBUG,
                // every WARN entry is sent before any DEBUG entry.
                for (int level : immutableCopy.keySet()) {
                    List<PendingLog> logs = immutableCopy.get(level);
                    if (logs == null) {
                        continue;
                    }

                    for (PendingLog log : logs) {
                        dispatch(log);
                    }
                }
                pendingLogs.clear();
            }
        }
    }
}
