/*
 * Callback that receives the boolean outcome of a download check once it completes.
 */
package com.nhn.android.music.utils;

public interface DownloadCheckListener {
    public void onDownloadCheckCompleted(boolean result);
}
