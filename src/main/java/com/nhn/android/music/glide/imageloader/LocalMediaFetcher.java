package com.nhn.android.music.glide.imageloader;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.a.c;
import com.bumptech.glide.load.a.d;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

public class LocalMediaFetcher implements c<InputStream> {
    private final LocalMediaSource source;

    public LocalMediaFetcher(LocalMediaSource source) {
        this.source = source;
    }

    @Override
    public void a(Priority priority, d<? super InputStream> callback) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.path);
            final byte[] artwork = retriever.getEmbeddedPicture();
            if (artwork != null) {
                InputStream stream = new ByteArrayInputStream(artwork);
                callback.a(stream);
                return;
            }
        } finally {
            retriever.release();
        }
        callback.a(new Exception());
    }

    @Override
    public void a() {
    }

    @Override
    public void b() {
    }

    @NonNull
    @Override
    public Class<InputStream> c() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource d() {
        return DataSource.LOCAL;
    }
}
