/*
 * Maps each MyLike type to the small placeholder drawable shown while a liked item's thumbnail
 * loads.
 */
package com.nhn.android.music.home.my.adapter.card;

import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyLike;

enum DefaultDrawableByMyLikeType {

    TRACK(MyLike.MyLikeType.TRACK, R.drawable.empty_song_s),
    ALBUM(MyLike.MyLikeType.ALBUM, R.drawable.empty_album_s),
    ARTIST(MyLike.MyLikeType.ARTIST, R.drawable.empty_artist_s),
    /**
     * The musician league contents type is exposed under the shorter LEAGUE name.
     */
    LEAGUE(MyLike.MyLikeType.MUSICIANLEAGUE_CONTENTS, R.drawable.empty_ml_s);

    MyLike.MyLikeType myLikeType;

    int defaultDrawableResId;

    DefaultDrawableByMyLikeType(MyLike.MyLikeType myLikeType, int defaultDrawableResId) {
        this.myLikeType = myLikeType;
        this.defaultDrawableResId = defaultDrawableResId;
    }

    public static DefaultDrawableByMyLikeType find(MyLike.MyLikeType myLikeType) {

        for (DefaultDrawableByMyLikeType each : values()) {
            if(each.myLikeType == myLikeType) {
                return each;
            }
        }

        // Any type without a constant here, including null, falls back to the track placeholder.
        return TRACK;
    }
}
