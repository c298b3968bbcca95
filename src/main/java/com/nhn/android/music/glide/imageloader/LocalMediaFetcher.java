/*
 * Loads the picture embedded in a local media file by asking MediaMetadataRetriever for it and
 * handing the bytes to Glide as an in-memory stream. Files without artwork fail the load.
 */
package com.nhn.android.music.glide.imageloader;

import android.media.MediaMetadataRetriever;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LocalMediaFetcher implements DataFetcher<InputStream> {
    private final LocalMediaSource source;

    public LocalMediaFetcher(LocalMediaSource source) {
        this.source = source;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback<? super InputStream> callback) {
        // The retriever is released on every path, including after a successful callback and when
        // setDataSource throws. A runtime exception from setDataSource leaves loadData without
        // calling either callback.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(source.path);
            final byte[] artwork = retriever.getEmbeddedPicture();
            if (artwork != null) {
                InputStream stream = new ByteArrayInputStream(artwork);
                callback.onDataReady(stream);
                return;
            }
        } finally {
            try {
                retriever.release();
            } catch (IOException e) {
                // release() throws on newer platforms; the artwork is already read by then
            }
        }
        // Reached only when the file has no embedded picture.
        callback.onLoadFailed(new Exception());
    }

    /**
     * Nothing needs freeing, because the stream wraps a byte array. Loading also finishes before
     * loadData returns, so cancel has nothing to stop.
     */
    @Override
    public void cleanup() {
    }

    @Override
    public void cancel() {
    }

    @NonNull
    @Override
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }

    @NonNull
    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
