/*
 * Callback that receives whether a background save succeeded; ObjectCache.save also sends false on
 * cancellation.
 */
package com.nhn.android.music.utils.cache;

public interface OnFinishedListener {
    void onFinished(boolean result);
}
