/*
 * RequestOptions subclass that re-declares Glide's option setters with a MusicRequestOptions
 * return type and adds four app presets, so an option chain never drops back to the plain type and
 * loses the presets. Each override calls the superclass and casts the result. The presets pass
 * this object to static methods in GlideOptions and cast what comes back. MusicRequestBuilder
 * keeps its options in this type.
 */
package com.nhn.android.music.glide;

import android.graphics.Bitmap;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.FloatRange;
import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.imagekey.ImageKey;

/**
 * The {@link RequestOptions} subclass for the music app.
 */

@SuppressWarnings({"unused", "CheckResult"})
public final class MusicRequestOptions extends RequestOptions
        implements Cloneable{

    // Starts from Glide's empty option set. The builder fills it with apply(...) before adding a
    // setting.
    public MusicRequestOptions() {
    }

    /**
     * @see RequestOptions#sizeMultiplier(float)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions sizeMultiplier(@FloatRange(from = 0, to = 1) float sizeMultiplier) {
        // The cast holds because the superclass returns this object, or a clone of it when
        // autoClone is on, and cloning keeps the runtime class. For example, 0.5 on a 200x200
        // target loads at 100x100.
        return (MusicRequestOptions)super.sizeMultiplier(sizeMultiplier);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions onlyRetrieveFromCache(boolean enabled) {
        // When enabled, a load that misses both the memory and disk caches fails instead of
        // fetching from the source.
        return (MusicRequestOptions)super.onlyRetrieveFromCache(enabled);
    }

    /**
     * @see RequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions diskCacheStrategy(@NonNull DiskCacheStrategy strategy) {
        return (MusicRequestOptions)super.diskCacheStrategy(strategy);
    }

    /**
     * @see RequestOptions#priority(Priority)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions priority(@NonNull Priority priority) {
        // Orders this load against others waiting in Glide's queues.
        return (MusicRequestOptions)super.priority(priority);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions placeholder(@DrawableRes int resourceId) {
        return (MusicRequestOptions)super.placeholder(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions error(@DrawableRes int resourceId) {
        return (MusicRequestOptions)super.error(resourceId);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions skipMemoryCache(boolean enabled) {
        return (MusicRequestOptions)super.skipMemoryCache(enabled);
    }

    /**
     * @see RequestOptions#override(int, int)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions override(int width, int height) {
        return (MusicRequestOptions)super.override(width, height);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions override(int value) {
        // Uses one value for both sides, so override(100) equals override(100, 100).
        return (MusicRequestOptions)super.override(value);
    }

    /**
     * @see RequestOptions#signature(Key)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions signature(@NonNull Key signature) {
        return (MusicRequestOptions)super.signature(signature);
    }

    /**
     * @see RequestOptions#clone()
     */
    @Override
    @CheckResult
    public final MusicRequestOptions clone() {
        // The copy has its own settings and is unlocked, so it can be changed even after lock().
        return (MusicRequestOptions)super.clone();
    }

    /**
     * @see RequestOptions#set(Option, Object)
     */
    @Override
    @CheckResult
    @NonNull
    public final <T> MusicRequestOptions set(@NonNull Option<T> option,
                                             @NonNull T value) {
        // The value must match the option's type parameter, and it replaces any value already set
        // for that option.
        return (MusicRequestOptions)super.set(option, value);
    }

    /**
     * @see RequestOptions#decode(Class)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions decode(@NonNull Class<?> resourceClass) {
        return (MusicRequestOptions)super.decode(resourceClass);
    }

    /**
     * @see RequestOptions#format(DecodeFormat)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions format(@NonNull DecodeFormat decodeFormat) {
        return (MusicRequestOptions)super.format(decodeFormat);
    }

    /**
     * @see RequestOptions#downsample(DownsampleStrategy)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions downsample(@NonNull DownsampleStrategy strategy) {
        // Controls how the source is downsampled before transformations run.
        return (MusicRequestOptions)super.downsample(strategy);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions optionalCenterCrop() {
        // The optional variants skip the transformation for resource types it cannot handle, where
        // the plain variants throw instead.
        return (MusicRequestOptions)super.optionalCenterCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions centerCrop() {
        return (MusicRequestOptions)super.centerCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions optionalFitCenter() {
        return (MusicRequestOptions)super.optionalFitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions fitCenter() {
        return (MusicRequestOptions)super.fitCenter();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions optionalCircleCrop() {
        return (MusicRequestOptions)super.optionalCircleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions circleCrop() {
        return (MusicRequestOptions)super.circleCrop();
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions transform(@NonNull Transformation<Bitmap> transformation) {
        // Sets a single Bitmap transformation, replacing any set before it.
        return (MusicRequestOptions)super.transform(transformation);
    }

    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions dontTransform() {
        return (MusicRequestOptions)super.dontTransform();
    }

    /**
     * @see RequestOptions#apply(RequestOptions)
     */
    @Override
    @CheckResult
    @NonNull
    public final MusicRequestOptions apply(@NonNull RequestOptions requestOptions) {
        // Copies the settings of the given options onto this one. The builder uses this to carry
        // earlier settings into a new MusicRequestOptions.
        return (MusicRequestOptions)super.apply(requestOptions);
    }

    @Override
    @NonNull
    public final MusicRequestOptions autoClone() {
        // Locks this object and makes later setter calls work on a clone instead of throwing.
        return (MusicRequestOptions)super.autoClone();
    }

    @Override
    @NonNull
    public final MusicRequestOptions lock() {
        // Once locked, setter calls throw IllegalStateException unless autoClone is on.
        return (MusicRequestOptions)super.lock();
    }

    @NonNull
    @CheckResult
    public MusicRequestOptions defaultOptions() {
        // The cast throws ClassCastException if GlideOptions returns some other RequestOptions
        // type.
        return (MusicRequestOptions)GlideOptions.defaultOptions(this);
    }

    @NonNull
    @CheckResult
    public MusicRequestOptions albumOptions(ImageKey imageKey) {
        return (MusicRequestOptions)GlideOptions.albumOptions(this, imageKey);
    }

    @NonNull
    @CheckResult
    public MusicRequestOptions thumbnailOptions() {
        return (MusicRequestOptions)GlideOptions.thumbnailOptions(this);
    }

    @NonNull
    @CheckResult
    public MusicRequestOptions roundedOptions(DividerDecoration dividerDecoration) {
        // GenreItemAdapter reaches this through MusicRequestBuilder.roundedOptions, passing its
        // divider.
        return (MusicRequestOptions)GlideOptions.roundedOptions(this, dividerDecoration);
    }

}
