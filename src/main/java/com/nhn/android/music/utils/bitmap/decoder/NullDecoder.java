/*
 * Fallback decoder for keys that are not a content URI, an audio file or a storage path. Every
 * decode ends in null, so such keys can load only from the caches.
 */
package com.nhn.android.music.utils.bitmap.decoder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.nhn.android.music.utils.ImageLoadOptions;
import com.nhn.android.music.utils.imagekey.ImageKey;

class NullDecoder extends BitmapDecoder<ImageKey> {

    public static BitmapDecoder<ImageKey> getInstance() {
        return NullDecoderHolder.INSTANCE;
    }

    @Override
    public Bitmap decodeInternal(ImageKey source, BitmapFactory.Options opts,
                          ImageLoadOptions iopts, boolean format) {
        return null;
    }
}
