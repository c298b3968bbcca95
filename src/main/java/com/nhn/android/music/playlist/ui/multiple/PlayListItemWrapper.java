/*
 * Wraps each PlayListItem in a PlayListItemHolder, keeping the input order, and returns a new
 * list.
 */
package com.nhn.android.music.playlist.ui.multiple;

import com.nhn.android.music.playlist.PlayListItem;
import com.nhn.android.music.playlist.PlayListItemHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * PlayListItem 목록을 ItemHolder 객체 목록으로 변환
 */
public class PlayListItemWrapper {

    public static List<PlayListItemHolder> wrapItems(List<PlayListItem> items) {
        List<PlayListItemHolder> itemsToAdd = new ArrayList<PlayListItemHolder>();
        // A null input gives an empty list rather than null, so callers can add to or iterate the
        // result directly.
        if (items == null) {
            return itemsToAdd;
        }

        for (PlayListItem item : items) {
            itemsToAdd.add(new PlayListItemHolder(item));
        }

        return itemsToAdd;
    }
}
