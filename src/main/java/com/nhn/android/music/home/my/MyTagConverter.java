/*
 * Turns the user's liked and created tags into tab items, liked ones first, each marked with its
 * MyTagType ordinal. The input is a list holding two lists, so the base class's display size trims
 * the outer list and not the number of tags.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.tag.Tag;

import java.util.List;

public class MyTagConverter extends AbstractMyTabItemConverter<List<Tag>> {

    // items holds the liked tags first and the created tags second
    @Override
    public List<MyTabItem> convertItems(MyTabItemType type, List<List<Tag>> items, List<MyTabItem> tabItems) {
        // A displaySize below 2 trims the outer list to fewer than two entries, so no items are
        // made; displaySize 1, for example, keeps only the liked list and returns the empty
        // output.
        if (items == null || items.size() < 2) {
            return tabItems;
        }
        List<Tag> likedTags = items.get(0);
        List<Tag> registTags = items.get(1);
        // Either inner list may be null and is then skipped.
        if (likedTags != null) {
            for (Tag likedTag : likedTags) {
                MyTabItemBuilder builder = new MyTabItemBuilder();
                builder.setId(likedTag.getTagId());
                builder.setImageUrl(likedTag.getImageUrl());
                builder.setTitle(likedTag.getTagName());
                builder.setCount(likedTag.getTagContentCount());
                // The tag type ordinal lets items from both lists be told apart inside the one
                // output list.
                builder.setTagType(MyTagType.LIKED.ordinal());
                builder.setMusicnsTag(likedTag.isMusicnsTag());
                builder.setRegistDate(likedTag.getRegistDate());
                tabItems.add(builder.build());
            }
        }

        if (registTags != null) {
            for (Tag registTag : registTags) {
                MyTabItemBuilder builder = new MyTabItemBuilder();
                builder.setId(registTag.getTagId());
                builder.setImageUrl(registTag.getImageUrl());
                builder.setTitle(registTag.getTagName());
                builder.setCount(registTag.getTagContentCount());
                // The same fields as for liked tags, except that the type is CREATED.
                builder.setTagType(MyTagType.CREATED.ordinal());
                builder.setMusicnsTag(registTag.isMusicnsTag());
                builder.setRegistDate(registTag.getRegistDate());
                tabItems.add(builder.build());
            }
        }
        return tabItems;
    }
}
