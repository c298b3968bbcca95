/*
 * Keeps the artist type name from ArtistImageSize with its own four tiers, highest density first:
 * 480, 300, 240 and 170.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class SmallArtistImageSize extends ArtistImageSize {
    public SmallArtistImageSize(Context context) {
        super(context);
    }

    @Override
    int getLargeSize() {
        return 480;
    }

    @Override
    int getMediumSize() {
        return 300;
    }

    @Override
    int getSmallSize() {
        return 240;
    }

    @Override
    int getTinySize() {
        return 170;
    }
}
