/*
 * Turns an input stream into a Bitmap through BitmapFactory, using the options given at
 * construction. The stream is closed once decoding ends, whether it succeeds or throws.
 */
package com.nhn.android.music.utils.cache.decode;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nhn.android.music.utils.IoUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * bitmap을 디코딩하기 위한 StreamDecoder
 */
public class BitmapStreamDecoder implements StreamDecoder {

    private BitmapFactory.Options options;

    @Override
    public Object decode(InputStream in) throws IOException {
        // Forwards to decodeStream, so the result is a Bitmap or null.
        return decodeStream(in);
    }

    public BitmapStreamDecoder(BitmapFactory.Options options) {
        this.options = options;
    }

    /**
     * stream으로 부터 bitmap을 얻는다.
     * 각각 알맞게 scale을 해서 불러오기 위해서 options로 bound값을 넣어줄수 있다.
     */
    public Bitmap decodeStream(InputStream in) throws IOException, OutOfMemoryError {
        // A null stream gives null without touching the options.
        if (in == null) {
            return null;
        }

        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            // Closed in finally, so callers must not reuse the stream after decoding, even when it
            // fails.
            IoUtils.closeQuietly(in);
        }
    }
}
