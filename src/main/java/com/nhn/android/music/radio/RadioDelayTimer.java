/*
 * Fires a one-shot callback on the main thread once a delay has passed. The callback can read back
 * the source id and index given to schedule. schedule replaces any pending run and posts this
 * Runnable, run rechecks the wall clock before calling back, and cancel removes the post and
 * resets the state.
 */
package com.nhn.android.music.radio;

import android.os.Handler;
import android.os.Looper;

public class RadioDelayTimer implements Runnable {

    private boolean running = false;
    private int mode;
    private int sourceId;
    private int index;
    /**
     * Wall-clock time in ms at which run may call back; 0 means idle, so a run arriving after
     * cancel does nothing.
     */
    private long deadline;
    private Handler handler = new Handler(Looper.getMainLooper());
    private RadioDelayTimerCallback callback;

    /**
     * delay 경과 후 콜백을 호출하도록 예약
     */
    public void schedule(int mode, int id, int index, RadioDelayTimerCallback callback, long delay) {
        if (running)
            cancel();

        this.mode = mode;
        this.sourceId = id;
        this.index = index;
        this.callback = callback;

        long current = System.currentTimeMillis();
        running = true;
        deadline = current + delay;
        handler.postDelayed(this, deadline - current);
    }

    public int getSourceId() {
        return sourceId;
    }

    public int getIndex() {
        return index;
    }

    public void cancel() {
        callback = null;

        handler.removeCallbacks(this);
        deadline = 0;
        running = false;
        sourceId = 0;
        index = 0;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void run() {
        if (deadline != 0) {
            long current = System.currentTimeMillis();
            if (deadline > current) {
                // When woken early, the timer reposts itself for the time left: with deadline 4000
                // and now 3900, it runs again after 100 ms.
                handler.postDelayed(this, Math.max(0, deadline - current));
            } else {
                running = false;
                if (callback != null)
                    callback.onTimerFinished(this);
            }
        }
    }
}
