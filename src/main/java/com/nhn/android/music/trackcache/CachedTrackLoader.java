/*
 * Returns track info from the shared cache when present, otherwise reads it through the loader.
 * The loader's cache key both selects the cache entry and serves as the media id.
 */
package com.nhn.android.music.trackcache;

public class CachedTrackLoader {
    private static final String TAG = "g";

    /**
     * setCacheKey must come before load, because the cache names its entry by that key and
     * validates the entry against it.
     */
    public static TrackInfo loadWithCache(TrackLoader trackLoader) {
        TrackInfoCache trackInfoCache = TrackInfoCache.isReady();
        trackInfoCache.setCacheKey(trackLoader.getCacheKey());

        TrackInfo trackInfo = trackInfoCache.load();

        if (trackInfo != null) {
            return trackInfo;
        }

        // Nothing cached: read the tags, keyed by the cache key.
        trackInfo = trackLoader.loadTrack(trackLoader.getCacheKey());
        return trackInfo;
    }
}
