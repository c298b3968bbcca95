package com.nhn.android.music.playback.proxyserver;

import okhttp3.Request;

class ProxyRequestSpec {

    private String url;

    private Request request;

    ProxyRequestSpec(String url) {
        this.url = url;
    }

    /**
     * The one-argument constructor leaves request null, so getRequest callers must expect null.
     */
    ProxyRequestSpec(String url, Request request) {
        this.url = url;
        this.request = request;
    }

    public Request getRequest() {
        return request;
    }

    public String getUrl() {
        return url;
    }

    /**
     * For local contents (mp3, ncf, image) the url is the file's path.
     */
    public String getPath() {
        return url;
    }

    /**
     * The Range header forwarded from the player's request, or null when there is none.
     */
    public String getRange() {
        return request != null ? request.header("Range") : null;
    }
}
