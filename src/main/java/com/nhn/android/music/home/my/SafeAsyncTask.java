/*
 * AsyncTask base that runs on its own bounded thread pool, sized to the processor count plus one
 * with a 64-slot queue shared by all subclasses, and uses the platform's default executor when
 * that queue is full.
 */
package com.nhn.android.music.home.my;

import android.os.AsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

abstract class SafeAsyncTask<Params, Progress, Result>
        extends AsyncTask<Params, Progress, Result> {
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * With 4 processors the pool has 5 threads as both core and maximum, so extra tasks wait in
     * the queue.
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    private static final int MAXIMUM_POOL_SIZE = CORE_POOL_SIZE;
    private static final ThreadFactory THREAD_FACTORY =
            new SafeAsyncTaskThreadFactory();
    private static final int KEEP_ALIVE = 1;
    private static final int QUEUE_CAPACITY = 64;
    private static final BlockingQueue<Runnable> POOL_WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(QUEUE_CAPACITY);

    /**
     * Core and maximum sizes are equal, so KEEP_ALIVE applies to no thread.
     */
    static final ThreadPoolExecutor THREAD_POOL_EXECUTOR = new ThreadPoolExecutor(
            CORE_POOL_SIZE, MAXIMUM_POOL_SIZE, KEEP_ALIVE, TimeUnit.SECONDS,
            POOL_WORK_QUEUE, THREAD_FACTORY);

    // Uses the bounded pool while its queue has room, otherwise the default executor.
    void executeSafely(Params... params) {
        // With 64 tasks already queued this check fails and the task goes to the default executor
        // instead.
        if (QUEUE_CAPACITY > POOL_WORK_QUEUE.size()) {
            super.executeOnExecutor(THREAD_POOL_EXECUTOR, params);
        } else {
            super.execute(params);
        }
    }
}
