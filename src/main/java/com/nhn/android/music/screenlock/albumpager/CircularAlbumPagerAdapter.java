/*
 * Emulates an endless ring of albums by exposing 7000 positions and mapping each one, modulo the
 * item count, relative to the middle position 3500.
 */
package com.nhn.android.music.screenlock.albumpager;

public class CircularAlbumPagerAdapter extends AlbumPagerAdapter {

    @Override
    public int getCount() {
        return 7000;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCenterPosition() {
        return getCount() / 2;
    }

    @Override
    public int getItemIndex(int position) {
        int albumCount = items.size();
        if (albumCount == 0) {
            return 0;
        } else if (position >= getCenterPosition()) {
            return (position - getCenterPosition()) % albumCount;
        } else {
            // With 3 items, position 3498 gives rest 2 and index 3 - 2 = 1. Position 3497 gives
            // rest 0 and index 0, so counting down from 3500 the indices run 0, 2, 1, 0.
            int rest = (getCenterPosition() - position) % albumCount;
            if (rest == 0) {
                return 0;
            } else {
                return albumCount - rest;
            }
        }
    }
}
