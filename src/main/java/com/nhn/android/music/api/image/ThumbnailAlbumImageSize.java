/*
 * Keeps the album type name from AlbumImageSize with its own four tiers, highest density first:
 * 140, 120, 100 and 70.
 */
package com.nhn.android.music.api.image;

import android.content.Context;

public class ThumbnailAlbumImageSize extends AlbumImageSize {

    public ThumbnailAlbumImageSize(Context context) {
        super(context);
    }

    @Override
    int getLargeSize() {
        return 140;
    }

    @Override
    int getMediumSize() {
        return 120;
    }

    @Override
    int getSmallSize() {
        return 100;
    }

    @Override
    int getTinySize() {
        return 70;
    }
}
