/*
 * Artist image sizes by density tier, from highest to lowest: 300, 240, 170 and 130, chosen as
 * ImageSize.getSizeForDensity decides.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class ArtistImageSize extends ImageSize {

    public ArtistImageSize(Context context) {
        super("artist", context);
    }

    @Override
    int getLargeSize() {
        return 300;
    }

    @Override
    int getMediumSize() {
        return 240;
    }

    @Override
    int getSmallSize() {
        return 170;
    }

    @Override
    int getTinySize() {
        return 130;
    }
}
