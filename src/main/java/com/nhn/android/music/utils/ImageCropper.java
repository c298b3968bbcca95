/*
 * Turns encoded image bytes into a bitmap of exactly cropX by cropY by center-cropping. It first
 * reads only the bounds, then decodes with a power-of-two subsample. Next it scales so one side
 * matches the target and the other overflows, and finally draws the centered target-sized region
 * into an RGB_565 bitmap. Decode failures, exceptions and OutOfMemoryError all produce null.
 */
package com.nhn.android.music.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

import java.io.ByteArrayInputStream;

public class ImageCropper {

    public static Bitmap cropBitmap(byte[] bitmapByte, int cropX, int cropY) {
        return decodeAndCrop(bitmapByte, cropX, cropY);
    }

    public static Bitmap decodeAndCrop(byte[] bitmapByte, int cropX, int cropY) {
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(bitmapByte);
            BitmapFactory.Options getOption = new BitmapFactory.Options();
            getOption.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(in, null, getOption);
            in.close();

            // The full image is returned uncropped only when both target sides exceed the source.
            // If just one side does, the code goes on and scales up.
            if (cropX > getOption.outWidth && cropY > getOption.outHeight) {
                return decodeBitmap(bitmapByte);
            }

            float scaleX = (float) getOption.outWidth / (float) cropX;
            float scaleY = (float) getOption.outHeight / (float) cropY;

            // The smaller ratio picks the side that must fit exactly, while the other side
            // overflows and is cropped. For example, a 1000x500 source cropped to 100x100 gives
            // scaleX 10, scaleY 5 and fitScale 5.
            float fitScale = scaleX < scaleY ? scaleX : scaleY;

            int scalePower2;
            // Finds the smallest power of two not below fitScale, and halving it keeps the decoded
            // image larger than the target. For fitScale 5 the loop ends at 8, so the sample size
            // is 4.
            for (scalePower2 = 1; scalePower2 < fitScale; scalePower2 *= 2)
                ;
            scalePower2 = scalePower2 / 2;
            in = new ByteArrayInputStream(bitmapByte);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = scalePower2;
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null)
                return null;
            in.close();
            int width = 0, height = 0;
            // Continuing the example, decoding at sample 4 gives 250x125, and scaleY is smaller,
            // so the else branch runs. There width = 100 * 250 / 125 = 200 and height = 100. The
            // clamp to 1 keeps very thin images from producing a zero size.
            if (scaleX < scaleY) {
                height = cropX * options.outHeight / options.outWidth;

                if (height < 1) {
                    height = 1;
                }
                width = cropX;
            } else {
                width = cropY * options.outWidth / options.outHeight;

                if (width < 1) {
                    width = 1;
                }
                height = cropY;
            }
            Bitmap fitBitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (fitBitmap == null)
                return null;

            Bitmap croppedBitmap = Bitmap.createBitmap(cropX, cropY, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(croppedBitmap);

            int dx, dy;
            if (scaleX < scaleY) {
                dx = 0;
                // The offset centers the target window in the overflowing dimension. In the
                // example dx = (200 - 100) / 2 = 50, so the source window spans x 50 to 150.
                dy = (height - cropY) / 2;
            } else {
                dx = (width - cropX) / 2;
                dy = 0;
            }

            // take the centered cropX x cropY area of the fitted bitmap
            Rect from = new Rect(dx, dy, dx + cropX, dy + cropY);
            Rect to = new Rect(0, 0, cropX, cropY);
            canvas.drawBitmap(fitBitmap, from, to, new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            // Only croppedBitmap is returned, so the two intermediate bitmaps are recycled here to
            // free their pixels.
            bitmap.recycle();
            fitBitmap.recycle();

            return croppedBitmap;
        } catch (Exception e) {
            Logger2.error("Cropper", Log.getStackTraceString(e));
        } catch (OutOfMemoryError o) {
            Logger2.error("Cropper", "OutOfMemoryError");
        }

        return null;
    }

    /**
     * Decodes the whole image without resizing and returns null if decoding throws.
     */
    public static Bitmap decodeBitmap(byte[] bitmapByte) {
        Bitmap bitmap;
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(bitmapByte);
            bitmap = BitmapFactory.decodeStream(in);
            in.close();
            return bitmap;

        } catch (Exception e) {
            Logger2.error("Cropper", Log.getStackTraceString(e));
        }
        return null;
    }
}
