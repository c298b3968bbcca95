/*
 * Lists the card kinds of the My tab, each pairing a numeric view type id with the card class the
 * pool instantiates for it.
 */
package com.nhn.android.music.home.my.adapter;

import com.nhn.android.music.home.my.adapter.card.ButtonCard;
import com.nhn.android.music.home.my.adapter.card.LikeMusicCard;
import com.nhn.android.music.home.my.adapter.card.MusicDownloadedTrackCard;
import com.nhn.android.music.home.my.adapter.card.MusicTrackCard;
import com.nhn.android.music.home.my.adapter.card.MyListAlbumCard;
import com.nhn.android.music.home.my.adapter.card.MyTagCategoryCard;
import com.nhn.android.music.home.my.adapter.card.base.BaseCardAdapter;

public enum MyTabCardViewType {

    /**
     * The base adapter reports values().length (6) as the view type count, and ListView expects
     * ids in 0..count-1, so ids must stay contiguous from 0.
     */
    TYPE_SAVED_MUSIC(0, MusicDownloadedTrackCard.class),
    TYPE_MY_ALBUM(1, MyListAlbumCard.class),
    TYPE_LIKE_MUSIC(2, LikeMusicCard.class),
    TYPE_RECENTLY_PLAYED_MUSIC(3, MusicTrackCard.class),
    TYPE_MENU(4, ButtonCard.class),
    TYPE_MY_TAG(5, MyTagCategoryCard.class);

    int id;

    Class<? extends BaseCardAdapter> clazz;

    MyTabCardViewType(int id, Class<? extends BaseCardAdapter> clazz) {
        this.id = id;

        this.clazz = clazz;
    }

    public int getId() {
        return id;
    }

    public Class<? extends BaseCardAdapter> getCardClass() {
        return clazz;
    }

    /**
     * Linear search; an unmatched id such as ITEM_VIEW_TYPE_IGNORE (-1) yields null, which the
     * base getView turns into an empty view.
     */
    public static MyTabCardViewType find(int id) {

        for (MyTabCardViewType each : values()) {

            if (id == each.id) {
                return each;
            }
        }

        return null;
    }

    /**
     * True for every non-null constant, false only for null.
     */
    public static boolean contains(MyTabCardViewType viewType) {

        for (MyTabCardViewType each : values()) {
            if (each == viewType)
                return true;
        }

        return false;
    }
}
