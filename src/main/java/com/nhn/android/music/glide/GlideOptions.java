package com.nhn.android.music.glide;

import android.annotation.SuppressLint;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.q;
import com.bumptech.glide.request.h;
import com.nhn.android.music.R;
import com.nhn.android.music.glide.transform.PaletteBitmapTranscoder;
import com.nhn.android.music.glide.transform.StrokedBitmapTranscoder;
import com.nhn.android.music.utils.DividerDecoration;
import com.nhn.android.music.utils.imagekey.ImageKey;

import jp.wasabeef.glide.transformations.b;

public class GlideOptions {

    @SuppressLint("CheckResult")
    public static h defaultOptions(h requestOption) {
        return requestOption
                .a(DecodeFormat.DEFAULT)
                .g()
                .a(R.drawable.playlist_thumbnail_default_wt);
    }

    @SuppressLint("CheckResult")
    public static h albumOptions(h requestOption, ImageKey key) {
        return requestOption
                .a(DecodeFormat.DEFAULT)
                .b(q.a)
                .b(true)
                .a(PaletteBitmapTranscoder.paletteCacheKey, key);
    }

    @SuppressLint("CheckResult")
    public static h blurOptions(h requestOption, int radius, int sampling) {
        return requestOption
                .a(new b(radius, sampling))
                .j()
                .b(true)
                .b(R.color.empty_background_color)
                .b(q.a)
                .c(Integer.MIN_VALUE);
    }

    public static h thumbnailOptions(h requestOption) {
        return blurOptions(requestOption, 3, 1);
    }

    public static h roundedOptions(h requestOption, DividerDecoration dividerDecoration) {
        return requestOption
                .e()
                .a(StrokedBitmapTranscoder.strokeOptionKey, dividerDecoration);
    }
}
