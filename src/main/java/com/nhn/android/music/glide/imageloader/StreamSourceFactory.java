package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.b.al;
import com.bumptech.glide.load.b.ar;

import java.io.InputStream;

import okhttp3.aj;

public class StreamSourceFactory implements al<String, InputStream> {
    private static volatile okhttp3.g sharedClient;
    private okhttp3.g client;

    public StreamSourceFactory() {
        this(getSharedClient());
    }

    public StreamSourceFactory(okhttp3.g client) {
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
    public com.bumptech.glide.load.b.aj<String, InputStream> a(ar factories) {
        return new StreamSource(client);
    }

    @Override
    public void a() {

    }
}
