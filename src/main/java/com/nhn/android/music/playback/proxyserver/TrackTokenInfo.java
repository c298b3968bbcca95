/*
 * Describes one track to the proxy: id, bitrate, URL, instant-play info, playback limits, cache
 * flags and creation time. The constructor is package-private, so tokens are made through
 * TrackTokenInfoBuilder. Every field is final except cacheData, which setCacheData can replace
 * later.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.NaverInstantPlayInfo;
import com.nhn.android.music.playback.StreamingBitrate;

public class TrackTokenInfo implements TrackToken {
    private static final String TAG = "ac";

    private final String trackId;

    private final StreamingBitrate bitrate;

    /**
     * url
     */
    private final String url;

    /**
     * 즉시 재생 정보
     */
    private final NaverInstantPlayInfo instantPlay;

    /**
     * 1분 재생 제한 여부
     */
    private final boolean oneMinuteLimited;

    /**
     * 로컬 캐시 가능 여부
     */
    private final boolean localCacheable;

    /**
     * 로컬 캐시 사용 여부
     */
    private final boolean useLocalCache;

    /**
     * 생성 시각
     */
    private final long timeStamp;

    /**
     * 캐시 데이터.
     */
    private CacheData cacheData;

    /**
     * timeStamp is stored as given; the builder passes the current time in milliseconds at build
     * time.
     */
    TrackTokenInfo(String id, StreamingBitrate bitrate, String url, NaverInstantPlayInfo playInfo,
                   boolean oneMinuteLimited, boolean localCacheable, boolean useLocalCache, long timeStamp,
                   CacheData cacheData) {
        this.trackId = id;
        this.bitrate = bitrate;
        this.url = url;
        this.instantPlay = playInfo;
        this.oneMinuteLimited = oneMinuteLimited;
        this.localCacheable = localCacheable;
        this.useLocalCache = useLocalCache;

        this.timeStamp = timeStamp;
        this.cacheData = cacheData;
    }

    @Override
    public String getTrackId() {
        return trackId;
    }

    @Override
    public int getBitrateId() {
        // Delegates to the bitrate, so a null bitrate fails here; the builder defaults it to
        // BITRATE_UNDEFINED.
        return bitrate.getId();
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public CacheData getCacheData() {
        return cacheData;
    }

    /**
     * The only field that can change after construction; getCacheData returns whatever was set
     * last.
     */
    public void setCacheData(CacheData cacheData) {
        this.cacheData = cacheData;
    }

    @Override
    public String toString() {
        // Lists every field except cacheData, and instantPlay is printed through its own toString.
        final StringBuffer sb = new StringBuffer("TrackTokenInfo{");
        sb.append("id='").append(trackId).append('\'');
        sb.append(", bitrate=").append(bitrate);
        sb.append(", url='").append(url).append('\'');
        sb.append(", instantPlay=").append(instantPlay);
        sb.append(", isOneMinuteLimited=").append(oneMinuteLimited);
        sb.append(", localCacheable=").append(localCacheable);
        sb.append(", useLocalCache=").append(useLocalCache);
        sb.append(", timeStamp=").append(timeStamp);
        sb.append('}');
        return sb.toString();
    }

    public StreamingBitrate getBitrate() {
        return bitrate;
    }

    public boolean isOneMinuteLimited() {
        return oneMinuteLimited;
    }

    public boolean isLocalCacheable() {
        return localCacheable;
    }

    public boolean isUseLocalCache() {
        return useLocalCache;
    }
}
