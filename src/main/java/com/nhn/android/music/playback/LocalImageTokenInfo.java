/*
 * Immutable TrackToken for a local image that carries an id, a URL and a MIME type. It reports
 * bitrate id 0 and no cache data, and toString prints all three fields.
 */
package com.nhn.android.music.playback;

import com.nhn.android.music.playback.proxyserver.CacheData;
import com.nhn.android.music.playback.proxyserver.TrackToken;

public class LocalImageTokenInfo implements TrackToken {
    private final String id;
    private final String url;
    private final String mimeType;

    public LocalImageTokenInfo(String id, String url, String mimeType) {
        this.id = id;
        this.url = url;
        this.mimeType = mimeType;
    }

    @Override
    public String getTrackId() {
        return this.id;
    }

    @Override
    public int getBitrateId() {
        // Fixed at 0 because this token offers no bitrate choice.
        return 0;
    }

    @Override
    public String getUrl() {
        return this.url;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    @Override
    public CacheData getCacheData() {
        return null;
    }

    @Override
    public String toString() {
        return new StringBuffer("LocalImageTokenInfo{").append("id=\'").append(this.id).append('\'').append(", url=\'").append(this.url).append('\'').append(", mimeType=\'").append(this.mimeType).append('\'').append('}').toString();
    }
}
