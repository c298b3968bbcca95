/*
 * Loads track info for a media id and supplies the key it is cached under.
 */
package com.nhn.android.music.trackcache;

public interface TrackLoader {
    TrackInfo loadTrack(String mediaId);
    String getCacheKey();
}
