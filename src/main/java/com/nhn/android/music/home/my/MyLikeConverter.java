/*
 * Builds one tab item per like category, using the category's enum ordinal as the item id, plus
 * its image, its count and a localized title chosen by category. Titles come from the application
 * context's resources, so no Activity is needed.
 */
package com.nhn.android.music.home.my;

import android.content.res.Resources;

import com.nhn.android.music.MusicApplication;
import com.nhn.android.music.R;
import com.nhn.android.music.model.entry.MyLike;

import java.util.List;

public class MyLikeConverter extends AbstractMyTabItemConverter<MyLike> {

    @Override
    public List<MyTabItem> convertItems(MyTabItemType type, List<MyLike> myLikes, List<MyTabItem> tabItems) {
        Resources res = MusicApplication.getAppContext().getResources();
        for (MyLike myLike : myLikes) {
            MyTabItemBuilder builder = new MyTabItemBuilder();
            // setType stores the ordinal as the string id; ordinal 2, for example, becomes "2".
            builder.setType(myLike.getType().ordinal());
            // The image URL is looked up for this like's own category.
            builder.setImageUrl(myLike.getImageUrl(myLike.getType()));
            builder.setCount(myLike.getCount());

            switch (myLike.getType()) {
                case TRACK:
                    builder.setTitle(res.getString(R.string.my_like_type_track));
                    break;

                case ALBUM:
                    builder.setTitle(res.getString(R.string.my_like_type_album));
                    break;

                case ARTIST:
                    builder.setTitle(res.getString(R.string.my_like_type_artist));
                    break;

                case MUSICIANLEAGUE_CONTENTS:
                    builder.setTitle(res.getString(R.string.my_like_type_musicianleague));
                    break;

                // Any other category leaves the title at the builder's default of null.
                default:
                    break;
            }
            myLike.getCount();
            tabItems.add(builder.build());
        }
        return tabItems;
    }
}
