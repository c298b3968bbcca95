/*
 * Album image sizes by density tier, from highest to lowest: 300, 240, 204 and 170, chosen as
 * ImageSize.getSizeForDensity decides.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class AlbumImageSize extends ImageSize {

    public AlbumImageSize(Context context) {
        super("album", context);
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
        return 204;
    }

    @Override
    int getTinySize() {
        return 170;
    }
}
