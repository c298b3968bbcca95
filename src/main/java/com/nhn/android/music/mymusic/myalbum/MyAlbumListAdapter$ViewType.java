package com.nhn.android.music.mymusic.myalbum;

import com.nhn.android.music.view.component.recyclerview.AdapterMarker;

/**
 * View type codes for the album list; CREATE is 1 and ITEM is 2.
 */
public enum MyAlbumListAdapter$ViewType implements AdapterMarker {
    CREATE(1), ITEM(2);

    public int viewType;

    MyAlbumListAdapter$ViewType(int viewType) {
        this.viewType = viewType;
    }

    public static MyAlbumListAdapter$ViewType find(int viewType) {
        for (MyAlbumListAdapter$ViewType viewTypeEnum : MyAlbumListAdapter$ViewType.values()) {
            if (viewTypeEnum.viewType == viewType) {
                return viewTypeEnum;
            }
        }
        // Returns null for any code not listed, so callers must check.
        return null;
    }
}
