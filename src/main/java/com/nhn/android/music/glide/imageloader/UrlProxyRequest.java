/*
 * Factory that gives Glide StreamSession loaders for ImageSourceInfo models, all sharing one
 * OkHttp client unless another one is injected.
 */
package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import java.io.InputStream;

import okhttp3.OkHttpClient;
/**
 * API 호출 후 이미지 경로를 응답으로 제공받는 경우
 */

public class UrlProxyRequest implements ModelLoaderFactory<ImageSourceInfo, InputStream> {
    private static volatile okhttp3.Call.Factory sharedClient;
    private okhttp3.Call.Factory client;

    public UrlProxyRequest() {
        this(getSharedClient());
    }

    public UrlProxyRequest(okhttp3.Call.Factory client) {
        this.client = client;
    }

    private static okhttp3.Call.Factory getSharedClient() {
        // The volatile field is checked again inside the class lock, so concurrent first calls
        // still create only one OkHttpClient.
        if (sharedClient == null) {
            synchronized (UrlProxyRequest.class) {
                if (sharedClient == null) {
                    sharedClient = new OkHttpClient();
                }
            }
        }

        return sharedClient;
    }

    @Override
    public com.bumptech.glide.load.model.ModelLoader<ImageSourceInfo, InputStream> build(MultiModelLoaderFactory factories) {
        // Each build makes a new loader, but all of them reuse the same client and its connection
        // pool.
        return new StreamSession(client);
    }

    @Override
    public void teardown() {

    }
}
