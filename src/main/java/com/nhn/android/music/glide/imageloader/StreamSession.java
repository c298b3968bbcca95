package com.nhn.android.music.glide.imageloader;

import android.content.ContentResolver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.a.s;
import com.bumptech.glide.load.b.aj;
import com.bumptech.glide.load.b.ak;
import com.bumptech.glide.load.f;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.UriUtils;

import java.io.InputStream;

/**
 * API 호출 후 이미지 Uri를 파싱하는 코드가 포함된 경우
 */

public class StreamSession implements aj<ImageSourceInfo, InputStream> {
    private final okhttp3.g client;

    public StreamSession(okhttp3.g client) {
        this.client = client;
    }

    @Nullable
    @Override
    public ak<InputStream> a(@NonNull ImageSourceInfo model, int width, int height, @NonNull f options) {
        String url = model.getUrl();

        switch (model.getType()) {
            case LOCAL_MEDIA:
                return new ak<>(new LocalMediaKey(url), new LocalMediaFetcher(new LocalMediaSource(url)));
            case LOCAL_FILE:
                ContentResolver contentResolver = MusicApplication.getAppContext().getContentResolver();
                return new ak<>(model.getFetcher(), new s(contentResolver, UriUtils.parseUri(model.getUrl())));
            case MUSIC_ALBUM:
                return new ak<>(model.getFetcher(), new MediaRequest(client, model, new ThumbnailUrlParser()));
            case CLOUD_ALBUM:
                return new ak<>(model.getFetcher(), new MediaRequest(client, model, new AlbumUrlParser()));
            default:
                return new ak<>(model.getFetcher(),
                        new com.bumptech.glide.integration.okhttp3.b(client, model.getFetcher()));
        }
    }

    @Override
    public boolean a(@NonNull ImageSourceInfo model) {
        return true;
    }
}
