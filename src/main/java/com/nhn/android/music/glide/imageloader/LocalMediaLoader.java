package com.nhn.android.music.glide.imageloader;

import android.support.annotation.Nullable;

import com.bumptech.glide.load.b.aj;
import com.bumptech.glide.load.b.ak;
import com.bumptech.glide.load.f;

import java.io.InputStream;

/**
 * 로컬 미디어 loader
 */
public class LocalMediaLoader implements aj<LocalMediaSource, InputStream> {
    @Nullable
    @Override
    public ak<InputStream> a(LocalMediaSource imageSource, int width, int height, f options) {
        return new ak<>(new LocalMediaKey(imageSource.path), new LocalMediaFetcher(imageSource));
    }

    @Override
    public boolean a(LocalMediaSource imageSource) {
        return true;
    }
}
