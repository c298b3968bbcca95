/*
 * Base for asynchronous tasks whose work goes through one static executor with a single worker
 * thread, so tasks of every subclass run one at a time, in the order they were queued.
 */
package com.nhn.android.music.utils.cache;

import com.nhn.android.music.utils.ExecutorAsyncTask;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

abstract class BackgroundTask<Params, Progress, Result> extends ExecutorAsyncTask<Params,
        Progress, Result> {

    private static final ThreadFactory THREAD_FACTORY = new ThreadFactory() {
        private final AtomicInteger counter = new AtomicInteger(1);

        @Override
        public Thread newThread(Runnable runnable) {
            // Threads are named BackgroundTask#1, #2 and so on; the counter grows only when the
            // pool creates a new thread.
            return new Thread(runnable, BackgroundTask.class.getSimpleName() + "#" +
                    counter.getAndIncrement());
        }
    };

    /**
     * Capacity 1: while the worker is busy, one more task can wait here, and a task submitted
     * while both slots are full goes to REJECTION_POLICY, which drops it without running it.
     */
    private static final BlockingQueue<Runnable> WORK_QUEUE =
            new LinkedBlockingQueue<Runnable>(1);

    private static final ThreadPoolExecutor.DiscardPolicy REJECTION_POLICY =
            new ThreadPoolExecutor.DiscardPolicy();

    private static final ThreadPoolExecutor EXECUTOR = new ThreadPoolExecutor(1, 1, 1L,
            TimeUnit.SECONDS, WORK_QUEUE, THREAD_FACTORY, REJECTION_POLICY);

    @Override
    public ThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }
}
