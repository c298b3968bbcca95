/*
 * Fixed set of content categories for the proxy code, ending with UNKNOWN.
 */
package com.nhn.android.music.playback.proxyserver;

public enum ProxyContentType {
    NAVER_MUSIC_STREAMING,

    NCF,
    NAVER_MUSIC_MP3,

    MUSICIAN_LEAGUE,
    MUSICIAN_LEAGUE_DOWNLOAD,

    NDRIVE_STREAMING,
    NDRIVE_DOWNLOAD,

    ETC_LOCAL_MUSIC,

    URL_PROXY,
    
    LOCAL_IMAGE_PROVIDER,

    UNKNOWN;

    /**
     * Same as toString, which is not overridden here, so URL_PROXY yields "URL_PROXY".
     */
    public String getUniqueName() {
        return toString();
    }
}
