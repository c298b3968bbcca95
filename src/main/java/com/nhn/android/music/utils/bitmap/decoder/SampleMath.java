/*
 * Size math for downsampled decoding. It fits a target box to the image's aspect ratio, then picks
 * the largest power-of-two sample size that keeps the decoded image at least that large.
 */
package com.nhn.android.music.utils.bitmap.decoder;

/**
 * sample size를 계산한다. 2의 n승으로
 */
public class SampleMath {

    /**
     * For a 1000x500 image and a 200x100 target, both ratios are 5. n doubles from 1 to 2 to 4 and
     * stops before 8, which exceeds 5, so the result is 4.
     */
    public static int computeInSampleSize(int width, int height,
            int targetWidth, int targetHeight) {

        final double widthRatio = (double) width / (double) targetWidth;
        final double heightRatio = (double) height / (double) targetHeight;
        final double ratio = Math.min(widthRatio, heightRatio);

        float n = 1.0f;
        while (n * 2 <= ratio) {
            n *= 2;
        }

        return (int) n;
    }

    public static int computeScaledSize(int maxSize, int otherMaxSize, int size,
            int otherSize) {
        if (maxSize == 0 && otherMaxSize == 0) {
            return size;
        }

        if (maxSize == 0) {
            return (int) (size * (otherMaxSize / (double) otherSize));
        }

        if (otherMaxSize == 0) {
            return maxSize;
        }

        double ratio = otherSize / (double) size;
        if ((maxSize * ratio) > otherMaxSize) {
            return (int) (otherMaxSize / ratio);
        } else {
            return maxSize;
        }
    }
}
