package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.b.ar;
import com.bumptech.glide.load.b.al;

import java.io.InputStream;

import okhttp3.aj;

/**
 * API 호출 후 이미지 경로를 응답으로 제공받는 경우
 */

public class UrlProxyRequest implements al<ImageSourceInfo, InputStream> {
    private static volatile okhttp3.g sharedClient;
    private okhttp3.g client;

    public UrlProxyRequest() {
        this(getSharedClient());
    }

    public UrlProxyRequest(okhttp3.g client) {
        this.client = client;
    }

    private static okhttp3.g getSharedClient() {
        if (sharedClient == null) {
            synchronized (UrlProxyRequest.class) {
                if (sharedClient == null) {
                    sharedClient = new aj();
                }
            }
        }

        return sharedClient;
    }

    @Override
    public com.bumptech.glide.load.b.aj<ImageSourceInfo, InputStream> a(ar factories) {
        return new StreamSession(client);
    }

    @Override
    public void a() {

    }
}
