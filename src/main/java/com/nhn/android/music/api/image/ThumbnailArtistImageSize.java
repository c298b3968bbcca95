/*
 * Keeps the artist type name from ArtistImageSize with its own four tiers, highest density first:
 * 240, 170, 130 and 80.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class ThumbnailArtistImageSize extends ArtistImageSize {

    public ThumbnailArtistImageSize(Context context) {
        super(context);
    }

    @Override
    int getLargeSize() {
        return 240;
    }

    @Override
    int getMediumSize() {
        return 170;
    }

    @Override
    int getSmallSize() {
        return 130;
    }

    @Override
    int getTinySize() {
        return 80;
    }
}
