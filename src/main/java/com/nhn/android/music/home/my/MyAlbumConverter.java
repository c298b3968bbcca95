/*
 * Maps each album to a tab item with its id, cover image URL, title and track count, in input
 * order.
 */
package com.nhn.android.music.home.my;

import com.nhn.android.music.model.entry.MyAlbum;

import java.util.List;

public class MyAlbumConverter extends AbstractMyTabItemConverter<MyAlbum> {

    @Override
    public List<MyTabItem> convertItems(MyTabItemType type, List<MyAlbum> albums, List<MyTabItem> tabItems) {
        for (MyAlbum album : albums) {
            MyTabItemBuilder builder = new MyTabItemBuilder();
            // The numeric album id is stored by the builder as a string.
            builder.setAlbumInfo(album.id, album.imageUrl, album.title, album.trackCount);
            tabItems.add(builder.build());
        }
        return tabItems;
    }
}
