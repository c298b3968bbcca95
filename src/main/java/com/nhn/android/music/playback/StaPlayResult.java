/*
 * Pairs an optional key with a required StreamingTrackInfo, and two results are equal only when
 * both parts match.
 */
package com.nhn.android.music.playback;

import android.text.TextUtils;

public class StaPlayResult {
    private String key;
    private StreamingTrackInfo streamingContent;

    public StaPlayResult(String key, StreamingTrackInfo streamingContent) {
        // The content must be non-null so equals can rely on it; the key may be null.
        if (streamingContent == null) {
            throw new IllegalArgumentException("streamingContent == null");
        }
        this.key = key;
        this.streamingContent = streamingContent;
    }

    public String getKey() {
        return key;
    }

    public StreamingTrackInfo getStreamingContent() {
        return streamingContent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (!(o instanceof StaPlayResult)) {
            return false;
        }

        StaPlayResult other = (StaPlayResult)o;
        // TextUtils.equals treats two null keys as equal.
        if (!TextUtils.equals(key, other.getKey())) {
            return false;
        }
        // Content equality is left to StreamingTrackInfo.equals.
        if (streamingContent == null || !streamingContent.equals(other.getStreamingContent())) {
            return false;
        }
        return true;
    }
}
