/*
 * Sizes for the banner image type by density tier, highest to lowest: 1440, 1080, 720 and 480.
 * BannerMediumImageSize uses the same type name.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class BannerLargeImageSize extends ImageSize {

    public BannerLargeImageSize(Context context) {
        super("banner", context);
    }

    @Override
    int getLargeSize() {
        return 1440;
    }

    @Override
    int getMediumSize() {
        return 1080;
    }

    @Override
    int getSmallSize() {
        return 720;
    }

    @Override
    int getTinySize() {
        return 480;
    }
}
