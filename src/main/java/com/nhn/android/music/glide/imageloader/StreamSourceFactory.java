/*
 * Builds StreamSource loaders that share one OkHttp client: either the one passed in or a
 * process-wide client created on first use.
 */
package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import java.io.InputStream;

import okhttp3.OkHttpClient;
public class StreamSourceFactory implements ModelLoaderFactory<String, InputStream> {
    private static volatile okhttp3.Call.Factory sharedClient;
    private okhttp3.Call.Factory client;

    public StreamSourceFactory() {
        this(getSharedClient());
    }

    public StreamSourceFactory(okhttp3.Call.Factory client) {
        this.client = client;
    }

    /**
     * Double-checked locking on the volatile field creates the client only once. The monitor is
     * UrlProxyRequest.class, but the field belongs to this class, so this client is separate from
     * UrlProxyRequest's.
     */
    private static okhttp3.Call.Factory getSharedClient() {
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
    public com.bumptech.glide.load.model.ModelLoader<String, InputStream> build(MultiModelLoaderFactory factories) {
        return new StreamSource(client);
    }

    @Override
    public void teardown() {

    }
}
