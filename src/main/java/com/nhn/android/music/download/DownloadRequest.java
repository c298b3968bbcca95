package com.nhn.android.music.download;

/**
 * Queue entry: path is the key into DownloadedTrackList; drm sets deletion handling.
 */
public class DownloadRequest {

    public String path;

    public boolean drm;

}
