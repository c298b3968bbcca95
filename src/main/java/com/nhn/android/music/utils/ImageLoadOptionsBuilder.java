/*
 * Collects image-load settings in package-visible fields, which ImageLoadOptions reads directly
 * when build makes an instance. The constructor applies the same defaults as
 * ImageLoadOptions.reset.
 */
package com.nhn.android.music.utils;

public class ImageLoadOptionsBuilder {

    boolean skipCache;
    boolean cacheEnabled;
    boolean resizeEnabled;
    boolean lowQuality;
    boolean noAnimation;
    boolean centerCrop;
    boolean progressive;
    boolean placeholderSet;
    int maxWidth;
    int maxHeight;
    int sampleSize;
    int defaultDrawableResId;
    DividerDecoration transformation;

    public ImageLoadOptionsBuilder() {
        sampleSize = 1;
        skipCache = false;
        cacheEnabled = true;
        resizeEnabled = true;
        lowQuality = false;

        noAnimation = false;
        centerCrop = false;
        progressive = false;
        placeholderSet = false;
        transformation = null;
    }

    /**
     * Without this call, maxWidth and maxHeight stay 0.
     */
    public ImageLoadOptionsBuilder imageSize(int size) {
        this.maxWidth = size;
        this.maxHeight = size;
        return this;
    }

    /**
     * Each call returns a new independent options object, so the builder can be reused.
     */
    public ImageLoadOptions build() {
        return new ImageLoadOptions(this);
    }
}
