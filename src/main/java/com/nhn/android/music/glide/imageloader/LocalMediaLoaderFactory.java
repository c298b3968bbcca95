/*
 * Registers LocalMediaLoader with Glide: each build returns a new stateless loader, and teardown
 * has nothing to release because the factory holds no state.
 */
package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import java.io.InputStream;

public class LocalMediaLoaderFactory implements ModelLoaderFactory<LocalMediaSource, InputStream> {
    @Override
    public ModelLoader<LocalMediaSource, InputStream> build(MultiModelLoaderFactory multiFactory) {
        return new LocalMediaLoader();
    }

    @Override
    public void teardown() {

    }
}
