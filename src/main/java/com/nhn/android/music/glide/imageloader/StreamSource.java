/*
 * Model loader for plain string URLs. NDRIVE_THUMBNAIL addresses are downloaded with
 * authentication through MediaRequest, local media paths yield embedded artwork, and any other
 * string is fetched directly with OkHttp.
 */
package com.nhn.android.music.glide.imageloader;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.Options;
import com.nhn.android.music.glide.AuthGlideUrl;
import com.nhn.android.music.utils.ImageSource;
import com.nhn.android.music.utils.UriUtils;

import java.io.InputStream;

public class StreamSource implements ModelLoader<String, InputStream> {
    private okhttp3.Call.Factory client;

    public StreamSource(okhttp3.Call.Factory client) {
        this.client = client;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull String model, int width, int height, @NonNull Options options) {
        Uri uri = UriUtils.parseUri(model);
        ImageSource.Type type = ImageSource.Type.find(uri);

        switch (type) {
            case NDRIVE_THUMBNAIL:
                // With no parser, MediaRequest downloads the AuthGlideUrl itself and sends that
                // URL's headers.
                return new ModelLoader.LoadData<>(new AuthGlideUrl(model), new MediaRequest(client, new ImageSourceInfo(model, type, new AuthGlideUrl(model))));
            case LOCAL_MEDIA:
                return new ModelLoader.LoadData<>(new LocalMediaKey(model), new LocalMediaFetcher(new LocalMediaSource(model)));
        }

        // Every other type, including the album types that ImageSourceInfo treats specially, is
        // fetched here as a plain URL.
        return new ModelLoader.LoadData<>(new GlideUrl(model), new com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher(client, new GlideUrl(model)));
    }

    @Override
    public boolean handles(String model) {
        // Null and empty strings are declined, which leaves them to Glide's other loaders.
        return !TextUtils.isEmpty(model);
    }
}
