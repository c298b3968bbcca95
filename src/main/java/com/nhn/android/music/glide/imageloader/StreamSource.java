package com.nhn.android.music.glide.imageloader;

import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.load.b.aj;
import com.bumptech.glide.load.b.ak;
import com.bumptech.glide.load.b.x;
import com.bumptech.glide.load.f;
import com.nhn.android.music.glide.AuthGlideUrl;
import com.nhn.android.music.utils.ImageSource;
import com.nhn.android.music.utils.UriUtils;

import java.io.InputStream;

public class StreamSource implements aj<String, InputStream> {
    private okhttp3.g client;

    public StreamSource(okhttp3.g client) {
        this.client = client;
    }

    @Nullable
    @Override
    public ak<InputStream> a(@NonNull String model, int width, int height, @NonNull f options) {
        Uri uri = UriUtils.parseUri(model);
        ImageSource.Type type = ImageSource.Type.find(uri);

        switch (type) {
            case NDRIVE_THUMBNAIL:
                return new ak<>(new AuthGlideUrl(model), new MediaRequest(client, new ImageSourceInfo(model, type, new AuthGlideUrl(model))));
            case LOCAL_MEDIA:
                return new ak<>(new LocalMediaKey(model), new LocalMediaFetcher(new LocalMediaSource(model)));
        }

        return new ak<>(new x(model), new com.bumptech.glide.integration.okhttp3.b(client, new x(model)));
    }

    @Override
    public boolean a(String model) {
        return !TextUtils.isEmpty(model);
    }
}
