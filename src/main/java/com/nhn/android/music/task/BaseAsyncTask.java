/*
 * Base for background tasks that run one blocking job on AsyncTask's shared thread pool. Each
 * subclass starts a request in runInBackground and polls the synchronized running flag, and
 * clearState drops its references after delivery. startTask launches the job; when it is refused,
 * the task logs a thread dump and retries once after three seconds.
 */
package com.nhn.android.music.task;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nhn.android.music.utils.Logger2;
import com.nhncorp.nelo2.android.NeloLog;

import java.util.Set;
import java.util.concurrent.RejectedExecutionException;

public abstract class BaseAsyncTask extends AsyncTask<Void, Void, Void> {

    /**
     * Result code shared with subclasses; it starts at -1, and each subclass sets its own values.
     */
    protected int status = -1;

    private boolean running = false;
    private int retryCount = 0;

    @Override
    protected Void doInBackground(Void... params) {
        return executeTask(params);
    }

    protected Void executeTask(Void... params) {
        try {
            // Naming the worker thread after the concrete task makes thread dumps readable; a
            // failure to rename is ignored.
            Thread.currentThread().setName("AsyncTask " + this.getClass().getSimpleName());
        } catch (Exception ignored) {
        }

        return runInBackground();
    }


    @SuppressLint("NewApi")
    public void startTask() {
        try {
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            retryCount = 0;
        } catch (IllegalStateException exception) {
            Logger2.error("BaseAsyncTaskImpl", Log.getStackTraceString(exception));
            scheduleRetry();

        } catch (RejectedExecutionException exception) {
            // AsyncTask 에서 사용하는 ThreadPool 이 max size 보다 많이 실행되면
            // RejectedExecutionException 에러를 발생시킴
            Logger2.error("BaseAsyncTaskImpl", Log.getStackTraceString(exception));
            scheduleRetry();
        }
    }

    private void scheduleRetry() {
        retryCount++;
        Set<Thread> keySets = Thread.getAllStackTraces().keySet();

        StringBuilder builder = new StringBuilder();
        builder.append("AsyncTask execution failed, Thread pool is full - Retry:");
        builder.append(retryCount);
        builder.append("\n");
        for (Thread key : keySets) {
            if (key == null) {
                continue;
            }
            builder.append(key.toString());
            builder.append("\n");
            // Appending stops once the text passes 16 KB, so the last thread entry can push it
            // slightly over.
            if (builder.length() > 16 * 1024) {
                break;
            }
        }
        NeloLog.warn("NELO_ERROR_CODE.REJECTEDEXECUTIONEXCEPTION", builder.toString());

        System.gc();

        // retryCount is 1 after the first failure, so one retry is posted on the main looper. If
        // that retry fails, the count reaches 2 and no further attempt is made; a success resets
        // it to 0.
        if (2 > retryCount) {
            BaseAsyncTask task = this;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                task.restartTask();
            }, 3000L);
        }
    }

    private void restartTask() {
        startTask();
    }

    public synchronized void setRunning(boolean running) {
        this.running = running;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    protected abstract Void runInBackground();

    protected abstract void clearState();
}
