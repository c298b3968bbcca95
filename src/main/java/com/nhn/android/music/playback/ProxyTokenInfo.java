/*
 * Immutable TrackToken holding only a track id and a URL; the bitrate id is always 0 and the cache
 * data always null.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.playback.proxyserver.CacheData;
import com.nhn.android.music.playback.proxyserver.TrackToken;

public class ProxyTokenInfo implements TrackToken {
    private final String trackId;
    private final String url;

    public ProxyTokenInfo(String trackId, String url) {
        this.trackId = trackId;
        this.url = url;
    }

    @Override
    public String getTrackId() {
        return trackId;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        // Prints both fields quoted, e.g. ProxyTokenInfo{id='12', url='u'}, with null fields
        // printed as null.
        final StringBuffer sb = new StringBuffer("ProxyTokenInfo{");
        sb.append("id='").append(trackId).append('\'');
        sb.append(", url='").append(url).append('\'');
        sb.append('}');
        return sb.toString();
    }

    @Override
    public int getBitrateId() {
        return 0;
    }

    @Override
    public CacheData getCacheData() {
        // No cache data is attached, so callers of getCacheData must handle null.
        return null;
    }
}
