/*
 * Read-only view of a track: id, bitrate id, URL and cached data.
 */
package com.nhn.android.music.playback.proxyserver;

public interface TrackToken {
    String getTrackId();

    int getBitrateId();

    String getUrl();

    CacheData getCacheData();
}
