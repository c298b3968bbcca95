/*
 * Callback for a cancel tap on a download queue row, given that row's entry.
 */
package com.nhn.android.music.mymusic.downloadqueue;

import com.nhn.android.music.model.entry.DownloadTrack;

public interface DownloadCancelListener {
    
    void onCancel(DownloadTrack downloadTrack);
    
}
