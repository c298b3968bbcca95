/*
 * Byte-array helpers: one reads a stream to its end into memory, the other copies the tail of an
 * array from an offset.
 */
package com.nhn.android.music.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamUtils {

    public static byte[] readAllBytes(InputStream inputStream) {
        try {
            // Reads in 64 KiB chunks into a growable buffer. The stream is not closed here, so the
            // caller keeps ownership. An IOException during the read returns null and throws away
            // the bytes already read.
            int bufSize = 1024 * 64;
            ByteArrayOutputStream bos = new ByteArrayOutputStream(bufSize);
            byte[] buf = new byte[bufSize];

            int size = 0;

            while ((size = inputStream.read(buf, 0, buf.length)) != -1) {
                bos.write(buf, 0, size);
            }

            byte[] bytes = bos.toByteArray();
            return bytes;
        } catch (IOException e) {
            Logger2.error("Utility", "cached file not created!!");
            return null;
        }
    }

    public static byte[] copyFrom(byte[] bytes, int offset) {
        // Returns the bytes from offset to the end; for example, length 10 and offset 4 give 6
        // bytes. An offset past the length makes the size negative, and the allocation throws.
        byte[] newBuf = new byte[bytes.length - offset];
        System.arraycopy(bytes, offset, newBuf, 0, newBuf.length);

        return newBuf;
    }
}
