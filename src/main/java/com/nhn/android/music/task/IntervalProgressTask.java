/*
 * Calls onTick on the main thread repeatedly, once right away and then after each intervalMillis
 * sleep on a background thread, until stop() is called.
 */
package com.nhn.android.music.task;

import android.os.AsyncTask;

public abstract class IntervalProgressTask extends AsyncTask<Void, Void, Void> {
    private final long intervalMillis;

    private boolean running = true;

    @Override
    protected Void doInBackground(Void... params) {
        return runLoop(params);
    }

    @Override
    protected void onProgressUpdate(Void... values) {
        onTick(values);
    }

    public IntervalProgressTask(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    protected Void runLoop(Void... params) {
        while (running) {
            publishProgress();
            try {
                // An interrupt, such as one from cancel(true), only cuts this sleep short; the
                // loop ends only after stop().
                Thread.sleep(intervalMillis);
            } catch (InterruptedException ignored) {
            }
        }
        return null;
    }

    protected abstract void onTick(Void... values);
}
