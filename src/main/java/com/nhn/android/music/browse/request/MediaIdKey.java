/*
 * Request key that carries a bare media id, so an extracted id can be passed on to a request
 * factory.
 */
package com.nhn.android.music.browse.request;

public class MediaIdKey implements RequestKey {
    private final String mediaId;

    public MediaIdKey(String mediaId) {
        this.mediaId = mediaId;
    }

    @Override
    public String getKey() {
        return mediaId;
    }
}
