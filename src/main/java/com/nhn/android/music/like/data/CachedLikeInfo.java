/*
 * Wraps a LikeInfo with its cache key and its creation time, so LikeInfoCache can treat entries
 * older than ten minutes as missing.
 */
package com.nhn.android.music.like.data;

public class CachedLikeInfo {
    private final String key;
    private final LikeInfo info;
    private final long createdAt;

    public CachedLikeInfo(String key, LikeInfo info) {
        this.key = key;
        this.info = info;

        createdAt = System.currentTimeMillis();
    }

    public LikeInfo getInfo() {
        return info;
    }

    public String getKey() {
        return key;
    }

    public boolean isExpired() {
        // An entry expires after more than 600000 ms; one exactly 600000 ms old is still valid.
        return System.currentTimeMillis() - createdAt > 10 * 60 * 1000; // 10 min
    }
}
