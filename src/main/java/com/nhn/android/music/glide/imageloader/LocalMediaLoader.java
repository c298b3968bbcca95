/*
 * Glide model loader for LocalMediaSource that ignores the requested size and options. It pairs a
 * LocalMediaKey for the path with a LocalMediaFetcher.
 */
package com.nhn.android.music.glide.imageloader;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.model.ModelLoader;

import com.bumptech.glide.load.Options;
import java.io.InputStream;

/**
 * 로컬 미디어 loader
 */
public class LocalMediaLoader implements ModelLoader<LocalMediaSource, InputStream> {
    @Nullable
    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(LocalMediaSource imageSource, int width, int height, Options options) {
        return new ModelLoader.LoadData<>(new LocalMediaKey(imageSource.path), new LocalMediaFetcher(imageSource));
    }

    @Override
    public boolean handles(LocalMediaSource imageSource) {
        // No source is filtered out here; failures surface only when the fetcher runs.
        return true;
    }
}
