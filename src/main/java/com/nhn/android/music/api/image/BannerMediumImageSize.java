/*
 * Smaller banner sizes under the same banner type name as BannerLargeImageSize, by density tier
 * from highest to lowest: 1120, 840, 560 and 373.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class BannerMediumImageSize extends ImageSize {

    public BannerMediumImageSize(Context context) {
        super("banner", context);
    }

    @Override
    int getLargeSize() {
        return 1120;
    }

    @Override
    int getMediumSize() {
        return 840;
    }

    @Override
    int getSmallSize() {
        return 560;
    }

    @Override
    int getTinySize() {
        return 373;
    }
}
