/*
 * Glide request builder whose option methods produce MusicRequestOptions, so the app's presets
 * (default, album, thumbnail, rounded) can be chained next to Glide's standard options. Each
 * option method writes into the inherited requestOptions field and returns this builder. The
 * overridden chaining methods only narrow their return type, so a chain such as
 * load(url).centerCrop() keeps the custom methods.
 */
package com.nhn.android.music.glide;

import android.content.Context;
import android.support.annotation.CheckResult;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.imagekey.ImageKey;

/**
 * A generic class that can handle setting options and staring loads for generic resource types.
 *
 * @param <TranscodeType> The type of resource that will be delivered for loads started with this request
 *                        builder.
 */
@SuppressWarnings({"unused", "CheckResult"})
public class MusicRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType>
        implements Cloneable {

    // Package-private, so only code in this package can create builders.
    MusicRequestBuilder(@NonNull Glide glide,
                        @NonNull RequestManager requestManager,
                        @NonNull Class<TranscodeType> transcodeClass,
                        @NonNull Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * @see MusicRequestOptions#diskCacheStrategy(DiskCacheStrategy)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> diskCacheStrategy(
            @NonNull DiskCacheStrategy strategy) {
        // getMutableOptions decides the branch, while the fallback copies from
        // requestOptions.
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // When the mutable options are already MusicRequestOptions, the strategy is set on
            // them directly and the result is stored back into requestOptions.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            // A plain RequestOptions is first copied into a new MusicRequestOptions so that
            // earlier settings survive. After this the field holds a MusicRequestOptions, and
            // later option calls take the first branch as long as getMutableOptions returns that
            // object or a clone of it.
            requestOptions = new MusicRequestOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#placeholder(int)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> placeholder(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // The drawable is shown while the load runs. Glide also shows it on failure when no
            // error drawable is set.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#error(int)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> error(@DrawableRes int resourceId) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Shown in place of the image when the load fails.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#skipMemoryCache(boolean)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> skipMemoryCache(boolean skip) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // With skip true, the result is neither read from nor written to the memory cache. The
            // disk cache is unaffected.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).skipMemoryCache(skip);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).skipMemoryCache(skip);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#signature(Key)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> signature(@NonNull Key signature) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // The key is mixed into the cache key, so changing it makes Glide treat the same model
            // as a new image.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).signature(signature);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).signature(signature);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#format(DecodeFormat)
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> format(@NonNull DecodeFormat decodeFormat) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Overrides, for this request only, the ARGB_8888 default set in MusicGlideModule.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).format(decodeFormat);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).format(decodeFormat);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#centerCrop()
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> centerCrop() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Scales to fill the target and crops the overflow. For example, a 400x200 image in a
            // 100x100 view is scaled to 200x100, and 50 px are cut from each side.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).centerCrop();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).centerCrop();
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#fitCenter()
     */
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Scales to fit inside the target without cropping. For example, a 400x200 image in a
            // 100x100 view becomes 100x50.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).fitCenter();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#circleCrop()
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Center-crops, then masks the image to a circle.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).circleCrop();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }


    /**
     * @see MusicRequestOptions#dontTransform()
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> dontTransform() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // Clears transformations set earlier in the chain, so the image is shown as decoded.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).dontTransform();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).dontTransform();
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#defaultOptions()
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> defaultOptions() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // The preset's settings come from GlideOptions.defaultOptions.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).defaultOptions();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).defaultOptions();
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#albumOptions(ImageKey)
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> albumOptions(ImageKey imageKey) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // The ImageKey goes unchanged to GlideOptions.albumOptions, which decides how it
            // affects the load.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).albumOptions(imageKey);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).albumOptions(imageKey);
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#thumbnailOptions()
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> thumbnailOptions() {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            requestOptions = ((MusicRequestOptions)getMutableOptions()).thumbnailOptions();
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).thumbnailOptions();
        }
        return this;
    }

    /**
     * @see MusicRequestOptions#roundedOptions(DividerDecoration)
     */
    @CheckResult
    @NonNull
    public MusicRequestBuilder<TranscodeType> roundedOptions(DividerDecoration dividerDecoration) {
        if (getMutableOptions() instanceof MusicRequestOptions) {
            // The DividerDecoration goes to GlideOptions.roundedOptions. GenreItemAdapter passes
            // one built from its _1px dimension and black_opa10 color.
            requestOptions = ((MusicRequestOptions)getMutableOptions()).roundedOptions(dividerDecoration);
        } else {
            requestOptions = new MusicRequestOptions().apply(requestOptions).roundedOptions(dividerDecoration);
        }
        return this;
    }

    /**
     * @see RequestBuilder#clone()
     */
    @Override
    @CheckResult
    public MusicRequestBuilder<TranscodeType> clone() {
        // super.clone() keeps the runtime class, so the copy is also a MusicRequestBuilder, with
        // its own copy of the options.
        return (MusicRequestBuilder<TranscodeType>)super.clone();
    }


    // This and the overrides below call the superclass and cast the result, which is this builder,
    // so chains keep MusicRequestBuilder's methods. They add no behavior of their own.
    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> apply(@NonNull RequestOptions options) {
        return (MusicRequestBuilder<TranscodeType>)super.apply(options);
    }

    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> transition(
            @NonNull TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (MusicRequestBuilder<TranscodeType>)super.transition(transitionOptions);
    }

    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> listener(
            @Nullable RequestListener<TranscodeType> requestListener) {
        // Only one listener is kept, so a later call replaces an earlier one.
        return (MusicRequestBuilder<TranscodeType>)super.listener(requestListener);
    }

    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> thumbnail(@Nullable RequestBuilder<TranscodeType> request) {
        // The thumbnail request runs alongside the main one and is shown until the full image
        // arrives.
        return (MusicRequestBuilder<TranscodeType>)super.thumbnail(request);
    }

    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> load(@Nullable Object model) {
        // The model's type picks the registered loader. For example, an ImageSourceInfo or
        // LocalMediaSource goes to the loaders prepended in MusicGlideModule.
        return (MusicRequestBuilder<TranscodeType>)super.load(model);
    }

    @Override
    @NonNull
    @CheckResult
    public MusicRequestBuilder<TranscodeType> load(@Nullable String model) {
        // A String model is tried first with StreamSourceFactory, which MusicGlideModule prepends
        // for String.
        return (MusicRequestBuilder<TranscodeType>)super.load(model);
    }
}
