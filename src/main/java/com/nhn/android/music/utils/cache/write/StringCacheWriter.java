/*
 * Writes one string to a disk-cache output stream as UTF-8 bytes and then closes the stream. It
 * returns false only when the write raises an IOException.
 */
package com.nhn.android.music.utils.cache.write;

import com.nhn.android.music.utils.IoUtils;
import com.nhn.android.music.utils.Logger2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * 문자열을 디스크 캐시로 쓰기위한 CacheWriter
 */
public class StringCacheWriter implements CacheWriter<OutputStream> {

    private final String text;

    public StringCacheWriter(String text) {
        this.text = text;
    }

    @Override
    public boolean write(OutputStream os) {
        try {
            // text must be non-null; UTF-8 encoding matches StringStreamDecoder, so reading the
            // entry back yields the same string.
            byte[] textBytes = text.getBytes(Charset.forName("UTF-8"));
            os.write(textBytes);

        } catch (IOException e) {
            Logger2.e("DiskCacheStringWriter", e.getMessage());
            return false;
        } finally {
            IoUtils.closeQuietly(os);
        }
        return true;
    }
}
