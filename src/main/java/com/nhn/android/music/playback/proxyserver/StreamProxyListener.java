/*
 * Callbacks for a streamed response identified by command and track id, and for a response served
 * from CacheData.
 */
package com.nhn.android.music.playback.proxyserver;

import com.nhn.android.music.playback.StreamingBitrate;

public interface StreamProxyListener {
    void onStreamResponse(int cmdId, int trackId, String url, ProxyContentType contentType, StreamingBitrate bitrate);

    void onCacheResponse(String url, ProxyContentType contentType, StreamingBitrate bitrate, CacheData cacheData);
}
