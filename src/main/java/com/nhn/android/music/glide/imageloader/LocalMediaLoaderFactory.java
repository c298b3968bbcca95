package com.nhn.android.music.glide.imageloader;

import com.bumptech.glide.load.b.aj;
import com.bumptech.glide.load.b.al;
import com.bumptech.glide.load.b.ar;

import java.io.InputStream;

public class LocalMediaLoaderFactory implements al<LocalMediaSource, InputStream> {
    @Override
    public aj<LocalMediaSource, InputStream> a(ar multiFactory) {
        return new LocalMediaLoader();
    }

    @Override
    public void a() {

    }
}
