/*
 * Model loader for ImageSourceInfo that picks a fetcher by source type. Local media gets embedded
 * artwork, local files get a content-resolver stream, music and cloud albums get a
 * lookup-then-download MediaRequest, and everything else is fetched directly with OkHttp. Apart
 * from local media, the cache key is the model's fetcher URL.
 */
package com.nhn.android.music.glide.imageloader;

import android.content.ContentResolver;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.load.data.StreamLocalUriFetcher;
import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Options;
import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.utils.UriUtils;

import java.io.InputStream;

/**
 * API 호출 후 이미지 Uri를 파싱하는 코드가 포함된 경우
 */

public class StreamSession implements ModelLoader<ImageSourceInfo, InputStream> {
    private final okhttp3.Call.Factory client;

    public StreamSession(okhttp3.Call.Factory client) {
        this.client = client;
    }

    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull ImageSourceInfo model, int width, int height, @NonNull Options options) {
        String url = model.getUrl();

        switch (model.getType()) {
            case LOCAL_MEDIA:
                return new ModelLoader.LoadData<>(new LocalMediaKey(url), new LocalMediaFetcher(new LocalMediaSource(url)));
            case LOCAL_FILE:
                ContentResolver contentResolver = MusicApplication.getAppContext().getContentResolver();
                return new ModelLoader.LoadData<>(model.getFetcher(), new StreamLocalUriFetcher(contentResolver, UriUtils.parseUri(model.getUrl())));
            case MUSIC_ALBUM:
                // Keying on the lookup URL rather than the final image URL lets a cache hit skip
                // the lookup request entirely.
                return new ModelLoader.LoadData<>(model.getFetcher(), new MediaRequest(client, model, new ThumbnailUrlParser()));
            case CLOUD_ALBUM:
                // If signing failed in ImageSourceInfo.create, the fetcher here is the plain
                // original URL, and the lookup runs against that URL.
                return new ModelLoader.LoadData<>(model.getFetcher(), new MediaRequest(client, model, new AlbumUrlParser()));
            default:
                return new ModelLoader.LoadData<>(model.getFetcher(),
                        new com.bumptech.glide.integration.okhttp3.OkHttpStreamFetcher(client, model.getFetcher()));
        }
    }

    @Override
    public boolean handles(@NonNull ImageSourceInfo model) {
        return true;
    }
}
