/*
 * Names each new pool thread with a running number from 1, such as "SafetyAsyncTask #1".
 */
package com.nhn.android.music.home.my;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class SafeAsyncTaskThreadFactory implements ThreadFactory {
    /**
     * AtomicInteger keeps the numbers unique when threads are created concurrently.
     */
    private final AtomicInteger threadNumber = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, "SafetyAsyncTask #" + threadNumber.getAndIncrement());
    }
}
