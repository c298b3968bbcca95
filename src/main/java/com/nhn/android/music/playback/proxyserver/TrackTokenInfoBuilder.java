/*
 * Takes a track's id and URL up front and its optional settings through chainable setters. build
 * then creates a TrackTokenInfo stamped with the current time. Flags that are never set stay
 * false, and unset instant-play info stays null.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.NaverInstantPlayInfo;
import com.nhn.android.music.playback.StreamingBitrate;

public class TrackTokenInfoBuilder {

    private final String trackId;
    private final String url;

    /**
     * This default means tokens built without setBitrate still have a non-null bitrate for
     * getBitrateId.
     */
    private StreamingBitrate bitrate = StreamingBitrate.BITRATE_UNDEFINED;

    /**
     * instantPlay : 즉시 재생 정보
     */
    private NaverInstantPlayInfo instantPlay;

    /**
     * oneMinuteLimited : 1분 제한 여부
     */
    private boolean oneMinuteLimited;

    /**
     * localCacheable : 로컬 캐시 가능 여부
     */
    private boolean localCacheable;

    /**
     * useLocalCache : 로컬 캐시 사용 여부
     */
    private boolean useLocalCache;

    /**
     * 로컬 캐시된 음악 데이터 정보.
     */
    private CacheData cacheData;

    public TrackTokenInfoBuilder(String id, String url) {
        this.trackId = id;
        this.url = url;
    }

    /**
     * Passing null replaces the default and makes getBitrateId throw on the built token.
     */
    public TrackTokenInfoBuilder setBitrate(StreamingBitrate bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public TrackTokenInfoBuilder setInstantPlay(NaverInstantPlayInfo instantPlay) {
        this.instantPlay = instantPlay;
        return this;
    }

    public TrackTokenInfoBuilder setOneMinuteLimited(boolean isOneMinuteLimited) {
        this.oneMinuteLimited = isOneMinuteLimited;
        return this;
    }

    public TrackTokenInfoBuilder setLocalCacheable(boolean localCacheable) {
        this.localCacheable = localCacheable;
        return this;
    }

    public TrackTokenInfoBuilder setUseLocalCache(boolean useLocalCache) {
        this.useLocalCache = useLocalCache;
        return this;
    }

    /**
     * Each call creates a fresh token with a new timestamp, so the builder can be reused.
     */
    public TrackTokenInfo build() {
        return new TrackTokenInfo(trackId, bitrate, url, instantPlay, oneMinuteLimited, localCacheable, useLocalCache,
                System.currentTimeMillis(), cacheData);
    }
}
