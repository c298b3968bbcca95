/*
 * Stream helpers: a quiet close, reading a Reader fully into a String, and copying an InputStream
 * to an OutputStream in 4 KB chunks with a byte count. copyToInt wraps copy and narrows the count
 * to int.
 */
package com.nhn.android.music.utils;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.nio.charset.Charset;

public class IoUtils {

    private static final String TAG = "ao";
    public static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Null is ignored and any Exception is swallowed; IncompatibleClassChangeError is an Error, so
     * it needs its own catch and is logged.
     */
    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception ignore) {
        } catch (IncompatibleClassChangeError e) {
            Logger2.error(TAG, e.getLocalizedMessage());
        }
    }

    /**
     * Reads 1024-char chunks until -1 and closes the reader even on failure; an empty reader gives
     * "".
     */
    public static String readString(Reader source) throws IOException {
        try {
            StringWriter writer = new StringWriter();

            char[] buffer = new char[1024];
            int count;
            while ((count = source.read(buffer)) != -1) {
                writer.write(buffer, 0, count);
            }
            return writer.toString();
        } finally {
            closeQuietly(source);
        }
    }

    /**
     * Returns -1 when more than Integer.MAX_VALUE bytes were copied, e.g. 3 GB; neither stream is
     * closed here.
     */
    public static int copyToInt(InputStream in, OutputStream out) throws IOException {
        long size = copy(in, out);
        if (size > Integer.MAX_VALUE) {
            return -1;
        }
        return (int) size;
    }

    public static long copy(InputStream in, OutputStream out) throws IOException {
        return copyBuffered(in, out, new byte[1024 * 4]);
    }

    /**
     * Reads until end of stream into the caller's buffer and returns the total bytes written.
     */
    public static long copyBuffered(InputStream in, OutputStream out,
                                    byte[] buffer) throws IOException {
        long count = 0;
        for (int n; (n = in.read(buffer)) != -1;) {
            out.write(buffer, 0, n);
            count += n;
        }
        return count;
    }

}
