/*
 * IStreamContent subtype that adds no methods; the MP3 and DRM writers implement it.
 */
package com.nhn.android.music.playback.proxyserver;

public interface ProxyStreamContent extends IStreamContent {
}
