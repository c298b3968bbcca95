/*
 * Holds image decode and cache settings. An instance comes from the default constructor (defaults
 * via reset), from a builder (field-by-field copy), or from obtain, which takes one from a pool,
 * resets it and marks it pooled. copy and clone make shallow copies through Object.clone, so the
 * transformation reference is shared.
 */
package com.nhn.android.music.utils;

public class ImageLoadOptions implements Cloneable {

    private int maxWidth;
    private int maxHeight;
    /**
     * Defaults to 1 in reset and in the builder.
     */
    private int sampleSize;
    private boolean skipCache;
    private boolean cacheEnabled;
    private boolean resizeEnabled;
    private boolean lowQuality;
    private boolean noAnimation;
    private boolean centerCrop;
    private boolean progressive;
    /**
     * True only for instances handed out by obtain; reset clears it before the pool sets it again.
     */
    private boolean pooled;
    /**
     * reset does not touch this and the builder constructor does not set it, so a reset instance
     * keeps its earlier value.
     */
    private boolean keepInMemory;
    private boolean placeholderSet;
    private int defaultDrawableResId;
    private DividerDecoration transformation;

    /**
     * Delegates to copy, which never throws; because the class implements Cloneable, super.clone
     * succeeds.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return copy();
    }

    public ImageLoadOptions() {
        reset();
    }

    /**
     * Defaults are sampleSize 1 with cache and resize enabled; the other flags are false, the
     * sizes and resource id 0 and the transformation null.
     */
    final void reset() {
        maxWidth = 0;
        maxHeight = 0;
        sampleSize = 1;
        skipCache = false;
        cacheEnabled = true;
        resizeEnabled = true;
        lowQuality = false;
        noAnimation = false;
        centerCrop = false;
        progressive = false;
        placeholderSet = false;
        pooled = false;
        defaultDrawableResId = 0;
        transformation = null;
    }

    /**
     * Copies every builder field; pooled and keepInMemory keep the Java default false.
     */
    public ImageLoadOptions(ImageLoadOptionsBuilder builder) {
        maxWidth = builder.maxWidth;
        maxHeight = builder.maxHeight;
        sampleSize = builder.sampleSize;
        skipCache = builder.skipCache;
        cacheEnabled = builder.cacheEnabled;
        resizeEnabled = builder.resizeEnabled;
        lowQuality = builder.lowQuality;
        noAnimation = builder.noAnimation;
        centerCrop = builder.centerCrop;
        progressive = builder.progressive;
        placeholderSet = builder.placeholderSet;
        defaultDrawableResId = builder.defaultDrawableResId;
        transformation = builder.transformation;
    }

    /**
     * Fresh instance used by the pool when it has none to reuse.
     */
    static ImageLoadOptions create() {
        return new ImageLoadOptions();
    }

    final void setPooled(boolean pooled) {
        this.pooled = pooled;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setMaxHeight(int maxHeight) {
        this.maxHeight = maxHeight;
    }

    public void setSampleSize(int sampleSize) {
        this.sampleSize = sampleSize;
    }

    public void setDefaultDrawableResId(int defaultDrawableResId) {
        this.defaultDrawableResId = defaultDrawableResId;
    }

    public void setSkipCache(boolean skipCache) {
        this.skipCache = skipCache;
    }

    /**
     * Sets a square bound: width and height both equal size.
     */
    public void setImageSize(int size) {
        this.maxWidth = size;
        this.maxHeight = size;
    }

    public int getMaxWidth() {
        return maxWidth;
    }

    public int getMaxHeight() {
        return maxHeight;
    }

    public int getSampleSize() {
        return sampleSize;
    }

    public boolean isCacheEnabled() {
        return cacheEnabled;
    }

    public boolean isResizeEnabled() {
        return resizeEnabled;
    }

    public boolean isKeepInMemory() {
        return keepInMemory;
    }

    public void setKeepInMemory(boolean enabled) {
        this.keepInMemory = enabled;
    }

    public void setLowQuality(boolean lowQuality) {
        this.lowQuality = lowQuality;
    }

    public boolean hasPlaceholder() {
        return placeholderSet;
    }

    /**
     * Always returns a reset instance marked pooled, whether reused or new.
     */
    public static ImageLoadOptions obtain() {
        return ImageLoadOptionsPool.acquire();
    }

    /**
     * The shallow copy also carries the pooled and keepInMemory flags.
     */
    public ImageLoadOptions copy() {
        ImageLoadOptions copiedOptions = null;
        try {
            copiedOptions = (ImageLoadOptions) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return copiedOptions;
    }
}
