/*
 * Writes one Bitmap to a disk-cache output stream through a BitmapWriter and reports whether that
 * write succeeded.
 */
package com.nhn.android.music.utils.cache.write;

import android.graphics.Bitmap;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.bitmap.BitmapWriter;

import java.io.OutputStream;

/**
 * bitmap을 disk cache에 쓰기 위한 StreamWriter
 */
public class BitmapCacheWriter implements CacheWriter<OutputStream> {

    // bitmap을 stream에 쓰기 위한 헬퍼 객체
    private BitmapWriter compressor = new BitmapWriter();
    private Bitmap bitmap;

    public BitmapCacheWriter(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public boolean write(OutputStream os) {
        // The stream is closed in finally, so it is closed on success, on a false result and when
        // an exception is thrown.
        try {
            return compressor.write(bitmap, os);
        } finally {
            IoUtils.closeQuietly(os);
        }
    }
}
