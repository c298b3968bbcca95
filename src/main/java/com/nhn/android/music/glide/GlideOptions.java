/*
 * Builds Glide request options for the app's image loads by chaining settings onto a
 * caller-supplied RequestOptions and returning the result. The helpers are static and share no
 * state. thumbnailOptions reuses blurOptions with fixed numbers, and the album and rounded helpers
 * attach values under transcoder option keys through set().
 */
package com.nhn.android.music.glide;

import android.annotation.SuppressLint;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.transform.PaletteBitmapTranscoder;
import com.nhn.android.music.glide.transform.StrokedBitmapTranscoder;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.imagekey.ImageKey;

import jp.wasabeef.glide.transformations.BlurTransformation;
public class GlideOptions {

    @SuppressLint("CheckResult")
    public static RequestOptions defaultOptions(RequestOptions requestOption) {
        return requestOption
                .format(DecodeFormat.DEFAULT)
                .fitCenter()
                .placeholder(R.drawable.playlist_thumbnail_default_wt);
    }

    @SuppressLint("CheckResult")
    public static RequestOptions albumOptions(RequestOptions requestOption, ImageKey key) {
        // Memory caching is skipped while the disk caches everything, and the ImageKey is stored
        // under the palette transcoder's option key.
        return requestOption
                .format(DecodeFormat.DEFAULT)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .skipMemoryCache(true)
                .set(PaletteBitmapTranscoder.paletteCacheKey, key);
    }

    @SuppressLint("CheckResult")
    public static RequestOptions blurOptions(RequestOptions requestOption, int radius, int sampling) {
        // dontTransform first clears any earlier transformations so that only the blur runs. An
        // override of Integer.MIN_VALUE equals Glide's original-size constant.
        return requestOption
                .dontTransform()
                .transform(new BlurTransformation(radius, sampling))
                .skipMemoryCache(true)
                .error(R.color.empty_background_color)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Integer.MIN_VALUE);
    }

    public static RequestOptions thumbnailOptions(RequestOptions requestOption) {
        // Thumbnails are blurred with radius 3 and sampling 1.
        return blurOptions(requestOption, 3, 1);
    }

    public static RequestOptions roundedOptions(RequestOptions requestOption, DividerDecoration dividerDecoration) {
        // Crops to fill the target, then stores the divider decoration under the stroke
        // transcoder's option key.
        return requestOption
                .centerCrop()
                .set(StrokedBitmapTranscoder.strokeOptionKey, dividerDecoration);
    }
}
