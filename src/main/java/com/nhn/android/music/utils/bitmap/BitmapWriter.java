/*
 * Compresses a bitmap into a stream. A fixed format is used when one is given; otherwise bitmaps
 * with alpha become PNG and opaque ones become JPEG.
 */
package com.nhn.android.music.utils.bitmap;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class BitmapWriter {

    private static final String TAG = "a";

    private Bitmap.CompressFormat format;
    private int quality;

    public BitmapWriter() {
        this(null, 90);
    }

    public BitmapWriter(Bitmap.CompressFormat format, int quality) {
        this.format = format;
        this.quality = quality;
    }

    /**
     * Returns true once compress has been called; the result that compress reports is not passed
     * on.
     */
    public boolean write(Bitmap bitmap, OutputStream out) {
        bitmap.compress(chooseFormat(bitmap), quality, out);
        return true;
    }

    private Bitmap.CompressFormat chooseFormat(Bitmap bitmap) {
        if (format != null) {
            return format;
        }
        if (bitmap.hasAlpha()) {
            return Bitmap.CompressFormat.PNG;
        }
        return Bitmap.CompressFormat.JPEG;
    }
}
