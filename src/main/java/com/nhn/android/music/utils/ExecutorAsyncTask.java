/*
 * Lets subclasses choose the thread pool their background work runs on.
 */
package com.nhn.android.music.utils;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import java.util.concurrent.ThreadPoolExecutor;

public abstract class ExecutorAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    public abstract ThreadPoolExecutor getExecutor();

    @SuppressLint("NewApi")
    public void executeCompat(Params... params) {
        // From API level 11 the task runs on the subclass's executor. Older platforms lack
        // executeOnExecutor, so they use plain execute and never call getExecutor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            super.executeOnExecutor(getExecutor(), params);
        } else {
            super.execute(params);
        }
    }
}
