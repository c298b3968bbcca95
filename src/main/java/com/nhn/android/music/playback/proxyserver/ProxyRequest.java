/*
 * Request seen by stream content writers: a content type and a resource spec.
 */
package com.nhn.android.music.playback.proxyserver;

public interface ProxyRequest {
    ProxyContentType getContentType();

    ProxyRequestSpec getResource();
}
