/*
 * Card that shows liked items through a scrollable inner RecyclerView adapter. It also holds the
 * table mapping each like type to its empty-thumbnail drawable.
 */
package com.nhn.android.music.home.my.adapter.card;

import android.content.Context;

import com.nhn.android.music.R;
import com.nhn.android.music.home.my.MyTabItemList;
import com.nhn.android.music.home.my.adapter.card.base.ScrollableCardAdapter;
import com.nhn.android.music.model.entry.MyLike;
import com.nhn.android.music.view.component.recyclerview.HeaderFooterAdapter;

public class NewLikeMusicCard extends ScrollableCardAdapter<MyTabItemList> {

    public NewLikeMusicCard(Context context) {
        super(context, 0);
    }

    /**
     * Each call builds a new NewLikeAdapter that holds this card, so taps reach this card's
     * clickListener.
     */
    @Override
    protected HeaderFooterAdapter createInnerAdapter(MyTabItemList data) {
        return new NewLikeAdapter(this, super.getContext(), data);
    }

    /**
     * Pairs a like type with its placeholder drawable; NewLikeAdapter uses these while thumbnails
     * load.
     */
    enum DefaultDrawableByMyLikeType {

        TRACK(MyLike.MyLikeType.TRACK, R.drawable.empty_song_s),
        ALBUM(MyLike.MyLikeType.ALBUM, R.drawable.empty_album_s),
        ARTIST(MyLike.MyLikeType.ARTIST, R.drawable.empty_artist_s),
        LEAGUE(MyLike.MyLikeType.MUSICIANLEAGUE_CONTENTS, R.drawable.empty_ml_s);
        MyLike.MyLikeType myLikeType;
        int defaultDrawableResId;

        DefaultDrawableByMyLikeType(MyLike.MyLikeType myLikeType, int defaultDrawableResId) {
            this.myLikeType = myLikeType;
            this.defaultDrawableResId = defaultDrawableResId;
        }

        /**
         * Scans all constants and compares by identity. Any type without an entry, including null,
         * gets TRACK, so callers never receive null.
         */
        public static DefaultDrawableByMyLikeType find(MyLike.MyLikeType myLikeType) {
            for (DefaultDrawableByMyLikeType value : values()) {
                if (value.myLikeType == myLikeType) {
                    return value;
                }
            }
            return TRACK;
        }
    }
}
