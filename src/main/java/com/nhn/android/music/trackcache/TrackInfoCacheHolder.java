/*
 * Holds the single TrackInfoCache, created when this class is first initialized.
 */
package com.nhn.android.music.trackcache;

class TrackInfoCacheHolder {
    static final TrackInfoCache instance = new TrackInfoCache();
}
