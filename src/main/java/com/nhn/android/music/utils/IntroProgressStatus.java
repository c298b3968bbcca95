/*
 * Process-wide holder of one progress value that forwards updates to a single listener.
 */
package com.nhn.android.music.utils;

import android.os.Handler;

public enum IntroProgressStatus {

    INSTANCE;

    int mProgress = 0;
    IntCallback mListener;
    /**
     * Bound to the looper of the thread that first touches INSTANCE; posted listener calls run
     * there.
     */
    private Handler mHandler = new Handler();

    public void setOnProgressListener(IntCallback callback) {
        this.mListener = callback;
        if (mListener != null) {
            mListener.onResult(mProgress);
        }
    }

    public void setProgress(int progress) {
        mProgress = progress;

        // The posted task reads mProgress when it runs, so rapid calls may each report only the
        // latest value.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onResult(mProgress);
                }
            }
        });
    }
}
